// Stand-in for the old Umeng social SDK's share service (com.umeng.socialize, not served by any
// registry): the type the earlier screens hold; sharing itself goes through helper.utils.UmengShare.
package com.umeng.socialize.controller;

public interface UMSocialService {
}
