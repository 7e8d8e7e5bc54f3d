// Stand-in for the old Umeng social SDK (not served by a registry): the text of a share.
package com.umeng.socialize.bean;

public class UMShareMsg {
    public String mText;
}
