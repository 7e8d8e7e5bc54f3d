/*
 * Supplies the title text for the item at a given position.
 */
package com.sohu.auto.helper.widget.viewflow;

public interface TitleProvider {
    public String getTitle(int position);
}
