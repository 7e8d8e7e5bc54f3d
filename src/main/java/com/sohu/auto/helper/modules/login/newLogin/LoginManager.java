/*
 * Keeps one lazily created, process-wide manager that records the login type and activity of the
 * latest login or authorization request before delegating to that type. getLoginType returns that
 * latest type, or null before any request, so onActivityResult reaches the most recent attempt.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import com.sohu.auto.helper.base.BaseActivity;

public class LoginManager {

	private static LoginManager lm;
	private AbstractLoginType loginType;
	private BaseActivity context;

	private LoginManager() {

	}

	public static LoginManager getInstance() {
		if (null == lm) {
			synchronized (LoginManager.class) {
				if (null == lm)
					lm = new LoginManager();
			}
		}
		return lm;
	}

	public void login(BaseActivity context, AbstractLoginType loginType, AbstractLoginType.OnLoginListener listener) {
		this.loginType = loginType;
		this.context = context;
		loginType.login(listener);
	}

	public void authorization(BaseActivity context, AbstractLoginType loginType,
			AbstractLoginType.OnAuthorizationListener listener) {
		this.loginType = loginType;
		this.context = context;
		loginType.authoriztionType(listener);
	}

	public AbstractLoginType getLoginType() {
		return loginType;
	}
}
