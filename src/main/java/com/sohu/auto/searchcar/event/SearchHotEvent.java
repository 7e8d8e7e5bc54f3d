/*
 * Carries one hot-search keyword as a message.
 */
package com.sohu.auto.searchcar.event;

public class SearchHotEvent {

    public String keyword;

    public SearchHotEvent(String keyword) {
        this.keyword = keyword;
    }

}
