/*
 * Contract for a ViewFlow indicator that also hears view switches and scroll offsets.
 */
package com.sohu.auto.helper.widget.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    public void setViewFlow(ViewFlow view);
    public void onScrolled(int h, int v, int oldh, int oldv);
}
