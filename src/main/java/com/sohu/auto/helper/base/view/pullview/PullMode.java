/*
 * Holds no state and cannot be made; its two constants are the Mode values themselves, so ==
 * against Mode matches.
 */
package com.sohu.auto.helper.base.view.pullview;

/**
 * 拉动方式的又一个名字：即 PullToRefreshBase.Mode 的取值。
 */
public final class PullMode {

	public static final PullToRefreshBase.Mode PULL_DOWN_TO_REFRESH = PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;

	public static final PullToRefreshBase.Mode DISABLED = PullToRefreshBase.Mode.DISABLED;

	private PullMode() {
	}
}
