/*
 * Route interceptor that opens the login page in place of a route listed in its path set when the
 * session is not logged in, and lets every other route continue unchanged.
 */
package com.sohu.auto.base.autoroute;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.sohu.auto.base.net.session.Session;

import java.util.HashSet;

@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    private HashSet<String> mNeedLoginPathSet;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // mNeedLoginPathSet is only created in init, so process relies on init having run first.
        if (mNeedLoginPathSet.contains(postcard.getPath())) {
            if (!Session.getInstance().isLogin()) {
                RouterManager.getInstance().startActivity(RouterConstant.LoginActivityConst.PATH);
                // Interrupting with a null exception stops the original navigation, after the
                // login screen has already been started on the line before.
                callback.onInterrupt(null);
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        initNeedLoginPathSet();
    }

    private void initNeedLoginPathSet() {
        if (mNeedLoginPathSet == null) {
            mNeedLoginPathSet = new HashSet<>();
        }
        mNeedLoginPathSet.clear();
    }
}
