package com.sohu.auto.helper.base.components.umengsocial.model;

/** Another name for {@link com.sohu.auto.helper.base.components.umengsocial.bean.TencentWeiboShareItem}. */
public class TencentWeiboShareItem extends com.sohu.auto.helper.base.components.umengsocial.bean.TencentWeiboShareItem {
}
