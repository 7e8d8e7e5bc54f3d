package com.sohu.auto.base.selectcity;

/** Names of places as china_province.json writes them. */
public class AddressUtils {

    private static final String[] SUFFIXES = {"特别行政区", "自治州", "地区", "盟", "市", "县"};

    /** A city name without its administrative suffix: "北京市" -> "北京". */
    public static String removeSuffix(String name) {
        if (name == null) {
            return "";
        }
        for (String suffix : SUFFIXES) {
            if (name.length() > suffix.length() && name.endsWith(suffix)) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }
}
