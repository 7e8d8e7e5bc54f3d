/*
 * Runs the violation lookup for one of a car's cities as a chain of asynchronous ClientSession
 * requests. searchViolate checks the app's show template for a captcha requirement and, if there
 * is none, starts normalSearchViolate. The server's status then picks the next step: status 4 with
 * the system-time flag retries once with the server's time, and status 3 hands a server-built
 * request to clientSearch. clientSearch sends its raw reply back through serviceParse, which may
 * answer 3 again. Final lists go into the car's peccancyList and peccanyNum maps under the city
 * code and to the INewSearchViolate listener, which also gets failures.
 */
package com.sohu.auto.helper.modules.home.violate.net;

import android.content.Context;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.NewBasicParam;
import com.sohu.auto.helper.entitys.NewCityMapping;
import com.sohu.auto.helper.entitys.NewShowTemplate;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.entitys.Request;
import com.sohu.auto.helper.protocol.peccany.NewCallbackPeccanyRequest;
import com.sohu.auto.helper.protocol.peccany.NewCallbackPeccanyResponse;
import com.sohu.auto.helper.protocol.peccany.PeccanyForPushRequestNewest;
import com.sohu.auto.helper.protocol.peccany.PeccanyForPushResponse;

import java.util.ArrayList;
import java.util.List;

// 推送场景下的违章网络查询
public class PushSearchViolate
{
	private Context mContext;
	private AutoApplication mAutoApplication;
	private NewShowTemplate mNewShowTemplate;
	/**
	 * Picks the asynGetResponse overload in every request method. Nothing in this class sets it to
	 * true, so the four-argument call with a null last argument is the one used.
	 */
	private boolean mWaitFlag = false;
	private ArrayList<Peccancy> peccancies = new ArrayList<Peccancy>();

	public PushSearchViolate(Context context)
	{
		mContext = context;
		mAutoApplication = (AutoApplication) mContext.getApplicationContext();
	}

	// 设置网络查询结果监听
	private INewSearchViolate mINewSearchViolate;

	/**
	 * The listener is optional: every callback checks it for null, and the car maps are updated
	 * even when none is set.
	 */
	public void setSearchViolateListener(INewSearchViolate iNewSearchViolate)
	{
		mINewSearchViolate = iNewSearchViolate;
	}

	/**
	 * The city is found by index into car.cityCode, so an index outside the array throws before
	 * any request is made. When isNeedYzm is true for that city, this method returns without
	 * sending anything.
	 */
	public void searchViolate(String useCache, final Car car, final int cityCodeIndex,
	        CustomWaitDialog mDialog)
	{
		final String cityCode = car.cityCode[cityCodeIndex];
		if (!isNeedYzm(cityCode))
		{
			normalSearchViolate(useCache, cityCode, car, null, null, null, null, cityCodeIndex);
		}
	}

