/*
 * Holds a check-in status as public fields; @SerializedName maps the snake_case JSON keys for
 * Gson, and @Parcel lets Parceler carry it through CheckIn$$Parcelable, which keeps the boxed
 * fields' nulls.
 */
package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class CheckIn extends BaseEntity {

	@SerializedName("continuous_days")
	public Integer continuousDays;

	@SerializedName("recheck_in_cost")
	public RecheckInCost recheckInCost;

	@SerializedName("need_recheck_in")
	public boolean needRecheckIn;

	public Growth growth;

	@SerializedName("has_checked_in")
	public Boolean hasCheckedIn;

	@SerializedName("continuous_days_after_recheck_in")
	public Integer continuousDaysAfterRecheckIn;

}
