package com.sohu.auto.account.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The sign-in entry that the app opens by "/account/login": the phone and password sign-in.
 */
@Route(path = "/account/login")
public class LoginActivity extends AccountLoginActivity {
}
