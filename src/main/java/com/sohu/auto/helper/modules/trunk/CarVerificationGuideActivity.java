/*
 * Shows a static guide screen for car verification, which the continue image or the back key
 * closes with a left-to-right transition. Resume and pause are reported to MobclickAgent.
 */
package com.sohu.auto.helper.modules.trunk;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

public class CarVerificationGuideActivity extends BaseActivity {

    private ImageView continueImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_verification_guide);
        // The view is looked up before setListener attaches its click handler.
        continueImageView = (ImageView) findViewById(R.id.continueButton);
        setListener();
    }

    private void setListener() {
        continueImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.finishLeftToRight(CarVerificationGuideActivity.this, null, null);

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // The animated finish runs, then super.onKeyDown also processes the back key.
            IntentUtils.finishLeftToRight(CarVerificationGuideActivity.this, null, null);
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reported together with onPause so MobclickAgent can track time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
