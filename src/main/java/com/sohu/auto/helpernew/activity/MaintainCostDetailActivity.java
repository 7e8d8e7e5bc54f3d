/*
 * Shows the maintenance schedule carried in the "car_maintain" extra, feeding the CarMaint to
 * MaintainCostListAdaptor for the list. The title bar's cancel button and the back key both close
 * the screen through IntentUtils.finishLeftToRight. onResume and onPause report the screen to
 * MobclickAgent.
 */
package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.adapter.MaintainCostListAdaptor;
import com.sohu.auto.helpernew.entity.CarMaint;
import com.umeng.analytics.MobclickAgent;

/**
 * 保养费用查询
 *
 */
public class MaintainCostDetailActivity extends BaseActivity {

    private TitleNavBarView mTitleNavBarView;
    private ListView mListView;
    private MaintainCostListAdaptor adapter;
    /**
     * Replaced in onCreate by the deserialized extra, so the empty instance is only a starting
     * value.
     */
    private CarMaint carMaint = new CarMaint();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintain);
        setTitleNaviPane();
        // Expects the extras and "car_maintain" key that MaintainCostActivity sets when it starts
        // this screen.
        carMaint = (CarMaint) getIntent().getExtras().getSerializable("car_maintain");
        adapter = new MaintainCostListAdaptor(this, carMaint);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setAdapter(adapter);
    }

    private void setTitleNaviPane() {
        mTitleNavBarView = (TitleNavBarView) findViewById(R.id.title);
        mTitleNavBarView.setMessage("保养指南");
        // The hidden OK button leaves the cancel button as the only title-bar action.
        mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.finishLeftToRight(MaintainCostDetailActivity.this, null, null);
            }
        });
        mTitleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                IntentUtils.finishLeftToRight(this, null, null);
                break;
            default:
                break;
        }
        // The event is still passed to super after the back key has started the finish.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so MobclickAgent can measure time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }
}
