/*
 * Shows a one-column list of strings for the car estimation chain and moves to the next step when
 * a row is tapped. The "flag" extra picks the mode: 0 lists model years from carModelYears, 1
 * lists car models from carModelDetails, and any other value shows the "strings" extra as given.
 * Picking a year from 2006 on opens another SimpleListActivity in mode 1 for a result. Picking a
 * model sends the chosen brand, series, year and model to UsedCarEstimationMainActivity. A
 * RESULT_OK from a child screen is passed up and this screen finishes, while back and cancel
 * return RESULT_CANCELED.
 */
package com.sohu.auto.helper.modules.trunk.choosecar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.onClick.OnItemClickListener;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.CarBrand;
import com.sohu.auto.helper.entitys.CarModelDetail;
import com.sohu.auto.helper.entitys.CarModelYear;
import com.sohu.auto.helper.entitys.CarSeries;
import com.sohu.auto.helper.modules.trunk.UsedCarEstimationMainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表页面，用来显示年款、车款
 */
public class SimpleListActivity extends BaseActivity {

    private List<String> mStrings = new ArrayList<String>();
    private ListView mListView;
    private SimpleItemAdapter mSimpleItemAdapter;
    private List<CarModelYear> mCarModelYears = new ArrayList<CarModelYear>();
    private List<CarModelDetail> mCarModelDetails;
    private List<CarBrand> mCarBrands;
    private List<CarSeries> mCarSeries;
    /**
     * 0 shows model years and 1 shows car models. Read from the "flag" extra, defaulting to 0.
     */
    private int mFlag = 0;
    private String mTitleString;
    /**
     * Selected year as text. It is taken from the "carModelYearString" extra, then replaced when a
     * year is tapped in mode 0.
     */
    private String mCarModelYear;
    private String mBrandIdString;
    private String mBrandNameString;
    private String mSeriesIdString;
    private String mSeriesNameString;
    private int mCarBrandIndex;
    private CheckBox mOBDCheckBox;
    private ViewGroup mOBDLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_simple_list);
        init();
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = ((TitleNavBarView) findViewById(R.id.titleNavBarView));
        titleNavBarView.setMessage(mTitleString);
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel reports RESULT_CANCELED, so a list that started this one for a result
                // stays open.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarModelYear = intent.getStringExtra("carModelYearString");
        mBrandIdString = intent.getStringExtra("brandIdString");
        mBrandNameString = intent.getStringExtra("brandNameString");
        mSeriesIdString = intent.getStringExtra("seriesIdString");
        mSeriesNameString = intent.getStringExtra("seriesNameString");
    }

    private void init() {
        // Flag and title must be read before setTitleNavBar, which runs last in this method and
        // shows mTitleString.
        mFlag = getIntent().getIntExtra("flag", 0);
        mTitleString = getIntent().getStringExtra("title");
        List<String> strings = getIntent().getStringArrayListExtra("strings");
        getIntentData();
        // The "strings" extra only survives for flags other than 0 and 1, because both of those
        // modes clear mStrings and rebuild it.
        if (strings != null) {
            mStrings.addAll(strings);
        }
        if (mFlag == 0) {
            mCarModelYears = new ArrayList<CarModelYear>();
            // Mode 0 requires a carModelYears extra holding a list; without it the loop below
            // throws.
            mCarModelYears = (List<CarModelYear>) getIntent().getSerializableExtra("carModelYears");
            mStrings.clear();
            for (CarModelYear carModelYear : mCarModelYears) {
                mStrings.add(carModelYear.modelyear);
            }
        } else if (1 == mFlag) {
            // Mode 1 needs carModelDetails. Each row shows a model's tname in list order, so a row
            // position indexes mCarModelDetails directly.
            mCarModelDetails = (List<CarModelDetail>) getIntent().getSerializableExtra("carModelDetails");
            mStrings.clear();
            for (CarModelDetail carModelYear : mCarModelDetails) {
                mStrings.add(carModelYear.tname);
            }

        }
        mOBDLayout = (ViewGroup) findViewById(R.id.OBDLayout);
        mOBDCheckBox = (CheckBox) findViewById(R.id.OBDCheckBox);

        mListView = (ListView) findViewById(R.id.listView);
        // The adapter also receives the mode, and mStrings is handed over as the list it displays.
        mSimpleItemAdapter = new SimpleItemAdapter(mContext, mStrings, mFlag);
        mListView.setAdapter(mSimpleItemAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position) {
                if (mFlag == 0) {
                    mCarModelYear = mCarModelYears.get(position).modelyear;
                    // modelyear must parse as a decimal integer, or parseInt throws. For example,
                    // "2005" gives 2005 < 2006 and only shows a toast, while "2006" goes on to
                    // message 0.
                    if (Integer.parseInt(mCarModelYear) < 2006) {
                        HandlerToastUI.getHandlerToastUI(mContext, "对不起，暂不支持2006年以前的车款评估！");
                    } else {
                        // The row position travels as msg.obj and is unboxed again in the handler.
                        mHandler.sendMessage(mHandler.obtainMessage(0, position));
                    }
                } else if (1 == mFlag) {
                    mHandler.sendMessage(mHandler.obtainMessage(1, position));
                }
            }

        });

        setTitleNavBar();
    }

    /**
     * Handles the two ways to leave the list: message 0 opens the model list for the chosen year,
     * and message 1 hands the chosen model to the estimation screen. Both read the row position
     * from msg.obj.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 0: // 跳转到该年款下的车款
                final int position = (Integer) msg.obj;

                int indexString = position;

                // The chosen year's own models become the rows of the next screen.
                ArrayList<CarModelDetail> carModelDetails = mCarModelYears.get(indexString).carModelDetails;
                // This copies the activity's own intent, so the caller's extras carry over and the
                // extras below overwrite keys of the same name. In the flag 1 screen,
                // carModelYears holds a single CarModelYear, which flag 1 never reads as a list.
                Intent intent = new Intent(getIntent());
                intent.setClass(SimpleListActivity.this, SimpleListActivity.class);
                intent.putExtra("carModelDetails", carModelDetails);
                intent.putExtra("carModelYears", (Serializable) mCarModelYears.get(position));
                intent.putExtra("carModelYearString", mCarModelYear);
                intent.putExtra("brandIdString", mBrandIdString);
                intent.putExtra("brandNameString", mBrandNameString);
                intent.putExtra("seriesIdString", mSeriesIdString);
                intent.putExtra("seriesNameString", mSeriesNameString);
                intent.putExtra("title", "车款");
                intent.putExtra("flag", 1);
                // Request code 0 is the code onActivityResult checks, so a RESULT_OK from the
                // model screen unwinds through here.
                startActivityForResult(intent, 0);
                break;
            case 1: // 确定评估的具体车型
                int tIndex = (Integer) msg.obj;
                Intent intent2 = new Intent();
                intent2.putExtra("carModelYearString", mCarModelYear);
                intent2.putExtra("carModelYearString", mCarModelYear);
                intent2.putExtra("brandIdString", mBrandIdString);
                intent2.putExtra("brandNameString", mBrandNameString);
                intent2.putExtra("seriesIdString", mSeriesIdString);
                intent2.putExtra("seriesNameString", mSeriesNameString);
                // Row position tIndex picks the model from mCarModelDetails, matching the order in
                // which init built the rows.
                intent2.putExtra("carModelDetail", (Serializable) mCarModelDetails.get(tIndex));
                // With CLEAR_TOP and SINGLE_TOP, an instance of UsedCarEstimationMainActivity
                // already in the task is brought to the front and the activities above it are
                // removed. That instance gets this intent through onNewIntent instead of being
                // recreated.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.setClass(SimpleListActivity.this, UsedCarEstimationMainActivity.class);
                // Started without a result, so this path sets no result of its own.
                startActivity(intent2);
                break;
            default:
                break;
            }
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; the inner switch repeats the same check on requestCode.
        switch (requestCode) {
        case 0:
            switch (requestCode) {
            case 0:
                switch (resultCode) {
                case Activity.RESULT_OK:
                    // Passes the child's result data up unchanged and closes this screen, so each
                    // list in the chain forwards it in turn.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it reports RESULT_CANCELED and finishes instead of running the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
