/*
 * The restricted plate tail numbers for one date, plus a description.
 */
package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

/**
 * 某一天的限行尾号
 */
@Parcel
public class Restriction extends BaseEntity {
    /** yyyy-MM-dd */
    public String date;
    public Integer[] numbers;
    public String desc;
}
