/*
 * Holds one picture url string and its description string.
 */
package com.sohu.auto.helper.entitys;

public class InitPic {
    public String urlString;
    public String descString;
}
