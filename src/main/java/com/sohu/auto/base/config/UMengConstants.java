package com.sohu.auto.base.config;

/**
 * UMeng statistics event constants.
 *
 */
public interface UMengConstants {

    /**
     * ID of the event
     */
    interface EventID {

        /**
         * Events are told apart only by these exact, case-sensitive strings; the constant names
         * never leave the code. Renaming a constant is harmless, but editing a string changes what
         * gets reported.
         */
        String CUSTOMER_SERVICE = "Customer_service";// 客户服务
        String CAR_LIST = "Car_list";// 车型列表页
        String TICKET = "Ticket";// 罚单查询
        /**
         * VIOLATION_DETAIL and VIOLATION_DETAILS hold the same string, so both report as one
         * event.
         */
        String VIOLATION_DETAIL = "Violation_details";// 违章详单页
        String NAVIGATION = "Navigation";// 导航
        String ROBOT = "Robot";
        String CAR_LIFE = "Car_life";
        String SUPPLEMENT = "Supplement";// 补充信息
        String TICKET_RESULT = "Ticket_result";// 罚单查询结果
        String ORDER_LIST = "Order_list";// 订单列表
        String ADD_URL_CLICK = "Add_url_click";// 发表时URL点击
        /**
         * Several names differ from their strings (this one sends Cash_click), so search by the
         * string when matching report data.
         */
        String WITHDRAW_CLICK = "Cash_click";// 钱包页-提现点击
        String ARTICLE_DETAILS = "Article_details";// 资讯详情
        String CAR_STORE = "Car_store";// 逛车店
        String EXCHANGE_CLICK = "Exchange_click";// 钱包页-兑换点击
        String WALLET_CLICK = "Wallet_click";// 钱包点击
        String CAR_TRIM_LIST = "Car_trim_list";// 车款列表页

        String SEARCH = "Search";// 搜索事件
        /**
         * Same string as Value.CAR_INFO; here it names the event, there it is a parameter value.
         */
        String CAR_INFO_SUMMARY = "Car_info";// 车型汇总(车型库)
        String PICTURE_LIST = "Car_Pictures";// 图片列表页面事件ID
        String PICTURE_DETAIL = "Picture_details";// 图片详情页面事件ID
        String CHOOSE_CONDITION = "Picture_condition";// 图片选择条件页面事件ID
        String CONDITION_ENTRY = "Condition_entry";// 条件查询入口

        String VIOLATION_REFRESH = "Violation_refresh";// 违章刷新
        String DAILY_NEWS = "DailyNews";// 车闻
        String CONTENTDETAILS_BOTTOM = "ContentDetails_bottom";
        String DISCOVERY = "Discover";// 发现
        String CONTENT_REFRESH = "Content_refresh";// 内容刷新
        String EXPAND = "Expand"; // 展开
        String CONTENT_CLICK = "Content_click";// 列表页内容点击事件
        /**
         * Same string as Value.SCAN_LICENSE.
         */
        String SCANNING = "Scanning"; // 扫描行驶证事件
        String VIOLATION_DETAILS = "Violation_details"; // 违章详单页内的点击
        String DB_CLICK = "DB_click";
        String ME_CLICK = "Me_click"; // "我"页面功能的点击事件
        /**
         * The name is WATCH but the string is Subscribe, shared with Value.WATCH and
         * Value.ACTION_SUBSCRIBE.
         */
        String WATCH = "Subscribe"; //  订阅
        String WITHDRAW_RECORD = "Cash_record"; // 提现记录
        String ADD_CARS = "Add_cars";// 添加车款页点击
        String MBLOG_ENTRY = "Mblog_entry";// 顶部动态入口
        String MBLOG_EDIT_CLICK = "MBlog_edit_click";// 动态编辑点击
        String TOOLBAR = "Toolbar";
        String BRAND_CLICK = "Brand_click";// 品牌点击事件
        String FINE_CHOOSE = "Fine_choose";// 车款精选
        String FINE_BUTTON = "Fine_button";

    }

    /**
     * Key
     */
    interface Key {

        /**
         * Parameter names attached to an event, each normally paired with a string from Value.
         */
        String TYPE = "Type";
        String RESULT = "Result";
        String REFRESH = "Refresh";
        String REGION = "Region";
        String ACTION = "Action";
        String PAGE = "Page";
        String POSITION = "Position";
        String MODE = "Mode";
        String SOURCE = "Source";

    }

    /**
     * Value
     */
    interface Value {

