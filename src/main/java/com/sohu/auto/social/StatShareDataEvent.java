/*
 * Holds a share's id plus boxed from and to codes, all public and nullable, which the constructor
 * sets.
 */
package com.sohu.auto.social;

public class StatShareDataEvent {
    public Long shareId;
    public Integer shareFrom;
    public Integer shareTo;

    public StatShareDataEvent(Long shareId, Integer shareFrom, Integer shareTo) {
        this.shareId = shareId;
        this.shareFrom = shareFrom;
        this.shareTo = shareTo;
    }
}
