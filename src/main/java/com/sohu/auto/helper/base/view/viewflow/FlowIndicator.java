package com.sohu.auto.helper.base.view.viewflow;

/**
 * A ViewFlow indicator which receives ViewSwitch callbacks. A view which receives
 * ViewSwitch updates must implement this interface.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Bind the view to a ViewFlow.
	 */
	public void setViewFlow(ViewFlow view);
	/**
	 * Scroll callback for an indicator bound through setViewFlow; takes h, v, oldh and oldv in
	 * that order.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
