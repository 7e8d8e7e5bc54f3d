/*
 * Serializable text and score pair, both kept as strings.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 * 极端天气点的 框内 违章频发/安全指数
 *
 */
public class TrafficGuide implements Serializable{

    public String text;
    public String score;
}
