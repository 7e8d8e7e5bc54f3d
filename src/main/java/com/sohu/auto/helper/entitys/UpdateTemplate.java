/*
 * A version string with an updateUrls array that is null until assigned.
 */
package com.sohu.auto.helper.entitys;

public class UpdateTemplate {
    public String version;
    public String[] updateUrls;
}
