/*
 * Static app identity and release fields used by other code. The fields set from
 * ReleaseModification are read once when this class initializes, so they hold whatever those
 * methods returned at that moment. RECOMMEND_SHOW and url are not final and can be reassigned at
 * runtime.
 */
package com.sohu.auto.helper.include;

public class Version
{
	public static final boolean DEBUG = ReleaseModification.getDebug();
	public static boolean RECOMMEND_SHOW = ReleaseModification.getRecommendShow(); // 推荐弹窗
	
	public final static String APP_NAME = "DriverHelper.apk";
	public final static String productName = "DriverHelper_Android";
	public final static String minProductName = "driverhelper";
	public final static String platform = "android";
	
	/** 更新内容 */
	public final static String updateContent = "正式版本";
	public final static String mustUpdate = "0";
	public final static String desc = "违章查询";
	
	public final static String market = "20"; // 渠道
	public final static String pubDate = ReleaseModification.getPubDate();
	public final static String version = ReleaseModification.getVersion();
	public final static String versionDesc = ReleaseModification.getVersionDesc();
	
	public static String url = "";
}
