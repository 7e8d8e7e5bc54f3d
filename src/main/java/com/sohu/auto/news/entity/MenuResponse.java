package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;
import java.util.List;

/**
 * The home toolbar menu.
 */
public class MenuResponse extends BaseEntity {

    public boolean display;
    public List<MenuItem> items;

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    /**
     * One entry of the menu.
     */
    public static class MenuItem extends BaseEntity {
        public String name;
        public String icon;
        public String url;
    }
}
