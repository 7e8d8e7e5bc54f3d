/*
 * Describes one tab of a pager: a type code, a title, an optional category id, query id and web
 * URL, and the Fragment the tab shows. Unlike the other entities here it does not extend
 * BaseEntity, and it holds a live Fragment rather than plain data.
 */
package com.sohu.auto.news.entity.home;

import android.support.v4.app.Fragment;

/**
 * A tab of the home or find pager: its type (DynamicTabManager.TAB_*), title and the fragment it shows.
 */
public class HomeTabModel {

    public int type;
    public String name;
    public int categoryId;
    public String queryID;
    public String webUrl;
    /**
     * A live Fragment reference, so each model stays tied to that fragment for as long as the
     * model itself is kept.
     */
    public Fragment fragment;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getQueryID() {
        return queryID;
    }

    public void setQueryID(String queryID) {
        this.queryID = queryID;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public HomeTabModel() {
    }

    public HomeTabModel(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Chains to the two-argument constructor for type and name, then sets categoryId; queryID,
     * webUrl and fragment stay null, and the other constructors leave categoryId at 0.
     */
    public HomeTabModel(int type, String name, int categoryId) {
        this(type, name);
        this.categoryId = categoryId;
    }
}
