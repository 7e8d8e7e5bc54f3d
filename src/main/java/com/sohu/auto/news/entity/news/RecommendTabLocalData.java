/*
 * Wraps a list of home feed items in a BaseEntity through a public field read and written
 * directly.
 */
package com.sohu.auto.news.entity.news;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;

import java.util.List;

public class RecommendTabLocalData extends BaseEntity {
    public List<HomeFeedModelV4> feeds;
}
