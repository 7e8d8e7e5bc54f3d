/*
 * Holds the route paths and intent extra keys that screens use to open one another through
 * ARouter, grouped into one nested interface per target screen with its PATH and the keys that
 * screen reads. Every field is implicitly public, static and final, so callers use them as
 * RouterConstant.X.PATH without an instance. LoginInterceptor sends users to
 * LoginActivityConst.PATH, and SchemeFilterActivity redirects album links to the picture-detail
 * paths and launches MAIN_MAIN. Sender and receiver must use the same constant, because a key such
 * as source or modelId is matched only as an exact string.
 */
package com.sohu.auto.base.autoroute;

/**
 * ARouter路由信息辅助类
 */
public interface RouterConstant {

    String SCHEMA_HOSTS = "autoapp://app.example";

    // 新闻频道部分
    /**
     * 文章详情页Activity
     */
    interface NewsActivityConst {
        /**
         * Route path in ARouter's /group/name form, where the first segment, news, is the group;
         * the source, isFromNotification and pushMsgId key strings here are the same ones
         * VideoActivityConst uses.
         */
        String PATH = "/news/textNewsDetail";
        /**
         * 新闻(NEWS)ID
         */
        String EXTRA_LONG_NEWS_ID = "newsId";

        /**
         * 新闻展现来源
         */
        String EXTRA_INTEGER_SOURCE = "source";

        /**
         * 是否来自push通知
         */
        String EXTRA_BOOLEAN_IS_FROM_NOTIFICATION = "isFromNotification";

        /**
         * pushMsgId
         */
        String EXTRA_STRING_PUSH_MSG_ID = "pushMsgId";
    }

    /**
     * 视频新闻详情页
     */
    interface VideoActivityConst {
        /**
         * The type word after EXTRA_ (LONG, INTEGER, BOOLEAN, STRING) names the bundle type the
         * value is expected to have; a long ID put as an int is a different bundle entry type and
         * is not read back by a long getter, so put and get must agree.
         */
        String PATH = "/news/videoNewsDetail";
        /**
         * 新闻(NEWS)ID
         */
        String EXTRA_LONG_VIDEO_ID = "videoId";
        /**
         * 新闻展现来源
         */
        String EXTRA_INTEGER_SOURCE = "source";

        /**
         * 是否来自push通知
         */
        String EXTRA_BOOLEAN_IS_FROM_NOTIFICATION = "isFromNotification";

        /**
         * pushMsgId
         */
        String EXTRA_STRING_PUSH_MSG_ID = "pushMsgId";

        /**
         * 视频当前播放时间
         */
        String EXTRA_LONG_VIDEO_PLAY_TIME = "videoPlayTime";


    }

    /**
     * 新闻评论详情
     */
    interface CommentsDetailConst {
        /**
         * topicId is the same key string as TopicDetailActivityConst.EXTRA_TOPIC_ID, but here the
         * name marks it as long; the client id key is marked int.
         */
        String PATH = "/news/commentsDetail";
        /**
         * 主题（topic）ID
         */
        String EXTRA_LONG_TOPIC_ID = "topicId";

        /**
         * 评论（comments）ID
         */
        String EXTRA_LONG_COMMENT_ID = "commentsId";

        /**
         * client Id
         */
        String EXTRA_INT_CLIENT_ID = "clientId";
    }

    /**
     * Rexxar网页
     */
    interface RexxarActivityConst {
        /**
         * The url key string is the same as WebActivityConst.EXTRA_STRING_URL, though the two
         * paths sit in different groups, smartWeb and web.
         */
        String PATH = "/smartWeb/simple";
        /**
         * 网页的URL
         */
        String EXTRA_STRING_URL = "url";
    }

    /**
     * 微博详情页
     */
    interface HeadLineActivityConst {
        /**
         * Unlike the news and video pages, the source key here is headline_source, so a sender
         * must use this interface's constant rather than the plain source key; SIMPLENAME is the
         * only key in this block without a type word.
         */
        String PATH = "/news/mBlogDetail";

        /**
         * 微博ID
         */
        String EXTRA_LONG_HEADLINE_ID = "mBlogId";

