/*
 * Adds nothing to the library's CircleImageView; both constructors pass straight through, so its
 * XML attributes work as in the library.
 */
package com.sohu.auto.helper.base.view.circleimageview;

import android.content.Context;
import android.util.AttributeSet;

/** 圆形头像：即 de.hdodenhof 的 CircleImageView，用在早期页面的布局里。 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
