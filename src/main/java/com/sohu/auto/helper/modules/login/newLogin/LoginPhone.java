/*
 * Describes a mobile-number login: it supplies the relative post path and builds the request
 * parameters from the stored number and password, while authorization does nothing and the page
 * name is null.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginPhone extends AbstractLoginType {
	private String name;
	private String pwd;

	public LoginPhone(BaseActivity context, String name, String pwd) {
		super(context);
		this.name = name;
		this.pwd = pwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public void authorization() {

	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public String getLoginPostUrl() {
		return "/external/login_mobile.at";
	}

	/**
	 * Has side effects beyond building the list: it sets the session user name, replaces the
	 * application's sSettingsUtil with one created for this number, and saves the mobile number,
	 * password and appType there. An empty number or password is left out of both the list and the
	 * settings, while appType "2" is always added.
	 */
	@Override
	public List<NameValuePair> getParams() {
		ClientSession.getInstance().setUserName(name);
		AutoApplication autoApplication=(AutoApplication)context.getApplication();
		autoApplication.sSettingsUtil = new SettingsUtil(context, name);
		List<NameValuePair> myList = new ArrayList<NameValuePair>();
		if (!StringUtils.isEmpty(name)) {
			myList.add(new BasicNameValuePair("mobile", name));
			autoApplication.sSettingsUtil.putString("mobile", name);
		}
		if (!StringUtils.isEmpty(pwd)) {
			myList.add(new BasicNameValuePair("password", pwd));
			autoApplication.sSettingsUtil.putString("password", pwd);
		}
		myList.add(new BasicNameValuePair("appType", "2"));
		autoApplication.sSettingsUtil.putString("appType", "2");
		return myList;
	}

}
