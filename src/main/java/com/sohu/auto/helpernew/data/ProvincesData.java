/*
 * Holds the province list in one shared place. Each time a list is set, the province and city
 * names in it are stripped of administrative suffixes.
 */
package com.sohu.auto.helpernew.data;

import com.sohu.auto.helpernew.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvincesData {
    private static volatile ProvincesData instance;
    private List<Province> provinces;

    private ProvincesData() {
        // Starts as an empty list, so getProvinces never returns null before the first set.
        provinces = new ArrayList<>();
    }

    public static synchronized ProvincesData getInstance() {
        if (instance == null) {
            synchronized (ProvincesData.class) {
                if (instance == null) {
                    instance = new ProvincesData();
                }
            }
        }
        return instance;
    }

    /**
     * Names are rewritten in place on the caller's objects. Every province name, and every city
     * name where a city list exists, must be non-null.
     */
    public void setProvinces(List<Province> provinces) {
        for (int i = 0; i < provinces.size(); i++) {
            provinces.get(i).name = removeSuffix(provinces.get(i).name);
            if (provinces.get(i).cities != null) {
                for (int j = 0; j < provinces.get(i).cities.size(); j++) {
                    provinces.get(i).cities.get(j).name = removeSuffix(provinces.get(i).cities.get(j).name);
                }
            }
        }
        this.provinces = provinces;
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    /**
     * Same replacement chain as CityLocationHelper.removeSuffix, but a null name is not handled
     * here.
     */
    private String removeSuffix(String name) {
        return name.replace("省", "").replace("市", "").replace("自治区", "").replace("县", "")
                .replace("蒙古自治州", "").replace("自治州", "").replace("哈萨克", "").replace("柯尔克孜", "")
                .replace("羌族", "").replace("土家族", "").replace("苗族", "").replace("布依族", "")
                .replace("侗族", "").replace("蒙古族", "").replace("藏族", "").replace("彝族", "")
                .replace("哈尼族", "").replace("傣族", "").replace("白族", "").replace("景颇族", "")
                .replace("傈僳族", "").replace("回族", "").replace("维吾尔", "").replace("壮族", "")
                .replace("地区", "").replace("朝鲜族", "");
    }
}
