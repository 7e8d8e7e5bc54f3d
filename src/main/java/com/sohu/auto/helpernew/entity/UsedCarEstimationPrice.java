/*
 * Three Java-serializable price figures filled by Gson from the better_price, poor_price and price
 * keys. As primitive doubles, they stay 0.0 when a key is absent.
 */
package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsedCarEstimationPrice implements Serializable {

    @SerializedName("better_price")
    public double betterPrice;
    @SerializedName("poor_price")
    public double poorPrice;
    @SerializedName("price")
    public double price;

    /**
     * Prints all three figures for logging.
     */
    @Override
    public String toString() {
        return "UsedCarEstimationPrice{" +
                "betterPrice=" + betterPrice +
                ", poorPrice=" + poorPrice +
                ", price=" + price +
                '}';
    }
}
