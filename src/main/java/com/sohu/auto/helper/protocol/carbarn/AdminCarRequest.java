/*
 * Builds add, update and delete requests for stored cars. The four-argument constructor picks the
 * add or update URL and serialises the car's passports and per-city extra fields into JSON
 * strings. getPostParams later posts those strings together with the car's fields. The id
 * constructor instead encodes a delete entirely in the query string. Both forms identify the
 * caller by saaid and newuserid when ClientSession has a user name, otherwise by the device IMEI,
 * and every request carries an extra MDInfo header.
 */
package com.sohu.auto.helper.protocol.carbarn;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.BaseJSONRequest;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Passport;
import com.sohu.auto.helper.protocol.ProtocolDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 管理车库的请求（添加车辆、删除车辆、修改车辆信息）
 */
public class AdminCarRequest extends BaseJSONRequest {

	/**
	 * 请求的类型（添加或是修改）
	 */
	public static final int TYPE_ADD = 0;
	public static final int TYPE_UPDATE = 1;

	private Car car;

	
	/**
	 * JSON array of the car's passports, built in the constructor. It stays null when the car has
	 * no passport list or serialisation fails, and is then not posted.
	 */
	private String passpostString = null;
	
	/**
	 * JSON array pairing city codes with car.extfield entries; it is null unless both were
	 * supplied.
	 */
	private String ext = null;
	
    /**
     * Comma-separated city codes. They are split to build ext and are also posted whole.
     */
    private String cityCode ;
    private String version;

	/**
	 * Add or update without version or city codes, so neither those parameters nor ext are sent.
	 */
	public AdminCarRequest(int type, Car car) {
		this(type, car, null, null);
	}

	/**
	 * Delete form: the ids travel in the query string and no car is kept. requestId is set to the
	 * delete URL, just as the other constructor sets it to its chosen URL.
	 */
	public AdminCarRequest(String id){
	    this.setMethod(1);
	    // A non-null user name selects account identification; otherwise only the device IMEI is
	    // sent.
	    if (ClientSession.getInstance().getUserName() != null) {
            this.setAbsoluteURI(ProtocolDef.URL_MDELCARSTORE + "?ids=" + id + "&saaId="+ClientSession.getInstance().getSaaid() + "&newuserid="+ ClientSession.getInstance().getNewuserid());
        } else {
            this.setAbsoluteURI(ProtocolDef.URL_MDELCARSTORE + "?ids=" + id + "&deviceId=" + ClientSession.getInstance().IMEI);
        }
	    this.requestId = ProtocolDef.URL_MDELCARSTORE;
	}
	
