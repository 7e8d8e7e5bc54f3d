/*
 * Parses an article-detail reply: RESULT must be an object, and its required string fields and
 * sub_pages list fill a new Article. The id given at construction is copied into that Article as
 * cms_article_id.
 */
package com.sohu.auto.helper.protocol.news;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.entitys.SubPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArticleDetailResponse extends BaseJSONRsponse
{
	/**
	 * Created before the required fields are read, so a missing key leaves a partly filled Article
	 * here instead of null.
	 */
	public Article article;
	
	private String cms_article_id;
	
	public GetArticleDetailResponse(String cms_article_id)
	{
		this.cms_article_id = cms_article_id;
	}
	
	@Override
	protected boolean extractBody(JSONObject body)
	{
		try
		{
			// getJSONObject throws when RESULT is absent or not an object, and article then stays
			// null.
			JSONObject articleJObj = body.getJSONObject("RESULT");

			article = new Article();
			article.cms_article_id = cms_article_id;
			article.articleId = articleJObj.getString("article_id");
			article.author = articleJObj.getString("author");
			article.source = articleJObj.getString("source");
			article.reviewCount = articleJObj.getString("review_count");
			article.title = articleJObj.getString("title");
			article.brief = articleJObj.getString("brief");
			// header_img_url, modelIds and pcurl are optional and default to empty strings; the
			// getString fields must be present.
			article.headerImgUrl = articleJObj.optString("header_img_url");
			article.date = articleJObj.getString("date");
			article.modelIds=articleJObj.optString("modelIds");
			article.pcurl=articleJObj.optString("pcurl");
			// getJSONArray throws when sub_pages is missing, which leaves subPages unset but keeps
			// the fields already read.
			JSONArray subPagesJArray = articleJObj.getJSONArray("sub_pages");
					
			if (subPagesJArray != null)
			{
				article.subPages = new ArrayList<SubPage>();
				int len = subPagesJArray.length();
				for (int i = 0; i < len; i++)
				{
					JSONObject subPageJObj = subPagesJArray.getJSONObject(i);
					
					SubPage page = new SubPage();
					// index, title and url are all required; a missing one ends parsing with the
					// pages read so far in subPages.
					page.index = subPageJObj.getString("index");
					page.title = subPageJObj.getString("title");
					page.url = subPageJObj.getString("url");
					
					article.subPages.add(page);
				}
			}
			
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
			
		// Returns true even after a JSONException, so callers see success with whatever was
		// parsed.
		return true;
	}
}
