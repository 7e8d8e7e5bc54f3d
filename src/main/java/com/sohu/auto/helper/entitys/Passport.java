/*
 * Serializable record of a city code, user name and password for one city's query; toString joins
 * all three after labels.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 * 当新需求查询必须要使用到Passport参数的时候，记录用户输入的Passport的数据 <br>
 */
public class Passport implements Serializable {

    // 记录用户输入的城市代码
    public String cityCode;
    // 记录用户输入的用户名
    public String userName;
    // 记录用户输入的密码
    public String password;

    @Override
    public String toString() {
        return "cityCode : " + cityCode + " userName : " + userName + " password : " + password;
    }

}
