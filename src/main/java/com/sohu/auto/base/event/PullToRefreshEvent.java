package com.sohu.auto.base.event;

/** Asks the home feed to refresh. */
public class PullToRefreshEvent {
}
