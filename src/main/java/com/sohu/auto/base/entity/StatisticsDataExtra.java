/*
 * Holds optional attributes of a statistics event in public fields, each a boxed number, a String
 * or an array, so null can mean "not set". The @Parcel annotation ties the class to
 * StatisticsDataExtra$$Parcelable, which copies these fields into and out of a Parcel one by one
 * in the order declared here.
 */
package com.sohu.auto.base.entity;

import org.parceler.Parcel;

@Parcel
public class StatisticsDataExtra extends BaseEntity {

    /**
     * The parcel reader uses this no-argument constructor to create an empty instance before it
     * assigns the fields.
     */
    public StatisticsDataExtra() {
    }

    /**
     * Declaration order here matches the write and read order in the parcel wrapper, so a new
     * field should be added to both wrapper methods at the same position.
     */
    public Integer select_tab;
    public Integer item_type;
    public String[] total_list;
    public Integer source;
    public Long video;
    public Integer percent;
    public Integer scene_type;
    public Long click_item_id;//点击内容item id
    public Integer launch_type;//启动方式
    public Integer[] exposure_items;
    public Long duration;
    public String click_word;
    public Long last_item_id;
    public String tab_name;
    public Integer rank;
    public Integer share_content_type;
    public Integer click_type;//点击类型
    public Long position_item_id;
    public Integer exit_type;
    public Long item_id;
    public String[] words;//需上报的热搜词
    public Long current_item_id;//当前展示的热搜词词条ID
    public Integer count;
    public String category_type;
    public Integer index;//在列表中的索引
    public Long[] relate_items;//相关热搜词条
    public Long init_item_id;//初始搜索结果词条id
    public Integer version;
    public Integer select_category;
    public Integer layout;
    public String input;
    public Integer share_type;
    public String extra_data;
    public Long exposure_item_id;
    /**
     * The brackets after the name still make this a plain String[], encoded like the other string
     * arrays.
     */
    public String special_list[];
    public String trending_words[];//实时热搜词
    public Integer page;
    public Long author_id;//创作者id
    public Integer show_category[];//展示热搜分类标题
    public Long position_id;//点击热搜词条后返回页CR热搜词条id位置id
}
