/*
 * Gson mapping of a VR record for a model: ids of the record, model, brand and trim, a name,
 * status and publish flags, a thumbnail string, and its VR pictures under carVrPicList.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class VRPictureEntity extends BaseEntity {

	@SerializedName("id")
	public long id;

	@SerializedName("vrName")
	public String vrName;

	@SerializedName("modelId")
	public long modelId;

	/**
	 * Create and update times stay raw strings here, unlike the Date fields in VRPictureModel.
	 */
	@SerializedName("timeCreate")
	public String timeCreate;

	@SerializedName("timeUpdate")
	public String timeUpdate;

	@SerializedName("brandId")
	public long brandId;

	@SerializedName("trimId")
	public long trimId;

	@SerializedName("flagStatus")
	public int flagStatus;

	@SerializedName("thumbImg")
	public String thumbImg;

	@SerializedName("flagPub")
	public int flagPub;

	@SerializedName("carVrPicList")
	public List<VRPictureModel> vrPicList;

}
