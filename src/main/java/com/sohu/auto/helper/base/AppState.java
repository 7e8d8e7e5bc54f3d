package com.sohu.auto.helper.base;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.framework.db.CacheDB;
import com.sohu.auto.framework.img.cache.WebImageCache;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.inbox.MessageListRequest;
import com.sohu.auto.helper.service.location.LocationHelper;
import com.sohu.auto.helper.utils.UserSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's state as the older screens and receivers see it: {@code AppState}/{@code appState}/
 * {@code app}/{@code application} of {@link BaseActivity}, {@code app} of the receivers. It is the
 * application object itself ({@link AutoApplication} extends it), so there is one of it and its
 * values sit beside the application's own. The city lists are the application's
 * ({@link AutoApplication#mProvincesList}/{@code mCitiesList}, loaded by
 * {@link AutoApplication#GetCityList}); the cars come from the server's car list and are one list
 * with {@link AutoApplication#sCarArrayList}; {@link #settings} is the application's
 * {@code sSettingsUtil} at the start; the city chosen is its {@code sAdminCode}/
 * {@code sAdminName} (kept equal as screens come and go); {@link #userSession} and
 * {@link #account} start as the device's own session, which sign-in replaces.
 */
public class AppState extends Application {

	/** One day's restriction: the date ("yyyy-MM-dd"), its week-day name, the plate numbers and the rule. */
	public static class DayLimit {
		public String date;
		public String dayCode;
		public String numbers;
		public String rule;
	}

	/** The signed-in user's profile. */
	public static class UserProfile {
		public String userId;
		public String nickname;
		public String name;
		/** 0 and 1 as the server gives them. */
		public int gender;
		public String birthday;
		public String cityName;
		public String cityCode;
		public String licenseDate;
		public String plate;
	}

	/** The signed-in user of the older screens. */
	public static class SignedInUser {
		public String userId;
		public String account;
		/** The user's car as the server's car-info answer gave it. */
		public Object carInfo;
	}

	/** The garage: the same list as the application's sCarArrayList. */
	@SuppressWarnings("unchecked")
	public final ArrayList<CarInfo> cars = new Garage();
	/** The same list as {@link #cars}, as the reminders and the annual inspection screen read it. */
	@SuppressWarnings("unchecked")
	public final ArrayList<com.sohu.auto.helper.entity.CarInfo> carList = (ArrayList) cars;
	public String adminCode = "";
	public String adminName = "";
	public String cityCode = "";
	public String cityName = "";
	public AppSettings settings;
	public AppSettings preferences;
	public UserSession userSession;
	/** The account the reminders are kept for (null before a session is opened). */
	public UserSession account;
	public SignedInUser user;
	public UserProfile userInfo;
	/** The id the user's violation queries are filed under. */
	public String violationQueryId = "";
	public String clientId = "";
	public String webUrl;
	public boolean loggedIn;
	public int loginState;

	public int provinceCount;
	public int cityGroupCount;
	public ArrayList<CityInfo> provinces;
	/** The cities of each province (the same lists under the names the screens use). */
	public ArrayList<ArrayList<CityInfo>> cities;
	public ArrayList<ArrayList<CityInfo>> cityLists;
	public ArrayList<ArrayList<CityInfo>> provinceCities;
	public ArrayList<ArrayList<CityInfo>> cityGroups;
	public CityInfo location;
	public CityInfo locatedCity;

	public List<DayLimit> limitList;
	public List restrictions;
	public List weatherList;
	public List recommendList;
	public Object recommendInfo;
	public ArrayList violationCities;
	public Object cachedViolations;

	/** The day restrictions of the city (CalendarEntry items), as the cards read them. */
	public List limitCalendar;
	/** The weather of the city (WashIndexInfo items), as the weather layout reads it. */
	public List weatherInfos;
	/** The violation addresses of the city, its districts and the route chosen. */
	public List addressList;
	public ArrayList districts;
	public int routeIndex;
	/** The request cache (null until {@link #loadCache()}). */
	public CacheDB cache;
	public CarSyncer syncer = new CarSyncer();

	public Bitmap backgroundBitmap;
	public Activity homeActivity;
	public Activity helperActivity;
	public int currentTab;
	public int activePage;
	public int couponState;
	public int unreadCount;
	public int feedbackReplyCount;
	public boolean needQuery;
	public boolean needCarRefresh;
	public boolean carsChanged;
	public boolean skipResumeRefresh;
	public boolean autoQueryEnabled = true;

	private boolean started;
	private boolean dataLoaded;

	/** Sets the state up from the application's own values (its onCreate calls this). */
	protected void initState() {
		settings = new AppSettings(this);
		preferences = settings;
		app().sSettingsUtil = settings;
		adminCode = app().sAdminCode;
		adminName = app().sAdminName;
		cityCode = adminCode;
		cityName = adminName;
		clientId = RequestManager.getInstance().clientId;
		// the device's own session until someone signs in (the one logging out goes back to)
		userSession = new UserSession(this, ClientSession.getInstance().IMEI);
		account = userSession;
		registerActivityLifecycleCallbacks(new CityJoin());
		syncCities();
	}

	/**
	 * adminCode/adminName, cityCode/cityName (the home's) and the application's sAdminCode/
	 * sAdminName are one city (the one chosen) under three names: as a screen comes or goes, the
	 * pair a screen changed is copied to the others.
	 */
	private class CityJoin implements ActivityLifecycleCallbacks {
		private String keptCode = adminCode;
		private String keptName = adminName;

		private void join() {
			if (!TextUtils.equals(keptCode, cityCode) || !TextUtils.equals(keptName, cityName)) {
				adminCode = cityCode;
				adminName = cityName;
			}
			if (!TextUtils.equals(keptCode, adminCode) || !TextUtils.equals(keptName, adminName)) {
				app().sAdminCode = adminCode;
				app().sAdminName = adminName;
			} else {
				adminCode = app().sAdminCode;
				adminName = app().sAdminName;
			}
			// helpernew's city (its home's and restriction alarm's) is the same city, under its own code
			com.sohu.auto.helpernew.data.CityLocationHelper helpernew = com.sohu.auto.helpernew.data.CityLocationHelper.getInstance(AppState.this);
			com.sohu.auto.helpernew.entity.BasePlace place = TextUtils.equals(keptName, adminName) ? null
					: com.sohu.auto.helpernew.data.CityLocationHelper.getCityOrProvinceByCityName(helpernew.getProvinces(), adminName);
			if (place != null) {
				helpernew.setCityCode(String.valueOf(place.code));
				helpernew.setCityName(place.name);
			}
			keptCode = cityCode = adminCode;
			keptName = cityName = adminName;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			join();
		}

		@Override
		public void onActivityResumed(Activity activity) {
			join();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			join();
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	private AutoApplication app() {
		return (AutoApplication) this;
	}

	public static AppState getInstance() {
		return AutoApplication.getInstance();
	}

	/** Takes the application's city lists as they are now (the application calls this when it loads them). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void syncCities() {
		provinces = (ArrayList) app().mProvincesList;
		cities = (ArrayList) app().mCitiesList;
		cityLists = cities;
		provinceCities = cities;
		cityGroups = cities;
		provinceCount = provinces != null ? provinces.size() : 0;
		cityGroupCount = provinceCount;
	}

	/**
	 * Loads the city lists from the server; the callback gets the provinces (null on an error, which
	 * the error listener also hears of).
	 */
	public void load(final ICallback callback, final Object errorListener, boolean showWait) {
		app().GetCityList(new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				syncCities();
				if (callback != null) {
					callback.onCallback(provinces);
				}
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				RequestManager.notifyError(errorListener, errorResponse, request, currentThread);
				if (callback != null) {
					callback.onCallback(null);
				}
			}
		}, false);
	}

	/** The city of the code, null when the lists are not loaded or hold no such city. */
	public CityInfo getCity(String code) {
		if (cityLists == null || code == null) {
			return null;
		}
		for (ArrayList<CityInfo> list : cityLists) {
			for (CityInfo city : list) {
				if (code.equals(city.code)) {
					return city;
				}
			}
		}
		return null;
	}

	/**
	 * Loads the user's cars from the server into {@link #cars} (and the application's car list);
	 * the listener gets the car list answer, the error listener the error.
	 */
	public void loadCars(final Object listener, final Object errorListener, boolean showWait) {
		RequestManager.getInstance().execute(new ListCarRequest(), new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				keepCars(((ListCarResponse) response).carList);
				RequestManager.notifyResponse(listener, response, request, currentThread);
			}
		}, errorListener, null);
	}

	void keepCars(List<Car> list) {
		cars.clear();
		if (list != null) {
			for (Car car : list) {
				cars.add(new com.sohu.auto.helper.entity.CarInfo(car));
			}
		}
		carsChanged = true;
	}

	/**
	 * The garage under its two names ({@link #cars}, sCarArrayList): a plain {@link Car} the
	 * application's screens put in it is kept as a CarInfo of its fields.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static class Garage extends ArrayList {
		private static Object info(Object car) {
			return car == null || car instanceof CarInfo ? car : new com.sohu.auto.helper.entity.CarInfo((Car) car);
		}

		@Override
		public boolean add(Object car) {
			return super.add(info(car));
		}

		@Override
		public void add(int index, Object car) {
			super.add(index, info(car));
		}

		@Override
		public Object set(int index, Object car) {
			return super.set(index, info(car));
		}

		@Override
		public boolean addAll(Collection list) {
			for (Object car : list) {
				add(car);
			}
			return !list.isEmpty();
		}
	}

	/** Loads what the home screens show: the city lists when they are not loaded yet, then the cars. */
	public void loadData(final Object listener, final Object errorListener, final boolean showWait) {
		if (provinceCount != 0) {
			loadCars(listener, errorListener, showWait);
			return;
		}
		load(new ICallback() {
			@Override
			public void onCallback(Object obj) {
				if (obj != null) {
					loadCars(listener, errorListener, showWait);
				}
			}
		}, errorListener, showWait);
	}

	public void loadHomeData(Object listener, Object errorListener, boolean showWait) {
		loadData(listener, errorListener, showWait);
	}

	/** Loads the messages sent to this client; the listener gets the message list answer. */
	public void loadAnnouncements(Object listener, Object errorListener, boolean showWait) {
		RequestManager.getInstance().execute(new MessageListRequest(RequestManager.getInstance().clientId, "0", "20"),
				listener, errorListener, null);
	}

	/** Tells the server that the app was opened from a push ({@link AutoApplication#setPushCallBack}). */
	public void reportPush(String type, String cityName, String cityCode, String carNum, String clientId) {
		ClientSession session = ClientSession.getInstance();
		app().setPushCallBack(type, session.getNewuserid(), session.getSaaid(), carNum, clientId);
	}

	/** The image loader of the older screens: the application's image cache. */
	public WebImageCache getImageLoader() {
		return app().getCache();
	}

	/** Opens the request cache (the framework's cache database) when it is not open yet. */
	public void loadCache() {
		if (ClientSession.cacheDBHelper == null) {
			ClientSession.cacheDBHelper = new CacheDB(this);
		}
		cache = ClientSession.cacheDBHelper;
	}

	/**
	 * Locates the device and sets {@link #location} to the city of the fix (from the city lists;
	 * the located names when the lists hold no such city); then the listener is told (an
	 * {@link ICallback} gets the city, a Runnable is run), or the error listener when there was no fix.
	 */
	public void startLocation(final Object listener, final Object errorListener, boolean showWait) {
		LocationHelper.getInstance(this).locate(new ICallback() {
			@Override
			public void onCallback(Object obj) {
				if (obj instanceof LocationHelper.LocationItem) {
					LocationHelper.LocationItem item = (LocationHelper.LocationItem) obj;
					CityInfo city = findCity(item.city);
					if (city == null) {
						city = new CityInfo(item.cityCode, item.city);
					}
					location = city;
					locatedCity = city;
					tell(listener, city);
				} else {
					tell(errorListener, null);
				}
			}
		});
	}

	private static void tell(Object listener, Object result) {
		if (listener instanceof ICallback) {
			((ICallback) listener).onCallback(result);
		} else if (listener instanceof Runnable) {
			((Runnable) listener).run();
		}
	}

	/** The city of the lists with the name (a trailing 市 aside), null when there is none. */
	public CityInfo findCity(String name) {
		if (cityLists == null || name == null) {
			return null;
		}
		String bare = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
		for (ArrayList<CityInfo> list : cityLists) {
			for (CityInfo city : list) {
				if (bare.equals(city.name) || name.equals(city.name)) {
					return city;
				}
			}
		}
		return null;
	}

	/** Brings the user's cars up to date with the server. */
	public class CarSyncer {
		public void sync() {
			loadCars(null, null, false);
		}
	}

	/** Whether the device has been given its id by the server. */
	public boolean hasValidDevice() {
		String deviceId = RequestManager.getInstance().deviceId;
		return deviceId != null && deviceId.length() > 0;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}
}