        /**
         * 是否需要跳转到评论列表
         */
        String EXTRA_BOOLEAN_IS_TO_COMMENT_LIST = "isToCommentList";

        /**
         * 回调是否刷新关注TAB
         */
        String EXTRA_BOOLEAN_REFRESH_FOLLOW_TAB = "refreshFollowTab";

        /**
         * 来源id
         */
        String EXTRA_INTEGER_SOURCE = "headline_source";

        /**
         * 第三方统计用
         */
        String SIMPLENAME = "simplename";

        /**
         * 视频当前播放时间
         */
        String EXTRA_LONG_VIDEO_PLAY_TIME = "videoPlayTime";
    }

    /**
     * 编辑页面
     * */
    interface PublishHeadLineActivityConst{
        /**
         * No extra keys are defined for this page or the add-link page below, so both are opened
         * by PATH alone.
         */
        String PATH = "/news/PublishHeadLine";
    }

    /**
     * 添加链接页面
     * */
    interface HeadlineAddLinkActivityConst{
        String PATH = "/news/headlineAddLink";
    }

    /**
     * 作者详情页
     */
    interface UserHeadLineActivityConst {
        /**
         * authorId is marked INTEGER, while the headline and news IDs above are LONG;
         * refreshFollowTab repeats the HeadLineActivityConst key string.
         */
        String PATH = "/news/mBlogAuthor";
        /**
         * 作者ID
         */
        String EXTRA_INTEGER_USER_ID = "authorId";
        /**
         * 回调是否刷新关注TAB
         */
        String EXTRA_BOOLEAN_REFRESH_FOLLOW_TAB = "refreshFollowTab";
    }
    /**
     * 话题详情页
     */
    interface TopicDetailActivityConst {
        /**
         * EXTRA_TOPIC_ID carries no type word in its name, unlike the other topicId key in
         * CommentsDetailConst.
         */
        String PATH = "/news/hotTopic";
        /**
         * 话题ID
         */
        String EXTRA_TOPIC_ID = "topicId";
    }

    // 大首页部分
    /**
     * 大首页图集
     */
    interface HomePicDetailActivityConst {
        /**
         * SchemeFilterActivity redirects /news/album links whose categoryId is not 1010 to this
         * path, copying groupId and categoryId from the query string onto the new URI.
         */
        String PATH = "/home/homePicDetail";

        /**
         * 组图ID
         */
        String EXTRA_LONG_GROUP_ID = "groupId";

        /**
         * 图片集合
         */
        String EXTRA_LIST_PIC_ITEMS = "picList";

        /**
         * index
         */
        String EXTRA_LIST_PIC_ITEMS_POSITION = "position";

        /**
         * 分类ID
         */
        String EXTRA_INT_CATEGORY_ID = "categoryId";
    }

    /**
     * 车款页
     */
    interface CarStyleActivityConst {
        /**
         * Both IDs are marked STRING here, whereas PictureDetailActivityConst and several later
         * screens use the same modelId string marked INTEGER.
         */
        String PATH = "/carType/carStyle";

        /**
         * 车款ID
         */
        String EXTRA_STRING_CAR_STYLE_ID = "carStyleId";
        /**
         * 车型ID
         */
        String EXTRA_STRING_MODEL_ID = "modelId";
    }

    // app部分
    /**
     * 引导页
     */
    interface GuideActivity {
        /**
         * Screens shared across the app use the base group, as this path and the red packet and
         * permission bridge paths below do.
         */
        String PATH = "/base/GuideActivity";
    }

    /**
     * 启动页
     */
    String APP_SPLASH = "/app/splash";

    /**
     * 广告启动页
     */
    String ADVERT_SPLASH = "/advert/splash";

    /**
     * 主页
     */
    String MAIN_MAIN = "/main/MainActivity";

    /**
     * 红包弹框Activity
     */
    interface RedPacketDialogActivityConst {
        /**
         * money is the only extra defined here, and its constant name carries no type word.
         */
        String PATH = "/base/redPacketDialogActivity";

        /**
         * 红包金额信息携带key
         */
        String EXTRA_MONEY = "money";
    }

