/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): a place found by a search. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String uid;
    public LatLng location;
}
