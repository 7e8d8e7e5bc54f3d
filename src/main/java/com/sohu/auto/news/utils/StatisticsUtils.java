/*
 * Builds analytics records for clicks, exposures, page durations and video plays, and passes each
 * one to StatisticsManager.uploadCollection. Most methods fill a StatisticsDataExtra with ids,
 * type codes, layout and rank, then call genFinalData, which wraps the extra with an event id, the
 * current time and the manager's session id. A page tag string is turned into an event id by
 * getClickEventID, or into a source id by the get*Source methods, and the click methods use that
 * result to choose a search, feed or media record shape. The exposure methods take the visible
 * rows of a LinearLayoutManager list, turn them into adapter positions, and report an item only
 * when the manager's addToExposedSet accepts its id. Static fields hold shared state: two id sets
 * read by the car-type search click, and two extra-data strings copied into search and
 * related-article records.
 */
package com.sohu.auto.news.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.sohu.auto.base.entity.StatisticsData;
import com.sohu.auto.base.entity.StatisticsDataExtra;
import com.sohu.auto.base.utils.StatisticsManager;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.MBlog;
import com.sohu.auto.news.entity.find.FindFeedModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.news.RecommendArticleModel;
import com.sohu.auto.news.ui.adapter.RecommendArticleAdapter;
import com.sohu.auto.news.ui.adapter.find.NewsFeedAdapter;
import com.sohu.auto.news.ui.adapter.find.TopicFeedAdapter;

import java.util.HashSet;

public class StatisticsUtils {
    /**
     * Car-type ids for the search car-type tab. uploadClickSearchCarTypeStatData copies them into
     * exposure_items. Because this is a HashSet, each id appears only once and the ids have no
     * fixed order.
     */
    public static HashSet<Integer> exposedCarTypes = new HashSet<>();
    /**
     * Category ids shown on the car-type tab. The same click method copies them into
     * show_category, and resetCarsData clears this set together with exposedCarTypes.
     */
    public static HashSet<Integer> showedCategory = new HashSet<>();

    /**
     * Empties both sets, so the next car-type click reports only the ids added after this call.
     */
    public static void resetCarsData() {
        exposedCarTypes.clear();
        showedCategory.clear();
    }

    /**
     * Copied into extra_data by genSearchClickData, genSearchExposeData,
     * uploadSearchTotalCarAndVideoClickData and the search branch of uploadTopicClickData. Each
     * record takes the value the field holds at build time. While the field is null, those records
     * carry a null extra_data.
     */
    public static String search_x_stat_extra = null;
    /**
     * Copied into extra_data of the related-article exposure records (10011) and click records
     * (10012). As with the search field, the value is read when each record is built.
     */
    public static String news_detail_x_stat_extra = null;

    /**
     * 统计信息流点击数据
     *
     * @param feed
     * @param rank      点击位置
     * @param tag
     * @param item_type 统计的item类型
     */
    public static void uploadFeedNewsClickData(HomeFeedModelV4 feed, int rank, String tag, int item_type, String category) {
        // Sends nothing for an empty tag, or for a tag whose event id is neither 10006 nor 10004.
        // For example, HomeFeedWatchFragment maps to 10025 and is dropped here.
        if (!TextUtils.isEmpty(tag)) {
            long event_id = getClickEventID(tag);
            if (event_id == 10006L) {// 搜索页统计特殊处理
                // The caller's rank is zero-based and the record stores rank + 1, so a click on
                // the first card (rank 0) is sent as 1. The tab is fixed at 20101 and the click
                // type at 20801. Only item_type comes from the caller.
                StatisticsData searchData = genSearchClickData(feed, event_id, 20101, item_type, 20801, rank + 1);
                StatisticsManager.getInstance().uploadCollection(searchData);
            } else if (event_id == 10004L) {
                int scene_type2;
                if ("HomeFeedRecommendFragment".equals(tag)) {// Home频道推荐页
                    scene_type2 = 20901;
                } else {// [视频页]，[头条页]
                    scene_type2 = 20902;
                }
                // Feed records carry no rank. Only the recommend tag gets scene 20901; the other
                // three 10004 tags, for example HomeFeedVideoFragment, get 20902.
                StatisticsData data = genFeedClickData(feed.getItemId(), event_id, item_type, 20801, scene_type2, category, feed.getCellLayout());
                StatisticsManager.getInstance().uploadCollection(data);
            }
        }
    }

    /**
     * 信息流视频统计
     *
     * @param feed
     * @param tag
     * @param click_type 点击类型
     */
    public static void uploadFeedVideoClickData(HomeFeedModelV4 feed, String tag, int click_type) {
        // This method has no tag filter, unlike the one above. Every call uploads, under whatever
        // event id getClickEventID returns for the tag.
        long event_id = getClickEventID(tag);
        int scene_type;
        if ("HomeFeedRecommendFragment".equals(tag)) {// Home频道推荐页
            scene_type = 20901;
        } else {// [视频页]，[头条页]
            scene_type = 20902;
        }
        // Item type is fixed at 20002 and the category at "Video". The caller's click_type goes
        // into the click-type slot of genFeedClickData.
        StatisticsData data = genFeedClickData(feed.getItemId(), event_id, 20002, click_type, scene_type, "Video", feed.getCellLayout());
        StatisticsManager.getInstance().uploadCollection(data);
    }

