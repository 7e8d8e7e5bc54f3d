/*
 * Receives a link intent, rewrites picture-album links and forwards the URI to the router, then
 * closes itself. onCreate starts MAIN_MAIN first when CommonUtils reports the application is not
 * showing, and finishes without navigating when the intent has no URI or an empty path.
 */
package com.sohu.auto.base.autoroute;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.UriUtils;

public class SchemeFilterActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CommonUtils.isApplicationShowing(getPackageName(), getApplicationContext())) {
            RouterManager.getInstance().startActivity(RouterConstant.MAIN_MAIN);
        }
        Uri uri = getIntent().getData();
        // TextUtils.isEmpty is true for null as well, so handleRedirect is only reached with a
        // non-null path.
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            finish();
            return;
        }
        uri = handleRedirect(uri);
        // The incoming intent's flags are copied onto the route, and the activity finishes right
        // after the hand-off without waiting for the callback.
        RouterManager.getInstance().build(uri).addFlag(getIntent().getFlags()).navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }
        });
        finish();
    }

    /**
     * 将图集链接重定向到对应的图片详情页
     *
     * @param uri url
     * @return 重定向后的uri
     */
    public Uri handleRedirect(Uri uri) {
        // Switching on a null String throws NullPointerException, so callers must pass a URI with
        // a path; any path other than /news/album is returned unchanged.
        switch (uri.getPath()) {
            case "/news/album":
                // Example: /news/album?categoryId=1010&groupId=7 goes to the car picture path with
                // groupId 7 and from 1; an absent or different categoryId fails equals and takes
                // the else branch.
                if ("1010".equals(uri.getQueryParameter("categoryId"))) {
                    uri = UriUtils.createUriBuilder(uri)
                            .redirectUri("/news/album", RouterConstant.CarPicDetailActivityConst.PATH, false)
                            .addParams(RouterConstant.CarPicDetailActivityConst.EXTRA_LONG_GROUP_ID, uri.getQueryParameter(RouterConstant.CarPicDetailActivityConst.EXTRA_LONG_GROUP_ID))
                            .addParams(RouterConstant.CarPicDetailActivityConst.FROM, "1")
                            .build();
                    UriUtils.createUriBuilder(null).build();
                } else {
                    uri = UriUtils.createUriBuilder(uri)
                            .redirectUri("/news/album", RouterConstant.HomePicDetailActivityConst.PATH, false)
                            .addParams(RouterConstant.HomePicDetailActivityConst.EXTRA_LONG_GROUP_ID, uri.getQueryParameter(RouterConstant.HomePicDetailActivityConst.EXTRA_LONG_GROUP_ID))
                            .addParams(RouterConstant.HomePicDetailActivityConst.EXTRA_INT_CATEGORY_ID, uri.getQueryParameter(RouterConstant.HomePicDetailActivityConst.EXTRA_INT_CATEGORY_ID))
                            .build();
                }
                break;
        }
        return uri;
    }
}