    /**
     * 权限申请桥接口
     */
    interface PermissionBridgeActivityConst {
        String PATH = "/base/BridgeActivity";

        /**
         * The constant name gives no value type, so sender and BridgeActivity must agree on how
         * the permissions are packed.
         */
        String EXTRA_PERMISSIONS = "permissions";

    }

    /**
     * 切换城市
     */
    interface SelectCityActivityConst {
        /**
         * EXTRA_INT_FROM is sent in, while the RESULT_ prefix marks keys for values this page
         * hands back rather than ones it receives.
         */
        String PATH = "/app/selectCity";
        /**
         * 来源
         */
        String EXTRA_INT_FROM = "from";

        String RESULT_STRING_CITY_CODE = "cityCode";
        String RESULT_STRING_CITY_NAME = "cityName";
    }


    // 主页部分
    /**
     * 主页跳转到哪个Fragment
     */
    String EXTRA_MAIN_PAGE_INDEX = "pageIndex";

    /**
     * 主页新闻频道跳转到哪个Tab
     */
    String EXTRA_MAIN_HOME_TAB_INDEX = "tabIndex";

    /**
     * 引导登录页
     */
    interface LoginActivityConst {
        /**
         * LoginInterceptor opens this path whenever a route in its set is requested while the
         * session is not logged in; isToReLogin is the only extra defined for it.
         */
        String PATH = "/account/login";
        /**
         * 跳转登录页是否要回调到原页面 重新登录
         */
        String EXTRA_BOOLEAN_IS_TO_RELOGIN = "isToReLogin";
    }

    /**
     * 绑定邀请码页
     */
    interface BindInviteCodeActivityConst {
        /**
         * Path-only route with no extra keys.
         */
        String PATH = "/me/bindInviteCodeActivity";
    }

    /**
     * 账户登录页|手机号登录  PassportSDK
     */
    String ACCOUNT_PASSPORT_LOGIN = "/account/LoginByPassportActivity";

    /**
     * 手机号登录  自研
     */
    String ACCOUNT_SMS_LOGIN = "/account/LoginBySmsActivity";

    /**
     * 注册页
     */
    String ACCOUNT_REGISTER = "/account/RegisterActivity";

    /**
     * 用户信息页
     */
    String ACCOUNT_USER_INFO = "/account/UserInfoActivity";


    // 车型部分
    /**
     * 新车发布页
     */
    String SEARCHCAR_NEW_CAR_PUBLISH = "/searchCar/newCars";

    /**
     * 我的关注
     */
    String SEARCHCAR_MY_FAVORITE = "/searchCar/myFavorite";

    /**
     * 车型搜索入口
     */
    String SEARCHCAR_SEARCH = "/searchCar/search";

    /**
     * 车型搜索结果
     */
    String NEW_SEARCHAR_SEARCH = "/searchCar/newSearch";

    /**
     * 销售排行版
     */
    String SEARCHCAR_SELL_RANK = "/searchCar/salesRank";

    /**
     * 浏览车型历史
     */
    String SEARCHCAR_SCAN_CARS_HISTORY = "/searchCar/scanCarsHistory";

    /**
     *  按条件搜索车型
     */
    interface SearchCarConditionResultActvityConst {
        /**
         * type and param carry neither EXTRA_ nor a type word, so the value types are fixed only
         * by the code that sends and reads them.
         */
        String PATH = "/searchCar/conditionSelect";
        /**
         * 搜索类型
         */
        String SEARCHCAR_TYPE = "type";
        String SEARCHCAR_CONDITION_PARAM = "param";
    }

    /**
     * 新车发布或关注列表信息详情页
     */
    interface ModelSummaryActivityConst {
        /**
         * The source key here is model_summary_source, distinct from both source and
         * headline_source, so each screen's own constant must be used.
         */
        String PATH = "/searchCar/modelSummary";

        /**
         * modelId
         */
        String EXTRA_STRING_MODEL_ID = "modelId";

        /**
         * 来源
         */
        String EXTRA_INTEGER_SOURCE = "model_summary_source";
    }

