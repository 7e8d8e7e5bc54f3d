package com.sohu.auto.helper.base.components;

import android.content.Context;

/** The state alert under the name the helper.base screens import (see widget.StateAlert). */
public class StateAlert extends com.sohu.auto.helper.widget.StateAlert {
	public StateAlert(Context context) {
		super(context);
	}
}
