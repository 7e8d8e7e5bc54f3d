package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 车型图片, and also the query of the picture screen (model, trim, type, colour).
 * Ids below 0 mark local rows: -2 a header, -3 the placeholder of a type without pictures,
 * -4 a picture already downloaded.
 */
public class CarPic extends BaseEntity implements Serializable {
    public long id;
    public String modelId;
    public String trimId;
    public String flagType;
    public String flagTypeName;
    public String colorKind;
    public String colorId;
    public String picName;
    public String thumbnail;
    public String url;
    /** the full-size picture */
    public String origin;
    public String minDprice;
    /** brand and model names, for the share title */
    public String rootBrandName;
    public String modelName;

    /** The trim to filter by; null (not sent) when none is chosen. */
    public String getTrimStr() {
        return trimId == null || trimId.isEmpty() ? null : trimId;
    }

    /** The picture types to ask for; null (all types) when none is chosen. */
    public String[] getFlagType() {
        return flagType == null || flagType.isEmpty() ? null : new String[] { flagType };
    }

    public String getColorKind() {
        return colorKind;
    }

    /** the picture shown with a share: the thumbnail, else the picture itself */
    public String getShareCover() {
        return thumbnail != null ? thumbnail : url;
    }

    public String getMinDprice() {
        return minDprice == null ? "" : minDprice;
    }

    @Override
    public String toString() {
        return "CarPic{id=" + id + ", modelId=" + modelId + ", flagType=" + flagType + "}";
    }
}