    /**
     * 分类详情页同级车趋势排行榜、
     */
    interface SameLevelSellRankActivityConst {
        String PATH = "/searchCar/sameLevelSalesRank";

        /**
         * carSize
         */
        String EXTRA_STRING_CAR_SIZE = "carSize";

        /**
         * bodyMode
         */
        String EXTRA_STRING_BODY_MODE = "bodyMode";
    }
    /*
    * 经销商页面
    * */
    interface ModelDealerActivityConst {
        /**
         * ModelDealerActivityConst and TrimDealerActivityConst share the trimId key string; only
         * the model dealer page also takes modelId.
         */
        String PATH = "/searchCar/modelDealer";

        String EXTRA_STRING_MODEL_ID = "modelId";

        String EXTRA_STRING_TRIM_ID = "trimId";
    }

    /*
* 经销商页面
* */
    interface TrimDealerActivityConst {
        String PATH = "/searchCar/trimDealer";

        String EXTRA_STRING_TRIM_ID = "trimId";
    }

    /**
     * 选择省份页面
     */
    interface SelectProvinceActivityConst {
        /**
         * The province keys are snake_case, unlike the camelCase keys of most screens; keys are
         * matched exactly, case and underscores included.
         */
        String PATH = "/violation/selectProvince";

        /**
         * 地区code
         */
        String EXTRA_PROVINCE_CODE = "province_code";

        /**
         * 地区名
         */
        String EXTRA_PROVINCE_NAME = "province_name";
    }

    /**
     * 询价页
     */
    interface InquiryPriceActivityConst {
        /**
         * The PARAM_ keys are also snake_case, and is_from_Wap mixes case, so it must be written
         * exactly as shown.
         */
        String PATH = "/searchCar/inquiryPrice";

        /**
         * 车型id
         */
        String PARAM_MODEL_ID = "model_id";

        /**
         * trimId
         */
        String PARAM_TRIM_ID = "trim_id";

        /**
         * 经销商id
         */
        String PARAM_DEALER_ID = "dealer_id";

        /**
         * 是否来自Wap
         */
        String PARAM_IS_FROM_WAP = "is_from_Wap";
    }

    /**
     * 车型对比页
     */
    interface CompareActivity {
        /**
         * Only a path is defined; no keys are declared for the comparison page.
         */
        String PATH = "/searchCar/carTrimCompare";
    }

    /**
     * 车型品牌详情
     */
    interface BrandDetailActivityConst {
        /**
         * carBrandId and carBrandName differ from the brand_id and brand_name result keys of
         * SelectCarModelActivityConst.
         */
        String PATH = "/searchCar/brandDetail";

        String BRAND_ID = "carBrandId";
        String BRAND_NAME = "carBrandName";
    }

    /**
     * 车型品牌选择
     */
    interface SearchCarBrandActivityConst {
        String PATH = "/searchCar/brandSelect";
    }

    /**
     * 车型计算器引导蒙层
     */
    interface SearchCarCalculatorGuideActivityConst {
        String PATH = "/searchCar/calculatorGuide";
    }

    /**
     * 车型计算器
     */
    interface SearchCarCalculatorActivityConst {
        /**
         * POSITION maps to the string initPosition, not to the position key
         * HomePicDetailActivityConst uses.
         */
        String PATH = "/searchCar/calculator";
        /**
         * 初始传入 trimId
         */
        String TRIMID = "trimId";

        /**
         * 初始传入 车全款
         */
        String PRICE = "price";

        /**
         * 初始传入 button 类型
         */
        String POSITION = "initPosition";
    }

    /**
     * 筛选车型车型页
     */
    interface ModelOrTrimChooseActivityConst {
        String PATH = "/searchCar/modelOrTrimChoose";

        /**
         * REQUEST_TRIM and RESULT_TRIM are the only int constants in this file; they are codes,
         * not bundle keys, and their values 1 and 2 differ.
         */
        int REQUEST_TRIM = 1;
        int RESULT_TRIM = 2;

        String TYPE = "type";
        String CHECKED_MAP = "checkedMap";
        String CONTENT_MAP = "contentMap";
    }

