/*
 * Gathers string constants used as preference key names, plus one suffix, so code that writes a
 * value and code that reads it share one spelling. Each constant holds only its key text; no
 * stored values live here.
 */
package com.sohu.auto.helpernew;

public class PreferencesConstants {
    /**
     * 用于保存检年检信息的后缀
     */
    public static final String SP_CAR_ANNUAL_INSPECT_SUFFIX = "inspection";

    /**
     * 请求用户积分的if-none-match
     */
    public static final String SP_REWARD_RULES_ETAG = "spRewardRulesETag";

    /**
     * Said
     */
    public static final String SP_SAID = "spSaid";

    /**
     * SP_FIRST_OPEN_APP
     */
    public static final String SP_IS_FIRST_OPEN_APP = "isFirstOpenApp";

    /**
     * IMEI
     */
    public static final String SP_IMEI = "IMEI";

    /**
     * User
     */
    public static final String SP_USER = "spUser";

    /**
     * 电子商城提示tips
     */
    public static final String SP_IS_ESHOP_TIPS_DIALOG_SHOW = "spIsEShopDialogShow";

    /**
     * 用户手机
     */
    public static final String SP_MOBILE = "spMobile";

    /**
     * userAssets
     */
    public static final String SP_USER_ASSETS = "spUserAssets";

    /**
     * 保存已选车型列表的key
     */
    public static final String SP_SAVE_SELECTED_CAR_KEY = "spSaveSelectedCarKey";

    /**
     * 页面推送限制，每页只推送一次
     */
    public static final String SP_PUSH_LIMIT = "spPushLimit";

    /**
     * 用户个人信息完整度
     */
    public static final String SP_IS_USER_INFO_COMPLETE = "spIsUserInfoComplete";

    /**
     * update apk in http request by downloader manager
     */
    public static final String DOWNLOAD_APK_ID_PREFS = "prefs_consts.download_apk_id_prefs";

    /**
     * 当前城市编号
     */
    public static final String SP_CITY_CODE = "sp_city_code";

    /**
     * 当前城市名字
     */
    public static final String SP_CITY_NAME = "sp_city_name";

    /**
     * Lookups depend on the string value, not the constant name, so changing the text would leave
     * anything already kept under the old text unreachable by that key.
     */
    public static final String SP_ACCESS_TOKEN = "spAccessToken";
    public static final String SP_EXPIRES_AT = "spExpiresAt";

    /**
     * These keys embed a version tag in their text, and the string values begin with ps while the
     * names begin with SP, so they match reliably only when callers go through the constants
     * rather than retyped literals.
     */
    public static final String SP_IS_ACCOUNT_FRAGMENT_450_MY_LEVEL_CHECKED = "psIsAccountFragment_4_5_0_MyLevelChecked";
    public static final String SP_IS_ACCOUNT_FRAGMENT_450_ESHOP_CHECKED = "psIsAccountFragment_4_5_0_EShopChecked";
    public static final String SP_IS_ACCOUNT_FRAGMENT_450_NEW_FUNCTION_CHECKED = "psIsAccountFragment_4_5_0_NewFunctionChecked";

    public static final String SP_IS_CAR_FORUM_FRAGMENT_450_NEW_FUNCTION_CHECKED = "psIsCarForumFragment_4_5_0_NewFunctionChecked";
}
