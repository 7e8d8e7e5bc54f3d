/*
 * Builds a form request for used cars listed for a city and model, paged by start and offset, with
 * UsedCarEstimateRelatedResponse as the parser. getEncoding sets the parameter encoding to GBK for
 * the Chinese city names and other values.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UsedCarEstimateRelatedRequest extends BaseHttpRequest
{
	private String city;
	private String model_id;
	/**
	 * 从哪条记录开始读取
	 */
	private String start;
	/**
	 * 每次返回多少条记录
	 */
	private String offset;
	
	public UsedCarEstimateRelatedRequest(String city , String model_id, String start , String offset)
	{
		this.city = city;
		this.model_id = model_id;
		this.start = start;
		this.offset = offset;
		
		setMethod(2);		
		setAbsoluteURI("http://usedcar.example/util/getCarListByModel.jsp");
	}
	
	@Override
	public BaseHttpResponse createResponse() 
	{
		return new UsedCarEstimateRelatedResponse();
	}

	@Override
	public String getEncoding()
	{
		return "GBK";
	}
	
	@Override
	public List<NameValuePair> getPostParams()
	{
		// Any null field is left out of the form rather than sent, so the server gets only the
		// parameters the caller supplied. start and offset are passed as the caller's strings and
		// are not checked as numbers here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if(null != city)
		{
			params.add(new BasicNameValuePair("city", this.city));
		}
		
		if(null != model_id)
		{
			params.add(new BasicNameValuePair("model_id", this.model_id));
		}
		
		if(null != start)
		{
			params.add(new BasicNameValuePair("start", this.start));
		}
		
		if(null != offset)
		{
			params.add(new BasicNameValuePair("offset", this.offset));
		}
		
		return params;
	}
}
