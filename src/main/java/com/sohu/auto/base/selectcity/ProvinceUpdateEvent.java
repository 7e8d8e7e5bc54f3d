package com.sohu.auto.base.selectcity;

/** The provinces and cities were read. */
public class ProvinceUpdateEvent {
}
