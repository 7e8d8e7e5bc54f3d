/*
 * One content text with its percent, both kept as strings.
 */
package com.sohu.auto.helper.entitys;

/**
 * 极端天气点的违章频发点 最近7天该路段异常/通行方式异常
 * 
 */

public class PunishDetailContent {
    public String content;
    public String percent;
}
