/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): the places a search found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi;

    public PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi == null ? new ArrayList<PoiInfo>() : allPoi;
    }
}
