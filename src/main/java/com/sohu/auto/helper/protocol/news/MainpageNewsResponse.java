/*
 * Turns the main-page news reply into Article objects, one for each element of the body's "RESULT"
 * array, in array order.
 */
package com.sohu.auto.helper.protocol.news;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainpageNewsResponse extends BaseJSONRsponse {

	/**
	 * Stays null when the body has no "RESULT" array, so callers must check for null as well as
	 * for an empty list.
	 */
	public List<Article> articles;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		JSONArray jsonArray = bodyElement.optJSONArray("RESULT");
		if (jsonArray != null) {
			//新闻列表
			articles = new ArrayList<Article>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject newsObject = jsonArray.optJSONObject(i);
				Article article = new Article();
				article.articleId = newsObject.optString("mid");
				article.title = newsObject.optString("title");
				article.date = newsObject.optString("datetime");
				article.headerImgUrl = newsObject.optString("image");
				article.url = newsObject.optString("url");
				// Missing string fields become empty strings, and a missing openType becomes 0.
				article.openType = newsObject.optInt("openType");
				articles.add(article);
			}
		}
		// Returns true even when "RESULT" is absent, so a reply without news still counts as
		// parsed.
		return true;
	}
}
