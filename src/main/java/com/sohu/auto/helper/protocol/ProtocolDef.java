/*
 * Holds the request URLs and fixed values that the client's network calls use, as static strings.
 * Most are built by joining a few base hosts to endpoint paths. The derived strings are computed
 * once, when the class initialises, from the base strings. Reassigning DOMAIN, DOMAIN2, CAR_URL or
 * PECCANCY_AGENT_PAY at runtime therefore leaves every URL built from them unchanged. The two
 * refresh intervals are read from ReleaseModification at the same moment, and NO_WEATHER lists
 * weather texts that mean no forecast.
 */
package com.sohu.auto.helper.protocol;

import com.sohu.auto.helper.include.ReleaseModification;

public class ProtocolDef {

	/**
	 * Not final, but every URL below built from it is fixed at class initialisation; it has no
	 * trailing slash, so each path appended to it starts with one.
	 */
	public static String DOMAIN = "http://mobile.vendor.example";
	/**
	 * Ends with a slash, so paths appended to it, directly or through ORG_TRENDS_UPDATE, start
	 * without one.
	 */
	public static String DOMAIN2 = "http://mobile.vendor.example/wzcx/";

	/**
	 * A compile-time constant, so its value is inlined into the classes that read it, and changing
	 * it means rebuilding those classes too.
	 */
	public static final String PECCANY_KEY = "PECCANY_KEY_PLACEHOLDER";

	/**
	 * Base for the agent-payment and order endpoints below; it has no trailing slash, and each
	 * path appended to it begins with one.
	 */
	public static String PECCANCY_AGENT_PAY = "https://app.vendor.example/sasp/platform/external";

	/**
	 * Ends with a question mark, so callers append query parameters straight onto it, as with the
	 * other constants here that end in '?'.
	 */
	public static String PAY_AGENT_SUPPLY = "http://app.vendor.example/sasp/wap/inception?";

	public static String CAR_URL = "http://mobile.vendor.example";

	public static String ACCOUNT_URL = "https://app.vendor.example/sapp";

	public static final String URL_GIVE_GOOD = "https://play.google.com/store/apps/details?id=com.sohu.auto.helper";

	public static final String REQID_LOGIN = "1000001";// 登录请求id
	public static final String REQID_REGISTER = "1000002";// 注册请求id

	public static final String WAITDES_LOGIN = "正在登录，请稍候...";
	public static final String WAITDES_REGISTER = "正在注册，请稍候...";

	public static final String URL_SAVE_CONTACT = "http://mobile.vendor.example/feedback/mobile/fuser/saveOrUpdate.at?";

	/**
	 * These analysis endpoints are full literals, not built from DOMAIN, so changing DOMAIN does
	 * not reach them.
	 */
	public static final String URL_PECCANY_DISTRICTS = "http://mobile.vendor.example/wzfx/wzgf/getDistricts.at";
	public static final String URL_TOP_PUNISHES = "http://mobile.vendor.example/wzfx/wzgf/getTopPunishes.at";
	public static final String URL_PUNISH_DETAIL = "http://mobile.vendor.example/wzfx/wzgf/getPunishDetail.at";
	public static final String URL_PECCANY_PUSH = "http://mobile.vendor.example/wzcx/mobile/api/queryByCityForPush.at";
	public static final String URL_PECCANY_PUSH_NEWSET = "http://mobile.vendor.example/wzcx/mobile/api/queryByCityForPush.at";
	public static final String URL_GOLD_RULE = "http://mobile.vendor.example/mcms/coupon/resources/index.html";

	/**
	 * Not a compile-time constant, so it is not inlined; every reader sees the single value
	 * ReleaseModification returned when this class initialised.
	 */
	public static final long TIME_GETMESSAGE = ReleaseModification
			.getTimeGetMessage();
	public static final long TIME_PECCANCY_REFRESH = ReleaseModification
			.getTimePeccancyRefresh();

