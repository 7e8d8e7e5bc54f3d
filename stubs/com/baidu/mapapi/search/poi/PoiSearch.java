/*
 * Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; its place search is not
 * rebuilt): a search finds no places, and its listener hears an empty result.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        if (listener != null) {
            listener.onGetPoiResult(new PoiResult(new ArrayList<PoiInfo>()));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
