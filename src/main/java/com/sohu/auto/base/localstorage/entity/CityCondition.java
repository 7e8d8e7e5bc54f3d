package com.sohu.auto.base.localstorage.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A city whose violations can be queried: its plate prefix (e.g. "粤B") and how many trailing
 * characters of the engine number (esn) and the vin it needs (0: none, -1: all).
 */
public class CityCondition extends BaseEntity {
    public String name;
    public String prefix;
    public int esnLen;
    public int vinLen;

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getEsnLen() {
        return esnLen;
    }

    public int getVinLen() {
        return vinLen;
    }
}
