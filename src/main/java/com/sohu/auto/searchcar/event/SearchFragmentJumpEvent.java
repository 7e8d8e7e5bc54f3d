/*
 * Carries which search page to switch to, meant as SEARCH_MODEL or SEARCH_VIDEO.
 */
package com.sohu.auto.searchcar.event;

public class SearchFragmentJumpEvent {

    public static final int SEARCH_MODEL = 1;
    public static final int SEARCH_VIDEO = 2;

    // 搜索车型还是搜索视频
    public int position;

    /**
     * Any int is accepted, and nothing checks it against the two constants.
     */
    public SearchFragmentJumpEvent(int position){
        this.position = position;
    }
}
