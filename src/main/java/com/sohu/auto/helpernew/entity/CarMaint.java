/*
 * Serializable record of tid and tname with a list of Mileage entries, each holding a list of Unit
 * entries. The lists start empty, so a newly built object never has null lists.
 */
package com.sohu.auto.helpernew.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarMaint implements Serializable {
    public String tid;
    public String tname;
    public List<Mileage> mileage = new ArrayList<CarMaint.Mileage>();
    /**
     * Mileage is an inner class, not a static one, so each instance keeps a hidden reference to a
     * CarMaint, and serializing it also writes that CarMaint.
     */
    public class Mileage implements Serializable {
        public String maintMoney;
        public String mileage;
        public List<Unit> units = new ArrayList<CarMaint.Unit>();
    }

    public class Unit implements Serializable {
        public String money;
        public String name;
        public String unit;
    }

}
