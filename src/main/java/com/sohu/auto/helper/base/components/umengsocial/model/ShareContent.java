package com.sohu.auto.helper.base.components.umengsocial.model;

/**
 * A share of a web page: {@link #media} is the page ({@link ShareMedia}), which is also the
 * content the share dialog sends.
 */
public class ShareContent extends com.sohu.auto.helper.base.components.umengsocial.bean.ShareContent {
	public ShareMedia media;
}
