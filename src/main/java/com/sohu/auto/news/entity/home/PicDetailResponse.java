/*
 * Wraps the answer for one picture group: a numeric code and the list of PicDetailItem results.
 */
package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.news.entity.PicDetailItem;
import java.util.List;

/**
 * The pictures of one picture group.
 */
public class PicDetailResponse extends BaseEntity {

    public int code;
    /**
     * Null until set, so callers that iterate it need to check first.
     */
    public List<PicDetailItem> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PicDetailItem> getResult() {
        return result;
    }

    public void setResult(List<PicDetailItem> result) {
        this.result = result;
    }
}
