package com.sohu.auto.helper.modules.home.view;

/** What the home's car cards tell their screen: a refresh asked for and ended, the first card laid out. */
public interface HomeRefreshListener {
	void onRefreshRequested();

	void onRefreshEnd();

	void onViewsReady();
}
