/*
 * Profile record filled by Gson from the myself replies and stored as JSON by Session; alternate
 * names let one field accept several JSON keys, such as nickname, nickName or userName for
 * nickName.
 */
package com.sohu.auto.base.net.session;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class User extends BaseEntity implements Cloneable {

	public int mblogCount;
	public int mblogAgreeCount;
	public int mblogReplyCount;
	public long userId;
	public boolean hasUserCars;
	public Integer gender;
	@SerializedName("gender_desc")
	public String genderDesc;
	public boolean followed;
	public String mobile;
	@SerializedName(alternate = {"nickName", "userName"}, value = "nickname")
	public String nickName;
	@SerializedName("media_id")
	public long mediaId;
	public boolean certificatedStatus;
	public String auditDescription;
	public boolean certificatedPageClicked;
	/**
	 * Defaults to 1 when the JSON omits it, because Gson runs the no-arg constructor and keeps
	 * field initializers.
	 */
	public Integer type = 1;
	@SerializedName("mblog_author")
	public Boolean mBlogAuthor;
	public String code;
	public String location;
	public String birthday;
	@SerializedName(alternate = "realName", value = "realname")
	public String realName;
	@SerializedName(alternate = {"figureUrl", "userAvatar"}, value = "figure_url")
	public String figureUrl;
	@SerializedName("driving_license")
	public String drivingLicense;
	@SerializedName("apply_date")
	public String applyDate;
	public String mobileShareUrl;

	public User() {

	}

	/**
	 * Makes a shallow copy through Object.clone; it returns null only if clone throws, which
	 * implementing Cloneable avoids.
	 */
	@Override
	public User clone() {
		User user = null;
		try {
			user = (User) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return user;
	}

}
