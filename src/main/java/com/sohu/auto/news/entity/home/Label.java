/*
 * Holds the small tag of a feed item: its word and its text and border colours, each kept as a raw
 * string.
 */
package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * The small tag shown on a feed item (text and colours).
 */
public class Label extends BaseEntity {

    public String word;
    /**
     * Colours are plain strings in whatever form they arrive; nothing here parses or checks them,
     * and the snake-case accessor names follow the field names as they stand.
     */
    public String text_color;
    public String border_color;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }
}