    /**
     * 搜索页的全部tab点击视频统计
     *
     * @param click_item 点击item的id
     * @param cellLayout 点击的item的布局
     * @param position   点击位置
     * @param item_type  统计的item类型
     */
    public static void uploadSearchTotalCarAndVideoClickData(long click_item, Integer cellLayout, int position, int item_type) {
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = click_item;// 点击item的id
        data.select_tab = 20101;// 当前所在的Tab
        data.item_type = item_type;// 统计的item类型
        data.click_type = 20801;// 点击了item上的对应的组件
        data.layout = cellLayout;
        // position is zero-based, so position 2 is stored as rank 3.
        data.rank = position + 1;// 用户点击的item的位置 全部tab下才有
        data.extra_data = search_x_stat_extra;// 统计id,搜索页和相关新闻页通用
        // The event id is fixed at 10006 here, so the tag is never consulted. The tab and click
        // type are fixed, as in genSearchClickData.
        StatisticsData uploadData = genFinalData(data, 10006L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * @param item_id
     * @param tag
     * @param item_type 统计的item类型
     */
    public static void uploadRecommendFocusClickData(long item_id, String tag, int item_type, int layout, String category) {
        // Uploads only for tags that map to 10004 (the feed tags). Search and media tags return
        // without sending anything.
        if (!TextUtils.isEmpty(tag)) {
            long event_id = getClickEventID(tag);
            if (event_id == 10004L) {
                StatisticsDataExtra data = new StatisticsDataExtra();
                int scene;
                if ("HomeFeedRecommendFragment".equals(tag)) {// Home频道推荐页
                    scene = 20901;
                } else {// [视频页]，[头条页]
                    scene = 20902;
                }
                data.item_id = item_id;
                data.item_type = item_type;
                data.click_type = 20801;
                data.scene_type = scene;
                data.category_type = category;
                data.layout = layout;

                // Sets the same fields genFeedClickData would, built inline with click type fixed
                // at 20801 and the caller's layout and category.
                StatisticsData finalData = genFinalData(data, event_id);
                StatisticsManager.getInstance().uploadCollection(finalData);
            }
        }
    }

    /**
     * 话题item被点击的统计
     *
     * @param clickTopic
     * @param rank       点击的topic的在topic列表里的位置
     * @param tag
     */
    public static void uploadTopicClickData(HotTopicModel clickTopic, int rank, String tag) {
        // Two record shapes depend on the tag. Search tags get tab, rank and extra data; feed tags
        // get a fixed scene, category and layout. Any other tag sends nothing. clickTopic must not
        // be null because its id is read in both branches.
        if (!TextUtils.isEmpty(tag)) {
            long event_id = getClickEventID(tag);
            if (event_id == 10006L) {
                StatisticsDataExtra data = new StatisticsDataExtra();
                data.item_id = clickTopic.id;// 点击item的id
                data.select_tab = 20101;// 当前所在的Tab
                data.item_type = 20006;// 被点击item的itemType
                data.click_type = 20801;// 点击类型
                data.layout = 1031;// 话题的布局
                // Unlike uploadFeedNewsClickData, rank is stored as passed, without adding 1.
                data.rank = rank;// 用户点击的item的位置 全部tab下才有
                data.extra_data = search_x_stat_extra;// 统计id,搜索页和相关新闻页通用
                StatisticsData finalData = genFinalData(data, event_id);
                StatisticsManager.getInstance().uploadCollection(finalData);
            } else if (event_id == 10004L) {
                StatisticsDataExtra data = new StatisticsDataExtra();
                data.item_id = clickTopic.id;
                data.item_type = 20006;// 被点击item的itemType
                data.click_type = 20801;// 点击类型
                // The scene is fixed at 20901 for every feed tag here. The other feed clicks in
                // this class pick 20902 for tags other than the recommend page.
                data.scene_type = 20901;// Home话题页首页推荐
                data.category_type = "Topic";// 信息流话题页的CategoryName写死为Topic
                data.layout = 8;// 信息流话题页的layoutId写死为8

                StatisticsData finalData = genFinalData(data, event_id);
                StatisticsManager.getInstance().uploadCollection(finalData);
            }
        }
    }

    /**
     * 统计信息流微头条数据
     *
     * @param mBlog      微头条
     * @param tag        从哪个页面发送
     * @param category   类别
     * @param click_type 点击类型
     */
    public static void uploadMBlogClickData(MBlog mBlog, int position, String tag, String category, int click_type) {
        if (!TextUtils.isEmpty(tag)) {
            long event_id = getClickEventID(tag);
            // Media pages build the record from mBlog.rawModel through genMediaClickData, so the
            // author id comes from the raw model's media info. The feed branch below uses mBlog.id
            // and mBlog.layout directly.
            if (event_id == 10025L || event_id == 10027L) {// 视频播放页、头条详情页
                StatisticsData data = genMediaClickData(mBlog.rawModel, event_id, 20003, click_type);
                StatisticsManager.getInstance().uploadCollection(data);
            } else if (event_id == 10004L) {// 信息流首页
                int scene;
                if ("HomeFeedRecommendFragment".equals(tag)) {// Home频道推荐页
                    scene = 20901;
                } else {
                    scene = 20902;
                }
                // The category string passes straight into category_type. item_type is fixed at
                // 20003 in all three branches.
                StatisticsData data = genFeedClickData(mBlog.id, event_id, 20003, click_type, scene, category, mBlog.layout);
                StatisticsManager.getInstance().uploadCollection(data);
            } else if (event_id == 10006L) {// 搜索页
                // The search branch also reads rawModel. position is zero-based and sent as
                // position + 1, so the fifth card (position 4) is sent as 5.
                StatisticsData data = genSearchClickData(mBlog.rawModel, event_id, 20101, 20003, click_type, position + 1);
                StatisticsManager.getInstance().uploadCollection(data);
            }
        }
    }

    /**
     * 头条首页，播放首页，搜索相关内容，作者页内容的视频播放的点击统计
     *
     * @param feed       点击的视频的数据模型
     * @param item_type  统计的item类型
     *                   20001 新闻， 20002 视频， 20003 微头条， 20005广告
     * @param click_type 用户点击模块名字的id
     */
    public static void uploadMediaClickStatsData(HomeFeedModelV4 feed, String tag, int item_type, int click_type) {
        // Any of the nine tags that getClickEventID maps passes this check, including feed and
        // search tags. Those tags then also get the media-shaped record with author_id and no
        // scene or rank.
        long event_id = getClickEventID(tag);
        if (event_id != -1) {// 只统计有对应点击事件的页面
            StatisticsData data = genMediaClickData(feed, event_id, item_type, click_type);
            StatisticsManager.getInstance().uploadCollection(data);
        }
    }

    /**
     * 搜索页车型tab点击埋点
     *
     * @param keyWordId 关键词id
     * @param tag       车型tabId
     * @param rank      顺位
     */
    public static void uploadClickSearchCarTypeStatData(long keyWordId, Integer tag, Integer rank) {
        // Sent under the fixed event 10007. The keyword id, tab id and rank come from the caller;
        // the category and car-type lists come from the two static sets.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = keyWordId;// 搜索以关键词
        data.select_tab = 20101;// 当前所在的Tab
        data.select_category = tag;// 车型tabId
        data.rank = rank;// 顺位
        // An empty set leaves show_category unset instead of sending an empty array. The same
        // holds for exposure_items below.
        if (showedCategory != null && showedCategory.size() > 0) {
            Integer[] showCategoryArray = new Integer[showedCategory.size()];
            // toArray into an array of exactly the set size copies the ids in the HashSet's
            // iteration order. That order follows hashing, not the order the ids were added.
            showedCategory.toArray(showCategoryArray);
            data.show_category = showCategoryArray;// 车型tabId
        }
        if (exposedCarTypes != null && exposedCarTypes.size() > 0) {
            Integer[] exposureItems = new Integer[exposedCarTypes.size()];
            exposedCarTypes.toArray(exposureItems);
            data.exposure_items = exposureItems;// 曝光item
        }
        StatisticsData uploadData = genFinalData(data, 10007L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }


    /**
     * 搜索页点击关键词统计
     *
     * @param input 用户输入的关键词
     * @param words 获取到的关键词列表
     * @param word  选择词
     * @param type  产品形态
     */
    public static void uploadClickSearchKeyStatData(String input, String[] words, String word, Integer type) {
        // Sent under event 10008. The product-form code in type is stored in the rank field, not
        // in a field of its own.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.input = input;
        data.words = words;
        data.click_word = word;// 点击的搜索词
        data.rank = type;// 产品形态
        StatisticsData uploadData = genFinalData(data, 10008L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 热门搜索词点击提交
     *
     * @param records 热门搜索词
     * @param word    点击的文字
     * @param type    类型
     */
    public static void uploadClickHotSearchWord(String[] records, String word, Integer type) {
        // Sent under event 10009. As with the keyword click, type goes into rank; the list of hot
        // words goes into trending_words.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.trending_words = records;
        data.click_word = word;// 点击的搜索词
        data.rank = type;// 产品形态
        StatisticsData uploadData = genFinalData(data, 10009L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 根据页面名称，返回埋点的事件类型
     *
     * @param tagName 页面标签
     */
    public static long getClickEventID(String tagName) {
        // Returns -1 for a null, empty or unlisted tag. Callers compare the result with 10004,
        // 10006, 10025, 10027 or -1 to choose a record shape.
        long event_id = -1;
        if (TextUtils.isEmpty(tagName)) {
            return event_id;
        }
        // Four feed tags share 10004 and three search tags share 10006. Callers that need to tell
        // feed pages apart compare the tag string again, for example to pick scene 20901 or 20902.
        switch (tagName) {
            case "HomeFeedRecommendFragment":// 首页信息流的推荐页
                event_id = 10004L;
                break;
            case "HomeFeedVideoFragment":// Home频道视频首页-信息流
                event_id = 10004L;
                break;
            case "HomeFeedTopicFragment":// 首页信息流的话题页
                event_id = 10004L;
                break;
            case "OwnerServiceFragment":// 首页信息流的汽车服务页
                event_id = 10004L;
                break;
            case "HomeFeedWatchFragment":// 视频播放页
                event_id = 10025L;
                break;
            case "UserHeadLineFragment":// 头条详情页
                event_id = 10027L;
                break;
            case "SearchMultiFragment":// 搜索结果页全部tab
                event_id = 10006L;
                break;
            case "SearchResultCarTypeFragment":// 搜索结果页车型tab
                event_id = 10006L;
                break;
            case "SearchResultVideoFragment":// 搜索结果页视频tab
                event_id = 10006L;
                break;
        }
        return event_id;
    }

    /**
     * 根据Feed的分层类型返回服务端需要的曝光类型
     *
     * @param itemTypeName Feed的分层类型
     * @param layoutId     Feed的布局id
     */
    public static int getExposeItemType(String itemTypeName, int layoutId) {
        // A non-empty name is matched by name alone and never falls back to layoutId. For example,
        // ("UNKNOWN", 8) returns -1, while (null, 8) returns 20008.
        int itemType = -1;
        if (itemTypeName == null || "".equals(itemTypeName)) {// 如果itemTypeName为空，按布局id判断
            // Only layouts 7, 8 and 10 map. For example, (null, 10) gives 20006 and (null, 5)
            // gives -1.
            switch (layoutId) {
                case 7:// 话题
                    itemType = 20007;
                    break;
                case 8:// 话题
                    itemType = 20008;
                    break;
                case 10:// 头条
                    itemType = 20006;
                    break;
            }
        } else {
            // The match is case-sensitive, so "news" returns -1 while "NEWS" returns 20001.
            switch (itemTypeName) {
                case "NEWS"://信息流统一分层新闻
                    itemType = 20001;
                    break;
                case "SOHU_VIDEO":// 信息流统一分层视频
                    itemType = 20002;
                    break;
                case "MBLOG":// 信息流统一分层媒体
                    itemType = 20003;
                    break;
                case "AD"://开屏、内容（feed）广告
                    itemType = 20005;
                    break;
                case "MODEL"://车型item曝光
                    itemType = 20010;
                    break;
                case "BRAND"://品牌item曝光
                    itemType = 20009;
                    break;
            }
        }
        return itemType;
    }

    /**
     * 获取点击车型的顺位返回值
     *
     * @param categoryType 点击的车型的顺位
     */
    public static Integer getCategoryType(int categoryType) {
        // Tab positions 0 to 8 map in order onto 20201 to 20209, that is 20201 + position;
        // position 4 gives 20205. Anything else, including negative numbers, returns -1.
        Integer categoryTypeEnum = -1;
        switch (categoryType) {
            case 0:// 综合
                categoryTypeEnum = 20201;
                break;
            case 1:// 减价
                categoryTypeEnum = 20202;
                break;
            case 2:// 新款
                categoryTypeEnum = 20203;
                break;
            case 3:// 推荐
                categoryTypeEnum = 20204;
                break;
            case 4:// 购车指南
                categoryTypeEnum = 20205;
                break;
            case 5:// 评测对比
                categoryTypeEnum = 20206;
                break;
            case 6:// 驾控娱乐
                categoryTypeEnum = 20207;
                break;
            case 7:// 潮改经销
                categoryTypeEnum = 20208;
                break;
            case 8:// 技术
                categoryTypeEnum = 20209;
                break;
        }
        return categoryTypeEnum;
    }

    /**
     * 信息流点击统计
     *
     * @param item_id       点击的新闻/视频/微头条的id
     * @param event_id      事件id
     * @param item_type     点击的新闻/视频/微头条的item_type
     * @param click_type    用户点击模块名字的id
     * @param scene_type    视频所在页面的菜单名字 的id
     * @param category_type 视频所在二级菜单的名字
     * @param layout        布局id
     * @return
     */
    public static StatisticsData genFeedClickData(long item_id, long event_id, int item_type, int click_type, int scene_type, String category_type, int layout) {
        // Only builds the record; the caller uploads it. No rank, tab or extra data is set, which
        // is what separates feed clicks from search clicks.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = item_id;
        data.item_type = item_type;
        data.click_type = click_type;
        data.scene_type = scene_type;
        data.category_type = category_type;
        data.layout = layout;
        return genFinalData(data, event_id);
    }

    /**
     * 自媒体播放统计 微头条+视频
     *
     * @param feed
     * @param event_id
     * @param itemType
     * @param click_type
     * @return
     */
    public static StatisticsData genMediaClickData(HomeFeedModelV4 feed, long event_id, int itemType,
                                                   int click_type) {
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = feed.getItemId();
        // author_id stays unset when the feed has no media info. Items without an author therefore
        // produce a record with no author instead of throwing.
        if (feed.getMediaInfo() != null) {
            data.author_id = feed.getMediaInfo().getMediaId();
        }
        data.item_type = itemType;
        data.click_type = click_type;
        data.layout = feed.getCellLayout();
        return genFinalData(data, event_id);
    }

    /**
     * 搜索页点击内容
     *
     * @param feed
     * @param event_id
     * @param select_tab 当前搜索tab名字
     * @param itemType
     * @param click_type
     * @param cardRank   item在搜索页数据接口中的位置
     * @return
     */
    public static StatisticsData genSearchClickData(HomeFeedModelV4 feed,
                                                    long event_id, int select_tab, int itemType, int click_type, int cardRank) {
        // cardRank is stored unchanged. The callers in this class pass a one-based value such as
        // position + 1. The item id and layout come from the feed model, and extra_data from
        // search_x_stat_extra.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = feed.getItemId();
        data.select_tab = select_tab;
        data.item_type = itemType;
        data.click_type = click_type;
        data.layout = feed.getCellLayout();
        data.rank = cardRank;
        data.extra_data = search_x_stat_extra;
        return genFinalData(data, event_id);
    }


    /**
     * Wraps every record built in this class. The time is taken when the record is built, not when
     * it is uploaded, and session_id is copied from the manager at that moment. Callers passing a
     * primitive long event id are autoboxed to Long.
     */
    public static StatisticsData genFinalData(StatisticsDataExtra data, Long event_id) {
        StatisticsData finalData = new StatisticsData();
        finalData.event_id = event_id;
        finalData.time = System.currentTimeMillis();
        finalData.extral = data;
        finalData.session_id = StatisticsManager.getInstance().session_id;
        return finalData;
    }

    /**
     * 信息流首页曝光统计
     *
     * @param recycleView
     * @param feedAdapter
     * @param category
     * @param tagName
     */
    public static void uploadHomeExposedData(RecyclerView recycleView, SHBaseAdapter<HomeFeedModelV4> feedAdapter,
                                             String category, String tagName,
                                             boolean isFirst, int before) {
        // Tab -1 marks that there is no search tab. Note the argument order: tagName and category
        // change places when passed to uploadExposeData, whose parameters are tag then category.
        uploadExposeData(recycleView, feedAdapter, tagName, category, -1, isFirst, before);
    }

    /**
     * 视频播放页，头条详情页，作者页曝光统计
     *
     * @param recycleView
     * @param feedAdapter
     * @param tagName
     * @param isFirst
     */
    public static void uploadMediaExposedData(RecyclerView recycleView, SHBaseAdapter<HomeFeedModelV4> feedAdapter,
                                              String tagName,
                                              boolean isFirst) {
        // Passes an empty category, tab -1 and a first-report window of 2, so a first call covers
        // adapter items 0 to 2, capped at the item count.
        uploadExposeData(recycleView, feedAdapter, tagName, "", -1, isFirst, 2);// 这里默认返回的是播放页或头条详情页展示的相关视频或者相关内容
    }

    /**
     * 搜索页曝光统计
     *
     * @param recycleView
     * @param feedAdapter
     * @param tagName
     * @param select_tab  当前所在的搜索tab
     * @param isFirst
     */
    public static void uploadSearchExposedData(RecyclerView recycleView, SHBaseAdapter<HomeFeedModelV4> feedAdapter,
                                               String tagName, int select_tab,
                                               boolean isFirst, int before) {
        // Passes an empty category. select_tab and the first-report window come from the caller.
        uploadExposeData(recycleView, feedAdapter, tagName, "", select_tab, isFirst, before);
    }

    /**
     * Reports newly exposed feed items. It turns the visible rows into adapter positions, walks
     * them inclusively, and for each item the manager accepts into its exposed set, builds a
     * record whose shape depends on the tag.
     */
    public static void uploadExposeData(RecyclerView recyclerView, SHBaseAdapter<HomeFeedModelV4> feedAdapter, String tag, String category,
                                        int select_tab, boolean isFirst, int recomPos) {
        // A null list, or one that is not shown, reports nothing.
        if (recyclerView != null && recyclerView.isShown()) {
            // An empty adapter stops here, except under the SearchMultiFragment tag, which goes on
            // even with zero items.
            if (feedAdapter == null || (feedAdapter.getItemCount() < 1 && !"SearchMultiFragment".equals(tag))) {
                return;
            }
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Any other kind of layout manager reports nothing.
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                // 可见位置减2，对应到adapter中的数据位置
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition() - 2;
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition() - 2;
                // On the first report, the visible rows are ignored and items 0 to recomPos are
                // counted, capped at the last item. For example, recomPos 5 with 3 items covers
                // items 0 to 2.
                if (isFirst) {
                    firstVisibleItemPosition = 0;
                    lastVisibleItemPosition = recomPos;
                    if (lastVisibleItemPosition >= feedAdapter.getItemCount()) {
                        lastVisibleItemPosition = feedAdapter.getItemCount() - 1;
                    }
                }

                // Clamping covers the two header rows. If only row 1 is visible, first and last
                // both become 1 - 2 = -1; each is then raised to 0, so item 0 is checked.
                if (firstVisibleItemPosition < 0) {
                    firstVisibleItemPosition = 0;
                }
                if (lastVisibleItemPosition < 0) {
                    lastVisibleItemPosition = 0;
                }
                // Both bounds are inclusive. For example, visible rows 3 to 7 become adapter items
                // 1 to 5, five items in all.
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    HomeFeedModelV4 feed = feedAdapter.getItem(i);
                    if (feed != null) {
                        // Uploads only when addToExposedSet returns true for the item id, so
                        // repeat reports are gated on the manager's id set, not on anything held
                        // here.
                        boolean isExposed = StatisticsManager.getInstance().addToExposedSet(feed.getItemId());
                        if (isExposed) {
                            StatisticsData exposeData = null;
                            // Tags split into three record shapes. HomeFeedRecommendFragment and
                            // OwnerServiceFragment both use the feed shape, the watch and headline
                            // tags use the media shape, and the three search tags use the search
                            // shape.
                            if ("HomeFeedRecommendFragment".equals(tag)
                                    || "OwnerServiceFragment".equals(tag)) {
                                exposeData = genFeedExposedData(feed, category, tag);
                            } else if ("HomeFeedWatchFragment".equals(tag) || "UserHeadLineFragment".equals(tag)) {
                                exposeData = genMediaExposedData(feed, tag);
                            } else if ("SearchMultiFragment".equals(tag)
                                    || "SearchResultCarTypeFragment".equals(tag)
                                    || "SearchResultVideoFragment".equals(tag)) {
                                exposeData = genSearchExposeData(feed, select_tab);
                            }
                            StatisticsManager.getInstance().uploadCollection(exposeData);
                        }
                    }
                }
            }
        }
    }

    /**
     * 信息流曝光统计数据
     *
     * @param feedModel
     * @param category
     * @param tag
     */
    public static StatisticsData genFeedExposedData(HomeFeedModelV4 feedModel, String category, String tag) {
        // All feed exposures use event 10003. Only the recommend tag gets scene 20901, so
        // OwnerServiceFragment items are sent with 20902.
        int itemType = getExposeItemType(feedModel.getItemType(), feedModel.getCellLayout());
        int scene_type;
        if ("HomeFeedRecommendFragment".equals(tag)) {// Home频道推荐页
            scene_type = 20901;
        } else {// [视频页]，[头条页]
            scene_type = 20902;
        }
        StatisticsDataExtra extra = new StatisticsDataExtra();
        extra.item_id = feedModel.getItemId();
        extra.item_type = itemType;
        extra.scene_type = scene_type;
        extra.category_type = category;// 二级菜单名字
        extra.layout = feedModel.getCellLayout();
        return genFinalData(extra, 10003L);
    }

    /**
     * 头条详情页和视频播放页 的曝光统计数据
     *
     * @param feedModel
     * @param tag
     */
    public static StatisticsData genMediaExposedData(HomeFeedModelV4 feedModel, String tag) {
        // The watch page gives event 10024, headline detail gives 10026, and any other tag gives
        // event 0. author_id is set only when media info is present.
        int itemType = getExposeItemType(feedModel.getItemType(), feedModel.getCellLayout());
        long event;
        if ("HomeFeedWatchFragment".equals(tag)) {// 视频播放页面的相关视频
            event = 10024L;
        } else if ("UserHeadLineFragment".equals(tag)) {// 头条详情页面的相关视频
            event = 10026L;
        } else {// 这里写个兜底
            event = 0;
        }
        StatisticsDataExtra extra = new StatisticsDataExtra();
        extra.item_id = feedModel.getItemId();
        if (feedModel.getMediaInfo() != null) {
            extra.author_id = feedModel.getMediaInfo().getMediaId();
        }
        extra.item_type = itemType;
        extra.layout = feedModel.getCellLayout();
        return genFinalData(extra, event);
    }

    /**
     * 搜索页的曝光统计
     *
     * @param feedModel
     * @param select_tab
     */
    public static StatisticsData genSearchExposeData(HomeFeedModelV4 feedModel, int select_tab) {
        // Search exposures use event 10005 and keep select_tab as passed. No rank is stored,
        // unlike search clicks.
        int itemType = getExposeItemType(feedModel.getItemType(), feedModel.getCellLayout());
        StatisticsDataExtra extra = new StatisticsDataExtra();
        extra.item_id = feedModel.getItemId();
        extra.select_tab = select_tab;
        extra.item_type = itemType;
        extra.layout = feedModel.getCellLayout();
        extra.extra_data = search_x_stat_extra;
        return genFinalData(extra, 10005L);
    }

    /**
     * 根据tag页面不同，获取不同的article来源渠道id
     *
     * @param tag
     * @return
     */
    public static int getArticleSource(String tag) {
        // tag must not be null, because switching on a null String throws NullPointerException. An
        // empty or unlisted tag returns -1. Only three tags map here.
        int source = -1;
        switch (tag) {
            case "HomeFeedRecommendFragment":
                source = 20301;
                break;
            case "OwnerServiceFragment"://汽车服务页
                source = 20302;
                break;
            case "SearchMultiFragment"://搜索全部
                source = 20307;
                break;
        }
        return source;
    }

    /**
     * 新闻资讯详情页的离开统计
     *
     * @param article_id 新闻id
     * @param stay_time  停留时长
     * @param pull       拖拽百分比
     * @param progress   当前进度
     * @param source     文章来源渠道
     */
    public static void uploadNewsDetailLeaveData(long article_id, long stay_time, Integer pull, Integer progress, int source) {
        // Sent under event 10010. pull is stored as percent and progress as page, and both are
        // boxed.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = article_id;
        data.duration = stay_time;
        data.percent = pull;
        data.page = progress;
        data.source = source;
        StatisticsData uploadData = genFinalData(data, 10010L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }


    /**
     * 曝光统计：stats_article_recommend_exposure  :  10011
     * <p>
     * 对应字段：
     * exposure_item_id
     *
     * @param adapter
     * @param scrollStart    滑动的起始位置
     * @param scrollEnd      滑动的结束位置
     * @param position_id    相关新闻接口中uuid
     */
    public static void uploadRecommendArticleExposeData(RecommendArticleAdapter adapter, int scrollStart, int scrollEnd, long position_id) {
        // scrollStart and scrollEnd are used directly as adapter indices, with no header offset,
        // and both ends are inclusive. A reversed range or a null adapter sends nothing.
        if (adapter != null && scrollStart <= scrollEnd) {
            for (int i = scrollStart; i <= scrollEnd; i++) {

                RecommendArticleModel articleModel = adapter.getItem(i);
                if (articleModel != null) {
                    // Uses the same addToExposedSet gate as the feed exposures, keyed on the
                    // article id alone.
                    boolean isExposed = StatisticsManager.getInstance().addToExposedSet(articleModel.getId());
                    if (isExposed) {
                        StatisticsDataExtra data = new StatisticsDataExtra();
                        // These records use exposure_item_id and position_item_id, not item_id,
                        // and take extra_data from news_detail_x_stat_extra.
                        data.exposure_item_id = articleModel.getId();
                        data.position_item_id = position_id;
                        data.extra_data = news_detail_x_stat_extra;
                        StatisticsData uploadData = genFinalData(data, 10011L);
                        StatisticsManager.getInstance().uploadCollection(uploadData);
                    }
                }
            }
        }
    }

    /**
     * 点击的统计：stats_article_recommend_click　： 　10012
     *
     * @param article_id  点击的新闻id
     * @param position_id 本新闻的id
     * @param rank        点击的新闻在相关新闻列表中的位置，负责后端统计功能
     */
    public static void uploadRecommendArticleClickData(long article_id, long position_id, int rank) {

        // click_item_id holds the clicked article and position_item_id the article being read.
        // rank is stored as passed.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.click_item_id = article_id;
        data.position_item_id = position_id;
        data.rank = rank;
        data.extra_data = news_detail_x_stat_extra;
        StatisticsData uploadData = genFinalData(data, 10012L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 点击新闻详情页关联的车型时，向服务端统计, 对应事件id：10013
     *
     * @param carid   点击的车型id
     * @param newsId  当前所在的新闻id
     * @param rank    点击的车型在新闻关联车型列表中的位置
     * @param carList 曝光的相关车型列表
     */
    public static void uploadRelativeCarTypeClickData(long carid, long newsId, int rank, Long[] carList) {
        // Sent under event 10013. The whole related-car list goes into relate_items next to the
        // clicked car and its rank.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.click_item_id = carid;
        data.position_item_id = newsId;
        data.rank = rank;
        data.relate_items = carList;
        StatisticsData uploadData = genFinalData(data, 10013L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 点击详情页日报
     *
     * @param item_id 日报id
     * @param index   点击的日报在日报列表中的位置
     */
    public static void uploadDailyClickData(Long item_id, Integer index) {
        // Sent under event 10022. The list position goes into index, not rank.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = item_id;
        data.index = index;
        StatisticsData uploadData = genFinalData(data, 10022L);
        StatisticsManager.getInstance().uploadCollection(uploadData);

    }

    /**
     * 根据tag页面不同，获取不同的视频来源渠道id
     *
     * @param tag
     * @return
     */
    public static int getVideoSource(String tag) {
        // A null or empty tag returns -1 before the switch. HomeFeedVideoFragment maps to a source
        // id (20317) only in this method.
        int source = -1;
        if (TextUtils.isEmpty(tag)) {
            return source;
        }
        switch (tag) {
            case "HomeFeedRecommendFragment":
                source = 20301;
                break;
            case "HomeFeedVideoFragment"://Home频道视频首页
                source = 20317;
                break;
            case "OwnerServiceFragment"://汽车服务页
                source = 20302;
                break;
            case "SearchMultiFragment"://搜索全部
                source = 20307;
                break;
            case "HomeFeedWatchFragment"://视频播放页面的相关视频
                source = 20309;
                break;
            case "UserHeadLineFragment"://头条详情页面的相关视频
                source = 20310;
                break;
        }
        return source;
    }

    /**
     * 各种页面退出时发送的统计时长
     *
     * @param item_id  点击的资讯的id，或在视频播放页中为评论id
     * @param duration 在当前页面停留时长
     * @param source   视频播放的页面来源
     * @param eventId  页面事件id
     */
    public static void uploadDetailPageDurationData(Long item_id, Long duration, Integer source, Long eventId) {
        // The caller chooses the event id, so one method serves the leave records of several
        // pages. Only item_id, duration and source are set.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = item_id;
        data.duration = duration;
        data.source = source;
        StatisticsData uploadData = genFinalData(data, eventId);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 视频播放(当前）
     *
     * @param position_id 被播放的视频id
     * @param item_id     从相关视频列表中被点击的视频id，如果没有这个id视为从进入播放页默认的视频id播放的
     * @param video       视频播放总时长
     * @param percent     视频播放结束的百分比
     */
    public static void uploadVideoPlayData(Long position_id, Long item_id, Long video, Integer percent) {
        // Sent under event 10015. position_id is the video played and item_id the related video
        // clicked, if any.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.position_id = position_id;
        data.item_id = item_id;
        data.video = video;
        data.percent = percent;
        StatisticsData uploadData = genFinalData(data, 10015L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 视频播放(相关视频列表）
     *
     * @param init_item_id    初始视频id，批次id
     * @param current_item_id 相关视频id
     * @param last_item_id    当前视频id，
     * @param relativeIds     相关视频id列表
     */
    public static void uploadRelativeVideoData(Long init_item_id, Long current_item_id, Long last_item_id, Long[] relativeIds) {
        // Sent under event 10016. The four ids are stored as passed, with the related list in
        // relate_items.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.init_item_id = init_item_id;
        data.current_item_id = current_item_id;
        data.last_item_id = last_item_id;
        data.relate_items = relativeIds;
        StatisticsData uploadData = genFinalData(data, 10016L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 点击一键已读话题
     *
     * @param topicId 话题id
     */
    public static void uploadClickTopicReadAllData(Long topicId) {
        // Sent under event 10018 with only the topic id.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = topicId;
        StatisticsData uploadData = genFinalData(data, 10018L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 点击话题内投票回调
     *
     * @param contestId 话题id
     * @param index     投票维度id
     * @param cardRank  话题在列表中的位置
     */
    public static void uploadTopicVoteData(Long contestId, Integer index, Integer cardRank) {
        // Sent under event 10019. The vote index goes into rank and the topic's list position into
        // count.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = contestId;
        data.rank = index;
        data.count = cardRank;
        StatisticsData uploadData = genFinalData(data, 10019L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 根据tag页面不同，获取不同的头条来源渠道id
     *
     * @param tag
     * @return
     */
    public static int getHeadlineSource(String tag) {
        // Same mapping as getVideoSource without HomeFeedVideoFragment, which returns -1 here. A
        // null or empty tag also returns -1.
        int source = -1;
        if (TextUtils.isEmpty(tag)) {
            return source;
        }
        switch (tag) {
            case "HomeFeedWatchFragment"://视频播放页相关
                source = 20309;
                break;
            case "UserHeadLineFragment"://头条详情页相关
                source = 20310;
                break;
            case "HomeFeedRecommendFragment":
                source = 20301;
                break;
            case "OwnerServiceFragment"://汽车服务页
                source = 20302;
                break;
            case "SearchMultiFragment"://搜索全部
                source = 20307;
                break;
        }
        return source;
    }


    /**
     * 违章卡片曝光
     *
     * @param item_id
     */
    public static void uploadViolationCardExposedData(long item_id, int item_type) {
        // The same exposed-set gate as the list exposures, applied to a single id. Only the first
        // accepted call uploads under event 10030.
        boolean isExposed = StatisticsManager.getInstance().addToExposedSet(item_id);
        if (isExposed) {
            StatisticsDataExtra extra = new StatisticsDataExtra();
            extra.item_id = item_id;
            extra.item_type = item_type;
            StatisticsData exposeData = genFinalData(extra, 10030L);
            StatisticsManager.getInstance().uploadCollection(exposeData);
        }
    }

    /**
     * @param item_id
     * @param item_type  顶部提醒、在售车系、车系封面图、详情页按钮
     * @param click_type 违章卡片
     */
    public static void uploadViolationCardClickData(long item_id, int item_type, int click_type) {
        // Sent under event 10031 with the item, the card part clicked and the click type.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = item_id;
        data.item_type = item_type;
        data.click_type = click_type;
        StatisticsData uploadData = genFinalData(data, 10031L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 汽车服务Tab 搜索结果点击统计
     *
     * @param select_word
     * @param rank        点击的卡片位置
     */
    public static void uploadCarServiceClickData(String select_word, int rank) {
        // Sent under event 10034. The chosen word goes into click_word and the card position into
        // rank.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.click_word = select_word;
        data.rank = rank;
        StatisticsData uploadData = genFinalData(data, 10034L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 发现Tab点击统计
     */
    public static void uploadFindTabClickData(long item_id, int item_type, int click_type, int scene_type, String category_type, int layout) {
        // Sent under the feed click event 10004, with the same fields genFeedClickData sets, but
        // the caller supplies every value and no tag is looked up.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = item_id;
        data.item_type = item_type;
        data.click_type = click_type;
        data.scene_type = scene_type;
        data.category_type = category_type;
        data.layout = layout;
        StatisticsData uploadData = genFinalData(data, 10004L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 发现页播放视频点击统计
     */
    public static void uploadFindVideoPlayClickData(long item_id, long author_id, int item_type, int click_type, int layout) {
        // Also sent under event 10004, but with author_id and without scene or category.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.item_id = item_id;
        data.author_id = author_id;
        data.item_type = item_type;
        data.click_type = click_type;
        data.layout = layout;
        StatisticsData uploadData = genFinalData(data, 10004L);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }

    /**
     * 发现页要闻的曝光
     *
     * @param recycleView
     * @param feedAdapter
     * @param isFirst
     * @param before
     * @param sceneType
     * @param category
     */
    public static void uploadFindNewsExposeData(RecyclerView recycleView, NewsFeedAdapter feedAdapter,
                                                boolean isFirst, int before, int sceneType, String category) {
        // recycleView and feedAdapter must not be null, because both are dereferenced with no
        // check. The list's visibility is not tested, and any manager other than
        // LinearLayoutManager sends nothing.
        RecyclerView.LayoutManager manager = recycleView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            // 可见位置减2，对应到adapter中的数据位置
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition() - 2;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition() - 2;
            // On the first report, items 0 to before are counted, capped at the last item. As in
            // uploadExposeData, before 5 with 3 items covers 0 to 2.
            if (isFirst) {
                firstVisibleItemPosition = 0;
                lastVisibleItemPosition = before;
                if (lastVisibleItemPosition >= feedAdapter.getItemCount()) {
                    lastVisibleItemPosition = feedAdapter.getItemCount() - 1;
                }
            }

            if (firstVisibleItemPosition < 0) {
                firstVisibleItemPosition = 0;
            }
            if (lastVisibleItemPosition < 0) {
                lastVisibleItemPosition = 0;
            }
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                FindFeedModel findFeedModel = feedAdapter.getItem(i);
                if (findFeedModel != null) {
                    // itemIdStr must parse as a long, or Long.valueOf throws
                    // NumberFormatException. It is parsed a second time to fill item_id.
                    boolean isExposed = StatisticsManager.getInstance().addToExposedSet(Long.valueOf(findFeedModel.itemIdStr));
                    if (isExposed) {
                        StatisticsDataExtra extra = new StatisticsDataExtra();
                        extra.item_id = Long.valueOf(findFeedModel.itemIdStr);
                        extra.scene_type = sceneType;
                        extra.category_type = category;
                        extra.layout = findFeedModel.cellLayout;
                        // The type is derived from the layout only: 1101 counts as 20002 and any
                        // other layout as 20001.
                        if (extra.layout == 1101) {// 视频布局
                            extra.item_type = 20002;
                        } else {
                            extra.item_type = 20001;
                        }

                        // Uses event 10003, the same as the home feed exposures, with the scene
                        // and category supplied by the caller.
                        StatisticsData exposeData = genFinalData(extra, 10003L);
                        StatisticsManager.getInstance().uploadCollection(exposeData);
                    }
                }
            }
        }
    }

    /**
     * 发现页的话题的曝光
     *
     * @param recycleView
     * @param feedAdapter
     * @param isFirst
     * @param before
     * @param sceneType
     * @param category
     */
    public static void uploadFindTopicExposeData(RecyclerView recycleView, TopicFeedAdapter feedAdapter,
                                                 boolean isFirst, int before, int sceneType, String category) {
        // Same window logic and non-null rule as the news variant. Every topic is reported as type
        // 20006 with layout 8, matching the values uploadTopicClickData sends for feed topics.
        RecyclerView.LayoutManager manager = recycleView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            // 可见位置减2，对应到adapter中的数据位置
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition() - 2;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition() - 2;
            if (isFirst) {
                firstVisibleItemPosition = 0;
                lastVisibleItemPosition = before;
                if (lastVisibleItemPosition >= feedAdapter.getItemCount()) {
                    lastVisibleItemPosition = feedAdapter.getItemCount() - 1;
                }
            }

            if (firstVisibleItemPosition < 0) {
                firstVisibleItemPosition = 0;
            }
            if (lastVisibleItemPosition < 0) {
                lastVisibleItemPosition = 0;
            }
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                HotTopicModel topicModel = feedAdapter.getItem(i);
                if (topicModel != null) {
                    boolean isExposed = StatisticsManager.getInstance().addToExposedSet(topicModel.id);
                    if (isExposed) {
                        StatisticsDataExtra extra = new StatisticsDataExtra();
                        extra.item_id = topicModel.id;
                        extra.item_type = 20006;
                        extra.scene_type = sceneType;
                        extra.category_type = category;
                        extra.layout = 8;
                        StatisticsData exposeData = genFinalData(extra, 10003L);
                        StatisticsManager.getInstance().uploadCollection(exposeData);
                    }
                }
            }
        }
    }

    /**
     * 首页停留时间统计
     */
    public static void uploadMainFloorDurationData(long duration, long event_id) {
        // The caller's event_id decides which page the duration belongs to. Only duration is set
        // on the extra.
        StatisticsDataExtra data = new StatisticsDataExtra();
        data.duration = duration;
        StatisticsData uploadData = genFinalData(data, event_id);
        StatisticsManager.getInstance().uploadCollection(uploadData);
    }
}
