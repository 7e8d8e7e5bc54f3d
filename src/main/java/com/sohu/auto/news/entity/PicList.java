package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;
import java.util.List;

/**
 * The pictures handed to the picture viewer (as JSON in its route).
 */
public class PicList extends BaseEntity {

    public List<PicDetailItem> outPicItems;
}
