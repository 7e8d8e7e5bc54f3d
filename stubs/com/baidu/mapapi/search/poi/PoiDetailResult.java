/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): the details of one place (none are had here). */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
    public String name;
    public String address;
}