	/**
	 * car must not be null, because its passport list and extfield are read below.
	 */
	public AdminCarRequest(int type, Car car, String version, String cityCode) {
	    this.car = car;
	    this.version = version;
	    this.cityCode = cityCode;
	    this.setMethod(2);
		// TYPE_ADD and TYPE_UPDATE each set the URI and requestId to the same URL.
		switch (type) {
		case TYPE_ADD:
			this.setAbsoluteURI(ProtocolDef.URL_ADDCARSTORE);
			this.requestId =  ProtocolDef.URL_ADDCARSTORE ;
			break;
		case TYPE_UPDATE:
			this.setAbsoluteURI(ProtocolDef.URL_MODIFYCARSTORE);
			this.requestId = ProtocolDef.URL_MODIFYCARSTORE;
			break;
		}
		if(car.passportList!=null){
			try {
				JSONArray jsonArray = null;
				JSONObject jsonObject = null;
				jsonArray = new JSONArray();
				for (Passport passport : car.passportList) {
					jsonObject = new JSONObject();
					jsonObject.put("cityCode", passport.cityCode);
					jsonObject.put("userName", passport.userName);
					jsonObject.put("password", passport.password);
					jsonArray.put(jsonObject);
				}
				passpostString = jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		// ext is built only when both extfield and cityCode are present.
		if(car.extfield!=null && cityCode!=null){
			String[] citys = cityCode.split(",");
			JSONArray jsonArray = null;
            JSONObject jsonObject = null;
            try {
            	jsonArray = new JSONArray();
            	// Codes and extras are matched by index and stop at the shorter list. For example,
            	// cityCode "A,B" with three extfield entries gives
            	// [{"cityCode":"A","ext":e0},{"cityCode":"B","ext":e1}].
            	for(int i=0;i<car.extfield.length && i<citys.length;i++){
            		jsonObject = new JSONObject();
            		jsonObject.put("cityCode", citys[i]);
            		jsonObject.put("ext", car.extfield[i]);
            		jsonArray.put(jsonObject);
            	}
				ext = jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
		}

		
	}

	/**
	 * Left empty because the data travels as post parameters from getPostParams.
	 */
	@Override
	protected void fillBody(JSONObject body) throws JSONException {
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AdminCarResponse();
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// carNum and buyDate are always added, even when null; every other car field is added only
		// when non-null.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("carNum", car.carNum));
		if (car.ecarinfo1 != null)
			parameters.add(new BasicNameValuePair("ecarinfo1", car.ecarinfo1));
		if (car.ecarinfo2 != null)
			parameters.add(new BasicNameValuePair("ecarinfo2", car.ecarinfo2));
		if (car.ecarinfo3 != null)
			parameters.add(new BasicNameValuePair("ecarinfo3", car.ecarinfo3));
		if (car.ecarinfo4 != null)
			parameters.add(new BasicNameValuePair("ecarinfo4", car.ecarinfo4));
		if (car.ecarinfo5 != null)
			parameters.add(new BasicNameValuePair("ecarinfo5", car.ecarinfo5));
		if (car.ecarinfo6 != null)
			parameters.add(new BasicNameValuePair("ecarinfo6", car.ecarinfo6));
		if (car.brandId != null)
			parameters.add(new BasicNameValuePair("brandId", car.brandId));
		if (car.modelId != null)
			parameters.add(new BasicNameValuePair("modelId", car.modelId));
		if (car.ecarBelong != null)
			parameters.add(new BasicNameValuePair("ecarBelong", car.ecarBelong));
		if (car.ecarPart != null)
			parameters.add(new BasicNameValuePair("ecarPart", car.ecarPart));
		if (car.ecarType != null)
			parameters.add(new BasicNameValuePair("ecarType", car.ecarType));
		if (car.evin != null)
			parameters.add(new BasicNameValuePair("evin", car.evin));
		if (car.ecarOwner != null)
			parameters.add(new BasicNameValuePair("ecarOwner", car.ecarOwner));
		if (passpostString != null)
			parameters.add(new BasicNameValuePair("epassport", passpostString));
		if (version != null)
			parameters.add(new BasicNameValuePair("version", version));
		if (cityCode != null) 
		    parameters.add(new BasicNameValuePair("cityCode", cityCode));
		
		parameters.add(new BasicNameValuePair("buyDate", car.buyDate));
	    if (car.engineNum != null)
	        parameters.add(new BasicNameValuePair("engineNum", car.engineNum));
	    if (car.certificateDate != null)
	        parameters.add(new BasicNameValuePair("certificateDate", car.certificateDate));
	    if (car.certificateType != null) 
	        parameters.add(new BasicNameValuePair("certificateType", car.certificateType));
	    
	    if(ext != null)
	    	parameters.add(new BasicNameValuePair("ext",ext));

		// This is the same identity choice as the delete constructor: deviceId for a session
		// without a user name, saaid plus newuserid otherwise.
		if (ClientSession.getInstance().getUserName() == null) {
		    parameters.add(new BasicNameValuePair("deviceId", ClientSession.getInstance().IMEI));
		} else {
		    parameters.add(new BasicNameValuePair("saaid", ClientSession.getInstance().getSaaid()));
	        parameters.add(new BasicNameValuePair("newuserid", ClientSession.getInstance().getNewuserid()));
		}
		
		if(car.id != null)
			parameters.add(new BasicNameValuePair("id", car.id));

		return parameters;
	}
	
	@Override
	public String[][] getExtraHeaders() {
		// Returns the base headers plus one MDInfo row at the end, copied into a new array so the
		// base array is untouched.
		String[][] tps = super.getExtraHeaders();
		String[][] tps1;
		if (tps == null) {
			tps1 = new String[1][2];
			tps1[0][0] = "MDInfo";
			tps1[0][1] = AutoApplication.mDInfo;
		} else {
			tps1 = new String[tps.length + 1][2];
			for (int ii = 0; ii < tps.length; ii++) {
				tps1[ii][0] = tps[ii][0];
				tps1[ii][1] = tps[ii][1];
			}
			tps1[tps.length][0] = "MDInfo";
			tps1[tps.length][1] = AutoApplication.mDInfo;
		}
		return tps1;
	}
}
