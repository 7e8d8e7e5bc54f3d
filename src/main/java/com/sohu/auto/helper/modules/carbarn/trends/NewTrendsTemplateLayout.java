/*
 * Builds a car-information form at runtime from the server template held in the application, then
 * reads the entered values back. The constructor picks the parameters mapped to each display city,
 * deep-clones them, tags username/password parameters with their city, and removes duplicates.
 * createTrendsTemplate inflates one row per parameter into mCarInfoLayout, or into per-city owner
 * blocks in mMainLayout. Each row's view gets an id derived from the parameter. The read methods
 * find those views by the same ids, check them against the template regexes and copy the values
 * into the shared mCarInfo and mPassportList. Rows must therefore be created before any read.
 * Radio buttons open picker dialogs through mHandler, and edits set mEditFlag and send message 15
 * to the caller's handler.
 */
package com.sohu.auto.helper.modules.carbarn.trends;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.dialog.CustomDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.NewBasicParam;
import com.sohu.auto.helper.entitys.NewShowTemplate;
import com.sohu.auto.helper.entitys.Passport;
import com.sohu.auto.helper.modules.home.dialog.DialogCarArea;
import com.sohu.auto.helper.modules.home.dialog.DialogCarStyle;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Instances come only from getFactory, because the constructor is private. One instance owns one
 * form and one CarInfo result.
 */
public class NewTrendsTemplateLayout {
	/**
	 * Taken by reference from AutoApplication at construction. Its full newBasicParams list, not
	 * the filtered clones, is searched for united sub-parameters and for the parameter behind a
	 * clicked radio button.
	 */
	private NewShowTemplate mNewShowTemplate;
	/**
	 * Cities whose template mappings decide which parameters appear. The first city's code also
	 * supplies the default plate prefix in createRadioTextView.
	 */
	private List<City> mShowCityList = new ArrayList<City>();

	/**
	 * Filled during a read pass. Each euserName row adds a Passport, and each epassword row fills
	 * in the password of the Passport with the same city code. It is then copied into mCarInfo and
	 * cleared.
	 */
	private List<Passport> mPassportList = new ArrayList<Passport>();

	private Context mContext;
	private LinearLayout mMainLayout;
	/**
	 * mOwnerInfoLayout is replaced by a freshly inflated block for every username or password row,
	 * so it always points at the block created last.
	 */
	private LinearLayout mCarInfoLayout, mOwnerInfoLayout;
	/**
	 * A single CarInfo is reused by every read method. Fields set by an earlier read stay unless a
	 * later read overwrites them.
	 */
	private CarInfo mCarInfo;
	private Car mCar;
	/**
	 * Holds the message of the last regex rule that failed in matche. getTrendsTemplate shows it
	 * as a toast.
	 */
	private String mMessageString;
	private boolean mEditFlag = false;// 记录编辑车列表中是否发生过修改
	private boolean mEditCarFlag = false;// 判断修改车辆信息或是增加车辆信息
	/**
	 * The default handler is replaced by the caller's handler when one is passed. Text edits and
	 * dialog choices send empty message 15 to it.
	 */
	private Handler myHandler = new Handler();

	private AutoApplication mAutoApplication;

	/**
	 * The per-city parameter clones chosen by findBasicParam. Both building and reading walk this
	 * list in order.
	 */
	private List<NewBasicParam> mNewBasicParams;

	/**
	 * Positions are used throughout. Index 0 makes no row. Indexes 1 and 3 are picker buttons: 1
	 * opens the area dialog and 3 the style dialog. Indexes 2 and 4 are text fields, and 4 is
	 * masked. Index 5 combines a picker and a text field in one row.
	 */
	public static final String[] TEMPLATE_TYPE_STRING = { "other", "gridradio",
			"text", "radio", "password", "united" };

	public static final String[] CAR_PARAM_STRINGS = { "carNum", "ecarBelong",
			"ecarPart", "ecarType", "engineNum", "evin", "ecarOwner",
			"euserName", "epassword", "ecarinfo1", "ecarinfo2", "ecarinfo3",
			"ecarinfo4", "ecarinfo5", "ecarinfo6", };

	private NewTrendsTemplateLayout(Context context,
			List<City> showCityList, LinearLayout mainLayout,
			LinearLayout carInfoLayout, Car car, Handler myhandler) {
		this.mContext = context;

		// A null handler keeps the default Handler created at field initialisation.
		if (myhandler != null) {
			this.myHandler = myhandler;
		}

		// The cast requires the application object to be an AutoApplication; any other type throws
		// ClassCastException.
		this.mAutoApplication = (AutoApplication) context
				.getApplicationContext();
		this.mNewShowTemplate = mAutoApplication.mNewShowTemplate;
		this.mShowCityList = showCityList;
		this.mMainLayout = mainLayout;
		this.mCarInfoLayout = carInfoLayout;
		this.mCarInfo = new CarInfo();
		this.mCar = car;
		this.mEditCarFlag = (this.mCar == null) ? false : true;

		// This must run after mNewShowTemplate and mShowCityList are set, because findBasicParam
		// reads both.
		mNewBasicParams = findBasicParam();

		Print.println(mNewBasicParams.toArray());
	}

	/**
	 * Each call builds a new instance. Nothing is cached or shared between calls.
	 */
	public static NewTrendsTemplateLayout getFactory(
			Context context,
			List<City> showCityList, LinearLayout mainLayout,
			LinearLayout carInfoLayout, Car car, Handler myhandler) {
		return new NewTrendsTemplateLayout(context, showCityList, mainLayout,
				carInfoLayout, car, myhandler);
	}

	/**
	 * Rows are appended in mNewBasicParams order. Calling this twice without removeAllViews adds a
	 * second set of rows with the same ids.
	 */
	public void createTrendsTemplate() {
		for (NewBasicParam basicParam : mNewBasicParams)
			this.createInterface(basicParam);
	}

	/**
	 * Reads every parameter in order and stops at the first one that fails its regex. In that case
	 * it posts message 2 so the handler toasts mMessageString, and returns null. After a full pass
	 * it returns mCarInfo only when carNum is non-empty, otherwise null.
	 */
	public CarInfo getTrendsTemplate() {
		CarInfo carInfo = null;
		for (NewBasicParam basicParam : mNewBasicParams)
			if (!getInterfaceData(basicParam)) {
				this.mHandler.sendMessage(mHandler.obtainMessage(
						2, this.mMessageString));
				return carInfo;
			}
		// The passports are copied into a new list so that clearing mPassportList below does not
		// empty the list handed out in CarInfo.
		if (mPassportList.size() != 0) {
			mCarInfo.passportList = new ArrayList<Passport>();
			for (Passport passport : mPassportList) {
				mCarInfo.passportList.add(passport);
			}
		}
		mPassportList.clear();
		// An empty or missing plate number makes the whole result null, even when every other
		// field was valid.
		carInfo = ((mCarInfo.carNum == null || ""
				.equals(mCarInfo.carNum)) ? null : mCarInfo);

		return carInfo;
	}

