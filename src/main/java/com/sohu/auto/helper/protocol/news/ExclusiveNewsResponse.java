/*
 * Maps the RESULT array of an exclusive-news reply into Article objects, reading mid as articleId,
 * datetime as date and image as headerImgUrl.
 */
package com.sohu.auto.helper.protocol.news;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExclusiveNewsResponse extends BaseJSONRsponse{
	/**
	 * Stays null when RESULT is missing or not an array. Otherwise it is a new list, which is
	 * empty for an empty array.
	 */
	public List<Article> articles;
	@Override
	protected boolean extractBody(JSONObject bodyElement)
	{
		JSONArray ResultArray = bodyElement.optJSONArray("RESULT");
		if(ResultArray != null)
			{
				articles = new ArrayList<Article>();
		     for(int i=0; i < ResultArray.length();i++)
			{
				JSONObject newsJsonObj = ResultArray.optJSONObject(i);
				Article article = new Article();
				article.articleId = newsJsonObj.optString("mid");
				article.title = newsJsonObj.optString("title");
				article.author = newsJsonObj.optString("author");
				article.date = newsJsonObj.optString("datetime");
				article.brief = newsJsonObj.optString("brief");
				article.headerImgUrl = newsJsonObj.optString("image");
				article.url = newsJsonObj.optString("url");
				// optInt gives 0 when openType is missing or not numeric.
				article.openType = newsJsonObj.optInt("openType");
				articles.add(article);
			}
		}
		// Returns true in every case, including a missing RESULT.
		return true;
	}
}
