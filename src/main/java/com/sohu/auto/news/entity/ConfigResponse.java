/*
 * Config reply whose toolbar settings arrive as a MenuResponse.
 */
package com.sohu.auto.news.entity;

public class ConfigResponse {
    public MenuResponse toolbar_config;
}
