/*
 * Holds fixed app-wide values: a day limit, a separator for splitting location text, and two page
 * sizes.
 */
package com.sohu.auto.helpernew;

public class Constant {
    /**
     * 车辆违章最大代办天数
     */
    public static final int RESTRICTION_DAYS = 14;
    public static final String VIOLATION_LOCATION_SPLIT_SYMBOL = "@###@";//拆分违章地点时分隔符
    /**
     * 车辆维修保养本地加载每页数据量
     */
    public static final int PAGE_SIZE_CAR_MAINTENANCE_DEALER = 8;
    /**
     * 驾校活动列表每页数量
     */
    public static final int PROMOTION_LIST_SIZE = 8;
}
