/*
 * Keeps the user's chosen city code and name, saved in shared preferences, and a list of provinces
 * with their cities loaded from the server. The constructor reads the saved city back and starts
 * an asynchronous province request that sends the stored ETag and saves the new one from the
 * response. On success, each province and city name is stripped of administrative suffixes, and
 * the list is stored both here and in ProvincesData. The static lookups walk that list by name or
 * code. A province with no city list is matched by its own name or code.
 */
package com.sohu.auto.helpernew.data;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.sohu.auto.helpernew.entity.BasePlace;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.network.service.CityNetwork;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 *         定位的工具类
 */
public class CityLocationHelper {
	private static CityLocationHelper instance;
	/**
	 * The application context is kept instead of the caller's, because this singleton outlives any
	 * screen that first asks for it.
	 */
	private Context mContext;
	/**
	 * 城市的code
	 */
	private static String mCityCode;
	private static String mCityName;
	/**
	 * Starts empty and is replaced as a whole when a request succeeds. It is static, so the static
	 * code lookup without a list argument reads it.
	 */
	private static List<Province> mProvinces;

	/**
	 * Only the context passed on the first call is used; later contexts are ignored. The first
	 * caller must pass a non-null context.
	 */
	public static synchronized CityLocationHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (CityLocationHelper.class) {
				if (instance == null) {
					instance = new CityLocationHelper(context);
				}
			}
		}
		return instance;
	}

	private CityLocationHelper(Context context) {
		this.mContext = context.getApplicationContext();
		// These keys are the same ones that setCityCode and setCityName write, so the last chosen
		// city survives a restart.
		mCityCode = SharedPreferenceHelper.getInstance(mContext).getString("sp_city_code");
		mCityName = SharedPreferenceHelper.getInstance(mContext).getString("sp_city_name");
		mProvinces = new ArrayList<>();
		// The request runs asynchronously, so getProvinces returns the empty list until it
		// succeeds.
		getProvincesFromServer();
	}

	/**
	 * Null until setAmapLocation is called.
	 */
	private AMapLocation mAmapLocation;

	private void getProvincesFromServer() {
		CityNetwork.getInstance().getCities(CityNetwork.getETag(), new Callback<Map<String, List<Province>>>() {
			@Override
			public void success(Map<String, List<Province>> getCitiesResponse, Response response) {
				// The ETag is saved before the body is processed, so the next getCities call sends
				// it.
				CityNetwork.setETag(NetworkUtil.getETag(response));
				// Names are rewritten in place on the objects from the response, not on copies.
				List<Province> provinces = getCitiesResponse.get("provinces");
				for (int i = 0; i < provinces.size(); i++) {
					provinces.get(i).name = removeSuffix(provinces.get(i).name);
					if (provinces.get(i).cities != null) {
						for (int j = 0; j < provinces.get(i).cities.size(); j++) {
							provinces.get(i).cities.get(j).name = removeSuffix(
									provinces.get(i).cities.get(j).name);
						}
					}
				}
				mProvinces = provinces;
				// ProvincesData strips the same suffixes again on these same objects.
				ProvincesData.getInstance().setProvinces(provinces);
				ResponseMsgUtils.d(mContext, response);
			}

			@Override
			public void failure(RetrofitError error) {
				ResponseMsgUtils.d(mContext, error);
			}
		});
	}

	/**
	 * Every occurrence anywhere in the name is removed, not only at the end, and the order of
	 * replacements matters. For example, "新疆维吾尔自治区" loses "自治区" to give "新疆维吾尔", then loses "维吾尔"
	 * to give "新疆". A null name returns null.
	 */
	public static String removeSuffix(String name) {
        if(name == null) return null;
		return name.replace("省", "").replace("市", "").replace("自治区", "").replace("县", "")
				.replace("蒙古自治州", "").replace("自治州", "").replace("哈萨克", "").replace("柯尔克孜", "")
				.replace("羌族", "").replace("土家族", "").replace("苗族", "").replace("布依族", "")
				.replace("侗族", "").replace("蒙古族", "").replace("藏族", "").replace("彝族", "")
				.replace("哈尼族", "").replace("傣族", "").replace("白族", "").replace("景颇族", "")
				.replace("傈僳族", "").replace("回族", "").replace("维吾尔", "").replace("壮族", "")
				.replace("地区", "").replace("朝鲜族", "");
	}

	/**
	 * Does the same fetch and clean-up as the constructor, but reports success to the listener
	 * instead of logging. A listener must be set before the response arrives, because
	 * updateSuccess is called without a null check.
	 */
	public void updateProvince() {
		CityNetwork.getInstance().getCities(CityNetwork.getETag(), new Callback<Map<String, List<Province>>>() {
			@Override
			public void success(Map<String, List<Province>> getProvinceResponse, Response response) {
				List<Province> provinces = getProvinceResponse.get("provinces");
				CityNetwork.setETag(NetworkUtil.getETag(response));
				for (int i = 0; i < provinces.size(); i++) {
					provinces.get(i).name = removeSuffix(provinces.get(i).name);
					if (provinces.get(i).cities != null) {
						for (int j = 0; j < provinces.get(i).cities.size(); j++) {
							provinces.get(i).cities.get(j).name = removeSuffix(provinces
									.get(i).cities.get(j).name);
						}
					}
				}
				mProvinces = provinces;
				ProvincesData.getInstance().setProvinces(provinces);
				onUpdateProvinceListener.updateSuccess();
			}

			@Override
			public void failure(RetrofitError error) {
				ResponseMsgUtils.d(mContext, error);
			}
		});
	}

	private OnUpdateProvinceListener onUpdateProvinceListener;

	public void setOnUpdateProvinceListener(
			OnUpdateProvinceListener onUpdateProvinceListener) {
		this.onUpdateProvinceListener = onUpdateProvinceListener;
	}

	public interface OnUpdateProvinceListener {
		public void updateSuccess();
	}

	public List<Province> getProvinces() {
		return mProvinces;
	}

	public AMapLocation getAmapLocation() {
		return mAmapLocation;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setAmapLocation(AMapLocation loc) {
		mAmapLocation = loc;
	}

	/**
	 * The value is saved under the key that the constructor reads on the next start.
	 */
	public void setCityCode(String cityCode) {
		mCityCode = cityCode;
		SharedPreferenceHelper.getInstance(mContext).save("sp_city_code", cityCode);
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
		SharedPreferenceHelper.getInstance(mContext).save("sp_city_name", cityName);
	}

	/**
	 * 根据城市名查询code
	 */
	public static String getCityCode(List<Province> provinces, String cityName) {
		// The query is stripped the same way as the stored names, so "杭州市" matches a city stored
		// as "杭州". The first match in list order wins. In a province that has cities, only the
		// cities are compared, not the province name. The code is turned into a string by
		// concatenation. The result is null for a null name or when nothing matches.
		if(cityName != null) {
			cityName = removeSuffix(cityName);
			for (Province p : provinces) {
				if (p.cities != null) {
					for (City c : p.cities) {
						if (c.name.equals(cityName)) {
							return "" + c.code;
						}
					}
				} else if (p.name.equals(cityName)) {
					return "" + p.code;
				}
			}
		}
		return null;
	}

	/**
	 * Uses the same search order as getCityCode, but returns the matching City or Province object
	 * itself.
	 */
	public static BasePlace getCityOrProvinceByCityName(List<Province> provinces, String cityName) {
		if(cityName != null) {
			cityName = removeSuffix(cityName);
			for (Province p : provinces) {
				if (p.cities != null) {
					for (City c : p.cities) {
						if (c.name.equals(cityName)) {
							return c;
						}
					}
				} else if (p.name.equals(cityName)) {
					return p;
				}
			}
		}
		return null;
	}

	public static BasePlace getCityOrProvinceByCityCode(List<Province> provinces, Integer cityCode) {
		if(cityCode != null) {
			for (Province p : provinces) {
				if (p.cities != null) {
					for (City c : p.cities) {
						// Integer.equals compares values, so boxed codes outside the small cached
						// range still match.
						if (c.code.equals(cityCode)) {
							return c;
						}
					}
				} else if (p.code.equals(cityCode)) {
					return p;
				}
			}
		}
		return null;
	}

	public static BasePlace getCityOrProvinceByCityCode(Integer cityCode) {
		if(cityCode != null) {
			// Reads the shared static list, so nothing is found before the first successful fetch.
			for (Province p : mProvinces) {
				if (p.cities != null) {
					for (City c : p.cities) {
						if (c.code.equals(cityCode)) {
							return c;
						}
					}
				} else if (p.code.equals(cityCode)) {
					return p;
				}
			}
		}
		return null;
	}
}
