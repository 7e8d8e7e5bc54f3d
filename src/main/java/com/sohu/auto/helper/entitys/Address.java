/*
 * Serializable record of one place with contact, transit, hours and coordinate fields; toString
 * returns only name, which is null until set.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class Address implements Serializable {

    public int _id;
    public String name;
    public String address;
    public String tel;
    public String postcode;
    public String exttel;
    public String busline;
    public String workhour;
    public String intro;
    public String q;
    public double distance;
    public double lon;
    public double lat;

    @Override
    public String toString() {
        return name;
    }
}
