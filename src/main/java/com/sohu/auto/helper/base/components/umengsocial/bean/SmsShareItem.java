package com.sohu.auto.helper.base.components.umengsocial.bean;

/** The text of a share ({@link TextShareItem}). */
public class SmsShareItem extends TextShareItem {
}
