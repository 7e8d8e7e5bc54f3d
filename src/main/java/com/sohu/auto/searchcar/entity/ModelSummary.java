/*
 * Holds a model's summary in private fields with getters only. Every field is an object type, so
 * any getter can return null when the response leaves that value out.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 车型综述: a model's summary as car/models/{modelId}/info gives it.
 */
public class ModelSummary extends BaseEntity {
    /**
     * Unboxing this Integer into an int when it is missing throws a NullPointerException; the same
     * holds for every numeric field below.
     */
    private Integer id;
    private String nameZh;
    private Integer brandId;
    private String brandNameZh;
    private Integer rootBrandId;
    private String rootBrandNameZh;
    private String picFocus;
    /**
     * The price bounds come as two separate Floats. Either one may be null on its own, so a range
     * display must handle each side.
     */
    private Float minDprice;
    private Float maxDprice;
    private Float avgScore;
    private Integer countPics;
    /**
     * level is kept as a string, as received, not as a code.
     */
    private String level;
    private Integer scoreRank;
    private Integer rankCount;
    private Integer salesRank;
    private Integer salesCount;
    /**
     * bodyMode and carSize are Integer values that are returned as they are, with no mapping in
     * this class.
     */
    private Integer bodyMode;
    private Integer carSize;

    public Integer getId() { return id; }
    public String getNameZh() { return nameZh; }
    public Integer getBrandId() { return brandId; }
    public String getBrandNameZh() { return brandNameZh; }
    public Integer getRootBrandId() { return rootBrandId; }
    public String getRootBrandNameZh() { return rootBrandNameZh; }
    public String getPicFocus() { return picFocus; }
    public Float getMinDprice() { return minDprice; }
    public Float getMaxDprice() { return maxDprice; }
    public Float getAvgScore() { return avgScore; }
    public Integer getCountPics() { return countPics; }
    public String getLevel() { return level; }
    public Integer getScoreRank() { return scoreRank; }
    public Integer getRankCount() { return rankCount; }
    public Integer getSalesRank() { return salesRank; }
    public Integer getSalesCount() { return salesCount; }
    public Integer getBodyMode() { return bodyMode; }
    public Integer getCarSize() { return carSize; }
}