	// 统计上传的url
	public static final String UPLOAD_ALL_INFO_URL = "http://mntp.mobile.vendor.example/mntp/external/s.at";
	/**
	 * These statistics endpoints share the host that MNTP_URL holds but are written out as full
	 * literals.
	 */
	public static final String UPLOAD_CAR_INFO_URL = "http://mntp.mobile.vendor.example/mntp/external/sm.at";
	public static final String UPLOAD_LOCATION_INFO_URL = "http://mntp.mobile.vendor.example/mntp/external/sr.at";

	// 收件箱（消息）和推送的服务器地址
	public static final String EXCLUSIVE_NEWS_URL = "http://mobile.vendor.example/mcms2/external/l.at";
	public static final String INBOX_NEWS_URL = "http://mntp.mobile.vendor.example/mntp/external/notes.at";

	public static final String MCMS2_URL = "http://mobile.vendor.example/mcms2";
	public static final String MNTP_URL = "http://mntp.mobile.vendor.example/mntp";

	/**
	 * MNTP_URL has no trailing slash, so the path starts with one, and the closing '?' lets
	 * callers append the query string.
	 */
	public static final String URL_MSG_REGISTER = MNTP_URL + "/external/register.at?";// 用户注册

	public static final String URL_GET_MSG_LIST = MNTP_URL + "/external/pull.at?";// 获取消息列表
	public static final String URL_GET_MSG_DETAIL = MNTP_URL + "/external/getN.at?";// 获取消息详情
	public static final String GET_ALL_SUPPORT_CITY = "http://mobile.vendor.example/newmobile/violate/getAllSupportCities.at";

	public static final String URL_GET_TRIMM_LIST = "http://2sc.vendor.example/util/getTrimmModelListJson.jsp?";

	public static final String URL_CARMODEL = "http://db.vendor.example/attachment/js/new_model_sas.js";// 型号Model

	public static final String URL_GETMODELLIST = "http://db.vendor.example/attachment/data/model_list_pub.dat";// 获取车型Model列表

	/**
	 * Base for the banner, promotion, toolbox, disposal-location and car-image paths built below.
	 */
	public static final String AVES_HOSE = "http://weizhang.vendor.example";

	public static final String PECCANCY_DISPOSE_NEW_ADDREDD = AVES_HOSE + "/tmb_locations";

	/**
	 * Ends with a slash, so a path segment can be appended directly.
	 */
	public static final String GET_CAR_IMG = AVES_HOSE + "/db/models/";

	// ---------------interface begin-----------------------

	// 汽车

	// 添加车型库信息
	public static final String URL_ADDCARSTORE = CAR_URL + "/mobile/vehicle/add.at";

	// 修改车型库信息
	public static final String URL_MODIFYCARSTORE = CAR_URL + "/mobile/vehicle/modify.at";

	// 删除车型库信息
	public static final String URL_MDELCARSTORE = CAR_URL + "/mobile/vehicle/del.at";

	// app升级信息查询
	public static final String URL_APPUPDATE = DOMAIN + "/download/driverhelper_version.json";

	// 车辆限行情况 查询
	public static final String URL_VEHICLELIMIT = DOMAIN + "/mobile/limit/queryVehicleLimit.at";

	// 获取分享内容
	public static final String URL_SHARECONTENT = DOMAIN + "/mobile/background/getShareDescription.at";

	// 获取新闻列表
	public static final String URL_GET_NEWS_LIST = DOMAIN + "/mobile/quotation/carDealer/getNewsByCitycode.at";

	// 获取新闻详情
	public static final String URL_GET_NEWS_DETAIL = DOMAIN + "/mobile/quotation/carDealer/queryNewsDetail.at";

	// 获得保养信息
	public static final String URL_MOBAPI_MAINT = DOMAIN + "/mobile/carstorenew_carMaintain.at?";

	// ---------------interface end-----------------------

