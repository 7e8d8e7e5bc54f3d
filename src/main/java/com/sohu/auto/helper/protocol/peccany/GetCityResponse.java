/*
 * Turns the city-list JSON into two parallel lists, where mProvincesList holds one City per
 * province and mCitiesList holds that province's cities at the same index. extractBody hands the
 * body to parseJsonObject, which first checks STATUS. Status 4 only records the server time in
 * mServiceTime and sets mSystemTime, while any other present status parses the provinces array.
 * Callers read the results from the public fields, since extractBody reports true whatever the
 * parse did.
 */
package com.sohu.auto.helper.protocol.peccany;

import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.framework.protocol.BaseJSONRsponse;
import com.sohu.auto.helper.entitys.City;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载城市数据BaseHttpResponse实现类
 */
public class GetCityResponse extends BaseJSONRsponse
{
	public String mServiceTime;
	/**
	 * Indexes match mCitiesList; 34 is only the starting capacity.
	 */
	public ArrayList<City> mProvincesList = new ArrayList<City>(34);
	public ArrayList<ArrayList<City>> mCitiesList = new ArrayList<ArrayList<City>>(34);
	public boolean mSystemTime = false;
	
	private boolean parseJsonObject(String jsonStr)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			
			// -1 is the default for a missing or non-numeric STATUS and is treated as failure.
			int status = jsonObject.optInt("STATUS", -1);
			if (-1 == status)
			{
				return false;
			}	
			else if(4 == status)
			{
				mSystemTime = true;
				mServiceTime = jsonObject.optString("SYSTIME");
				return true;
			}
			JSONArray jsonArray = jsonObject.getJSONArray("provinces");
			int mProvincesCount = jsonArray.length();

			for (int i = 0; i < mProvincesCount; i++)
			{
				City tempProvince = new CityInfo();
				
				JSONObject provinceElement = jsonArray.getJSONObject(i);
				tempProvince.code = provinceElement.getString("provcode");
				tempProvince.name = provinceElement.getString("provname");
				tempProvince.avaliable = provinceElement.optInt("avaliable", 0);
				tempProvince.supportAddress = provinceElement.optInt("supportAddress", 0);
				tempProvince.lon = provinceElement.optDouble("longitude");
				tempProvince.lat = provinceElement.optDouble("latitude");
				tempProvince.web = provinceElement.optString("web");
				tempProvince.pingyin = provinceElement.optString("pingyin");
				tempProvince.website = provinceElement.optString("website", null);
				tempProvince.desc = provinceElement.optString("desc", null);
				tempProvince.level = 1;
				// djsnum, not the length of the cities array, decides whether the province gets
				// child cities.
				tempProvince.djsCount = provinceElement.getInt("djsnum");

				int djsCount = provinceElement.getInt("djsnum");
				
				// A province with no child cities is marked level 0 and stands as its own
				// single-entry city list, so both lists keep the same length.
				if (djsCount == 0)
				{
					// there is no thirdary element therefore ensure the element in the cities contains only a single element -- itself
					tempProvince.level = 0;
					ArrayList<City> tempCities = new ArrayList<City>(1);
					tempCities.add(tempProvince);
					mCitiesList.add(tempCities);
					mProvincesList.add(tempProvince);
				}
				else
				{
					JSONArray vecProvinceChilds = provinceElement.getJSONArray("cities");
					int citiesCount = vecProvinceChilds.length();
					
					ArrayList<City> tempCities = new ArrayList<City>(citiesCount);
					
					for (int j = 0; j < citiesCount; j++)
					{
						City tempCity = new CityInfo();
						
						JSONObject cityElement = vecProvinceChilds.getJSONObject(j);
						tempCity.code = cityElement.getString("citycode");
						tempCity.name = cityElement.getString("cityname");
						tempCity.ref_template = cityElement.optString("ref_template", "");
						tempCity.avaliable = cityElement.optInt("avaliable", 0);
						tempCity.lon = cityElement.optDouble("longitude");
						tempCity.lat = cityElement.optDouble("latitude");
						tempCity.supportAddress = cityElement.optInt("supportAddress", 0);
						tempCity.web = cityElement.optString("web");
						tempCity.pingyin = cityElement.optString("pingyin");
						tempCity.website = cityElement.optString("website", null);
						tempCity.desc = cityElement.optString("desc", null);
						tempCity.level = 0;
						
						tempCities.add(tempCity);
					}
					
					// Both lists grow only after all of a province's cities parse, so a
					// JSONException partway through keeps the earlier provinces and drops the
					// current one.
					mCitiesList.add(tempCities);
					mProvincesList.add(tempProvince);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	@Override
	protected boolean extractBody(JSONObject bodyElement)
	{
		// The boolean result is discarded, so a failed parse shows only as partial or empty lists.
		parseJsonObject(bodyElement.toString());
		
		return true;
	}
}
