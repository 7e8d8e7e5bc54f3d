package com.sohu.auto.helper.base.components.umengsocial.bean;

/** The text of a share to a weibo or by SMS. */
public class TextShareItem {
	public String content;
}
