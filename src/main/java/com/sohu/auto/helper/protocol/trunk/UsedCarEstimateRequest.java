/*
 * Builds the form request for a used-car price estimate from city, trim id, model id, mileage and
 * first license date, with GBK as the parameter encoding and UsedCarEstimateResponse as the
 * parser.
 */
package com.sohu.auto.helper.protocol.trunk;

import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UsedCarEstimateRequest extends BaseHttpRequest 
{
	private String city;
	private String trimm_id;
	private String model_id;
	private String mileage;
	private String firstLicenseDate;
	
	/**
	 * All five values are kept as the given strings and their format is not checked, so mileage
	 * and firstLicenseDate reach the server exactly as the caller wrote them.
	 */
	public UsedCarEstimateRequest(String city , String trimm_id , String model_id , String mileage , String firstLicenseDate)
	{
		this.city = city;
		this.trimm_id = trimm_id;
		this.model_id = model_id;
		this.mileage = mileage;
		this.firstLicenseDate = firstLicenseDate;
		
		setMethod(2);		
		setAbsoluteURI("http://usedcar.example/util/estimate_car_price_interface.jsp");
	}
	
	@Override
	public BaseHttpResponse createResponse() 
	{
		return new UsedCarEstimateResponse();
	}
	
	@Override
	public String getEncoding()
	{
		return "GBK";
	}
	
	@Override
	public List<NameValuePair> getPostParams() 
	{
		// Each null field is dropped from the form, so passing null leaves that key out. The list
		// keeps the order city, trimm_id, model_id, mileage, firstLicenseDate.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if(null != city)
		{
			params.add(new BasicNameValuePair("city", this.city));
		}
		
		if(null != trimm_id)
		{
			params.add(new BasicNameValuePair("trimm_id", this.trimm_id));
		}
		
		if(null != model_id)
		{
			params.add(new BasicNameValuePair("model_id", this.model_id));
		}
		
		if(null != mileage)
		{
			params.add(new BasicNameValuePair("mileage", this.mileage));
		}
		
		if(null != firstLicenseDate)
		{
			params.add(new BasicNameValuePair("firstLicenseDate", this.firstLicenseDate));
		}
		
		return params;
	}
}
