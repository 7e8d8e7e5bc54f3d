/*
 * The two constructors pass straight to the base view's constructors, so the view can be created
 * from code or from an XML layout with attributes. It adds nothing else.
 */
package com.sohu.auto.helper.widget.circleimageview;

import android.content.Context;
import android.util.AttributeSet;

/** 圆形头像在 widget 包下的名字（见 base.view.circleimageview.CircleImageView）。 */
public class CircleImageView extends com.sohu.auto.helper.base.view.circleimageview.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
