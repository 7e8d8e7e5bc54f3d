/*
 * Holds a special topic's head text and cover, plus its tabs; each tab is a name with a list of
 * articles. The two nested classes model the tab and the article. All three classes extend
 * BaseEntity, and the nested ones have getters only.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;
import java.util.List;

/**
 * A special topic: its head (headline, lead, cover) and its tabs of articles.
 */
public class SpecialTopicDetailModel extends BaseEntity {

    public String headline;
    public String lead;
    public String cover;
    /**
     * group_list keeps its snake_case name, and each entry is one tab.
     */
    public List<TopicTabModel> group_list;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<TopicTabModel> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<TopicTabModel> group_list) {
        this.group_list = group_list;
    }

    /**
     * One tab of the topic, handed to its fragment as a Serializable argument.
     */
    public static class TopicTabModel extends BaseEntity {
        /**
         * The nested types have getters only, so their public fields are the only way to change
         * them.
         */
        public String name;
        /**
         * data is not defaulted, so it may be null.
         */
        public List<TopicTabFeedModel> data;

        public String getName() {
            return name;
        }

        public List<TopicTabFeedModel> getData() {
            return data;
        }
    }

    /**
     * One article of a tab.
     */
    public static class TopicTabFeedModel extends BaseEntity {
        public long id;
        public String title;
        public String author;
        public String cover;
        /**
         * publishedAt is a String here, unlike the long publishTime of AuthorNews.
         */
        public String publishedAt;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getPublishedAt() {
            return publishedAt;
        }
    }
}
