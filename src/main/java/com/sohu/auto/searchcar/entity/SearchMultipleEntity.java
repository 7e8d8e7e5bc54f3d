/*
 * Combined search result holding one brand plus lists of model and video entries, each with a
 * getter and setter.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * 搜索车接口返回的综合结果
 */
public class SearchMultipleEntity extends BaseEntity {

    private SearchBrandEntity brand;
    /**
     * The setter stores the given list reference itself, so later changes by the caller show
     * through the getter.
     */
    private List<SearchModelEntity> models;
    private List<SearchVideoEntity> videos;

    public SearchBrandEntity getBrand() {
        return brand;
    }

    public void setBrand(SearchBrandEntity brand) {
        this.brand = brand;
    }

    public List<SearchModelEntity> getModels() {
        return models;
    }

    public void setModels(List<SearchModelEntity> models) {
        this.models = models;
    }

    public List<SearchVideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<SearchVideoEntity> videos) {
        this.videos = videos;
    }
}