    /**
     * 照片详情页
     */
    interface CarPicDetailActivityConst {
        /**
         * SchemeFilterActivity redirects /news/album links with categoryId 1010 here, copying
         * groupId from the query string and adding from with the value 1.
         */
        String PATH = "/searchCar/carPicDetailActivity";
        String EXTRA_LONG_GROUP_ID = "groupId";
        String CAR_PIC_DETAIL_LIST = "carPicList";
        String CAR_PIC_DETAIL_ITEM = "carPicParam";
        String CAR_PIC_DETAIL_POSITION = "currentPosition";

        /**
         * 来源
         */
        String FROM = "from";
    }

    /**
     * 评选图片详情页
     */
    interface EvaluatePicDetailActivityConst {
        /**
         * picList is the same key string HomePicDetailActivityConst uses for its picture list,
         * while the position here travels under index.
         */
        String PATH = "/eval/evaluatePicDetailActivity";
        String CAR_NAME = "carName";
        String INDEX = "index";
        String PIC_LIST = "picList";
    }

    interface PictureDetailActivityConst {
        /**
         * modelId, trimId and colorId are marked INTEGER here, and the same strings and types
         * reappear in ChooseColorTrimActivityConst below.
         */
        String PATH = "/searchCar/PictureDetail";

        String EXTRA_INTEGER_MODEL_ID = "modelId";
        String EXTRA_STRING_MODEL_NAME = "modelName";
        String EXTRA_INTEGER_TRIM_ID = "trimId";
        String EXTRA_INTEGER_COLOR_ID = "colorId";
        String EXTRA_INTEGER_GROUP_INDEX = "groupIndex";
        String EXTRA_INTEGER_TYPE = "type";
    }

    interface ChooseColorTrimActivityConst {
        String PATH = "/searchCar/ChooseColorTrim";


        String EXTRA_INTEGER_MODEL_ID = "modelId";
        String EXTRA_INTEGER_TRIM_ID = "trimId";
        String EXTRA_INTEGER_COLOR_ID = "colorId";
        String EXTRA_INTEGER_TYPE = "type";

    }

    interface ModelListByYearActivityConst {
        /**
         * modelId and modelName have the same strings and declared types here as in
         * PictureDetailActivityConst and ModelPictureListActivityConst.
         */
        String PATH = "/searchCar/ModelListByYear";

        String EXTRA_INTEGER_MODEL_ID = "modelId";
        String EXTRA_STRING_MODEL_NAME = "modelName";
    }

    interface SelectCarModelActivityConst {
        /**
         * The RESULT_ keys are snake_case strings for values this page returns to its caller;
         * EXTRA_INTEGER_VIEW_TYPE is the one key sent in, under type.
         */
        String PATH = "/searchCar/SelectCarModelActivity";

        String RESULT_STRING_BRAND_ID = "brand_id";
        String RESULT_STRING_BRAND_NAME = "brand_name";
        String RESULT_STRING_MODEL_ID = "model_id";
        String RESULT_STRING_MODEL_NAME = "model_name";
        String RESULT_STRING_TRIM_ID = "trim_id";
        String RESULT_STRING_TRIM_NAME = "trim_name";
        String RESULT_STRING_TRIM_YEAR = "trim_year";
        String RESULT_STRING_TRIM_URL = "trim_url";

        String EXTRA_INTEGER_VIEW_TYPE = "type";

    }

    interface ModelPictureListActivityConst {
        String PATH = "/searchCar/ModelPictureList";
        String EXTRA_INTEGER_MODEL_ID = "modelId";
        String EXTRA_STRING_MODEL_NAME = "modelName";
        String EXTRA_BOOLEAN_VR = "isShowVR";
        String EXTRA_INTEGER_VR_ID = "vrId";
    }

    // 违章部分
    /**
     * 违章首页面
     */
    interface OwnerServiceActivityConst {
        /**
         * The violation group covers the screens from here to the on-spot issue page, plus
         * SelectProvinceActivityConst above.
         */
        String PATH = "/violation/index";
    }

    /**
     * 油价页面
     */
    interface OilPriceActivityConst {
        String PATH = "/violation/OilPriceActivity";
    }

