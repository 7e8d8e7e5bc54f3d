package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;
import java.util.List;

/**
 * A page of the home feed; pindex is the cursor for the next page.
 */
public class HomeRecommendModel extends BaseEntity {

    public String pindex;
    public List<HomeFeedModelV4> data;

    public String getPindex() {
        return pindex;
    }

    public void setPindex(String pindex) {
        this.pindex = pindex;
    }

    public List<HomeFeedModelV4> getData() {
        return data;
    }

    public void setData(List<HomeFeedModelV4> data) {
        this.data = data;
    }
}
