/*
 * Shows the maintenance guide for one car. The CarMaint comes serialized inside the intent's
 * "bundle" extra and is handed to AdapterCarMaintainList. init reads the extras, finds the list
 * and sets up the title bar, and only then does setListData build the adapter, because the adapter
 * needs the received carMaint. The cancel button and the back key both close the screen with a
 * left-to-right transition. Resume and pause report to MobclickAgent analytics.
 */
package com.sohu.auto.helper.modules.trunk;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.CarMaint;
import com.sohu.auto.helper.modules.trunk.adapter.AdapterCarMaintainList;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

public class CarMaintainDetailActivity extends BaseActivity {

    /**
     * This empty instance is replaced in init by the one taken from the intent.
     */
    private CarMaint carMaint = new CarMaint();
    private ListView mListView;
    private AdapterCarMaintainList adapter;
    private String modelId;
    private TitleNavBarView mTitleNavBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_maintain);
        init();
        setListData();
    }

    private void setListData() {
        adapter = new AdapterCarMaintainList(mContext, carMaint);
        mListView.setAdapter(adapter);
    }

    private void init() {
        // getBundleExtra returns null when the "bundle" extra is missing, so the next line would
        // then throw a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        modelId = bundle.getString("modelId");
        // If the bundle has no "carMaint" entry, this yields null and the adapter receives null.
        carMaint = (CarMaint) bundle.getSerializable("carMaint");
        System.out.print(carMaint);
        mListView = (ListView) findViewById(R.id.list);
        setTitleNaviPane();
    }

    private void setTitleNaviPane() {
        mTitleNavBarView = (TitleNavBarView) findViewById(R.id.title);
        mTitleNavBarView.setMessage("保养指南");
        mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.finishLeftToRight(CarMaintainDetailActivity.this, null, null);
            }
        });
        // INVISIBLE hides the ok button but keeps its space in the title bar.
        mTitleNavBarView.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // After the animated finish, super.onKeyDown still handles the back key as well.
            IntentUtils.finishLeftToRight(CarMaintainDetailActivity.this, null, null);
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume report is paired with an onPause report in onPause, so MobclickAgent can
        // measure the session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
