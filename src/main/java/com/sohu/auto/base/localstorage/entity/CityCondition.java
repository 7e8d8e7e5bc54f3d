package com.sohu.auto.base.localstorage.entity;

/**
 * What violation query needs for plates of one city: the plate prefix, e.g. "粤B", and how many
 * trailing characters of the frame number (vinLen) and engine number (esnLen) are asked for; 0
 * means not asked, 99 means the whole number.
 */
public class CityCondition {
    private String name;
    private String prefix;
    private int vinLen;
    private int esnLen;

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getVinLen() {
        return vinLen;
    }

    public int getEsnLen() {
        return esnLen;
    }
}
