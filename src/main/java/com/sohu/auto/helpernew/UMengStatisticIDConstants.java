/*
 * Collects event ID strings, grouped by screen in section comments: home, violation detail, tools,
 * info, login, and the mine and points pages. Each constant is a plain string; the value, not the
 * constant name, is the ID other code receives. Most values follow a WZ_Screen_Action pattern,
 * though a few use other prefixes. All fields are public static final Strings, so they are
 * compile-time constants copied into the classes that use them, and changing a value needs those
 * callers recompiled.
 */
package com.sohu.auto.helpernew;

/**
 * Several names differ from their values: WZ_ORDER_PAYMENT holds DJ_order_payment,
 * WZ_MAINTENANCE_FAVOR holds wzcx_Mine_Favorites, WZ_TMB_LIST_CALL holds wzcx_tmb_list_call, and
 * WZ_HOME_USED_CAR_EVALATION holds WZ_Home_UsedCarEvaluation, so search by value when matching IDs
 * seen elsewhere. The login-page and points-page headings are doc comments placed directly above
 * another doc comment, so they label the group that follows rather than any one constant. Editing
 * a value changes the ID itself, while renaming a constant only affects code that references it.
 */
public class UMengStatisticIDConstants {
    /*---主页---*/
    /**
     * 车主必备_驾考
     */
    public static final String WZ_HOME_INFO = "WZ_Home_Info";
    /**
     * 车主必备_违章查询
     */
    public static final String WZ_HOME_VIOLATION_DETAIL = "WZ_Home_ViolationDetail";
    /**
     * 车主必备_车辆保养
     */
    public static final String WZ_HOME_MAINTENANCE = "WZ_Home_Maintenance";
    /**
     * 车主必备_二手车评估
     */
    public static final String WZ_HOME_USED_CAR_EVALATION = "WZ_Home_UsedCarEvaluation";
    /**
     * 车主必备_错误报告
     */
    public static final String WZ_HOME_ERROR = "WZ_Home_Error";
    /**
     * 主页_刷新
     */
    public static final String WZ_HOME_REFRESH = "WZ_Home_Refresh";
    /**
     * 主页_车价
     */
    public static final String WZ_HOME_PRICE = "WZ_Home_Price";
    /**
     * 主页_车圈
     */
    public static final String WZ_COMMUNITY = "WZ_Community";
    /**
     * 主页_添加车辆
     */
    public static final String WZ_HOME_ADD_CAR = "WZ_Home_Addcar";
    /**
     * 足不出户活动点击
     */
    public static final String WZ_ORDER_PAYMENT = "DJ_order_payment";

    /*---违章页面---*/
    /**
     * 业务记录
     */
    public static final String WZ_VIOLATION_DETAIL_INFO = "WZ_ViolationDetail_Info";
    /**
     * 帮助
     */
    public static final String WZ_VIOLATION_DETAIL_HELP = "WZ_ViolationDetail_Help";
    /**
     * 编辑
     */
    public static final String WZ_VIOLATION_DETAIL_EDIT = "WZ_ViolationDetail_Edit";
    /**
     * 错误
     */
    public static final String WZ_VIOLATION_DETAIL_ERROR = "WZ_ViolationDetail_Error";
    /**
     * 刷新
     */
    public static final String WZ_VIOLATION_DETAIL_REFRESH = "WZ_ViolationDetail_Refresh";
    /**
     * 验证码弹窗
     */
    public static final String WZ_VIOLATION_DETAIL_CAPTCHA_PUPOP = "WZ_ViolationDetail_CaptchaPopup";
    /**
     * 验证码输入框
     */
    public static final String WZ_VIOLATION_DETAIL_CAPTCHA_INPUT = "WZ_ViolationDetail_CaptchaInput";
    /**
     * 工具包_维修保养
     */
    public static final String WZ_TOOLS_MAINTENANCE_PRICE = "WZ_Tools_MaintenancePrice";
    /**
     * 工具包_二手车评估
     */
    public static final String WZ_TOOLS_USED_CAR_EVALUATION = "WZ_Tools_UsedCarEvaluation";
    /**
     * 工具包_车险
     */
    public static final String WZ_TOOLS_CAR_INSURANCE_COMPARISON = "WZ_Tools_CarInsuranceComparison";
    /**
     * 工具包_路况查询
     */
    public static final String WZ_TOOLS_ROAD_CONDITION = "WZ_Tools_RoadCondition";
    /**
     * 工具包_急救包
     */
    public static final String WZ_TOOLS_TMB = "WZ_Tools_TMB";
    /**
     * 工具包_轮胎机构点击拨号
     */
    public static final String WZ_TMB_LIST_CALL = "wzcx_tmb_list_call";
    /**
     * 工具包_6S门店
     */
    public static final String WZ_TOOLS_MAI_TIRE = "WZ_Tools_MaiTire";
    /**
     * 工具包_客服与反馈
     */
    public static final String WZ_TOOLS_SERVICE = "WZ_Tools_Service";
    /**
     * 维修保养点击收藏
     */
    public static final String WZ_MAINTENANCE_FAVOR = "wzcx_Mine_Favorites";

    /*---资讯页面---*/
    /**
     * 保养公里数知识
     */
    public static final String WZ_INFO_SHARE = "WZ_Info_Share";

    /**
     * 马上登录页面
     */
    /**
     * 搜狐通行证登录
     */
    public static final String WZ_LOGIN_SOHU_PASSPORT = "WZ_Login_SohuPassport";
    /**
     * QQ登录
     */
    public static final String WZ_LOGIN_QQ = "WZ_Login_QQ";
    /**
     * 微博登录
     */
    public static final String WZ_LOGIN_WEI_BO = "WZ_Login_Weibo";

    /**
     * APP推荐
     */
    public static final String WZ_MINE_RECOMMEND_APP = "WZ_Mine_RecommendApp";

    /**
     * 我的积分页面
     */
    /**
     * 积分详情
     */
    public static final String WZ_MINE_SIGN_ASSETS_DETAILS = "WZ_Mine_Sign_AssetDetails";
    /**
     * 变更记录
     */
    public static final String WZ_MINE_SIGN_DETAILS = "WZ_Mine_Sign_Details";
    /**
     * 签到
     */
    public static final String WZ_MINE_SIGN = "WZ_Mine_Sign";
    /**
     * 7天领奖
     */
    public static final String WZ_MINE_7_DAYS_REWARD = "WZ_Mine_SevenDaysAward";
    /**
     * 30天领奖
     */
    public static final String WZ_MINE_30_DAYS_REWARD = "WZ_Mine_ThirtyDaysAward";
    /**
     * 重新签到
     */
    public static final String WZ_MINE_RE_SIGN = "WZ_Mine_Sign_ReSign";
    /**
     * 会员中心
     */
    public static final String WZ_MINE_MEMBERSHIP = "WZ_Mine_Membership";
    /**
     * 会员等级
     */
    public static final String WZ_MINE_MEMBERSHIP_RULES = "WZ_Mine_Membership_MemberRules";
    /**
     * 积分兑换
     */
    public static final String WZ_MINE_LOYALTY_REWARDS = "WZ_Mine_LoyaltyRewards";
    /**
     * 绑定手机
     */
    public static final String WZ_MINE_BIND_PHONE = "WZ_Mine_BindPhone";
    /**
     * 更换手机
     */
    public static final String WZ_MINE_CHANGE_PHONE = "WZ_Mine_ChangePhone";
    /**
     * 编辑个人信息
     */
    public static final String WZ_MINE_EDIT_MY_INFO = "WZ_Mine_EditMyInfo";
}
