/*
 * Pairs an Integer status with a list of BaiduPoint values in result.
 */
package com.sohu.auto.helpernew.entity;

import java.util.List;

public class BaiduResponse {

    public Integer status;
    public List<BaiduPoint> result;

}
