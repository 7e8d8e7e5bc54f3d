package com.sohu.auto.helper.base.components.umengsocial.model;

/** Another name for {@link com.sohu.auto.helper.base.components.umengsocial.bean.TextShareItem}. */
public class TextShareItem extends com.sohu.auto.helper.base.components.umengsocial.bean.TextShareItem {
}
