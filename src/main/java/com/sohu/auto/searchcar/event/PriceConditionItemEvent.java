package com.sohu.auto.searchcar.event;

import com.sohu.auto.searchcar.entity.CarConditionItem;

/**
 * Posted by the price panel: the price chosen and whether it is a custom range.
 */
public class PriceConditionItemEvent {
    public CarConditionItem item;
    public boolean isDiy;

    public PriceConditionItemEvent(CarConditionItem item, boolean isDiy) {
        this.item = item;
        this.isDiy = isDiy;
    }
}
