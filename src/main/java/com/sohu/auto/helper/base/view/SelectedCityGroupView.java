/*
 * Only forwards both constructors to widget.SelectedCityGroupView, so layouts using the base.view
 * name get the widget's city tags unchanged.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.util.AttributeSet;

/** 已选城市标签组在 base.view 包下的名字（见 widget.SelectedCityGroupView）。 */
public class SelectedCityGroupView extends com.sohu.auto.helper.widget.SelectedCityGroupView {

	public SelectedCityGroupView(Context context) {
		super(context);
	}

	public SelectedCityGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
