/*
 * Requests one article's detail by id from the ProtocolDef detail URL. The same id goes to
 * GetArticleDetailResponse so the parsed Article keeps it.
 */
package com.sohu.auto.helper.protocol.news;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.protocol.ProtocolDef;

public class GetArticleDetailRequest extends BaseHttpRequest
{
	public static final int CACHE_TIME = 0;
	private String articleId;
	
	public GetArticleDetailRequest(String articleId)
	{
		this.articleId = articleId;
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_GET_NEWS_DETAIL + "?articleId=" + articleId);
	}
	
	@Override
	public BaseHttpResponse createResponse()
	{
		// Passing articleId lets the response fill cms_article_id, which is not read from the
		// reply.
		return new GetArticleDetailResponse(articleId);
	}
}
