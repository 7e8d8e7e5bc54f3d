/*
 * Response model for an image request, holding request, timing, error and image identifiers plus a
 * list of Card records.
 */
package com.sohu.auto.violation.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.ArrayList;

public class FacePlusImageModel extends BaseEntity{
    /**
     * Several Java names differ from the JSON keys. license holds "plate_no", engine holds
     * "engine_no", registerData holds "register_date" and issueData holds "issue_date", so code
     * must use the Java names. Card is an inner class, so each instance belongs to an enclosing
     * FacePlusImageModel.
     */
    public class Card extends BaseEntity{

        @SerializedName("type")
        public Integer type;

        @SerializedName("model")
        public String model;

        @SerializedName("plate_no")
        public String license;

        @SerializedName("use_character")
        public String character;

        @SerializedName("owner")
        public String owner;

        @SerializedName("address")
        public String address;

        @SerializedName("vehicle_type")
        public String vehicle_type;

        @SerializedName("engine_no")
        public String engine;

        @SerializedName("vin")
        public String vin;

        @SerializedName("register_date")
        public String registerData;

        @SerializedName("issue_date")
        public String issueData;

        @SerializedName("issued_by")
        public String issuedAgency;

        @SerializedName("side")
        public String side;
    }

    public @SerializedName("request_id") String requestId;

    /**
     * Null when the JSON has no "cards" key.
     */
    public @SerializedName("cards") ArrayList<Card> cards;

    /**
     * "time_used" is read into a boxed Integer, which stays null when the key is absent.
     */
    public @SerializedName("time_used") Integer usedTime;

    public @SerializedName("error_message") String error;

    public @SerializedName("image_id") String imageId;

}
