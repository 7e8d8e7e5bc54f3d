package com.sohu.auto.location;

/**
 * Why a location request failed: 12 is the map SDK's code for missing permission, every other
 * failure is OTHERS.
 */
public enum LocateError {
    LACK_OF_PRIVILEDGE(12), OTHERS(13);

    private final int number;

    LocateError(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
