package com.sohu.auto.base.widget;

import com.sohu.auto.social.ShareContent;

public interface HeadLineClickEvent<E> {
    /**
     * on watchview clicked
     * @param inBlackList
     * @param position
     */
    void onWatchViewClicked(boolean inBlackList, int position,long id);
    /**
     * on like button clicked
     * @param id
     * @param position
     * @param entry related data
     */
    void onLikeClicked(int id, int position, E entry);
    /**
     * on share button clicked
     * @param path
     * @param shareContent
     * @param  newsId
     */
    void onShareClick(String path, ShareContent shareContent, Long newsId, Integer position);
}
