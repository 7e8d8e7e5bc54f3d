/*
 * Supplies a display title for the item at a given position.
 */
package com.sohu.auto.helper.base.view.viewflow;

public interface TitleProvider {

	public String getTitle(int positon);
}
