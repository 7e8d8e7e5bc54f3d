/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): hears what a place search found. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
