/*
 * Holds one author row of the watch list: an id, an item type and item id, the author's name,
 * avatar and description, and a follow flag. Fields have plain getters and setters.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * An author the user follows or is recommended; follow is null until known.
 */
public class WatchItemModel extends BaseEntity {

    public long id;
    public String itemType;
    public long itemId;
    public String name;
    public String avatar;
    public String description;
    /**
     * follow is a Boolean rather than a boolean so it can be null; unboxing it without a check
     * throws a NullPointerException.
     */
    public Boolean follow;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the boxed value, so callers must treat null apart from false.
     */
    public Boolean getFollow() {
        return follow;
    }

    public void setFollow(Boolean follow) {
        this.follow = follow;
    }
}
