/*
 * Builds the trends template for one city into the screen's layouts. On a button press it reads
 * back the entered CarInfo and prints it.
 */
package com.sohu.auto.helper.modules.carbarn.trends;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sohu.auto.debug.Print;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;

import java.util.Collections;

public class TestTrendsTemplateActivity extends BaseActivity {

    private Button mButton;
    private ViewGroup mMainLayout;
    private ViewGroup mCarInfoLayout;
    private ViewGroup mOwnerInfoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test);
        // These views are cast to LinearLayout below, so the ids must point at LinearLayouts in
        // activity_test.
        mMainLayout = (ViewGroup) findViewById(R.id.mainLayout);
        mCarInfoLayout = (ViewGroup) findViewById(R.id.carInfoLayout);
        mOwnerInfoLayout = (ViewGroup) findViewById(R.id.ownerInfoLayout);
        // The template of the device's city (as the add-car screen starts with); no car and no
        // handler are given.
        final NewTrendsTemplateLayout newTrendsTemplateLayout =
                NewTrendsTemplateLayout.getFactory(mContext,
                    Collections.singletonList(autoApplication.getCityByCode(autoApplication.sAdminCode)), ((LinearLayout) mMainLayout),
                    ((LinearLayout) mCarInfoLayout), null, null);
        // The template views must exist before the button handler reads them back.
        newTrendsTemplateLayout.createTrendsTemplate();
        mButton = (Button) findViewById(R.id.button);
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns null when no CarInfo can be produced, and nothing is printed then.
                NewTrendsTemplateLayout.CarInfo carInfo = newTrendsTemplateLayout.getTrendsTemplate();
                if (carInfo != null)
                    Print.println("carInfo : " + carInfo.toString());
            }
        });
    }
}
