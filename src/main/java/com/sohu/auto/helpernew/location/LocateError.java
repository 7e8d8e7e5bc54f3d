package com.sohu.auto.helpernew.location;

/**
 * 定位失败
 * <ul>
 * <li>12: 缺乏必要的权限</li>
 * <li>13: 其他错误</li>
 * </ul>
 * */
public enum LocateError {
    /**
     * 12 is the SDK error code that AMapLocationManager maps to LACK_OF_PRIVILEDGE. OTHERS stands
     * for every other failure code.
     */
    LACK_OF_PRIVILEDGE(12), OTHERS(13);
    private final int number;

    private LocateError(int number) {
        this.number = number;
    }

    public int getNumber() {
        return this.number;
    }

}