	public static final String BANNERS = AVES_HOSE + "/apphome/banners";
	public static final String PROMOTIONS = AVES_HOSE + "/promotions";
	/**
	 * A String.format pattern: %1$s takes the first argument, so formatting it with "12" gives
	 * AVES_HOSE + "/promotions/12.html".
	 */
	public static final String PROMOTIONSDTIAL = AVES_HOSE + "/promotions/%1$s.html";
	public static final String TOOLTRUNKITEM = AVES_HOSE + "/apphome/toolbox";

	/**
	 * Takes DOMAIN2's value at class initialisation, trailing slash included, so the paths built
	 * on it start without one.
	 */
	public static final String ORG_TRENDS_UPDATE = DOMAIN2;
	public static final String URL_GET_NEW_SHOW_TEMPLATE = ORG_TRENDS_UPDATE+"mobile/api/getShowTemplate.at" ;

	public static final String URL_GETCITYLIST = ORG_TRENDS_UPDATE + "mobile/api/avaliableCity.at";

	public static final String URL_GETBJYZM = ORG_TRENDS_UPDATE + "mobile/api/validImage.at";

	public static final String URL_NEW_PECCANY = ORG_TRENDS_UPDATE + "mobile/api/queryByCity.at";

	/**
	 * Holds the same address as URL_NEW_PECCANY.
	 */
	public static final String URL_NEWEST_PECCANY = ORG_TRENDS_UPDATE + "mobile/api/queryByCity.at";

	// 代缴

	public static final String AGENT_ESTIMATE = PECCANCY_AGENT_PAY + "/agent/getAgentEstimate.at";

	/**
	 * Like AGENT_ESTIMATE above and the constants below, this is PECCANCY_AGENT_PAY plus a path
	 * starting with a slash, fixed at class initialisation.
	 */
	public static final String AGENT_COMPLAIN_SUBMIT = PECCANCY_AGENT_PAY + "/order/complaint.at";

	public static final String AGENT_COMPLAIN_GET = PECCANCY_AGENT_PAY + "/order/complaintList.at";

	public static final String CITY_LIST_AGENT_PAY = PECCANCY_AGENT_PAY + "/queryEnabledRegions.at";

	public static final String AGENT_ORDER_SUBMIT = PECCANCY_AGENT_PAY + "/order/submit.at";

	public static final String AGENT_GET_PAY_METHOD_LIST = PECCANCY_AGENT_PAY + "/getPayMethodList.at";

	public static final String AGENT_PAY_MENT_SUBMIT = PECCANCY_AGENT_PAY + "/order/paymentSubmit.at";

	public static final String AGENT_REVOKE = PECCANCY_AGENT_PAY + "/order/revoke.at";

	public static final String AGENT_CONFIRM_COMPLETED = PECCANCY_AGENT_PAY + "/order/confirmCompleted.at";

	public static final String AGENT_ORDER_LIST = PECCANCY_AGENT_PAY + "/order/list.at";

	public static final String AGENT_ORDER_DETAILS = PECCANCY_AGENT_PAY + "/order/details.at";

	public static final String AGENT_STATUS_CHECK = PECCANCY_AGENT_PAY + "/violation/orderStatusCheck.at";

	public static final String AGENT_PRE_ESTIMATE = PECCANCY_AGENT_PAY + "/agent/preEstimate.at";

	public static final String AGENT_ESTIMATE_SUBMIT = PECCANCY_AGENT_PAY + "/agent/estimate.at";

	public static final String GET_EXPIRES_TIME = PECCANCY_AGENT_PAY + "/order/getExpiresTime.at";

	public static final String PAY_HEADER_UPLOAD = PECCANCY_AGENT_PAY + "/order/upload.at";


