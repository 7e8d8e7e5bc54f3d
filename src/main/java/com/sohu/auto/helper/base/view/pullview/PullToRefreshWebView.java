/*
 * Supplies the hooks the pull base needs: a WebView as the refreshable child, and tests for
 * whether the page sits at its top or bottom.
 */
package com.sohu.auto.helper.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 包着 WebView 的下拉/上拉视图：网页滚到顶可下拉，滚到底可上拉。
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshWebView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context, attrs);
		// generateViewId gives the WebView an id that does not clash with resource ids in the
		// hierarchy.
		webView.setId(android.view.View.generateViewId());
		return webView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		WebView webView = getRefreshableView();
		// getContentHeight is in CSS pixels, so it is scaled to screen pixels; for example, 1000
		// at scale 1.5 gives 1500, and with a 600-pixel-high view, pulling up is allowed once
		// scrollY reaches 900.
		float exactContentHeight = (float) Math.floor(webView.getContentHeight() * webView.getScale());
		return webView.getScrollY() >= (exactContentHeight - webView.getHeight());
	}
}