	// 警告！加这么多参数，如果有更多，请重构封装到对象中
	private void normalSearchViolate(String useCache, final String cityCode, final Car car,
	        String yzm, String vcodeCookie, String captchaCode, String setCookie,
	        final int cityCodeIndex)
	{
		BaseHttpRequest request;
		// The ten-argument request needs both the captcha code and the cookie. A null in either
		// falls back to the five-argument form, which is the one reached from searchViolate
		// because it passes nulls.
		if (captchaCode != null && setCookie != null)
		{
			request = new PeccanyForPushRequestNewest(useCache, cityCode, car, yzm, vcodeCookie,
			        null, null, null, captchaCode, setCookie);
		}
		else
		{
			request = new PeccanyForPushRequestNewest(useCache, cityCode, car, yzm, vcodeCookie);
		}

		IResponseListener receiver = new IResponseListener()
		{
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
			        ControlRunnable currentThread)
			{
				PeccanyForPushResponse newPeccanyResponse = (PeccanyForPushResponse) response;
				int status = newPeccanyResponse.mStatus;
				if (4 == status) // 服务端与客户端时间不一致
				{
					// A time mismatch is retried only when the server sets mSystemTime; otherwise
					// status 4 ends the chain with no callback. The retry passes mServiceTime to
					// the seven-argument overload.
					boolean systemTime = newPeccanyResponse.mSystemTime;
					String serviceTime = newPeccanyResponse.mServiceTime;
					if (systemTime)
					{
						normalSearchViolate(useCache, cityCode, car, yzm, vcodeCookie, serviceTime,
						        cityCodeIndex);
					}
				}
				else if (3 == status) // 需要继续客户端查询
				{
					// The server-built Request and its callback token go to clientSearch together
					// with the original yzm and cookie, so later steps can rebuild the query. No
					// server time exists on this path, hence the null.
					com.sohu.auto.helper.entitys.Request tempRequest = newPeccanyResponse.request;
					final String callback = newPeccanyResponse.callback;
					clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, null,
					        cityCodeIndex);
				}
				else if (5 != status && 6 != status && status != 10)
				{
					// Statuses 5, 6 and 10 end here with nothing stored and no callback. Any other
					// status, for example 0, is final, and its list replaces whatever the car held
					// for this city.
					List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
					car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
					car.peccanyNum.put(cityCode, peccancies.size());
					if (mINewSearchViolate != null)
					{
						mINewSearchViolate.onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
					}
				}
			}
		};

		IErrorListener iErrorListener = new IErrorListener()
		{
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
			        ControlRunnable currentThread)
			{
				if (errorResponse != null)
				{
					// Error type 100005 drops the stored list and count for this city; other types
					// leave them in place. The listener then gets the description and the type as
					// a decimal string.
					if (100005 == errorResponse.getErrorType())
					{
						car.peccancyList.remove(cityCode);
						car.peccanyNum.remove(cityCode);
					}
					if (mINewSearchViolate != null)
					{
						mINewSearchViolate.onSearchFails(car, cityCode, errorResponse.getErrorDesc(),
						        errorResponse.getErrorType() + "", cityCodeIndex);
					}
				}
			}
		};

		if (mWaitFlag)
		{
			ClientSession.getInstance().asynGetResponse(request, receiver, iErrorListener);
		}
		else
		{
			ClientSession.getInstance().asynGetResponse(request, receiver, iErrorListener, null);
		}
	}

	/**
	 * Reached after a status 4. Its receiver treats every status except 3 as final, including 4,
	 * 5, 6 and 10, so a second time mismatch ends the chain instead of retrying again.
	 */
	private void normalSearchViolate(String useCache, final String cityCode, final Car car,
	        String yzm, String vcodeCookie, final String serviceString, final int cityCodeIndex)
	{
		BaseHttpRequest request = new PeccanyForPushRequestNewest(useCache, cityCode, car, yzm,
		        vcodeCookie, serviceString);

		IResponseListener receiver = new IResponseListener()
		{
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
			        ControlRunnable currentThread)
			{
				PeccanyForPushResponse newPeccanyResponse = (PeccanyForPushResponse) response;
				int status = newPeccanyResponse.mStatus;
				if (3 == status)
				{
					com.sohu.auto.helper.entitys.Request tempRequest = newPeccanyResponse.request;
					final String callback = newPeccanyResponse.callback;
					// serviceString is passed on so that the round trip through serviceParse keeps
					// the corrected time.
					clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, serviceString,
					        cityCodeIndex);
				}
				else
				{
					List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
					car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
					car.peccanyNum.put(cityCode, peccancies.size());
					if (mINewSearchViolate != null)
					{
						mINewSearchViolate.onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
					}
				}
			}
		};

		IErrorListener iErrorListener = new IErrorListener()
		{
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
			        ControlRunnable currentThread)
			{
				if (errorResponse != null)
				{
					if (100005 == errorResponse.getErrorType())
					{
						car.peccancyList.remove(cityCode);
						car.peccanyNum.remove(cityCode);
					}
					if (mINewSearchViolate != null)
					{
						mINewSearchViolate.onSearchFails(car, cityCode, errorResponse.getErrorDesc(),
						        errorResponse.getErrorType() + "", cityCodeIndex);
					}
				}
			}
		};

		if (mWaitFlag)
		{
			ClientSession.getInstance().asynGetResponse(request, receiver, iErrorListener);
		}
		else
		{
			ClientSession.getInstance().asynGetResponse(request, receiver, iErrorListener, null);
		}

	}

	/**
	 * Sends the server's Request and passes the raw responseJson unchanged to serviceParse,
	 * together with the callback token. Errors here reach the listener but never clear the car's
	 * stored results.
	 */
	private void clientSearch(String useCache, final String cityCode, final Car car, String yzm,
	        String vcodeCookie, Request request, final String callback, final String serviceTime,
	        final int cityCodeIndex)
	{
		BaseHttpRequest tempRequest = new NewCallbackPeccanyRequest(request);
		IResponseListener receiver = new IResponseListener()
		{
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
			        ControlRunnable currentThread)
			{
				String reponse = ((NewCallbackPeccanyResponse) response).responseJson;
				serviceParse(useCache, cityCode, car, yzm, vcodeCookie, callback, reponse, serviceTime,
				        cityCodeIndex);
			}
		};
		IErrorListener iErrorListener = new IErrorListener()
		{
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
			        ControlRunnable currentThread)
			{
				if (errorResponse != null)
				{
					if (mINewSearchViolate != null)
					{
						mINewSearchViolate.onSearchFails(car, cityCode, errorResponse.getErrorDesc(),
						        errorResponse.getErrorType() + "", cityCodeIndex);
					}
				}
			}
		};
		if (mWaitFlag)
		{
			ClientSession.getInstance().asynGetResponse(tempRequest, receiver, iErrorListener);
		}
		else
		{
			ClientSession.getInstance().asynGetResponse(tempRequest, receiver, iErrorListener, null);
		}
	}

	private void serviceParse(String useCache, final String cityCode, final Car car, String yzm, String vcodeCookie,
	        String callback, String reponse, String serviceTime, final int cityCodeIndex)
	{
		// Posts the client-fetched reply back with the callback token and any server time; the
		// captcha code and cookie slots are null here.
		BaseHttpRequest request = new PeccanyForPushRequestNewest(useCache, cityCode, car, yzm,
		        vcodeCookie, callback, reponse, serviceTime, null, null);
		IResponseListener response = new IResponseListener()
		{
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
			        ControlRunnable currentThread)
			{
				PeccanyForPushResponse newPeccanyResponse = (PeccanyForPushResponse) response;
				int status = newPeccanyResponse.mStatus;
				// Another status 3 restarts the client step with a new request and callback, so
				// the two methods alternate for as long as the server answers 3.
				if (3 == status)
				{
					Request tempRequest = newPeccanyResponse.request;
					final String callback = newPeccanyResponse.callback;
					clientSearch(useCache, cityCode, car, yzm, vcodeCookie, tempRequest, callback, serviceTime, cityCodeIndex);
				}
				else if (5 != status && 6 != status && status != 10)
				{
					// Status 4 is not retried on this path: it passes the filter and is stored as
					// a final result.
					List<Peccancy> peccancies = newPeccanyResponse.mPeccancies;
					car.peccancyList.put(cityCode, (ArrayList<Peccancy>) peccancies);
					car.peccanyNum.put(cityCode, peccancies.size());
					if (mINewSearchViolate != null)
					{
						mINewSearchViolate.onSearchSucceed(peccancies, car, cityCode, cityCodeIndex);
					}
				}
			}
		};
		IErrorListener iErrorListener = new IErrorListener()
		{
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
			        ControlRunnable currentThread)
			{
				if (errorResponse != null)
				{
					if (100005 == errorResponse.getErrorType())
					{
						car.peccancyList.remove(cityCode);
						car.peccanyNum.remove(cityCode);
					}
					if (mINewSearchViolate != null)
					{
						mINewSearchViolate.onSearchFails(car, cityCode, errorResponse.getErrorDesc(),
						        errorResponse.getErrorType() + "", cityCodeIndex);
					}
				}
			}
		};
		if (mWaitFlag)
		{
			ClientSession.getInstance().asynGetResponse(request, response, iErrorListener);
		}
		else
		{
			ClientSession.getInstance().asynGetResponse(request, response, iErrorListener, null);
		}
	}

	// 找到当前参数实体
	private NewBasicParam findCurrentParam(String cityCode, String name, int id)
	{
		// The template is re-read from the application on each call. The city only gates the
		// search: once any mapping matches cityCode, the first entry of the global newBasicParams
		// whose id or name matches is returned, whether or not that city lists it. The result is
		// null if no mapping or param fits.
		mNewShowTemplate = ((AutoApplication) mContext.getApplicationContext()).mNewShowTemplate;
		for (NewCityMapping newCityMapping : mNewShowTemplate.newCityMappings)
		{
			if (newCityMapping.cityeCode.equals(cityCode))
			{
				for (NewBasicParam param : mNewShowTemplate.newBasicParams)
				{
					if ((id == param.id) || (param.name.equals(name)))
					{
						return param;
					}
				}
			}
		}
		return null;
	}

	// 城市的参数列表中含有 id 为 15 的参数时需要验证码
	private boolean isNeedYzm(String cityCode)
	{
		// Every mapping with this city code is scanned. An id of 15 sets true, and a non-numeric
		// id sets false and stops that mapping's scan. So {"3","15"} gives true, but {"x","15"}
		// gives false because parsing "x" fails before 15 is reached. An unknown city gives false.
		boolean result = false;
		mNewShowTemplate = ((AutoApplication) mContext.getApplicationContext()).mNewShowTemplate;
		for (int i = 0; i < mNewShowTemplate.newCityMappings.size(); i++)
		{
			if (cityCode.equals(mNewShowTemplate.newCityMappings.get(i).cityeCode))
			{
				String[] paramIds = mNewShowTemplate.newCityMappings.get(i).paramIds;
				for (int j = 0; j < paramIds.length; j++)
				{
					try
					{
						int paramId = Integer.parseInt(paramIds[j]);
						if (15 == paramId)
						{
							result = true;
							break;
						}
					}
					catch (NumberFormatException e)
					{
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}
}
