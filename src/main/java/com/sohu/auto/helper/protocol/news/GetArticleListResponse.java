/*
 * Reads a news-list reply either from an HTTP stream or from a cached string, then applies the
 * same steps: parse to JSON, check STATUS, and fill articles from RESULT. isGetFromCache records
 * which entry point supplied the data. A null return means success; any parse or extraction
 * failure returns ErrorResponse 100006, and STATUS errors come from validateCheck.
 */
package com.sohu.auto.helper.protocol.news;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.entitys.Article;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetArticleListResponse implements BaseHttpResponse {

	public ArrayList<Article> articles;
	/**
	 * Saved by the stream overload because parseResponse reads this field, not its InputStream
	 * parameter, so the assignment must come first.
	 */
	private InputStream inputStream = null; // http input
	/**
	 * Set from the templateLength header on the stream path or from dataLen on the cached path;
	 * getLength returns it.
	 */
	private int len ;
	/**
	 * Raw text of the last streamed reply; the string overload leaves it unchanged.
	 */
	private String responseContent;
	// 标记数据来源 
	public boolean isGetFromCache = false;
	
	/**
	 * RESULT must be an array, and each item needs id, title and createTime. A missing one stops
	 * the loop, keeps the articles parsed so far, and returns false.
	 */
	protected boolean extractBody(JSONObject body) {
		try {
			JSONArray articlesJArray = body.getJSONArray("RESULT");
			
			if (articlesJArray != null) {
				articles = new ArrayList<Article>();
				final int len = articlesJArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject articleJsonObj = articlesJArray.getJSONObject(i);
					
					Article article = new Article();
					article.articleId = articleJsonObj.getString("id");
					article.title = articleJsonObj.getString("title");
					article.date = articleJsonObj.getString("createTime");
					article.brief = articleJsonObj.optString("brief");
					article.headerImgUrl = articleJsonObj.optString("header_img_url");
					article.commentCount=articleJsonObj.optInt("commentCount", 0);
					articles.add(article);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,BaseHttpRequest request,
			InputStream httpIn, int dataLen, INetStateListener stateReceiver)
			throws IOException {
		
			inputStream = httpIn;
			this.isGetFromCache = false;
			// The first header named templateLength, in any letter case, sets len. A non-numeric
			// value makes Integer.valueOf throw NumberFormatException out of this method. Without
			// such a header, len keeps its earlier value, which is 0 for a new instance.
			Header[] headers= request.headers;
			for(int i=0;i< headers.length ;i++)
			{
				if(headers[i].getName().equalsIgnoreCase("templateLength"))
				{
					this.len = Integer.valueOf(headers[i].getValue()); 
					break;
				}
			}
		
		ErrorResponse error = null;
		JSONObject dataJson = parseResponse(httpIn, len);
		// A null stream and text that is not a JSON object both end here as 100006.
		if(dataJson == null){
			error = new ErrorResponse(100006);
		}else{
			try {
				// validateCheck returns null on success. A missing or non-integer STATUS throws
				// and is mapped to 100006.
				error = this.validateCheck(dataJson);
			} catch (JSONException e) {
				e.printStackTrace();
				error =  new ErrorResponse(100006);
			}
			if(error == null){
				// Extraction runs only after the status check passes, and its failure is also
				// reported as 100006.
				if(!this.extractBody(dataJson))
				{
					error = new ErrorResponse(100006);
				}
			}
		}
		return error;
	}
	
	@Override
	public ErrorResponse parseInputStream(ControlRunnable currentThread,BaseHttpRequest request,
			String dataString, int dataLen, INetStateListener stateReceiver)
			throws IOException {
			
			// The caller's dataLen becomes len, and the data is marked as coming from the cache.
			this.len = dataLen;
			this.isGetFromCache = true;
		ErrorResponse error = null;
		JSONObject dataJson = parseResponse(dataString, len);
		if(dataJson == null){
			error = new ErrorResponse(100006);
		}else{
			try {
				error = this.validateCheck(dataJson);
			} catch (JSONException e) {
				e.printStackTrace();
				error =  new ErrorResponse(100006);
			}
			if(error == null){
				if(!this.extractBody(dataJson))
				{
					error = new ErrorResponse(100006);
				}
			}
		}
		
		return error;
	}
	

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public String getResponseContent() {		
		return responseContent;
	}
	
	@Override
	public int getLength()
	{
		return this.len;
	}
	
	private JSONObject parseResponse(InputStream in, int len) throws IOException {
		if(in == null)
			return null;
		JSONObject result  = null;
		 
		// Decodes the text as GBK. Reading line by line drops line breaks, which JSON parsing does
		// not need.
		InputStreamReader isr = new InputStreamReader(inputStream,"GBK");
		BufferedReader rd = new BufferedReader(isr);
	 	StringBuilder out = new StringBuilder();
		String line;
		while ((line = rd.readLine()) != null) {
		  out.append(line);
		}
			this.responseContent = out.toString();
		// Closing the reader also closes the underlying HTTP stream.
		isr.close();
		try {
		 	result  = new JSONObject( this.responseContent);
		} catch (Exception e) {
		 	e.printStackTrace();
		}
		return result;
	}
	
	private JSONObject parseResponse(String datas, int len) throws IOException {
		if(datas == null)
			return null;
		JSONObject result  = null;
		
	 	try {
			result  = new JSONObject( datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private ErrorResponse validateCheck(JSONObject data) throws JSONException{
		ErrorResponse error = null;
		// STATUS 1 carries the server's ERRCODE and ERRMSG, and 2 maps to 100005. Any other value,
		// such as 0, returns null and lets extraction go ahead.
		switch (data.getInt("STATUS")) {
		case 1:	
			error = new ErrorResponse(data.getInt("ERRCODE"), data.getString("ERRMSG"));
			break;
		case 2:
			error = new ErrorResponse(100005);
			
			break;
		default:
			break;
		}
		return error;
	}

}
