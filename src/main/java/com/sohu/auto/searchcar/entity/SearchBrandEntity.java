/*
 * Holds one brand item of the search response in private snake_case fields, each read through a
 * getter of the same name. The brand carries a list of ModelsBean categories, and each category
 * carries a list of ModelDetailBean entries. Nothing is computed here; every getter returns its
 * field as stored.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * 搜索车接口返回的品牌项: the brand and its models grouped by category.
 */
public class SearchBrandEntity extends BaseEntity {
    private int item_id;
    private String item_id_str;
    private int cell_layout;
    private String name_zh;
    private String nation;
    private String url_logo;
    /**
     * Returned as received; it is not computed from the size of models, so the two can differ.
     */
    private int models_num;
    /**
     * Null when the response has no models, so check it before iterating.
     */
    private List<ModelsBean> models;

    public int getItem_id() { return item_id; }
    public String getItem_id_str() { return item_id_str; }
    public int getCell_layout() { return cell_layout; }
    public String getName_zh() { return name_zh; }
    public String getNation() { return nation; }
    public String getUrl_logo() { return url_logo; }
    public int getModels_num() { return models_num; }
    public List<ModelsBean> getModels() { return models; }

    /** One category (SUV, 轿车...) of the brand's models. */
    public static class ModelsBean extends BaseEntity {
        /**
         * type is a primitive int, so a missing type reads as 0.
         */
        private int type;
        private String type_name;
        private List<ModelDetailBean> models_detail;

        public int getType() { return type; }
        public String getType_name() { return type_name; }
        public List<ModelDetailBean> getModels_detail() { return models_detail; }

        public static class ModelDetailBean extends BaseEntity {
            private int id;
            private String name;
            private String pic_focus;
            /**
             * The prices are primitive doubles, so a missing price reads as 0.0 rather than null
             * and cannot be told apart from a real zero.
             */
            private double min_price_guide;
            private double max_price_guide;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getPic_focus() { return pic_focus; }
            public double getMin_price_guide() { return min_price_guide; }
            public double getMax_price_guide() { return max_price_guide; }
        }
    }
}