	/**
	 * Behaves like getTrendsTemplate but shows no toast when a field fails validation; it simply
	 * returns null.
	 */
	public CarInfo getTrendsTemplate_null_tip() {
		CarInfo carInfo = null;
		for (NewBasicParam basicParam : mNewBasicParams)
			if (!getInterfaceData(basicParam)) {
				return carInfo;
			}
		if (mPassportList.size() != 0) {
			mCarInfo.passportList = new ArrayList<Passport>();
			for (Passport passport : mPassportList) {
				mCarInfo.passportList.add(passport);
			}
		}
		mPassportList.clear();
		carInfo = ((mCarInfo.carNum == null || ""
				.equals(mCarInfo.carNum)) ? null : mCarInfo);

		return carInfo;
	}

	/**
	 * Returns true as soon as any parameter's view is missing or empty. Type 0 and unknown types
	 * never count as empty.
	 */
	public boolean isHaveNullData() {
		boolean flag = false;
		for (NewBasicParam basicParam : mNewBasicParams)
			if (isParamNull(basicParam)) {
				flag = true;
				break;
			}
		return flag;
	}

	private boolean isParamNull(NewBasicParam basicParam) {
		if (basicParam.type.equals(TEMPLATE_TYPE_STRING[0]))
			return false;
		else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[1]))
			return isRadioDataNull(basicParam);
		else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[2]))
			return isTextDataNull(basicParam);
		else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[3]))
			return isRadioDataNull(basicParam);
		else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[4]))
			return isTextDataNull(basicParam);
		else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[5]))
			return isUnitedDataNull(basicParam);
		return false;
	}

	/**
	 * Copies every field into mCarInfo with no regex check and no null check on carNum. Missing
	 * views become empty strings. It always returns the same mCarInfo instance.
	 */
	public CarInfo getTrendsTemplate_null() {
		for (NewBasicParam basicParam : mNewBasicParams)
			getInterfaceData_null(basicParam);

		if (mPassportList.size() != 0) {
			mCarInfo.passportList = new ArrayList<Passport>();
			for (Passport passport : mPassportList) {
				mCarInfo.passportList.add(passport);
			}
		}
		mPassportList.clear();

		return mCarInfo;
	}

	/**
	 * 是否编辑过车列表
	 * 
	 * @return
	 */
	public boolean isEdit() {
		return mEditFlag;
	}

	/**
	 * 删除所有的view
	 */
	public void removeAllViews() {
		// Clears the main layout, including the owner blocks and spacers, and the car-info rows.
		// It then re-attaches the now-empty car-info container, so a later createTrendsTemplate
		// has somewhere to put rows.
		mMainLayout.removeAllViews();
		mCarInfoLayout.removeAllViews();
		mMainLayout.addView(mCarInfoLayout);
	}

	/**
	 * Sends each template type to its reader. Type 0 and unknown types count as valid, so they
	 * never stop a read pass.
	 */
	private boolean getInterfaceData(NewBasicParam basicParam) {
		if (basicParam.type.equals(TEMPLATE_TYPE_STRING[0])) {
			return true;
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[1])) {
			return getRadioData(basicParam, true);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[2])) {
			return getTextData(basicParam, false);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[3])) {
			return getRadioData(basicParam, false);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[4])) {
			return getTextData(basicParam, true);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[5])) {
			return getUnitedData(basicParam);
		}

		return true;
	}

	/**
	 * Same dispatch as getInterfaceData, but it uses the readers that skip validation.
	 */
	private void getInterfaceData_null(NewBasicParam basicParam) {
		if (basicParam.type.equals(TEMPLATE_TYPE_STRING[0])) {

		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[1])) {
			getRadioData_null(basicParam, true);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[2])) {
			getTextData_null(basicParam, false);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[3])) {
			getRadioData_null(basicParam, false);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[4])) {
			getTextData_null(basicParam, true);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[5])) {
			getUnitedData_null(basicParam);
		}
	}

	/**
	 * radio
	 */
	private boolean getRadioData(NewBasicParam basicParam, boolean grid) {
		boolean flag = false;
		Button btn = (Button) getObject(basicParam);
		if (matche(basicParam.regular, btn.getText().toString())) {
			String radioString = btn.getText().toString();
			String valueString = null;

			for (String[] value : basicParam.values) {
				if (value[0].equals(radioString)) {
					valueString = value[1];
					break;
				}
			}

			// setField returns false for names that CarInfo has no field for; that case is only
			// logged.
			if (!mCarInfo.setField(basicParam.name, valueString)) {
				System.out.println("没有" + basicParam.name + "字段");
			}

			System.out.println("radioString : " + valueString);
			flag = true;
		}

		return flag;
	}

	/**
	 * A missing button counts as empty. So does a label that maps to no code, because the
	 * looked-up code stays null.
	 */
	private boolean isRadioDataNull(NewBasicParam basicParam) {
		boolean flag = true;
		Button btn = (Button) getObject(basicParam);
		String valueString = null;
		if (btn != null) {
			String radioString = btn.getText().toString();

			for (String[] value : basicParam.values) {
				if (value[0].equals(radioString)) {
					valueString = value[1];
					break;
				}
			}

			flag = StringUtils.isEmpty(valueString);
		}
		return flag;
	}

	/**
	 * Stores the mapped code with no regex check. When the button is missing, nothing is written.
	 */
	private void getRadioData_null(NewBasicParam basicParam, boolean grid) {
		Button btn = (Button) getObject(basicParam);
		String valueString = null;
		if (btn != null) {
			String radioString = btn.getText().toString();

			for (String[] value : basicParam.values) {
				if (value[0].equals(radioString)) {
					valueString = value[1];
					break;
				}
			}
			mCarInfo.setField(basicParam.name, valueString);
		}
	}

	/**
	 * Credential rows are looked up by city code so that each city's field is found. A missing
	 * view counts as valid. The password is stored only if the same pass earlier read a username
	 * for the same city code. Otherwise no Passport exists to receive it.
	 */
	private boolean getTextData(NewBasicParam basicParam, boolean password) {
		boolean flag = false;

		TextView textView = (TextView) getObject(basicParam,
				(basicParam.userCity == null) ? null : basicParam.userCity.code);
		if (textView == null) {
			return true;
		}
		if (matche(basicParam.regular, textView.getText().toString())) {
			String textString = textView.getText().toString();
			if ("euserName".equals(basicParam.name)) {
				Passport passport = new Passport();
				passport.cityCode = basicParam.userCity.code;
				passport.userName = textString;

				mPassportList.add(passport);

			} else if ("epassword".equals(basicParam.name)) {
				for (int i = 0; i < mPassportList.size(); i++) {
					Passport passport = mPassportList.get(i);
					if (passport.cityCode.equals(basicParam.userCity.code)) {
						passport.password = textString;
					}
				}
			}

			// euserName and epassword are not CarInfo fields, so this setField returns false for
			// them. They reach the result only through passportList.
			if (!mCarInfo.setField(basicParam.name, textString)) {
				System.out.println("没有" + basicParam.name + "字段");
			}

			System.out.println("textParam.name : " + basicParam.name);
			System.out.println("textString : " + textString);
			flag = true;
		}

		return flag;
	}

	/**
	 * A missing view and an empty text both count as empty.
	 */
	private boolean isTextDataNull(NewBasicParam basicParam) {
		boolean flag = true;
		TextView textView = (TextView) getObject(basicParam,
				(basicParam.userCity == null) ? null : basicParam.userCity.code);
		if (textView == null) {
			flag = true;
		} else {
			String textString = textView.getText().toString();
			flag = StringUtils.isEmpty(textString);
		}

		return flag;
	}

	/**
	 * Same passport handling as getTextData, but with no regex. A missing view writes an empty
	 * string to the field.
	 */
	private void getTextData_null(NewBasicParam basicParam, boolean password) {
		TextView textView = (TextView) getObject(basicParam,
				(basicParam.userCity == null) ? null : basicParam.userCity.code);
		if (textView == null) {
			mCarInfo.setField(basicParam.name, "");
		} else {
			String textString = textView.getText().toString();
			if ("euserName".equals(basicParam.name)) {
				Passport passport = new Passport();
				passport.cityCode = basicParam.userCity.code;
				passport.userName = textString;

				mPassportList.add(passport);
			} else if ("epassword".equals(basicParam.name)) {
				for (int i = 0; i < mPassportList.size(); i++) {
					Passport passport = mPassportList.get(i);
					if (passport.cityCode.equals(basicParam.userCity.code)) {
						passport.password = textString;
					}
				}
			}

			mCarInfo.setField(basicParam.name, textString);
		}
	}

	/**
	 * united
	 */
	private boolean getUnitedData(NewBasicParam basicParam) {
		boolean flag = true;
		String[] getValueStrings = basicParam.getvalue.split("\\+");

		List<NewBasicParam> typeParams = new ArrayList<NewBasicParam>();
		for (String valueString : getValueStrings) {
			for (NewBasicParam bp : mNewShowTemplate.newBasicParams) {
				if (valueString.equals(bp.name)) {
					typeParams.add(bp);
				}
			}
		}

		if (2 == typeParams.size()
				&& (typeParams.get(0).type.equals(TEMPLATE_TYPE_STRING[1]) || typeParams
						.get(0).type.equals(TEMPLATE_TYPE_STRING[3]))
				&& typeParams.get(1).type.equals(TEMPLATE_TYPE_STRING[2])) {
			NewBasicParam radioBasicParam = typeParams.get(0);
			NewBasicParam textBasicParam = typeParams.get(1);

			Button btn = (Button) getObject(radioBasicParam);
			TextView textView = (TextView) getObject(textBasicParam);
			// A missing text view, or text that fails its regex, makes the combined row invalid.
			if (textView == null) {
				flag = false;
			} else if (!matche(textBasicParam.regular, textView.getText()
					.toString())) {
				flag = false;
			} else {
				String radioString = btn.getText().toString();
				String textString = textView.getText().toString();

				String valueString = null;
				for (String[] value : radioBasicParam.values) {
					if (value[0].equals(radioString)) {
						valueString = value[1];
						break;
					}
				}

				// The combined field gets the label joined to the text; for example, label "X" and
				// text "A12345" give "XA12345". The picker's own field gets the mapped code, and
				// the text field gets the raw text.
				if (!mCarInfo.setField(basicParam.name, radioString
						+ textString)) {
					System.out.println("没有" + basicParam.name + "字段");
				}
				if (!mCarInfo.setField(radioBasicParam.name, valueString)) {
					System.out.println("没有" + radioBasicParam.name + "字段");
				}
				if (!mCarInfo.setField(textBasicParam.name, textString)) {
					System.out.println("没有" + textBasicParam.name + "字段");
				}

				System.out.println("united radio : " + radioString);
				System.out.println("united text : " + textString);
			}
		}

		return flag;
	}

	/**
	 * Uses the same pair lookup as getUnitedData. The row counts as empty when the shape does not
	 * match, the text view is missing, or either the label or the text is empty.
	 */
	private boolean isUnitedDataNull(NewBasicParam basicParam) {
		String[] getValueStrings = basicParam.getvalue.split("\\+");

		List<NewBasicParam> typeParams = new ArrayList<NewBasicParam>();
		for (String valueString : getValueStrings) {
			for (NewBasicParam bp : mNewShowTemplate.newBasicParams) {
				if (valueString.equals(bp.name)) {
					typeParams.add(bp);
				}
			}
		}

		if (2 == typeParams.size()
				&& (typeParams.get(0).type.equals(TEMPLATE_TYPE_STRING[1]) || typeParams
						.get(0).type.equals(TEMPLATE_TYPE_STRING[3]))
				&& typeParams.get(1).type.equals(TEMPLATE_TYPE_STRING[2])) {
			NewBasicParam radioBasicParam = typeParams.get(0);
			NewBasicParam textBasicParam = typeParams.get(1);

			Button btn = (Button) getObject(radioBasicParam);
			TextView textView = (TextView) getObject(textBasicParam);
			if (textView == null) {
				return true;
			}
			String radioString = btn.getText().toString();
			String textString = textView.getText().toString();

			String valueString = null;
			for (String[] value : radioBasicParam.values) {
				if (value[0].equals(radioString)) {
					valueString = value[1];
					break;
				}
			}

			if (StringUtils.isEmpty(textString)
					|| StringUtils.isEmpty(radioString)) {
				return true;
			}

			return false;
		}

		return true;
	}

	/**
	 * Writes the combined field, the code and the text without validation. When the picker button
	 * is missing, all three fields are set to empty strings.
	 */
	private void getUnitedData_null(NewBasicParam basicParam) {
		String[] getValueStrings = basicParam.getvalue.split("\\+");

		List<NewBasicParam> typeParams = new ArrayList<NewBasicParam>();
		for (String valueString : getValueStrings) {
			for (NewBasicParam bp : mNewShowTemplate.newBasicParams) {
				if (valueString.equals(bp.name)) {
					typeParams.add(bp);
				}
			}
		}

		if (2 == typeParams.size()
				&& (typeParams.get(0).type.equals(TEMPLATE_TYPE_STRING[1]) || typeParams
						.get(0).type.equals(TEMPLATE_TYPE_STRING[3]))
				&& typeParams.get(1).type.equals(TEMPLATE_TYPE_STRING[2])) {
			NewBasicParam radioBasicParam = typeParams.get(0);
			NewBasicParam textBasicParam = typeParams.get(1);

			Button btn = (Button) getObject(radioBasicParam);
			if (btn != null) {
				TextView textView = (TextView) getObject(textBasicParam);

				String radioString = btn.getText().toString();
				String textString = textView.getText().toString();

				String valueString = null;
				for (String[] value : radioBasicParam.values) {
					if (value[0].equals(radioString)) {
						valueString = value[1];
						break;
					}
				}

				mCarInfo.setField(basicParam.name, radioString + textString);
				mCarInfo.setField(radioBasicParam.name, valueString);
				mCarInfo.setField(textBasicParam.name, textString);
			} else {
				mCarInfo.setField(basicParam.name, "");
				mCarInfo.setField(radioBasicParam.name, "");
				mCarInfo.setField(textBasicParam.name, "");
			}
		}
	}

	/**
	 * 获取对应控件对象
	 */
	private Object getObject(NewBasicParam basicParam) {
		return mMainLayout.findViewById(basicParam.id);
	}

	/**
	 * Credential fields use the hash of name plus city code as the view id, the same formula
	 * createText uses. This lets each city's username and password be told apart although they
	 * share one template id. A null cityCode hashes the text "null" appended to the name. The
	 * computed id is also written back to userId.
	 */
	private Object getObject(NewBasicParam basicParam, String cityCode) {
		View view = null;

		if ("euserName".equals(basicParam.name)
				|| "epassword".equals(basicParam.name)) {
			basicParam.userId = (basicParam.name + cityCode).hashCode();
			Print.println("param.userId : " + basicParam.userId);
			view = mMainLayout.findViewById(basicParam.userId);
		} else {
			view = mMainLayout.findViewById(basicParam.id);
		}

		return view;
	}

	/**
	 * A non-static inner class, so each instance is tied to this layout. Its fields hold the codes
	 * or text read from the form, keyed by template parameter name.
	 */
	public class CarInfo {
		public String carNum, ecarBelong, ecarPart, ecarType, engineNum, evin,
				ecarOwner, ecarinfo1, ecarinfo2, ecarinfo3, ecarinfo4,
				ecarinfo5, ecarinfo6;

		public ArrayList<Passport> passportList;

		/**
		 * Assigns the field whose name matches exactly and returns true. For any other name, such
		 * as euserName or epassword, it returns false and changes nothing.
		 */
		public boolean setField(String fieldName, String value) {
			if (fieldName.equals("carNum")) {
				this.carNum = value;
			} else if (fieldName.equals("ecarBelong")) {
				this.ecarBelong = value;
			} else if (fieldName.equals("ecarPart")) {
				this.ecarPart = value;
			} else if (fieldName.equals("engineNum")) {
				this.engineNum = value;
			} else if (fieldName.equals("ecarType")) {
				this.ecarType = value;
			} else if (fieldName.equals("evin")) {
				this.evin = value;
			} else if (fieldName.equals("ecarOwner")) {
				this.ecarOwner = value;
			} else if (fieldName.equals("ecarinfo1")) {
				this.ecarinfo1 = value;
			} else if (fieldName.equals("ecarinfo2")) {
				this.ecarinfo2 = value;
			} else if (fieldName.equals("ecarinfo3")) {
				this.ecarinfo3 = value;
			} else if (fieldName.equals("ecarinfo4")) {
				this.ecarinfo4 = value;
			} else if (fieldName.equals("ecarinfo5")) {
				this.ecarinfo5 = value;
			} else if (fieldName.equals("ecarinfo6")) {
				this.ecarinfo6 = value;
			} else {
				return false;
			}

			return true;
		}

		@Override
		public String toString() {
			// A null passportList prints as an empty string, not as "null".
			return "[" + "carNum : " + carNum + " , " + "ecarBelong : "
					+ ecarBelong + " , " + "ecarPart : " + ecarPart + " , "
					+ "engineNum : " + engineNum + " , " + "ecarType : "
					+ ecarType + " , " + "evin : " + evin + "," + "ecarOwner : "
					+ ecarOwner + " , " + "ecarinfo1 : " + ecarinfo1 + " , "
					+ "ecarinfo2 : " + ecarinfo2 + " , " + "ecarinfo3 : "
					+ ecarinfo3 + " , " + "ecarinfo4 : " + ecarinfo4 + " , "
					+ "ecarinfo5 : " + ecarinfo5 + " , " + "ecarinfo6 : "
					+ ecarinfo6 + " , " + "passportList : "
					+ ((null == passportList) ? "" : passportList.toString())
					+ "]";
		}
	}

	/**
	 * 动态创建界面
	 */
	private void createInterface(NewBasicParam basicParam) {
		for (NewBasicParam bp : mNewShowTemplate.newBasicParams) {
			if (bp.type.equals(TEMPLATE_TYPE_STRING[5])) {
				String[] getValueStrings = bp.getvalue.split("\\+");
				for (String valueString : getValueStrings) {
					if (valueString.equals(basicParam.name))
						return;
				}
			}
		}

		if (basicParam.type.equals(TEMPLATE_TYPE_STRING[0])) {

		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[1])) {
			String[] defaults = null;
			if (null != mCar) {
				defaults = new String[] { mCar.getCarInfo(basicParam.name) };
			}
			createRadio(basicParam, defaults, true);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[2])) {
			String[] defaults = null;
			if (null != mCar) {
				if (!"euserName".equals(basicParam.name)
						&& !"epassword".equals(basicParam.name)) {
					defaults = new String[] { mCar
							.getCarInfo(basicParam.name) };
				} else {
					defaults = new String[] { mCar.getCarInfo(basicParam.name,
							basicParam.userCity.code) };
				}
			}
			createText(basicParam, defaults, false);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[3])) {
			String[] defaults = null;
			if (null != mCar) {
				defaults = new String[] { mCar.getCarInfo(basicParam.name) };
			}
			createRadio(basicParam, defaults, false);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[4])) {
			String[] defaults = null;
			if (null != mCar) {
				if (!"euserName".equals(basicParam.name)
						&& !"epassword".equals(basicParam.name)) {
					defaults = new String[] { mCar
							.getCarInfo(basicParam.name) };
				} else {
					defaults = new String[] { mCar.getCarInfo(basicParam.name,
							basicParam.userCity.code) };
				}
			}
			createText(basicParam, defaults, true);
		} else if (basicParam.type.equals(TEMPLATE_TYPE_STRING[5])) {
			createUnited(basicParam);
		}
	}

	/**
	 * Adds a 1-pixel-high line with an 8dp margin on each side, coloured c_e0e0e0.
	 */
	private void setDivider(LinearLayout layout) {
		LinearLayout linearLayout = new LinearLayout(layout.getContext());
		linearLayout.setBackgroundResource(R.color.c_e0e0e0);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		llp.leftMargin = ToolUtil.dipToPx(layout.getContext(), 8);
		llp.rightMargin = ToolUtil.dipToPx(layout.getContext(), 8);
		linearLayout.setLayoutParams(llp);

		layout.addView(linearLayout);
	}

	/**
	 * 全宽分割线
	 * 
	 * @param layout
	 */
	private void setDividerFull(LinearLayout layout) {
		// Like setDivider but with no side margins, so it spans the full width.
		LinearLayout linearLayout = new LinearLayout(layout.getContext());
		linearLayout.setBackgroundResource(R.color.c_e0e0e0);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		linearLayout.setLayoutParams(llp);

		layout.addView(linearLayout);
	}

	/**
	 * 创建Radio
	 */
	private void createRadio(NewBasicParam basicParam, String[] defaults,
			boolean grid) {
		View carView = LayoutInflater.from(mContext).inflate(
				R.layout.trends_radio, null);

		TextView trendsTitleRadioButton = (TextView) carView
				.findViewById(R.id.trendsTitleRadioButton);
		Button trendsRadioButton = (Button) carView
				.findViewById(R.id.trendsRadioButton);
		trendsRadioButton.setOnClickListener(mRadioOnClickListener);
		trendsRadioButton.setId(basicParam.id);

		TextView trendsDescRadioButton=(TextView) carView
				.findViewById(R.id.trendsDescRadioButton);
		if (basicParam.title != null) {
			trendsTitleRadioButton.setText(basicParam.title.trim());
		}

		if (defaults != null && (defaults[0] != null && !"".equals(defaults[0]))) {
			String defaultsString = null;
			for (int i = 0; i < basicParam.values.length; i++) {
				if (basicParam.values[i][1].equals(defaults[0])) {
					defaultsString = basicParam.values[i][0];
				}
			}
			trendsRadioButton.setText(defaultsString);
		} else if (basicParam.defaultString != null) {
		}

		mCarInfoLayout.addView(carView);
		setDivider(mCarInfoLayout);
	}

	/**
	 * 创建EditText
	 */
	private void createText(final NewBasicParam basicParam, String[] defaults,
			boolean password) {
		View carView = LayoutInflater.from(mContext).inflate(
				R.layout.trends_text, null);
		final TextView twinkleTv=(TextView)carView.findViewById(R.id.twinkle_tv);
		final ImageView errorTipsImageView = (ImageView) carView.findViewById(R.id.errorTipsImageView);
		TextView trendsTitleTextView = (TextView) carView
				.findViewById(R.id.trendsTitleTextView);
		EditText trendsEditText = (EditText) carView
				.findViewById(R.id.trendsEditText);
		// Each city gets its own id for its credential field, so several cities' username fields
		// can coexist in one layout.
		if ("euserName".equals(basicParam.name)
				|| "epassword".equals(basicParam.name)) {
			basicParam.userId = (basicParam.name + basicParam.userCity.code)
					.hashCode();
			Print.println("textParam.userId : " + basicParam.userId);
			trendsEditText.setId(basicParam.userId);
		} else {
			trendsEditText.setId(basicParam.id);
		}

		TextView trendsDescTextView = (TextView) carView
				.findViewById(R.id.trendsDescTextView);

		if (basicParam.title != null) {
			trendsTitleTextView.setText(basicParam.title);
		}

		// The car's value is used unless it is null, empty or the text "null"; otherwise the
		// template defaultString is used. Only the part before the first '=' is shown, so
		// "abc=def" shows "abc".
		if (defaults != null && (defaults[0] != null && !"".equals(defaults[0]) && !"null".equals(defaults[0]))) {
			trendsEditText.setText(defaults[0].split("=")[0]);
		} else if (basicParam.defaultString != null) {
			trendsEditText.setText(basicParam.defaultString.split("=")[0]);
		}
		if (basicParam.hint != null) {
			trendsEditText.setHint(basicParam.hint);
		} else {
			// With no template hint, the hint is built from the fixed prefix and the field title.
			trendsEditText.setHint("请输入正确" + basicParam.title);
		}

		// The tag carries the parameter to the click handler, which picks a help dialog by its
		// title.
		errorTipsImageView.setTag(basicParam);
		errorTipsImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewBasicParam textParamTemp = (NewBasicParam) v.getTag();
				showInfohelpDialog(textParamTemp);
			}
		});

		trendsDescTextView.setText("");
		trendsDescTextView.setVisibility(View.GONE);
		// On any focus change, the text is rewritten in the case that upperlower selects: 0 upper,
		// 1 lower, 2 unchanged. When focus leaves, the text is checked against the regexes and the
		// first failing message flashes over the field.
		trendsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (("发动机号".equals(basicParam.title) || "车辆识别代号"
						.equals(basicParam.title)) && mEditCarFlag && !hasFocus) {

				}
				String textString = null;
				if (basicParam.upperlower == 0) {
					textString = ((EditText) v).getText().toString().toUpperCase();
				} else if (1 == basicParam.upperlower) {
					textString = ((EditText) v).getText().toString().toLowerCase();
				} else if (2 == basicParam.upperlower) {
					textString = ((EditText) v).getText().toString();
				}
				((EditText) v).setText(textString);
				if (!hasFocus) {
					StringBuilder errorMsg = new StringBuilder();
					if (!matche(basicParam.regular, textString, errorMsg)) {
						showErrorMsg(errorMsg.toString(),twinkleTv,(EditText)v);
					}
				}

				
			}
		});
		// The first onTextChanged call only records a baseline text and count. Any later call
		// whose text or count differs sets flag, and from then on every call marks the list as
		// edited. Defaults are set before this watcher is attached, so they never become the
		// baseline here.
		trendsEditText.addTextChangedListener(new TextWatcher()
		{
			private String content=null;
			private int count=0;
			private boolean flag=false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(content==null&&this.count==0)
				{
					content=s.toString();
					this.count=count;
				}else
				{
					if(!(content.equals(s.toString())&&this.count==count))
						flag=true;
						
				}
				if(flag)
					mEditFlag=true;
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Sends message 15 after every change, whether or not the text differs from the
				// baseline.
				myHandler.sendEmptyMessage(15);
				
				
			}
			
		});;
		// Consumes Enter key events so the key does nothing in the field; all other actions fall
		// through to the default handling.
		trendsEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							return true;
						} else {
							return false;
						}
					}

				});

		// Engine number and VIN are forced to capitals while they are typed, in addition to the
		// case change made on focus.
		if ("engineNum".equals(basicParam.name) || "evin".equals(basicParam.name)) {
			trendsEditText
					.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		}
		if (("engineNum".equals(basicParam.name)
				|| "evin".equals(basicParam.name) || "ecarinfo1"
				.equals(basicParam.name)) && mEditCarFlag) {

		}

		if (password) {
			trendsEditText
					.setTransformationMethod(new PasswordTransformationMethod());
		}

		// Every credential row gets a freshly inflated owner block appended to mMainLayout. A
		// username row first adds a full-width divider, a 20dp c_fafafa spacer and another
		// divider, which separates each city's credentials from the rows above.
		if ("epassword".equals(basicParam.name)
				|| "euserName".equals(basicParam.name)) {
			mOwnerInfoLayout = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.trends_layout, null)
					.findViewById(R.id.ownerInfoLayout);

			if ("euserName".equals(basicParam.name)) {
				setDividerFull(mMainLayout);

				LinearLayout ll = new LinearLayout(mContext);
				android.view.ViewGroup.LayoutParams lllp = new android.view.ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dipToPx(mContext,
								20));
				ll.setLayoutParams(lllp);
				ll.setBackgroundResource(R.color.c_fafafa);
				ll.setOrientation(LinearLayout.VERTICAL);
				mMainLayout.addView(ll);
				setDividerFull(mMainLayout);

			}
			mOwnerInfoLayout.setVisibility(View.VISIBLE);
			mMainLayout.addView(mOwnerInfoLayout);
		}

		// Credential rows go into the owner block just created, with a divider only after the
		// username row. Their hint names the city. All other rows go into mCarInfoLayout.
		if ("epassword".equals(basicParam.name)
				|| "euserName".equals(basicParam.name)) {
			mOwnerInfoLayout.addView(carView);
			if ("euserName".equals(basicParam.name)) {
				setDivider(mOwnerInfoLayout);
			}
			if (basicParam.userCity != null) {
				trendsEditText
						.setHint("请输入" + basicParam.userCity.name + "官网" + basicParam.title);
			}
		} else {
			mCarInfoLayout.addView(carView);
			setDivider(mCarInfoLayout);
		}

		// A password row whose city has a website gains a link row that starts hidden and opens
		// the address with ACTION_VIEW. When the website is null, the last child of the block is
		// removed. Password rows add no divider, so that child is the password row itself. Reads
		// then find no view for it and treat the field as missing.
		if ("epassword".equals(basicParam.name)) {
			final City tempCity = basicParam.userCity;
			final String rtaUrlString = tempCity.website;

			if (rtaUrlString != null) {
				View rtaView = LayoutInflater.from(this.mContext).inflate(
						R.layout.trends_rta_url, null);
				rtaView.setVisibility(View.GONE);

				TextView rtaTextView = (TextView) rtaView
						.findViewById(R.id.trendsRtaTextView);
				rtaTextView.setText(tempCity.desc);

				TextView rtaUrlTextView = (TextView) rtaView
						.findViewById(R.id.trendsRtaUrlTextView);
				rtaUrlTextView.setText(Html.fromHtml("<u>" + tempCity.website
						+ "</u>")); // 网址显示下划线

				ImageView rtaIndicatorImageView = (ImageView) rtaView
						.findViewById(R.id.rtaIndicatorImageView);
				// Only a non-null website reaches this point, so the arrow is hidden for the text
				// "null" or an empty address.
				if (tempCity.website == null
						|| "null".equals(tempCity.website)
						|| "".equals(tempCity.website)) {
					rtaIndicatorImageView.setVisibility(View.GONE);
				} else {
					rtaIndicatorImageView.setVisibility(View.VISIBLE);
				}

				rtaView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (tempCity.website == null
								|| "null".equals(tempCity.website)
								|| "".equals(tempCity.website)) {
							return;
						}
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(rtaUrlString));
						mContext.startActivity(intent);
					}
				});

				mOwnerInfoLayout.addView(rtaView);
			} else {
				mOwnerInfoLayout.removeViewAt(mOwnerInfoLayout.getChildCount() - 1);
			}
		}
	}

	/**
	 * 创建UnitedRadioTextView
	 */
	private void createUnited(NewBasicParam basicParam) {
		String[] getValueStrings = basicParam.getvalue.split("\\+");

		List<NewBasicParam> typeParams = new ArrayList<NewBasicParam>();
		for (String valueString : getValueStrings) {
			for (NewBasicParam bp : mNewShowTemplate.newBasicParams) {
				if (valueString.equals(bp.name)) {
					typeParams.add(bp);
				}
			}
		}

		if (2 == typeParams.size()
				&& (typeParams.get(0).type.equals(TEMPLATE_TYPE_STRING[1]) || typeParams
						.get(0).type.equals(TEMPLATE_TYPE_STRING[3]))
				&& typeParams.get(1).type.equals(TEMPLATE_TYPE_STRING[2])) {
			NewBasicParam radioBasicParam = typeParams.get(0);
			NewBasicParam textBasicParam = typeParams.get(1);

			createRadioTextView(basicParam, radioBasicParam, textBasicParam);
		}
	}

	/**
	 * 创建RadioTextView
	 */
	private void createRadioTextView(final NewBasicParam basicParamUnited,
			final NewBasicParam basicParamRadio,
			final NewBasicParam basicParamText) {
		String[] radioDefaults = null, textDefaults = null;
		if (null != mCar) {
			radioDefaults = new String[] { mCar
					.getCarInfo(basicParamRadio.name) };
			textDefaults = new String[] { mCar.getCarInfo(basicParamText.name) };
		}

		View otherView = LayoutInflater.from(mContext).inflate(
				R.layout.trends_radio_text, null);
		final TextView twinkleTv=(TextView)otherView.findViewById(R.id.twinkle_tv);
		final ImageView errorTipsImageView = (ImageView) otherView.findViewById(R.id.errorTipsImageView);
		errorTipsImageView.setVisibility(View.GONE);
		TextView trendsTitleTextView = (TextView) otherView
				.findViewById(R.id.trendsTitleTextView);
		Button trendsRadioButton = (Button) otherView
				.findViewById(R.id.trendsRadioButton);
		trendsRadioButton.setOnClickListener(mRadioOnClickListener);
		trendsRadioButton.setId(basicParamRadio.id);

		EditText trendsEditText = (EditText) otherView
				.findViewById(R.id.trendsEditText);
		trendsEditText.setId(basicParamText.id);

		TextView trendsDescTextView = (TextView) otherView
				.findViewById(R.id.trendsDescTextView);

		if (basicParamRadio.title != null) {
			trendsTitleTextView.setText(basicParamRadio.title);
		}

		if (radioDefaults != null && (radioDefaults[0] != null && !"".equals(radioDefaults[0]))) {
			String defaultsString = null;
			for (int i = 0; i < basicParamRadio.values.length; i++) {
				if (basicParamRadio.values[i][1].equals(radioDefaults[0])) {
					defaultsString = basicParamRadio.values[i][0];
				}
			}
			trendsRadioButton.setText(defaultsString);
		} else {
			String defaultsString = null;
			for (int i = 0; i < basicParamRadio.values.length; i++) {
				if (basicParamRadio.values[i][1]
						.equals(mShowCityList.get(0).code.substring(0, 2))) {
					defaultsString = basicParamRadio.values[i][0];
				}
				trendsRadioButton.setText(defaultsString);
			}
		}

		// Whenever the template supplies any hint, this fixed hint text is shown in its place.
		if (basicParamText.hint != null) {
			trendsEditText.setHint("请输入车牌号");
		}

		trendsEditText.addTextChangedListener(new TextWatcher()
		{
			private String content=null;
			private int count=0;
			private boolean flag=false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(content==null&&this.count==0)
				{
					content=s.toString();
					this.count=count;
				}else
				{
					if(!(content.equals(s.toString())&&this.count==count))
						flag=true;
						
				}
				if(flag)
					mEditFlag=true;
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				myHandler.sendEmptyMessage(15);
				
				
			}
			
		});;
		trendsEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String textString = null;
				if (basicParamText.upperlower == 0) {
					textString = ((EditText) v).getText().toString().toUpperCase();
				} else if (1 == basicParamText.upperlower) {
					textString = ((EditText) v).getText().toString().toLowerCase();
				} else if (2 == basicParamText.upperlower) {
					textString = ((EditText) v).getText().toString();
				}
				((EditText) v).setText(textString);
				if (!hasFocus) {
					StringBuilder errorMsg = new StringBuilder();
					if (!matche(basicParamText.regular, textString, errorMsg)) {
						showErrorMsg(errorMsg.toString(),twinkleTv,(EditText)v);
					}
				}

			}
		});
		trendsEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							return true;
						} else {
							return false;
						}
					}

				});

		// Capitals are forced only when the text part is named ecarPart.
		if ("ecarPart".equals(basicParamText.name)) {
			trendsEditText
					.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		}

		// The default is set after the watcher is attached, so this fill is the watcher's first
		// call and becomes its baseline. The default also triggers message 15.
		if (textDefaults != null && (textDefaults[0] != null && !"".equals(textDefaults[0]))) {
			trendsEditText.setText(textDefaults[0].split("=")[0]);
		} else if (basicParamText.defaultString != null) {
			trendsEditText.setText(basicParamText.defaultString.split("=")[0]);
		}

		mCarInfoLayout.addView(otherView);
		setDivider(mCarInfoLayout);
	}

	/*************************** Dialog Listener *********************/
	/**
	 * dialog 点击事件
	 */
	private View.OnClickListener mRadioOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ArrayList<String> valueStrings = new ArrayList<String>();
			boolean speedDial = false;
			String titleString = null;

			int id = v.getId();
			for (NewBasicParam basicParam : mNewShowTemplate.newBasicParams) {
				if (id != basicParam.id)
					continue;

				for (String[] strings : basicParam.values) {
					valueStrings.add(strings[0]);
				}

				if (TEMPLATE_TYPE_STRING[1].equals(basicParam.type)) {
					speedDial = true;
				} else if (TEMPLATE_TYPE_STRING[3].equals(basicParam.type)) {
					speedDial = false;
				}
				titleString = basicParam.title;
				break;
			}

			// When no parameter matches or it has no values, no dialog opens and the edit flag
			// stays unchanged.
			if (valueStrings.size() == 0)
				return;

			mEditFlag = true;

			System.out.println("title : " + titleString);
			System.out.println("values : " + valueStrings.toString());
			System.out.println("speedDial : " + speedDial);

			Message msg = mHandler.obtainMessage(1, v);
			Bundle data = new Bundle();
			data.putStringArrayList("valueStrings", valueStrings);
			data.putString("title", titleString);
			data.putBoolean("speedDial", speedDial);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Message 1 opens the picker for the button in obj, and message 2 toasts the string in obj.
	 * Like the other handler field, it is created during field initialisation, before the
	 * constructor body runs, on the constructing thread's looper.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TrendsDialog(msg.getData(), (Button) msg.obj);
				break;
			case 2:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 显示dialog
	 */
	private void TrendsDialog(Bundle bundle, Button trendsRadioButton) {
		String title = bundle.getString("title");
		List<String> valueStrings = bundle.getStringArrayList("valueStrings");
		boolean speedDial = bundle.getBoolean("speedDial");
		if ("车牌号".equals(title)) {
		}
		if (!speedDial) {
			showDialogCarStyle(valueStrings, trendsRadioButton);
		} else {
			showDialogCarArea(valueStrings, trendsRadioButton);
		}
	}

	/**
	 * 显示车牌照 dialog
	 */
	private void showDialogCarArea(final List<String> strings,
			final Button button) {
		final DialogCarArea dialog = new DialogCarArea(mContext,
				R.style.CustomDialog);
		WindowManager windowManager = ((BaseActivity) mContext)
				.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);

		dialog.setAreaStrings((BaseActivity) mContext, strings);
		dialog.setSelectedPosition(getCurrentPosition(strings, button));
		dialog.setDialogCarAreaOnOkListener(new DialogCarArea.DialogCarAreaOnOkListener() {

			@Override
			public void onOkListener(int position) {
				String styleString = strings.get(position);
				myHandler
						.sendEmptyMessage(15);

				button.setText(styleString);
			}
		});

		dialog.show();
	}

	/**
	 * 显示发动机号、车辆型号 dialog
	 */
	private void showDialogCarStyle(final List<String> strings,
			final Button button) {
		final DialogCarStyle dialog = new DialogCarStyle(mContext,
				R.style.CustomDialog);
		WindowManager windowManager = ((BaseActivity) mContext)
				.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);

		dialog.setStyleStrings(strings);
		dialog.setDialogCarStyleOnOkListener(new DialogCarStyle.DialogCarStyleOnOkListener() {

			@Override
			public void onOkListener(String positionStr) {
				String styleString = positionStr;
				myHandler
						.sendEmptyMessage(15);

				button.setText(styleString);
			}
		});

		dialog.show();
	}

	/**
	 * Returns the index of the button's label in the list. It returns 0 when the label is empty or
	 * not in the list, so the first entry is selected.
	 */
	private int getCurrentPosition(List<String> strings, Button button) {
		String str = button.getText().toString();
		if (!StringUtils.isEmpty(str)) {
			for (int i = 0; i < strings.size(); i++) {
				if (str.equals(strings.get(i)))
					return i;
			}
		} else {
			return 0;
		}
		return 0;
	}

	/**
	 * 正则表达式检查
	 */
	private boolean matche(String[][] regularString, String inputString) {
		return matche(regularString, inputString, null);
	}

	/**
	 * 正则表达式检查
	 */
	private boolean matche(String[][] regularString, String inputString,
			StringBuilder errorMsg) {
		if (errorMsg != null) {
			errorMsg.delete(0, errorMsg.length());
		}

		System.out.println("regularString : "
				+ Arrays.deepToString(regularString));
		if (regularString != null)
			for (String[] rString : regularString) {
				if (!inputString.matches(rString[0])) {
					this.mMessageString = rString[1];
					if (errorMsg != null) {
						errorMsg.append(this.mMessageString);
					}
					System.out.println("正则表达式提醒: " + rString[1]);
					return false;
				}
			}

		return true;
	}

	/**
	 * Keeps the first of any parameters equal under NewBasicParam's equals and hashCode, and keeps
	 * their order. Username and password parameters are always kept, so every city keeps its own
	 * credential rows. The list is changed in place.
	 */
	private void removeDuplicateWithOrder(List<NewBasicParam> list) {
		Set<NewBasicParam> set = new HashSet<NewBasicParam>();
		List<NewBasicParam> newList = new ArrayList<NewBasicParam>();
		for (NewBasicParam param : list) {
			if (set.add(param)) {
				newList.add(param);
			} else if ("euserName".equals(param.name)
					|| "epassword".equals(param.name)) {
				newList.add(param);
			}
		}
		list.clear();
		list.addAll(newList);
	}

	/**
	 * 按展示城市查找对应关系，取出各城市需要的参数模板
	 */
	private List<NewBasicParam> findBasicParam() {
		String[] paramIds = null;
		List<NewBasicParam> newBasicParams = new ArrayList<NewBasicParam>();

		if (mNewShowTemplate == null || mNewShowTemplate.newCityMappings == null
				|| mNewShowTemplate.newBasicParams == null)
			return newBasicParams;

		for (City city : mShowCityList) {
			paramIds = null;
			for (int i = 0; i < mNewShowTemplate.newCityMappings.size(); i++) {
				if (mNewShowTemplate.newCityMappings.get(i).cityeCode.equals(city.code)) {
					paramIds = mNewShowTemplate.newCityMappings.get(i).paramIds;
					break;
				}
			}

			if (paramIds != null) {
				List<NewBasicParam> tempNewBasicParams = new ArrayList<NewBasicParam>();
				tempNewBasicParams.addAll(mNewShowTemplate.newBasicParams);
				for (String paramId : paramIds) {
					for (NewBasicParam newBasicParam : tempNewBasicParams) {
						// Every candidate is cloned before its id is compared. Because of that,
						// setting userCity on credential clones never touches the shared template.
						// Two cities mapped to the same username id therefore get two separate
						// clones carrying different cities.
						NewBasicParam tempNewBasicParam = (NewBasicParam) ToolUtil
								.deepClone(newBasicParam);
						if (tempNewBasicParam.id != Integer.parseInt(paramId))
							continue;

						if (tempNewBasicParam.name.equals("euserName")
								|| tempNewBasicParam.name.equals("epassword")) {
							Print.println("code" + city.code);
							tempNewBasicParam.userCity = city;
						}
						newBasicParams.add(tempNewBasicParam);
						break;
					}
				}
			}
		}

		removeDuplicateWithOrder(newBasicParams);

		return newBasicParams;
	}

	/**
	 * Fades the message in over 1s and starts fading it out at 2s, so it disappears after 3s.
	 * While the animation runs, the message is visible and the field is disabled; when it ends,
	 * the message is hidden again and the field is re-enabled.
	 */
	public void showErrorMsg(final String msg,final TextView twinkleTv,final EditText mEditText) {

		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnimationIn = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimationIn.setDuration(1000);
		alphaAnimationIn.setStartOffset(0);
		animationSet.addAnimation(alphaAnimationIn);
         
		AlphaAnimation alphaAnimationOut = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimationOut.setDuration(1000);
		alphaAnimationOut.setStartOffset(2000);
		animationSet.addAnimation(alphaAnimationOut);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(false);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation incomSpeedUp) {
				twinkleTv.setVisibility(View.VISIBLE);
				twinkleTv.setText(msg);
				mEditText.setEnabled(false);
		
			}
			
			@Override
			public void onAnimationRepeat(Animation incomSpeedUp) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation incomSpeedUp) {
				twinkleTv.setVisibility(View.GONE);
				mEditText.setEnabled(true);
			}
		});
		twinkleTv.startAnimation(animationSet);

	}
	
	/**
	 * 逻辑功能判断，调用不同的提示框
	 * @param textParamTemp:后台数据动态模板
	 */
	private void showInfohelpDialog(NewBasicParam textParamTemp){
		if (textParamTemp != null 
				&& textParamTemp.title != null) {
			if ("发动机号".equals(textParamTemp.title)) {//点击发动机号提示
				engineNumInfo();
			}
			
			if("车架号".equals(textParamTemp.title)){//点击车架号提示
				frameNumInfo();
			}
			
			if("用户名".equals(textParamTemp.title)
					||"密码".equals(textParamTemp.title)){//点击用户名密码提示
				trafficBureauInfo(textParamTemp);
				
			}
		}
	}
	
	/********************************内部提示页：开始**************************************************/
	
	/**
	 * 发动机号
	 */
	private void engineNumInfo(){
		CustomDialog cd = new CustomDialog(mContext, R.style.CustomDialog);
		ImageView iv = new ImageView(mContext);
		iv.setBackgroundResource(R.drawable.engine_num);
		cd.setContent(iv);
		cd.show();
	}
	/**
	 * 车架号
	 */
	private void frameNumInfo(){
		CustomDialog cd = new CustomDialog(mContext, R.style.CustomDialog);
		ImageView iv = new ImageView(mContext);
		iv.setBackgroundResource(R.drawable.frame_num);
		cd.setContent(iv);
		cd.show();
	}
	
	/**
	 * 交通网址--对话框
	 * @param textParamTemp:城市信息
	 */
	private void trafficBureauInfo(NewBasicParam textParamTemp) {
		
		final City tempCity = textParamTemp.userCity;
		if (tempCity != null) {
			
			CustomAlertDialog.getCustomAlertDialog(this.mContext,
					R.style.CustomDialog).setTitle("温馨提示").setMessage(
					"请输入"+tempCity.name+"交管局"+textParamTemp.title+"，是否前往注册?")
			.setOkButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tempCity.website == null
							|| "null".equals(tempCity.website)
							|| "".equals(tempCity.website)) {
						return;
					}
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(tempCity.website));
						mContext.startActivity(intent);
				}
			}).setCancelButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	}
	/********************************内部提示页：结束**************************************************/
}
