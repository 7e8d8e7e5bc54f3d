/*
 * Holds two float values; BaiduResponse carries a list of them.
 */
package com.sohu.auto.helpernew.entity;

public class BaiduPoint {
    public float x;
    public float y;
}
