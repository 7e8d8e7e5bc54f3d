package com.sohu.auto.violation.entity;

import java.io.Serializable;

/**
 * The car model chosen for a car of the garage: its id and the Chinese names of brand and model.
 */
public class Model implements Serializable {
    private Integer id;
    private String rootBrandNameZh;
    private String nameZh;

    public Integer getId() {
        return id;
    }

    public String getRootBrandNameZh() {
        return rootBrandNameZh;
    }

    public String getNameZh() {
        return nameZh;
    }
}
