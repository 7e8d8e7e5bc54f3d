/*
 * Holds one image of a news atlas as a source string and a description, both null until set.
 */
package com.sohu.auto.news.entity.news;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * One image of a news atlas.
 */
public class AtlasImage extends BaseEntity {

    public String src;
    public String desc;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
