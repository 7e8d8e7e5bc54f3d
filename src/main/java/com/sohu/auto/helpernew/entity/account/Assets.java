/*
 * Holds account assets as nullable public fields; @SerializedName maps the snake_case JSON keys
 * for Gson, and @Parcel lets Parceler carry it through Assets$$Parcelable.
 */
package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class Assets extends BaseEntity {

	@SerializedName("recheck_in_cards")
	public Integer recheckInCards;

	public Integer level;

	@SerializedName("next_level")
	public Level nextLevel;

	public String mobile;

	public Integer coins;

	@SerializedName("level_name")
	public String levelName;

	public Integer exp;

}