    /**
     * 扫描行驶证页面
     */
    interface ScanLicenseActivityConst {
        String PATH = "/violation/ScanLicenseActivity";
    }

    /**
     * 我的车辆列表页面
     */
    interface MyCarsActivityConst {
        String PATH = "/violation/myCarsActivity";
    }

    /**
     * 添加车辆页面
     */
    interface AddEditCarActivityConst {
        /**
         * The carId key is marked INTEGER here, in ViolationDetailActivityConst and in
         * ChooseViolationActivityConst, but LONG in SupplyInfoActivityConst, all under the same
         * string.
         */
        String PATH = "/violation/editCarActivity";
        String EXTRA_INTEGER_CAR_ID = "carId";
    }

    /**
     * 违法详情页面
     */
    interface ViolationDetailActivityConst {
        String PATH = "/violation/ViolationActivity";
        String EXTRA_INTEGER_CAR_ID = "carId";
        String EXTRA_STRING_CAR_NUMBER = "carNumber";
        String EXTRA_INTEGER_STATUS_BAR_COLOR = "barColor";
    }

    /**
     * 无需补充信息页
     */
    interface ChooseViolationActivityConst {
        String PATH = "/violation/chooseViolation";
        String EXTRA_INTEGER_CAR_ID = "carId";
        String EXTRA_STRING_LPN = "lpn";
    }

    /**
     * 补充信息页
     */
    interface SupplyInfoActivityConst {
        /**
         * The money key here is marked DOUBLE, while RedPacketDialogActivityConst's money key
         * carries no type word.
         */
        String PATH = "/violation/supplyInfo";
        String EXTRA_LONG_CAR_ID = "carId";
        String EXTRA_STRING_LPN = "lpn";
        String EXTRA_BOOLEAN_IS_EXTRA = "isSupplyExtra";
        String EXTRA_STRING_ORDER_CODE = "orderCoder";
        String EXTRA_DOUBLE_MONEY = "money";
    }

    /**
     * 现场罚款页面
     */
    interface InquiryOnSpotTicketActivityConst {
        String PATH = "/violation/inquiryOnSpotTicket";
        String EXTRA_BOOLEAN_FROM_MAIN = "isFromMain";
    }

    /**
     * 现场罚款支付页面
     */
    interface OnSpotTicketPayActivityConst {
        /**
         * The fee keys differ by declared type: punish_fee is INTEGER while the late, service and
         * total amounts are DOUBLE; isFromMain matches InquiryOnSpotTicketActivityConst.
         */
        String PATH = "/violation/onSpotTicketPay";
        String EXTRA_BOOLEAN_FROM_MAIN = "isFromMain";
        String EXTRA_STRING_TICKET_NUMBER = "ticket_number";
        String EXTRA_STRING_LITIGANT = "litigant";
        String EXTRA_STRING_LPN = "lpn";
        String EXTRA_STRING_VIOLATION_TIME = "violation_time";
        String EXTRA_STRING_VIOLATION_PLACE = "violation_place";
        String EXTRA_STRING_CONFESS_DATE = "confess_date";
        String EXTRA_INTEGER_PUNISH_FEE = "punish_fee";
        String EXTRA_DOUBLE_LATE_FEE = "late_fee";
        String EXTRA_DOUBLE_SERVICE_FEE = "service_fee";
        String EXTRA_DOUBLE_TOTAL_MONEY = "total_money";
        String EXTRA_STRING_UUID = "uuid";
    }

    /**
     * 现场罚款常见问题页面
     */
    interface OnSpotCommonIssueActivityConst {
        String PATH = "/violation/onSpotCommonIssue";
    }

    /**
     * 账号登录页面
     */
    interface AccountLoginActivityConst {
        /**
         * These account routes share the account group with the login, register and user info
         * paths declared as top-level strings above.
         */
        String PATH = "/account/AccountLoginActivity";
    }

    /**
     * 短信验证码页
     */
    interface SmsCodeActivityConst {
        /**
         * mobile is shared with ResetPasswordActivityConst; code_length and action have no type
         * word, so their value types come from the code that uses them.
         */
        String PATH = "/account/SmsCodeActivity";
        String MOBILE = "mobile";
        String CODE_LENGTH = "code_length";
        String ACTION = "action";
    }

