/*
 * Gson maps upper-case JSON keys such as ID and DOWNLOAD_URL onto these fields through
 * @SerializedName, so renaming a field is harmless but a changed server key must be changed in the
 * annotation.
 */
package com.sohu.auto.helper.entitys;

import com.google.gson.annotations.SerializedName;

/**
 *  文件实体类。<br>
 */

public class Recommend {

	@SerializedName("ID")
	public String id;

	@SerializedName("COLUMN_ID")
	public String columnID;

	@SerializedName("TITLE")
	public String title;

	@SerializedName("DESCRIPT")
	public String descript;

	@SerializedName("DOWNLOAD_URL")
	public String downloadUrl;

	@SerializedName("IMAGE_URL")
	public String imageUrl;

	@SerializedName("SIZE")
	public String size;

	@SerializedName("CREATOR_ID")
	public String creatorID;

	@SerializedName("CREATOR_NAME")
	public String creatorName;

	@SerializedName("CREATOR_DATE")
	public String creatorDate;
}
