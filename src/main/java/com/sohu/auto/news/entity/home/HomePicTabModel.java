/*
 * Describes one picture group of the pictures tab: a numeric id, a name, the picPrefix, picPostfix
 * and picSource strings, and a picture count, each read and written through plain accessors over
 * public fields.
 */
package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A picture group of the pictures tab.
 */
public class HomePicTabModel extends BaseEntity {

    /**
     * A long, so ids beyond the int range fit; it is 0 until set.
     */
    public long id;
    public String name;
    public String picPrefix;
    public String picPostfix;
    public String picSource;
    /**
     * Stored as given and 0 until set; nothing here checks it against any list of pictures.
     */
    public int picCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicPrefix() {
        return picPrefix;
    }

    public void setPicPrefix(String picPrefix) {
        this.picPrefix = picPrefix;
    }

    public String getPicPostfix() {
        return picPostfix;
    }

    public void setPicPostfix(String picPostfix) {
        this.picPostfix = picPostfix;
    }

    public String getPicSource() {
        return picSource;
    }

    public void setPicSource(String picSource) {
        this.picSource = picSource;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }
}
