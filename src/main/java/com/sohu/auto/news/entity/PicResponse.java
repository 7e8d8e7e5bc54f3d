/*
 * Holds one page of picture groups as a code and a list of HomePicTabModel results.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.news.entity.home.HomePicTabModel;
import java.util.List;

/**
 * A page of picture groups.
 */
public class PicResponse extends BaseEntity {

    /**
     * code is parsed into a plain int, and nothing here checks it before result is read.
     */
    public int code;
    public List<HomePicTabModel> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<HomePicTabModel> getResult() {
        return result;
    }

    public void setResult(List<HomePicTabModel> result) {
        this.result = result;
    }
}
