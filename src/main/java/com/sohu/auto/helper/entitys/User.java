/*
 * Holds a user's profile as public mutable fields: identity and score values, city and licence
 * details, credentials and token, and linked account identifiers with their bind flags. Most
 * fields start as null, but sex starts at 1 and cityCode at an empty string.
 */
package com.sohu.auto.helper.entitys;

public class User {
	public String id;
	public String said;
	public String message;
	public String level;
	public String nickName;
	public String trueName;
	public String score;
	public String gold;
	public String growGold;
	public String notice;
	public int sex = 1;
	public String birth;
	/**
	 * 车城
	 */
	public String cityCode = "";
	/**
	 * 城市名称
	 */
	public String cityName;
	/**
	 * 上牌时间
	 */
	public String licenceApplytime;
	/**
	 * 车牌号
	 */
	public String licneceNum;
	/**
	 * 手机
	 */
	public String telphoneNo;
	public String headImg;
	public String accessToken;
	/**
	 * 用户名
	 */
	public String userName;
	/**
	 * 用户密码
	 */
	public String userPwd;
	public String loginTime;
	/**
	 * 公司名称
	 */
	public String companyName;
	
	public String mobileNum;
	public String qqNickname;
	public String qqOpenid;
	public String weiboNickname;
	public String weiboUid;
	public String sohuEmail;
	
	/**
	 * All four bind flags and isReceived start as false until they are set explicitly.
	 */
	public boolean isBindMobile = false;
	public boolean isBindQQ = false;
	public boolean isBindWeibo = false;
	public boolean isBindSohu = false;
	
	public boolean isReceived = false;
	
	
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	@Override
	public String toString() {
		// Replaces accessToken and userPwd with asterisks so that neither value appears in the
		// text. companyName, loginTime, the phone and linked account fields and every boolean flag
		// are left out.
		return " id=" + id + " said=" + said + " message=" + message
				+ " level=" + level + " nickName=" + nickName + " trueName="
				+ trueName + " score=" + score + " gold=" + gold + " notice="
				+ notice + " sex=" + sex + " birth=" + birth + " cityCode="
				+ cityCode + " cityName=" + cityName + " licenceApplytime="
				+ licenceApplytime + " licneceNum=" + licneceNum
				+ " telphoneNo=" + telphoneNo + " headImg=" + headImg
				+ " accessToken=***" + " userName=" + userName
				+ " userPwd=***" + " id=" + id;
	}
	
}