        /**
         * Values mix their casing (query, mission and orders are lowercase), so copy each string
         * exactly; a change of case is a different value.
         */
        String VIOLATION = "Violation";// 违章
        String QUERY = "query";// 查询
        String FEEDBACK = "Feedback"; // 意见反馈
        String TOPIC = "Topic";// 专题
        /**
         * SETTING sends System, not Setting.
         */
        String SETTING = "System";// 设置
        String QUESTION = "Question";// 问题
        String HISTORY = "History";// 历史
        String TRIM = "Trim"; // 车款汇总
        String OPTION = "Option"; // 配置汇总
        String COLOR_EXTERIOR = "Color_exterior";// 外观颜色
        String COLOR_INTERIOR = "Color_interior";// 内饰颜色
        String ALBUM = "Album";// 相册
        String LAMP = "Lamp";
        String TAKING = "Taking"; // 拍照
        String LIKE = "Like"; // 点赞
        String UNLIKE = "Unlike";// 取消点赞
        String PUBLISH = "Publish"; // 动态发送按钮
        String PUBLISH_FAILURE = "Publish_failure"; // 动态发送失败
        String COMMENT_BOX = "Comment_box";// 发表评论输入框
        String COMMENT = "Comment";// 发表评论发送按钮
        String COIN = "Wallet_gold";// 钱包金币
        String MONEY = "Wallet_money";// 钱包余额
        String BACK = "Back";
        String JD_CATEGORY = "Click_navigation";// 京东商品分类
        String JD_ITEM = "Click_commodity";// 京东商品点击
        String VALUATION = "Valuation"; // 评估页
        String RECORD = "Record";// 记录页
        String ADD = "Add";// 添加
        String ADD_PIC = "Add_pic"; // 添加图片
        String ADD_PK = "Add_pk"; // 添加PK
        String DELETE_PIC = "Delete_pic"; // 删除图片
        String CANCEL_TOAST_YES = "Cancel_toast_yes";// PK取消弹窗中的确定按钮
        String CHASSIS = "Click_chassis";// 底盘
        String RECOMMEND = "Recommend";// 推荐
        String RECOMMEND_SUB = "Recommend_sub";// 推荐内容Item上的订阅按钮
        String AUTO = "Auto";// 车趣
        String MANUAL = "Manual";// 手动
        String CANCEL_TOAST_NO = "Cancel_toast_no";// PK取消弹窗中的取消按钮
        /**
         * Same string as EventID.CAR_INFO_SUMMARY.
         */
        String CAR_INFO = "Car_info";// 车辆信息
        String BLOG_DETAIL = "Blog_detail";// 动态详情
        String MY_CAR = "MyCar";// 我的爱车
        String BUTTON = "Button";// 按钮
        String ABNORMAL = "Abnormal"; // 异常
        String SHARE = "Share"; // 分享
        String SHARE_FRIENDS = "Share_friends"; // 分享到微信朋友圈
        String SHARE_WECHAT = "Share_wechat"; // 分享给微信好友
        String REFRESH_SUCCESS = "Refresh_success";// 刷新成功
        String REFRESH_FAILURE = "Refresh_failure";// 刷新失败
        String LOADING_SUCCESS = "Loading_success";// 加载成功
        String LOADING_FAILURE = "Loading_failure";// 加载失败

        String FAIL = "Fail";// 失败
        String SUCCESS = "Success";// 成功
        String LOADING = "Loading";// 加载中

        String BLOG_URL = "Blog_url";// 动态的视频
        String BANNER = "Banner"; // 轮播图片
        String ESHOP = "Store";
        String NEWS = "News"; // 新闻
        String CALCULATOR = "Calculator";// 计算器
        String CLICK_REPUTATION = "Click_words";// 点击某个口碑帖子
        String TRIM_LIST = "Trim_list";// 选择年款，选择车型
        String FOCUS_PICTURE = "Focus_picture";// 焦点图
        String MISSION = "mission";// 任务中心
        String SPECIAL = "Special";// 车测专区

        String CLICK_NEWS = "Click_news";// 新闻
        String RECENT_SALE = "Sales";// 热销推荐

        String PICTURE_SLIDE = "Picture_slide";// 轮播图

        String CHOOSE_COLOR = "Choose_condition";
        String ADD_URL = "Add_url";// 添加URL
        String DELETE_URL = "Delete_url";
        String ARTICLE = "Article"; // 文章
        String BLOG_PIC = "Blog_pic";// 动态的图片
        String LIST = "List";// 表现为列表页
        String TOP = "Top";// 置顶

        String NEW_CAR = "New_car"; //  新车库
        String SECOND_CAR = "2sc"; //  二手车库
        String CARS = "Cars";// 车辆
        String CARD_NO = "Cards_nocar";
        String CARD_MODIFY = "Cards_modify";
        /**
         * WATCH and ACTION_SUBSCRIBE both send Subscribe, so the two cannot be told apart in the
         * data.
         */
        String WATCH = "Subscribe"; // 订阅
        String EXTERIOR = "Click_exterior";// 外观
        String INTERIOR = "Click_interior";// 内饰
        String SPACE = "Click_space";// 空间
        String CENTER = "Center";
        String CALL_PAYMENT = "Call_payment"; // 支付弹框

        String DOWNLOAD = "Download"; // 下载
        String PULL = "Pull";// 下拉操作
        String SHOW = "Show"; // 显示
        String BRANDS = "Brands"; // 品牌
        String BLOG_PLAY = "Blog_play";// 播放本地视频
        String COLLECTION = "Collection";// 收藏
        String CANCEL_COLLECTION = "Cancel_collection";// 取消收藏
        String ORDERS = "orders";// 订单


