package com.sohu.auto.base.entity;

/**
 * The app's configuration as the config endpoint answers it (NewsAPI.getAppConfig); nothing reads
 * its fields yet.
 */
public class AppConfig extends BaseEntity {
}
