/*
 * Builds the input rows of an add-car screen from the query requirements of a list of cities, then
 * passes on what the user types. Each create*Template method clears a given LinearLayout, walks
 * each city's QueryParams, inflates one title/content row per required field and returns whether
 * anything was added. Text watchers on the rows report edits through three listener interfaces.
 * Engine and frame numbers go straight to the car-info listener. Login fields collect in a map
 * keyed by city code, and extra fields in a map keyed by field name. One shared instance holds the
 * current car, activity, error flags and these maps, so setCar, setActivity and the listener
 * setters should be called before a template is built, and clearInfo empties the maps between
 * uses.
 */
package com.sohu.auto.helpernew.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.CustomDialog;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.violate.LoginInfo;
import com.sohu.auto.helpernew.entity.violate.QueryExtraParams;
import com.sohu.auto.helpernew.entity.violate.QueryLoginInfo;
import com.sohu.auto.helpernew.entity.violate.QueryParams;
import com.sohu.auto.helpernew.widget.SimpleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateUtils
{

	/**
	 * The one shared instance. The first createNewTemplate call creates it, so the context passed
	 * on that first call is kept for all later rows and colors.
	 */
	private static TemplateUtils instance;
	/**
	 * Car whose saved esn, vin, loginInfos and extraInfo prefill the rows. It starts as an empty
	 * Car until setCar replaces it.
	 */
	private Car mCar;
	private Context mContext;
	private LayoutInflater mInflate;
	private Activity mActivity;
	/**
	 * Login input keyed by city code. Each value maps "tmb_account", "tmb_password" or
	 * "owner_name" to the typed text, and every edit sends the whole map to the login listener.
	 */
	private Map<Integer, Map<String, String>> Info;
	/**
	 * Titles already shown by createExtraInfoTemplate, so several cities asking for the same field
	 * share one row.
	 */
	private List<String> extraTitle;
	/**
	 * Extra field text keyed by QueryExtraParams.name, sent whole to the extra-info listener on
	 * each edit.
	 */
	private Map<String, String> extraInfo;
	/**
	 * needEsn and needVin record whether the last createInfoTemplate added those rows. esnError
	 * and vinError make the rows use the error color and show the car's saved value.
	 */
	private boolean needEsn = false, needVin = false, esnError = false,
			vinError = false;

	private OnUpdateCarInfoListener onUpdateCarInfoListener;
	private OnUpdateLoginInfoListener onUpdateLoginInfoListener;
	private OnUpdateExtraInfoListener onUpdateExtraInfoListener;

	private TemplateUtils(Context context)
	{
		this.mContext = context;
		this.mInflate = LayoutInflater.from(this.mContext);
		Info = new HashMap<Integer, Map<String, String>>();
		extraTitle = new ArrayList<String>();
		extraInfo = new HashMap<String, String>();
		mCar = new Car();
	}

	/**
	 * Lazy creation with a second null check inside the lock. Later calls return the existing
	 * instance and ignore their context argument.
	 */
	public static TemplateUtils createNewTemplate(Context context)
	{
		if (instance == null)
		{
			synchronized (TemplateUtils.class)
			{
				if (instance == null)
				{
					instance = new TemplateUtils(context);
				}
			}
		}
		return instance;
	}

	/**
	 * The activity owns the help dialogs and starts the browser intent, so it must be set before
	 * any help button is tapped.
	 */
	public TemplateUtils setActivity(Activity activity)
	{
		this.mActivity = activity;
		return this;
	}

	public TemplateUtils setCar(Car car)
	{
		this.mCar = car;
		return this;
	}

	/**
	 * Read only while the engine row is being built, so it must be set before createInfoTemplate
	 * to take effect.
	 */
	public TemplateUtils setEsnError(boolean esnError)
	{
		this.esnError = esnError;
		return this;
	}

	public TemplateUtils setVinError(boolean vinError)
	{
		this.vinError = vinError;
		return this;
	}

	/**
	 * 设置发动机号或车架号在添加车辆界面显示
	 */
	public boolean createInfoTemplate(LinearLayout llMainLinearLayout,
			List<City> list)
	{

		llMainLinearLayout.removeAllViews();
		View esnView = null;
		View vinView = null;
		int esn = 0;
		int vin = 0;
		// Reset on every build, so isNeedEsn and isNeedVin describe only the rows from this call.
		needEsn = false;
		needVin = false;
		// A -1 requirement (full number) takes priority: the first one builds the row at once.
		// Otherwise the largest positive digit count is kept. Example: cities asking for esn 6 and
		// 4 give esn = 6 and one row hinting the last 6 digits.
		for (int i = 0; i < list.size(); i++)
		{
			City city = list.get(i);
			QueryParams params = city.params;
			if (params == null)
				continue;

			if (params.esn != null)
			{//-1表示需要完整号码
				if (params.esn == -1 && esnView == null)
				{
					esnView = createEsnOrVinView(params.esn, 1);
				} else
				{
					esn = params.esn > esn ? params.esn : esn;
				}
			}
			if (params.vin != null)
			{//-1表示需要完整号码
				if (params.vin == -1 && vinView == null)
				{
					vinView = createEsnOrVinView(params.vin, 2);
				} else
				{
					vin = params.vin > vin ? params.vin : vin;
				}
			}
		}
		// Use the largest digit count only when no city demanded the full number. A count of 0
		// means no city asked for the field, so no row is built.
		if (esnView == null && esn > 0)
		{
			esnView = createEsnOrVinView(esn, 1);
		}
		if (vinView == null && vin > 0)
		{
			vinView = createEsnOrVinView(vin, 2);
		}

		// The engine row, when present, goes above the frame row.
		if (esnView != null)
		{
			llMainLinearLayout.addView(esnView);
			needEsn = true;
		}
		if (vinView != null)
		{
			llMainLinearLayout.addView(vinView);
			needVin = true;
		}
		return llMainLinearLayout.getChildCount() > 0 ? true : false;

	}

	/**
	 * 设置发动机号或车架号在添加车辆界面显示
	 * 
	 * @param cityNum 需要输入的位数，-1表示完整号码
	 * @param flag 1为发动机号，2为车架号
	 */
	private View createEsnOrVinView(Integer cityNum, int flag)
	{
		View view = mInflate.inflate(R.layout.template_title_content_iv, null);
		View divider = view
				.findViewById(R.id.v_add_car_activity_template_info_divider);
		TextView title = (TextView) view
				.findViewById(R.id.tv_add_car_activity_template_info_title);
		EditText content = (EditText) view
				.findViewById(R.id.et_add_car_activity_template_info_content);
		RelativeLayout help = (RelativeLayout) view
				.findViewById(R.id.rl_add_car_activity_template_info_help);
		if (flag == 1)
		{
			title.setText("发动机号");
			if (cityNum == -1)
			{
				content.setHint("请输入完整的发动机号");
			} else
			{
				content.setHint("请输入发动机号后" + cityNum + "位");
			}

			// The listener receives the required count, -1 for a full number. createInfoTemplate
			// builds at most one row per field, so this matches the hint shown.
			if (onUpdateCarInfoListener != null)
			{
				onUpdateCarInfoListener.setEsnNum(cityNum);
			}
			// The saved number is prefilled only if it is long enough. A full engine number needs
			// at least 5 characters; a partial one needs at least cityNum. Example: saved "1234"
			// with cityNum 6 leaves the box empty. The whole saved string is shown, not just its
			// last digits.
			if (mCar != null && mCar.esn != null && !mCar.esn.equals(""))
			{
				if (cityNum == -1)
				{
					if (mCar.esn.length() < 5)
					{
						content.setText("");
					} else
					{
						content.setText(mCar.esn);
					}

				} else
				{
					if (mCar.esn.length() >= cityNum)
					{
						content.setText(mCar.esn);
					} else
					{
						content.setText("");
					}
				}
			}
			// In the error state the saved value is shown in the error color even when the length
			// checks above left the box empty.
			if (esnError)
			{
				content.setTextColor(ContextCompat.getColor(mContext,
						R.color.R2));
				content.setHintTextColor(ContextCompat.getColor(mContext,
						R.color.R2));
				if (mCar.esn != null)
				{
					content.setText(mCar.esn);
				}
			}
		} else if (flag == 2)
		{
			title.setText("车架号");
			if (cityNum == -1)
			{
				content.setHint("请输入完整的车架号");
			} else
			{
				content.setHint("请输入车架号后" + cityNum + "位");
			}

			if (onUpdateCarInfoListener != null)
			{
				onUpdateCarInfoListener.setVinNum(cityNum);
			}
			if (mCar != null && mCar.vin != null && !mCar.vin.equals(""))
			{

				// For the frame number the full form needs at least 17 saved characters before it
				// is prefilled.
				if (cityNum == -1)
				{
					if (mCar.vin.length() < 17)
					{
						content.setText("");
					} else
					{
						content.setText(mCar.vin);
					}

				} else
				{
					if (mCar.vin.length() >= cityNum)
					{
						content.setText(mCar.vin);
					} else
					{
						content.setText("");
					}
				}

			}
			if (vinError)
			{
				content.setTextColor(ContextCompat.getColor(mContext,
						R.color.R2));
				content.setHintTextColor(ContextCompat.getColor(mContext,
						R.color.R2));
				if (mCar.vin != null)
				{
					content.setText(mCar.vin);
				}
			}
		}
		help.setOnClickListener(v -> showCarInfoDialog(flag));
		// 显示为大写，并限制只能输入字母和数字
		content.setTransformationMethod(new AllCapTransformationMethod());
		// The watcher is added after the prefill, so prefilled text is not reported to the
		// listener until the user edits it.
		content.addTextChangedListener(new OnCarInfoTextChangeListener(flag,
				content));
		return view;
	}

	/**
	 * 设置登录模板
	 */
	public boolean createLoginTemplate(LinearLayout llMainLinearLayout,
			List<City> list)
	{
		llMainLinearLayout.removeAllViews();
		// The flag is set to false after the account and password rows, and reset after each city.
		boolean firstOne = true;//每个城市的第一项不显示分割线
		for (int i = 0; i < list.size(); i++)
		{

			City city = list.get(i);
			QueryParams params = city.params;
			if (params == null)
				continue;

			QueryLoginInfo loginInfo = params.loginInfo;
			// The saved login for this city is looked up even when the city asks for no login, but
			// it is used only inside the block below.
			LoginInfo info = getLoginInfoByCityCode(city.code);
			if (loginInfo != null)
			{
				// Each city's login group starts with a divider row, and the first field in the
				// group hides its own divider line.
				View devider = createDivider();
				llMainLinearLayout.addView(devider);

				if (loginInfo.tmbAccount)
				{

					View tmbAccount = createLoginInfoView(city, 1, firstOne,
							info);
					llMainLinearLayout.addView(tmbAccount);
					firstOne = false;

				}
				if (loginInfo.tmbPassword)
				{

					View tmbPassword = createLoginInfoView(city, 2, firstOne,
							info);
					llMainLinearLayout.addView(tmbPassword);
					firstOne = false;
				}
				if (loginInfo.ownerName)
				{

					View ownerName = createLoginInfoView(city, 3, firstOne,
							info);
					llMainLinearLayout.addView(ownerName);

				}
				firstOne = true;

			}
		}
		// Divider rows are counted too, so a city with loginInfo but no requested fields still
		// makes this return true.
		return llMainLinearLayout.getChildCount() > 0 ? true : false;

	}

	/**
	 * 设置登录信息在添加车辆界面显示，flag=1显示用户名，flag=2显示密码，flag=3显示姓名
	 * 
	 * @param city
	 * @param flag
	 * @param firstOne 为true时不显示分割线
	 * @param loginInfo 已保存的登录信息
	 */
	private View createLoginInfoView(City city, int flag, boolean firstOne,
			LoginInfo loginInfo)
	{
		View view = mInflate.inflate(R.layout.template_title_content_iv, null);
		View divider = view
				.findViewById(R.id.v_add_car_activity_template_info_divider);
		TextView title = (TextView) view
				.findViewById(R.id.tv_add_car_activity_template_info_title);
		EditText content = (EditText) view
				.findViewById(R.id.et_add_car_activity_template_info_content);
		RelativeLayout help = (RelativeLayout) view
				.findViewById(R.id.rl_add_car_activity_template_info_help);
		if (flag == 1)
		{// 用户名称
			title.setText("用户名");
			content.setHint("请输入" + city.name + "交管局用户名");
		} else if (flag == 2)
		{//登录密码
			title.setText("密码");
			content.setHint("请输入" + city.name + "交管局密码");
			// Masks the typed password.
			content.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (flag == 3)
		{// 姓名
			title.setText("姓名");
			content.setHint("请输入姓名");
			// The name row has no help button because help offers registration with the traffic
			// authority.
			help.setVisibility(View.GONE);
		}
		// Null or empty saved values become "", so the row shows its hint instead.
		if (loginInfo != null)
		{
			switch (flag)
			{
				case 1:
					content.setText(TextUtils.isEmpty(loginInfo.tmbAccount) ? ""
							: loginInfo.tmbAccount);
					break;
				case 2:
					content.setText(TextUtils.isEmpty(loginInfo.tmbPassword) ? ""
							: loginInfo.tmbPassword);
					break;
				case 3:
					content.setText(TextUtils.isEmpty(loginInfo.ownerName) ? ""
							: loginInfo.ownerName);
					break;
				default:
					break;
			}
		}
		// Added after the prefill, so the saved values reach Info only once the user edits a
		// field.
		content.addTextChangedListener(new OnLoginInfoTextChangeListener(flag,
				city, content));
		help.setOnClickListener(v -> showLoginInfoDialog(city));
		if (firstOne)
		{
			divider.setVisibility(View.GONE);
		}
		return view;

	}

	/**
	 * Searches from the end, so when the car holds several entries for one city the last one wins.
	 * Returns null when the car has none. Each entry's cityCode must be non-null, because equals
	 * is called on it.
	 */
	private LoginInfo getLoginInfoByCityCode(Integer cityCode)
	{
		List<LoginInfo> list = mCar.loginInfos;
		if (list == null || list.size() == 0)
		{
			return null;
		} else
		{
			for (int i = list.size() - 1; i >= 0; i--)
			{
				if (list.get(i).cityCode.equals(cityCode))
				{
					return list.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * 设置附加信息在添加车辆界面显示
	 */
	public boolean createExtraInfoTemplate(LinearLayout llMainLinearLayout,
			List<City> list)
	{
		llMainLinearLayout.removeAllViews();
		// Cleared here so that duplicate-title checks cover only the cities in this build.
		extraTitle.clear();
		boolean firstOne = true;//第一项不显示分割线
		for (int i = 0; i < list.size(); i++)
		{

			City city = list.get(i);
			QueryParams params = city.params;
			if (params == null)
				continue;

			List<QueryExtraParams> extra = params.extra;
			if (extra != null)
			{

				for (QueryExtraParams queryExtraParams : extra)
				{
					// Rows are deduplicated by title. The first city's params, meaning its
					// placeholder and field name, are used for the shared row. A later city with
					// the same title but a different name gets no row of its own.
					if (!extraTitle.contains(queryExtraParams.title))
					{

						View extraView = createExtraInfoView(queryExtraParams,
								firstOne);
						firstOne = false;
						extraTitle.add(queryExtraParams.title);
						llMainLinearLayout.addView(extraView);
					}
				}
			}
		}
		return llMainLinearLayout.getChildCount() > 0 ? true : false;

	}

	/**
	 * 设置附加信息在添加车辆界面显示
	 */
	private View createExtraInfoView(QueryExtraParams queryExtraParams,
			boolean firstOne)
	{
		View view = mInflate.inflate(R.layout.template_title_content_iv, null);
		View divider = view
				.findViewById(R.id.v_add_car_activity_template_info_divider);
		TextView title = (TextView) view
				.findViewById(R.id.tv_add_car_activity_template_info_title);
		EditText content = (EditText) view
				.findViewById(R.id.et_add_car_activity_template_info_content);
		// This row's help icon is found by a different id from the other rows and is always hidden
		// below.
		ImageView help = (ImageView) view
				.findViewById(R.id.iv_add_car_activity_template_info_help);
		title.setText(queryExtraParams.title);
		content.setHint(queryExtraParams.placeHolder);

		// Prefills from the car's saved extra info by field name. A missing or empty value becomes
		// "", and the watcher is added afterwards so the prefill is not reported.
		if (mCar.extraInfo != null)
		{
			String info = mCar.extraInfo.get(queryExtraParams.name);
			if (TextUtils.isEmpty(info))
			{
				info = "";
			}
			content.setText(info);
		}
		if (firstOne)
		{
			divider.setVisibility(View.GONE);
		}
		content.addTextChangedListener(new OnExtraInfoTextChangeListener(
				queryExtraParams, content));
		help.setVisibility(View.GONE);
		return view;

	}

	/**
	 * 生成分割线
	 */
	private View createDivider()
	{
		LinearLayout ll = (LinearLayout) mInflate.inflate(
				R.layout.template_divider_layout, null);
		return ll;
	}

	/**
	 * 显示发动机号或车架号实例
	 */
	private void showCarInfoDialog(int flag)
	{
		// Needs mActivity to be set. Shows the engine or frame sample picture as the dialog
		// content.
		CustomDialog cd = new CustomDialog(mActivity, R.style.CustomDialog);
		ImageView imageView = new ImageView(mActivity);
		int id = 0;
		if (flag == 1)
		{
			id = R.drawable.engine_num;
		} else if (flag == 2)
		{
			id = R.drawable.frame_num;
		}
		imageView.setBackgroundResource(id);
		cd.setContent(imageView);
		cd.show();
	}

	private void showLoginInfoDialog(City city)
	{
		if (city != null)
		{
			SimpleDialog
					.getCustomAlertDialog(mActivity, R.style.CustomDialog)
					.setMessage("是否前往" + city.name + "交管局注册?")
					.setOkButton("确定", v -> {
						// Opens the registration page with a VIEW intent only when the city
						// supplies a url. Otherwise OK starts nothing. Cancel has no action of its
						// own.
						if (city.params.loginInfo.url != null)
						{
							Intent intent = new Intent("android.intent.action.VIEW",
									Uri.parse(city.params.loginInfo.url));
							mActivity.startActivity(intent);
						}
					}).setCancelButton(v -> {
					}).show();
		}

	}

	/**
	 * 设置发动机号或车架号更新输入框内容
	 */
	public void setOnUpdateCarInfoListener(
			OnUpdateCarInfoListener onUpdateCarInfoListener)
	{
		this.onUpdateCarInfoListener = onUpdateCarInfoListener;
	}

	/**
	 * 获取输入框内容
	 */
	public void setOnUpdateLoginInfoListener(
			OnUpdateLoginInfoListener onUpdateLoginInfoListener)
	{
		this.onUpdateLoginInfoListener = onUpdateLoginInfoListener;
	}

	/**
	 * 更新附加信息内容
	 */
	public void setOnUpdateExtraInfoListener(
			OnUpdateExtraInfoListener onUpdateExtraInfoListener)
	{
		this.onUpdateExtraInfoListener = onUpdateExtraInfoListener;
	}

	public interface OnUpdateCarInfoListener
	{
		void updateEsn(String esn);

		void updateVin(String vin);

		void setEsnNum(int esnNum);

		void setVinNum(int vinNum);
	}

	public interface OnUpdateLoginInfoListener
	{
		void updateLoginInfo(Map<Integer, Map<String, String>> Info);
	}

	/**
	 * 清除模板信息，重置输入框输入内容
	 */
	public void clearInfo()
	{
		// Only typed data is cleared; the car, activity, flags and listeners stay. Because the
		// instance is shared, this keeps entries from an earlier screen out of the maps sent to
		// listeners.
		Info.clear();
		extraTitle.clear();
		extraInfo.clear();
	}

	/**
	 * Watches one login field and stores its text under that field's key in the city's entry of
	 * Info.
	 */
	class OnLoginInfoTextChangeListener implements TextWatcher
	{

		int flag = -1;
		Integer cityCode;
		Map<String, String> map;
		City city;
		EditText content;

		public OnLoginInfoTextChangeListener(int flag, City city,
				EditText content)
		{
			this.flag = flag;
			this.city = city;
			this.cityCode = city.code;
			this.content = content;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Any edit switches back to the normal text and hint colors, clearing the error color.
			content.setTextColor(ContextCompat.getColor(mContext, R.color.c_33aefc));
			content.setHintTextColor(ContextCompat.getColor(mContext,
					R.color.c_d6d6d6));
			// Reuses the city's existing map so the account, password and name fields of one city
			// build up in a single entry.
			map = Info.get(cityCode);
			if (map == null)
			{
				map = new HashMap<String, String>();
			}
			if (flag == 1)
			{
				map.put("tmb_account", s.toString());
			} else if (flag == 2)
			{
				map.put("tmb_password", s.toString());
			} else if (flag == 3)
			{
				map.put("owner_name", s.toString());
			}
			Info.put(cityCode, map);
			if (onUpdateLoginInfoListener != null)
			{
				onUpdateLoginInfoListener.updateLoginInfo(Info);
			}
		}

	}

	/**
	 * 更新发动机号或车架号，只允许输入字母和数字
	 */
	class OnCarInfoTextChangeListener implements TextWatcher
	{

		int flag = -1;
		EditText content;

		public OnCarInfoTextChangeListener(int flag, EditText content)
		{
			this.flag = flag;
			this.content = content;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Only the last character is checked. If it is not an ASCII digit or letter, it is
			// deleted. Example: typing "AB-" removes '-' (code 45), leaving "AB". Deleting from s
			// calls this watcher again with the shorter text.
			String temp = s.toString();
			if (temp.length() > 0)
			{
				String end = temp.substring(temp.length() - 1, temp.length());
				int cASCI = end.toCharArray()[0];
				if (!(cASCI >= 48 && cASCI <= 57) && !(cASCI >= 65 && cASCI <= 90)
						&& !(cASCI >= 97 && cASCI <= 122))
				{//48 -57  数字    65-90 A-Z 97-122 a-z ，只能输入数字或字母
					s.delete(temp.length() - 1, temp.length());
				}
			}
			// Editing restores the normal colors, replacing the error color that
			// createEsnOrVinView may have set.
			content.setTextColor(ContextCompat.getColor(mContext, R.color.c_33aefc));
			content.setHintTextColor(ContextCompat.getColor(mContext,
					R.color.c_d6d6d6));
			// The filtered text goes to updateEsn or updateVin, chosen by the same flag as the row
			// (1 engine, 2 frame).
			if (flag == 1)
			{
				onUpdateCarInfoListener.updateEsn(s.toString());
			} else if (flag == 2)
			{
				onUpdateCarInfoListener.updateVin(s.toString());
			}
		}

	}

	/**
	 * Watches one extra-info field and stores its text under the field's name.
	 */
	class OnExtraInfoTextChangeListener implements TextWatcher
	{

		QueryExtraParams queryExtraParams;
		EditText content;

		public OnExtraInfoTextChangeListener(
				QueryExtraParams queryExtraParams, EditText content)
		{
			this.queryExtraParams = queryExtraParams;
			this.content = content;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			content.setTextColor(ContextCompat.getColor(mContext, R.color.c_33aefc));
			content.setHintTextColor(ContextCompat.getColor(mContext,
					R.color.c_d6d6d6));
			// The whole extraInfo map, not just this field, goes to the listener on each edit.
			extraInfo.put(queryExtraParams.name, s.toString());
			if (onUpdateExtraInfoListener != null)
			{
				onUpdateExtraInfoListener.updateExtraInfo(extraInfo);
			}
		}

	}

	public interface OnUpdateExtraInfoListener
	{
		void updateExtraInfo(Map<String, String> extraInfo);
	}

	/**
	 * Reflects the rows added by the most recent createInfoTemplate call.
	 */
	public boolean isNeedEsn()
	{
		return needEsn;
	}

	public boolean isNeedVin()
	{
		return needVin;
	}

}