	// 账户、车库、消息等接口（早期版本）
	public static final String URL_LOGIN = DOMAIN + "/mobile/user/login.at";
	/**
	 * The account endpoints below are all appended to DOMAIN, so each path starts with a slash.
	 */
	public static final String URL_AUTO_LOGIN = DOMAIN + "/mobile/user/autoLogin.at";
	public static final String URL_MAILREG = DOMAIN + "/mobile/user/mailRegister.at";
	public static final String URL_VALIDATEUSER = DOMAIN + "/mobile/user/validate.at";
	public static final String URL_UPDATEPWD = DOMAIN + "/mobile/user/updatePwd.at";
	public static final String URL_RESET_PWD = DOMAIN + "/mobile/user/resetPwd.at";
	public static final String URL_GETUSERINFO = DOMAIN + "/mobile/user/getUserInfo.at";
	public static final String URL_MODIFYUSERINFO = DOMAIN + "/mobile/user/modifyUserInfo.at";
	public static final String URL_USER_INFO_UPDATE = DOMAIN + "/mobile/user/updateUserInfo.at";
	public static final String URL_UPLOAD_HEAD_IMAGE = DOMAIN + "/mobile/user/uploadHeadImage.at";
	public static final String URL_USER_BIND = DOMAIN + "/mobile/user/bind.at";
	public static final String URL_BIND_PHONE = DOMAIN + "/mobile/user/bindPhone.at";
	public static final String URL_CHANGE_MOBILE_BIND = DOMAIN + "/mobile/user/changeMobileBind.at";
	public static final String URL_SYNCHRONIZED = DOMAIN + "/mobile/user/synchronized.at";
	public static final String URL_CHECK_GOLD = DOMAIN + "/mobile/gold/check.at";
	public static final String URL_ADD_GOLD = DOMAIN + "/mobile/gold/add.at";
	/**
	 * The vehicle endpoints use CAR_URL, a separate field from DOMAIN, so the two groups of URLs
	 * can point at different hosts by editing only one base.
	 */
	public static final String URL_LISTCARSTORE = CAR_URL + "/mobile/vehicle/list.at";
	public static final String URL_ADD_CAR_CHECK_INFO = CAR_URL + "/mobile/vehicle/addCheckInfo.at";
	public static final String URL_MODIFY_CAR_CHECK_INFO = CAR_URL + "/mobile/vehicle/modifyCheckInfo.at";
	public static final String URL_CAR_INSURANCE = CAR_URL + "/mobile/vehicle/insurance.at";
	public static final String URL_QUERY_HISTORY_VIOLATE = DOMAIN + "/wzcx/mobile/api/queryHistory.at";
	public static final String URL_DOWN_ADRESS = DOMAIN + "/wzfx/wzgf/getDisposeAddress.at";
	public static final String URL_WEATHER = DOMAIN + "/mobile/weather/getWeather.at";
	public static final String URL_FEEDBACK = DOMAIN + "/feedback/mobile/feedback.at";
	public static final String URL_RECOMMANDARTICLE = DOMAIN + "/mcms/recommand/list.at";
	public static final String URL_GETTHEMEURL = DOMAIN + "/mobile/background/getThemes.at";
	public static final String URL_GETNEWMESSAGE = DOMAIN + "/mobile/message/getNew.at";
	public static final String URL_GETMESSAGELIST = DOMAIN + "/mobile/message/list.at";
	public static final String URL_INITPIC = DOMAIN + "/mobile/background/getInitPic.at";
	/**
	 * DOMAIN2 ends with a slash, so this path is appended without one, unlike the DOMAIN-based
	 * entries around it.
	 */
	public static final String URL_UPDATE_TEMPLATE = DOMAIN2 + "mobile/api/updateTemplate.at";
	/**
	 * Built on PECCANCY_AGENT_PAY like the other agent endpoints, though it is listed among the
	 * account entries.
	 */
	public static final String AGENT_LIST = PECCANCY_AGENT_PAY + "/agent/list.at";

	/** Weather texts that mean no forecast was given. */
	public static final String[] NO_WEATHER = { "", "null", "暂无", "无" };
}