        /**
         * These tb_ values are lowercase apart from tb_newEnergy, whose capital E must be kept.
         */
        String TB_BEST_SELLING = "tb_bestselling"; // 塔布查车：销量排行
        String TB_NEW_CAR_LISTED = "tb_newcar";// 塔布查车：新车上市
        String TB_CAR_TOP_RANK = "tb_haochebang";// 塔布查车：好车榜
        String TB_FIND_BY_BRAND = "tb_brandfind";// 塔布查车：品牌查车
        String TB_FIND_BY_CONDITION = "tb_conditionfind";// 塔布查车：条件查车
        String TB_SECOND_HAND_CAR = "tb_2sc";// 塔布查车：二手车
        String TB_CAR_COMPARE = "tb_compare";// 塔布查车：车型对比
        String TB_CALCULATOR = "tb_calculator";// 塔布查车：计算器
        String TB_NEW_ENERGY = "tb_newEnergy"; // 新能源车
        String TB_VIOLATION = "tb_vio"; // 违章查询

        String VIDEO = "Video";// 视频

        String INQUIRY_PRICE = "Inquiry_price";// 询价
        String TOOLS = "Tools"; // 工具
        String INPUT_NUMBER = "Input_number";// 输入车牌号
        String SCAN_LICENSE = "Scanning";// 扫描行驶证
        String INPUT_VIN = "Input_vin";// 输入车架号
        String INPUT_ENGINE = "Input_engine";// 输入发动机号
        String MESSAGE = "Notes"; // 消息
        String LOCATION = "Location"; // 定位

        /**
         * Lowercase, unlike EventID.VIOLATION_DETAIL; the same goes for ORDER_LIST, TICKET_RESULT,
         * SUPPLEMENT and FINE_CHOOSE against their EventID twins.
         */
        String VIOLATION_DETAIL = "violation_details";// 违章详单页
        String SQUARE = "Square";// 广场
        String PK = "PK";// PK点击
        String ORDER_DETAILS = "order_details";// 订单详情页点击
        String ORDER_LIST = "order_list";// 订单列表
        String TICKET_RESULT = "ticket_result";// 罚单查询结果
        String OTHERS = "Click_others";// 配置汇总其他点击事件
        String SWITCH_YEAR = "Switch_year";// 年款切换热点
        String VR_FULLSCREEN = "VR_full_screen";// VR全屏
        String SUPPLEMENT = "supplement";// 补充信息热点
        String FINE_CHOOSE = "fine_choose";// 精选热点

        /**
         * MBLOG and PAGE_BLOG both send Blog, so they report as one value.
         */
        String MBLOG = "Blog"; // 话题
        String PAGE_BLOG = "Blog"; // 话题

        /**
         * Same string as BLOG_DETAIL above.
         */
        String PAGE_BLOG_DETAIL = "Blog_detail"; // 用户动态详情
        String PAGE_BLOG_HOME = "Home";
        String FOCUS_PIC_SCROLL = "Focus_picture_slide";
        String MBLOG_TAB = "Mblog"; // Me页面动态tab
        String NEXT_STEP = "next_step";// 评估页完成评估

        String PAY_FINE = "fine";// 立即缴费
        String CLICK_TRIM = "Click_trim";// 选择车款
        String CLICK_VIDEO = "Click_video";// 官方视频，banner，热点视频，车测视频
        String CLICK_HISTORY = "Click_history";// 点击历史
        String CONFIG = "Config";
        String CONFIRM = "Confirm";
        String CLOSE = "Close";
        String MORE = "More";
        String RELEVANT_CAR_MODELS = "Relevant_models"; // 相关车型
        String RELEVANT_ARTICLES = "Relevant_articles"; // 相关资讯

        String CHECK_BOX = "check_box"; // 被勾选的复选框

        String CANCEL_CHECK_BOX = "check_box_cancel"; // 取消勾选的复选框

        String INSPECTION = "Inspection";// 检测
        String ACTION_SUBSCRIBE = "Subscribe";// 订阅操作
        String ACTION_UNSUBSCRIBE = "Cancel_subscribe";// 取消订阅操作

        String APPEAR = "Appear";// 出现
        String AVATAR = "Head_portrait";// 头像
        String CANCEL = "Cancel";// 取消
        String CARDS = "cards";
        String CLICK = "Click";// 点击
        String CONDITION = "Condition";// 条件
        String DB = "DB";
        String DELETE = "Delete";// 删除
        String DETAILS = "Details";// 详情
        String DETAIL_CHASSIS = "Chassis";// 底盘
        String DETAIL_EXTERIOR = "Exterior";// 外观
        String DETAIL_INTERIOR = "Interior";// 内饰
        String DETAIL_OTHERS = "Others";// 其他
        String DETAIL_SPACE = "Space";// 空间
        String EARN = "Earn";// 赚取
        String EXCHANGE = "Exchange"; // 金币兑换
        String INVITE = "Invite"; // 邀请
        String ME = "Me";// 我
        String PROVINCE = "Province";// 省份
        String SAVE = "Save";// 保存
        String SEARCH = "Search";// 搜索
        String WITHDRAW = "Cash"; // 提现
    }

}
