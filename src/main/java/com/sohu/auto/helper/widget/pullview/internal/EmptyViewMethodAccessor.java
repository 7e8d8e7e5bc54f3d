/*
 * Interface with two methods that take an empty-state view: the public setEmptyView and an
 * internal counterpart.
 */
package com.sohu.auto.helper.widget.pullview.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
