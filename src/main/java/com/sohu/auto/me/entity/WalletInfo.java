/*
 * Wallet balance; the JSON key money fills the field named change, while coin keeps its own key.
 */
package com.sohu.auto.me.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class WalletInfo extends BaseEntity {

    public long userId;
    @SerializedName("money")
    public double change; // 零钱
    public int coin; // 积分
}
