package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * The colours a model's (or trim's) pictures come in.
 */
public class CarColorListResponse extends BaseEntity {
    public List<CarColor> colors;

    public static class CarColor extends BaseEntity {
        public String colorId;
        public String colorName;
        public String colorValue;
    }
}
