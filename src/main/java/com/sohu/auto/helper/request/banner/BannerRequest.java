package com.sohu.auto.helper.request.banner;

import com.sohu.auto.helper.protocol.banner.NewBannerInfoRequest;

/** Another name the older screens use for the banner request ({@link NewBannerInfoRequest}). */
public class BannerRequest extends NewBannerInfoRequest {
}
