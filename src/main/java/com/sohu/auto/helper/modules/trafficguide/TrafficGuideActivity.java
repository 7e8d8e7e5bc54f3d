/*
 * Shows a fixed list of traffic-rule offences with their penalty points, using
 * TrafficGuideAdapter, under a title bar whose cancel button closes the screen. onCreate removes
 * the window title, sets the layout, then fills the list and the title bar in that order.
 */
package com.sohu.auto.helper.modules.trafficguide;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.trafficguide.adapter.TrafficGuideAdapter;

public class TrafficGuideActivity extends BaseActivity {
    private ListView mListView;
    private TrafficGuideAdapter mAdapter;
    private TitleNavBarView mTitleNavBarView; // 标题栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_guide);
        init();
        setTitleNaviView();
    }

    private void init() {
        mListView = (ListView) findViewById(R.id.list);
        // The adapter builds its whole item list in its constructor, so the list is filled right
        // away with no loading step.
        mAdapter = new TrafficGuideAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    private void setTitleNaviView() {
        mTitleNavBarView = (TitleNavBarView) findViewById(R.id.TitleNaviView);
        // Passing an empty label and -1 means no custom text or icon is set on the button.
        mTitleNavBarView.setCancelButton("", -1, new OnClickListener() {

            @Override
            public void onClick() {
                TrafficGuideActivity.this.finish();
            }

        });
        mTitleNavBarView.setMessage("交规指南");
    }

}
