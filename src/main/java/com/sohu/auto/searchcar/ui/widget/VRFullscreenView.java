/*
 * Full-screen overlay holding a web view and a back button. showVrFullScreen detaches this view
 * from any current parent, adds it to the given root at match-parent size and loads a page whose
 * query ends with the given id. destroyView tears the web view down for good, so later show calls
 * do nothing. The back button forwards to the callback given to setExitCallback.
 */
package com.sohu.auto.searchcar.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sohu.auto.base.widget.SHWebView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.utils.DataUtils;

public class VRFullscreenView extends FrameLayout {
    private SHWebView mWebView;
    private final String VR_BASE_URL = "http://vr-pages.example/m/vr/index.html?vrId=";

    public interface ExitCallback {
        void onExitFullScreen();
    }


    private ImageView ivBack;
    private ExitCallback mCallback;

    public VRFullscreenView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.vr_fullscreen_view, this, true);

        mWebView = (SHWebView) findViewById(R.id.wv_vr_fullscreen);
        ivBack = (ImageView) findViewById(R.id.iv_vr_back);
        // setExitCallback has to be called before the back button can be tapped, because the
        // callback is invoked without a null check.
        ivBack.setOnClickListener(v -> mCallback.onExitFullScreen());
    }

    public void showVrFullScreen(Integer vrId, ViewGroup root) {
        if (mWebView != null) {
            DataUtils.removeFromParentView(this);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            root.addView(this, layoutParams);
            // Each call reloads the page, even when the view is already showing.
            mWebView.loadUrl(VR_BASE_URL + vrId);
        }
    }

    public void destroyView() {
        if (mWebView != null) {
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        DataUtils.removeFromParentView(this);
    }

    public void setExitCallback(ExitCallback callback) {
        mCallback = callback;
    }
}
