/*
 * Plain holder for an app update notice: version texts, publish date, download url and an integer
 * mustUpdate field.
 */
package com.sohu.auto.helper.entitys;

public class AppUpdateInfo {
    public String desc;
    public String productName;
    public String updateContent;
    public String version;
    public String versionDesc;
    public int mustUpdate;
    public String pubDate;
    public String url;
}
