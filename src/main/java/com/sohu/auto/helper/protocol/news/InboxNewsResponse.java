/*
 * Maps the RESULT array of an inbox news reply into Article objects, taking nid as articleId,
 * datetime as date and image as headerImgUrl.
 */
package com.sohu.auto.helper.protocol.news;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxNewsResponse extends BaseJSONRsponse {
	/**
	 * Null when RESULT is missing or not an array; otherwise it is a fresh list, which is empty
	 * for an empty array.
	 */
	public List<Article> articles;
	@Override
	protected boolean extractBody(JSONObject data) {

		JSONArray ResultArray = data.optJSONArray("RESULT"); 
		if(ResultArray != null)
		{
			
			articles = new ArrayList<Article>();
	     for(int i=0; i <ResultArray.length();i++)
		{
		
			JSONObject newsJsonObj = ResultArray.optJSONObject(i);

			Article article = new Article();
			article.articleId = newsJsonObj.optString("nid");
			article.title = newsJsonObj.optString("title");
			article.author = newsJsonObj.optString("author");
			article.date = newsJsonObj.optString("datetime");
			article.brief = newsJsonObj.optString("brief");
			article.headerImgUrl = newsJsonObj.optString("image");
			article.brief = newsJsonObj.optString("brief");
			article.url = newsJsonObj.optString("url");
			articles.add(article);
		}
	
	}
		
		// Returns true whether or not a RESULT array was found.
		return true;
	}
}
