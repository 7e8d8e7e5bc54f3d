package com.sohu.auto.violation.entity;

/**
 * A plate area (province): its one-character short name on plates, e.g. "京", and full name, e.g.
 * "北京". Read from the asset license_areas.json.
 */
public class LicenseArea {
    private String shortName;
    private String fullName;

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }
}
