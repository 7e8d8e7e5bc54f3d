/*
 * Holds three price figures as doubles; Gson fills them from the JSON keys better_price,
 * poor_price and price. toString prints all three.
 */
package com.sohu.auto.helper.entitys.newentity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsedCarEstimationPrice implements Serializable {
    @SerializedName(value = "better_price")
    public double betterPrice;
    @SerializedName(value = "poor_price")
    public double poorPrice;
    @SerializedName(value = "price")
    public double price;

    @Override
    public String toString() {
        return "UsedCarEstimationPrice{" +
                "betterPrice=" + betterPrice +
                ", poorPrice=" + poorPrice +
                ", price=" + price +
                '}';
    }
}
