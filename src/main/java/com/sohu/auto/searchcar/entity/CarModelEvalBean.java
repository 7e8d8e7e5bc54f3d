/*
 * Holds one full review as public fields, including the nested user, with no logic of its own.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.ArrayList;

/**
 * One owner's 口碑 in full: scores, texts and photos.
 */
public class CarModelEvalBean extends BaseEntity {
    public String carName;
    public User user;
    public int flagStatus;
    public float avgScore;
    public String pubTime;
    /**
     * price and fuel are boxed, so they may be null when absent. Unboxing them without a check
     * throws, while the primitive fields default to 0.
     */
    public Integer price;
    /**
     * Year and month are separate ints; both are 0 when the response leaves them out.
     */
    public int buyYear;
    public int buyMonth;
    public String distance;
    public String buyPlace;
    public Float fuel;
    public String buyAim;
    public float waiguan;
    public float neishi;
    public float kongjian;
    public float dongli;
    public float caokong;
    public float youhao;
    public float shushi;
    public float xingjia;
    public String outside;
    public String inside;
    public String space;
    public String power;
    public String oprate;
    public String fuelcost;
    public String comfort;
    public String cost_performance;
    public String service;
    public String others;
    public String satisfy;
    public String dissatisfy;
    /**
     * Null when the review has no photo list, so check it before iterating.
     */
    public ArrayList<String> carPhotoList;

    /**
     * Holds only the nick name of the review's author.
     */
    public static class User extends BaseEntity {
        public String nickName;
    }
}
