/*
 * Topic detail holding vote settings in voteType and selectionNum, plus its options, related car
 * models and further hot topics as lists that may be null.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * 圈子详情model
 */
public class TopicDetailModel extends BaseEntity {
    public String title;
    public String content;
    public String coverImageUrl;
    public Integer score;
    public Integer selectionNum;
    public Integer voteType;
    public List<TopicOptionModel> options;
    public List<RelatedCarModel> relatedModels;
    public List<HotTopicModel> topicModels;
}
