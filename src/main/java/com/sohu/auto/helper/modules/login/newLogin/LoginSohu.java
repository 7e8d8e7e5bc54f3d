/*
 * Builds the parameters for a mail-and-password login against the server's passport path. It has
 * no external authorization step, so authorization does nothing and the page name is null.
 * getParams returns the credentials given to the constructor and mirrors them into a SettingsUtil
 * for this account.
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

/**
 * <p>
 * 搜狐登录
 * </p>
 */
public class LoginSohu extends AbstractLoginType {
    private String mail;
    private String password;

    public LoginSohu(BaseActivity context, String mail,String password) {
        super(context);
        this.mail = mail;
        this.password = password;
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
        return "/external/login_passport.at";
    }

    @Override
    public List<NameValuePair> getParams() {
        // The session user name and the settings store use the mail as typed, before any domain is
        // appended.
        ClientSession.getInstance().setUserName(mail);

        AutoApplication autoApplication = (AutoApplication) context.getApplication();
        autoApplication.sSettingsUtil = new SettingsUtil(context, mail);
        List<NameValuePair> myList = new ArrayList<NameValuePair>();
        if (!StringUtils.isEmpty(mail)) {
            if (mail.contains("@")) {
                myList.add(new BasicNameValuePair("mail", mail));
                autoApplication.sSettingsUtil.putString("mail", mail);
            } else {
                myList.add(new BasicNameValuePair("mail", mail + "@sohu.com"));
                autoApplication.sSettingsUtil.putString("mail", mail + "@sohu.com");
            }

        }
        if (!StringUtils.isEmpty(password)) {
            myList.add(new BasicNameValuePair("password", password));
            autoApplication.sSettingsUtil.putString("password", password);
        }

        // appType "2" is always sent, matching the value the QQ login sends.
        myList.add(new BasicNameValuePair("appType", "2"));
        autoApplication.sSettingsUtil.putString("appType", "2");
        return myList;
    }
}
