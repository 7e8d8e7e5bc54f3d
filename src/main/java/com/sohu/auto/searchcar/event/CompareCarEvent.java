/*
 * Pairs one CarCompareTrimItem with a flag that tells receivers whether to refresh their data.
 */
package com.sohu.auto.searchcar.event;

import com.sohu.auto.searchcar.entity.CarCompareTrimItem;

public class CompareCarEvent {

    public CarCompareTrimItem compareItem;
    // 是否需要刷新数据
    public boolean isNotifyData;

    /**
     * The isUpdata argument is stored as isNotifyData.
     */
    public CompareCarEvent(CarCompareTrimItem item, boolean isUpdata){
        this.compareItem = item;
        this.isNotifyData = isUpdata;
    }

}
