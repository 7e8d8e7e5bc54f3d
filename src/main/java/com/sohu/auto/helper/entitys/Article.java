/*
 * Serializable article record with ids, author, title, links, image, counts and dates, plus a flag
 * that defaults to 0 and a list of SubPage entries.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable{
	public String articleId;
	public String author;
	public String title;
	public String url;
	public String headerImgUrl;
	public int commentCount;
	public String source;
	public String brief;
	public String reviewCount;
	public String date;
	public String modelIds;
	public String cms_article_id;
	public String pcurl;
	public String sort;
	public int openType;
	// 0 is not favorites, 1 is favorites
	public int flag = 0;
	/**
	 * Null until assigned, unlike the list fields of CarBrand or CarSeries, so check it before
	 * iterating.
	 */
	public ArrayList<SubPage> subPages;
}
