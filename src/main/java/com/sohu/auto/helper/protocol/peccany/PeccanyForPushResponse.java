/*
 * Parses the JSON reply of the violation query into public fields chosen by the STATUS code.
 * extractBody reads STATUS first, then fills only the fields for that code: a new captcha, a
 * message, a follow-up request description with its callback, a server time, or, for every other
 * code, the list of violations. Fields the chosen branch does not touch keep their initial values,
 * so only the matched branch's fields carry data. A JSON error makes extractBody return false.
 */
package com.sohu.auto.helper.protocol.peccany;

import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.entitys.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询接口
 *
 */
public class PeccanyForPushResponse extends BaseJSONRsponse {
	public List<Peccancy> mPeccancies = null;
	public int mStatus = 0;
	public String mServiceTime;
	public String callback=null;
    public Request request=null;
    
    public boolean mSystemTime = false;
    public String mMessageString = null;
    public String mCaptchaUrl=null;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {
			// STATUS is required; if it is missing, getInt throws and extractBody returns false
			// with nothing else set.
			mStatus = bodyElement.getInt("STATUS");
			switch(mStatus){
			//=========不操作========
			case 10:
				break;
				//=============返回新验证码=========================
			case 6:
				//ERRMSG CAPTCHAURL
				mMessageString=bodyElement.optString("ERRMSG");
				// optString yields "" for an absent key, so both fields become empty strings
				// rather than null when the server omits them.
				mCaptchaUrl=bodyElement.optString("CAPTCHAURL");
				break;
				//===========提示信息=======================
			case 5:
				// Status 5 reads the lowercase key "message" into the same field that status 6
				// fills from ERRMSG.
				mMessageString=bodyElement.optString("message");
				break;
				
			//=========发起请求==========
			case 3:
				//解析得到request和callback
	    		callback=bodyElement.optString("callback", null);
	    		// The request description is nested twice: the body's "request" object holds
	    		// another "request". A missing outer one leaves request null and still returns
	    		// true, while a missing inner one returns false.
	    		JSONObject mJSONObject=bodyElement.optJSONObject("request");
	    		if(mJSONObject != null){
	    			JSONObject requestJSONObject=mJSONObject.optJSONObject("request");
		    		if (requestJSONObject == null) return false;
		    		request=new Request();
		    		request.status=mStatus;
		    		request.url=requestJSONObject.optString("url",null);
		    		request.method=requestJSONObject.optString("method",null);
		    		// encoding defaults to GBK, and an empty or absent charset falls back to
		    		// encoding; e.g. only {"encoding":"UTF-8"} gives charset "UTF-8".
		    		request.encoding=requestJSONObject.optString("encoding","GBK");
		    		request.charset=requestJSONObject.optString("charset","");
		    		
		    		if(request.charset.equals("")){
		    			request.charset=request.encoding;
		    		}
		    		
		    		JSONArray headerstr = requestJSONObject.optJSONArray("headers");
		    		if (headerstr != null) {
		    			// Each header entry needs both name and value; a missing one throws
		    			// JSONException, which is caught below and makes the method return false.
		    			request.headers = new String[headerstr.length()][2];
		    			for (int i = 0; i < headerstr.length(); i++) {
		    				JSONObject ch = headerstr.getJSONObject(i);
		    				request.headers[i][0] = ch.getString("name");
		    				request.headers[i][1] = ch.getString("value");
		    			}
		    		}
		    		// params is required; "a=1&b=2" splits into {"a=1","b=2"}, each item keeping
		    		// its "=".
		    		request.params=requestJSONObject.getString("params").split("&");
	    		}
				break;
				//==========获取时间===================
			case 4:
				// mSystemTime marks that the server sent its time; mServiceTime is "" if SYSTIME
				// is absent.
				mSystemTime = true;
				mServiceTime = bodyElement.optString("SYSTIME");
				break;
				//===========解析结果==========================
			default:
				// The list is created even when WZCX is missing, so any unmatched status,
				// including 0, yields an empty non-null list; fields absent from an entry stay
				// null.
				mPeccancies = new ArrayList<Peccancy>();
				JSONArray entitylistArray = bodyElement.optJSONArray("WZCX");
				if (entitylistArray != null) {
					for (int j = 0; j < entitylistArray.length(); j++) {
						JSONObject entityJSONObject = entitylistArray.optJSONObject(j);
						Peccancy entity = new Peccancy();
						entity.deductScore = entityJSONObject.optString(
								"deductScore", null);
						entity.content = entityJSONObject.optString("content",
								null);
						entity.area = entityJSONObject.optString("area", null);
						entity.datestr = entityJSONObject.optString("datestr",
								null);
						entity.deal = entityJSONObject.optString("deal", null);
						entity.status = entityJSONObject.optString("status",
								null);
						entity.breakrulesCode = entityJSONObject.optString(
								"breakrulesCode", null);
						entity.penalty = entityJSONObject.optString("penalty",
								null);
						mPeccancies.add(entity);
					}
				}
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

}
