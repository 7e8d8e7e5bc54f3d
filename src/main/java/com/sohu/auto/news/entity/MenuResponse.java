/*
 * Holds the home toolbar menu: a display flag and the list of menu items, typed as
 * UpIconBottomTextGridView.HomeMenuModel.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.base.widget.UpIconBottomTextGridView;
import java.util.List;

/**
 * The home toolbar menu.
 */
public class MenuResponse extends BaseEntity {

    public boolean display;
    /**
     * items may be null, since nothing here defaults it to an empty list.
     */
    public List<UpIconBottomTextGridView.HomeMenuModel> items;

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public List<UpIconBottomTextGridView.HomeMenuModel> getItems() {
        return items;
    }

    public void setItems(List<UpIconBottomTextGridView.HomeMenuModel> items) {
        this.items = items;
    }

}
