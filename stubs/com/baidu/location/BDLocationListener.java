/* Stand-in for the Baidu map SDK (no registry serves the old Baidu SDK; maps are not rebuilt): hears each fix of a LocationClient. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
