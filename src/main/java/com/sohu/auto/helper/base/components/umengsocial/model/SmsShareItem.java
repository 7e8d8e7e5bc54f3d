package com.sohu.auto.helper.base.components.umengsocial.model;

/** Another name for {@link com.sohu.auto.helper.base.components.umengsocial.bean.SmsShareItem}. */
public class SmsShareItem extends com.sohu.auto.helper.base.components.umengsocial.bean.SmsShareItem {
}
