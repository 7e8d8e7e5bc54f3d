/*
 * Exposes Mode.BOTH as a constant of a class that cannot be instantiated.
 */
package com.sohu.auto.helper.base.view.pullview;

/**
 * 刷新方式的又一个名字：即 PullToRefreshBase.Mode 的取值。
 */
public final class RefreshMode {

	public static final PullToRefreshBase.Mode BOTH = PullToRefreshBase.Mode.BOTH;

	private RefreshMode() {
	}
}
