package com.sohu.auto.searchcar.entity;

/**
 * A tool of the search page's grid: its id, title and icon.
 */
public class CommonGridInfo {
    public int id;
    public String name;
    public int imgResId;

    public CommonGridInfo(int id, String name, int imgResId) {
        this.id = id;
        this.name = name;
        this.imgResId = imgResId;
    }
}
