/*
 * Plain bean for one entry of a search result, with a private field plus a getter and setter for
 * each. item_type, item_id and item_id_str change meaning with the entry kind, and cell_layout
 * picks how the entry is shown. Prices are primitive doubles, so an absent maximum guide price
 * reads as 0.0 rather than null. The ranks stay strings so their given formatting is kept.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
	 * 搜索车接口返回的车型项
	 */
	public class SearchModelEntity extends BaseEntity {
		private String item_type;//非子品类时model或空, 子品类时name或空
		private int item_id;//非子品类时车型id或空, 子品类时子品类id或空
		/**
		 * Carries the same identifier as text alongside the int form above.
		 */
		private String item_id_str;//非子品类时车型id或空, 子品类时子品类id或空
		private int cell_layout;/* 展示类型1.车型通栏展示2.子品类专区 */
		/**
		 * Typed as Object, so whatever value type is assigned is kept, and readers must check its
		 * runtime type.
		 */
		private Object published_at;//上市时间
		private String name;//车型名称
		private String brand_name;//品牌名
		private String nation;// 国别 不一定有值
		private String car_structure;//车型结构（车身型式）
		private String pic_focus;// 焦点图
		private double min_price_guide;//最低厂商指导价(万元)
		/**
		 * With no value set this stays 0.0, which cannot be told apart from a real zero.
		 */
		private double max_price_guide;//最高厂商指导价(万元) 可能为空
		private double price_reduction;//降价最大幅度(万元)
		private String sales_rank;//销量 有值时展示 2位小数
		private String attention_rank;//关注度 有值时展示 2位小数
		public String getItem_type() {
			return item_type;
		}
		public void setItem_type(String item_type) {
			this.item_type = item_type;
		}
		public int getItem_id() {
			return item_id;
		}
		public void setItem_id(int item_id) {
			this.item_id = item_id;
		}
		public String getItem_id_str() {
			return item_id_str;
		}
		public void setItem_id_str(String item_id_str) {
			this.item_id_str = item_id_str;
		}
		public int getCell_layout() {
			return cell_layout;
		}
		public void setCell_layout(int cell_layout) {
			this.cell_layout = cell_layout;
		}
		/**
		 * Returns the untyped value exactly as set, with no conversion.
		 */
		public Object getPublished_at() {
			return published_at;
		}
		public void setPublished_at(Object published_at) {
			this.published_at = published_at;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		
		public String getBrand_name() {
			return brand_name;
		}
		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}
		public String getNation() {
			return nation;
		}
		public void setNation(String nation) {
			this.nation = nation;
		}
		public String getCar_structure() {
			return car_structure;
		}
		public void setCar_structure(String car_structure) {
			this.car_structure = car_structure;
		}
		public String getPic_focus() {
			return pic_focus;
		}
		public void setPic_focus(String pic_focus) {
			this.pic_focus = pic_focus;
		}
		public double getMin_price_guide() {
			return min_price_guide;
		}
		public void setMin_price_guide(double min_price_guide) {
			this.min_price_guide = min_price_guide;
		}
		public double getMax_price_guide() {
			return max_price_guide;
		}
		public void setMax_price_guide(double max_price_guide) {
			this.max_price_guide = max_price_guide;
		}
		public double getPrice_reduction() {
			return price_reduction;
		}
		public void setPrice_reduction(double price_reduction) {
			this.price_reduction = price_reduction;
		}
		public String getSales_rank() {
			return sales_rank;
		}
		public void setSales_rank(String sales_rank) {
			this.sales_rank = sales_rank;
		}
		public String getAttention_rank() {
			return attention_rank;
		}
		public void setAttention_rank(String attention_rank) {
			this.attention_rank = attention_rank;
		}
		
	}
