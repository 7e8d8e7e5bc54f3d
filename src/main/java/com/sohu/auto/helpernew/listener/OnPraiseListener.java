package com.sohu.auto.helpernew.listener;

/**
 * 资讯的评论点赞操作的监听
 */
public interface OnPraiseListener {

    /**
     * 回调
     *
     * @param isPraiseOK true:点赞操作ok, false:点赞操作fail
     */
    void onPraise(boolean isPraiseOK);
}
