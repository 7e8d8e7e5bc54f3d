package com.sohu.auto.helper.base.components.umengsocial.model;

import com.sohu.auto.helper.base.components.umengsocial.bean.ShareContent;

/**
 * A web page to share. Made for a share content, it becomes that content's web page: its title,
 * link ({@link #targetUrl}, the page's url) and text ({@link #content}, its description) are what
 * the share dialog sends.
 */
public class ShareMedia extends ShareContent.Webpage {

	public ShareMedia(ShareContent owner) {
		owner.webpageContent = this;
	}
}