    /**
     * 重置密码页
     */
    interface ResetPasswordActivityConst {
        String PATH = "/account/ResetPasswordActivity";
        String MOBILE = "mobile";
        String SMS_CODE = "sms_code";
    }

    /**
     * 忘记密码页
     */
    interface ForgetPasswordActivityConst {
        String PATH = "/account/ForgetPasswordActivity";
    }

    // 通知中心部分
    /**
     * 消息通知中心
     */
    interface MessageNotificationActivityConst {
        /**
         * The me and my prefixes are different ARouter groups, so /me/... and /my/... routes are
         * registered separately.
         */
        String PATH = "/me/MessageNotificationActivity";
    }

    /**
     * 领取促销券_测试用
     */
    interface PromotionActivityConst {
        String PATH = "/me/promotionActivity";
    }

    /**
     * 我的收藏
     */
    interface AccountCollectionActivityConst {
        String PATH = "/me/accountCollectionActivity";
    }

    /**
     * 我的订阅
     */
    interface AccountWatchActivityConst {
        String PATH = "/me/accountWatchActivity";
    }

    /**
     * 登出或切换
     */
    interface LogoutAccountActivityConst {
        String PATH = "/me/logoutAccountActivity";
    }

    /**
     * 设置页面
     */
    interface SettingActivityConst {
        String PATH = "/me/settingActivity";
    }

    /**
     * 签到任务
     */
    interface MissionActivityConst {
        String PATH = "/my/mission";
    }

    /**
     * 埋点测试
     */
    String ACTIVITY_DEVELOPER = "/developer/developerActivity";

    /**
     * 商城
     */
    interface EShopActivityConst {
        String PATH = "/my/coinMarket";
    }

    /**
     * 邀请页
     */
    interface InviteActivityConst {
        String PATH = "/my/invite";
    }

    /**
     * 邀请规则
     */
    interface InviteRuleActivityConst {
        String PATH = "/me/InviteRuleActivity";
    }

    /**
     * 金币兑换
     */
    interface CoinExchangeActivityConst {
        String PATH = "/me/CoinExchangeActivity";
    }

    /**
     * 提现
     */
    interface WithdrawActivityConst {
        String PATH = "/me/WithdrawActivity";
    }

    /**
     * 金币，钱包记录
     */
    interface AssetsRecordActivityConst {
        String PATH = "/me/AssetsRecordActivity";
        /**
         * The type key string is also used by WalletActivityConst.EXTRA_TYPE and several other
         * screens.
         */
        String TYPE = "type";
    }

    /**
     * 我的页面-我的钱包
     */
    interface WalletActivityConst {
        String PATH = "/me/walletActivity";
        String EXTRA_TYPE = "type";
    }

    /**
     * 活动中心
     */
    interface ActivityCenterConst {
        String PATH = "/me/ActivityCenter";
    }

    /**
     * 我的订单
     */
    interface MyOrderActivityConst {
        String PATH = "/me/myOrder";
    }

    interface OrderDetailActivityConst {
        /**
         * Order ID and time are LONG; lpn uses the same key string as the violation screens.
         */
        String PATH = "/me/orderDetail";
        String EXTRA_LONG_ORDER_ID = "orderId";
        String EXTRA_STRING_LPN = "lpn";
        String EXTRA_LONG_ORDER_TIME = "orderTime";
    }

    /**
     * 网页
     */
    interface WebActivityConst {
        /**
         * is_from_main is snake_case, unlike the isFromMain key of the on-spot ticket screens, so
         * the two are not interchangeable; POST_DATA is the only key here without the EXTRA_
         * prefix.
         */
        String PATH = "/web/simple";
        String EXTRA_ACTION = "action";
        String EXTRA_BOOLEAN_FROM_MAIN = "is_from_main";
        String EXTRA_STRING_PROMPT = "prompt";
        String EXTRA_STRING_TITLE = "title";
        String EXTRA_STRING_URL = "url";
        String POST_DATA = "post_data";
    }
}
