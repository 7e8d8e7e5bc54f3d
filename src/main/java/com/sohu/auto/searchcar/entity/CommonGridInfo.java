package com.sohu.auto.searchcar.entity;

/**
 * A tool of the search page's grid: its id, title and icon.
 */
public class CommonGridInfo {
    public int id;
    public String title;
    public int iconRes;

    public CommonGridInfo(int id, String title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }
}
