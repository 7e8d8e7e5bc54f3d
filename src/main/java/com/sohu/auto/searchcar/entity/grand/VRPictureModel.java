/*
 * One VR picture parsed by Gson and linked to its VR record by vrId, with image and thumbnail
 * strings renamed from picUrlImg and picThumbImg, a location, and a status flag kept as a String.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.Date;
import java.util.List;

public class VRPictureModel extends BaseEntity {

    @SerializedName("id")
    public long id;

    /**
     * Parsed into a Date, so the JSON value must match the date format of the Gson instance that
     * reads it.
     */
    @SerializedName("timeCreate")
    public Date timeCreate;

    @SerializedName("timeUpdate")
    public Date timeUpdate;

    @SerializedName("vrId")
    public long vrId;

    @SerializedName("picUrlImg")
    public String origin;

    @SerializedName("location")
    public String location;

    @SerializedName("picThumbImg")
    public String thumbnail;

    @SerializedName("flagStatus")
    public String flagStatus;

    @SerializedName("carVrPicDataList")
    public List<VRGifModel> gifList;

    /**
     * Declares no fields of its own, so the carVrPicDataList entries keep no data beyond what
     * BaseEntity maps.
     */
    public class VRGifModel extends BaseEntity{
    }
}
