/*
 * Lets the user pick a car from the cars saved in SelectedCarListDB, add a new one through
 * CarSpecsActivity, or delete one by swiping its row. DataLoadTask loads the saved list off the
 * main thread and hands it to SelectedCarListAdapter. The specsId of the current car is kept in
 * the "autoHelperSharePreference" preferences under SP_SAVE_SELECTED_CAR_KEY. Tapping a row,
 * adding a car successfully, or pressing Back after a deletion that left a car all end in
 * backToMaintenanceActivity. That method returns the car's brand, model and specs as RESULT_OK
 * extras and finishes.
 */
package com.sohu.auto.helper.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.database.SelectedCarListDB;
import com.sohu.auto.helper.entitys.newentity.SelectedCarInfo;
import com.sohu.auto.helper.modules.home.adapter.SelectedCarListAdapter;
import com.sohu.auto.helper.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class CarSelectActivity extends BaseActivity implements View.OnClickListener {


    //最多支持添加车的数量
    private final int LIST_ITEM_AMOUNTS_MAX_VALUE = 50;
    /**
     * Footer row holding a second add button; setFooterVisible hides it whenever the adapter has
     * no rows.
     */
    View vFooter;

    /**
     * Request code for the CarSpecsActivity launch; it is an Integer, so the comparison in
     * onActivityResult unboxes it.
     */
    private static final Integer REQUEST_CODE = 100;

    SwipeMenuListView smlvSelectedCars;

    LinearLayout llNoCar;
    /**
     * Car to return when the user leaves with Back. Only the delete handler sets it: to the first
     * remaining car, or to null when none remain. Before any deletion, Back just falls through to
     * onBackPressed.
     */
    private SelectedCarInfo selectedCarInfo;
    SelectedCarListAdapter mSelectedCarListAdapter;
    List<SelectedCarInfo> mSelectedCarInfos;
    SelectedCarListDB selectedCarListDB;

    /**
     * Preference key holding the specsId of the current car; a missing key is read as -1.
     */
    private static final String SP_SAVE_SELECTED_CAR_KEY = "spSaveSelectedCarKey";
    /**
     * Rebuilt each time the menu creator runs; only the last built item is kept here.
     */
    private SwipeMenuItem smiDeleteItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_select);
        // initParams must run first, because initCarsList uses mSelectedCarInfos and
        // selectedCarListDB.
        initParams();
        iniView();
    }


    private void initParams() {
        mSelectedCarInfos = new ArrayList<SelectedCarInfo>();
        selectedCarListDB = SelectedCarListDB.getInstance(mContext);
    }

    private void iniView() {
        initActionbar();
        initCarsList();
    }

    private void initCarsList() {
        llNoCar = (LinearLayout) findViewById(R.id.ll_select_car_activity_no_car);
        findViewById(R.id.iv_select_car_activity_add_car).setOnClickListener(this);
        findViewById(R.id.bt_select_car_activity_add_car).setOnClickListener(this);

        vFooter = getLayoutInflater().inflate(R.layout.footer_car_select, null);
        vFooter.findViewById(R.id.bt_add_car).setOnClickListener(this);

        smlvSelectedCars = (SwipeMenuListView) findViewById(R.id.smlv_selected_cars);
        smlvSelectedCars.addFooterView(vFooter);
        smlvSelectedCars.setDividerHeight(0);

        // Every row gets a one-item swipe menu, so the menu click handler treats any menu click as
        // a delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                smiDeleteItem = new SwipeMenuItem(mContext);
                smiDeleteItem.setBackground(R.color.R1);
                smiDeleteItem.setTitleColor(Color.WHITE);
                smiDeleteItem.setTitleSize(14);
                smiDeleteItem.setTitle(R.string.car_select_activity_item_delete);
                smiDeleteItem.setWidth((int) getResources().getDimension(R.dimen.car_select_activity_item_delete_width));
                menu.addMenuItem(smiDeleteItem);
            }
        };

        smlvSelectedCars.setMenuCreator(creator);

        // The task starts before the adapter exists. Its onPostExecute runs later on the main
        // thread, replaces the adapter's rows, and checks the adapter for null in case it is not
        // set yet.
        new DataLoadTask().execute();
        mSelectedCarListAdapter = new SelectedCarListAdapter(this, mSelectedCarInfos);
        smlvSelectedCars.setAdapter(mSelectedCarListAdapter);

        // Runs before the load finishes, so it reflects only the adapter's initial rows;
        // onPostExecute calls it again with the loaded data.
        setFooterVisible();

        smlvSelectedCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer sits at position getCount(), after the last data row. A tap on it
				// lands here and is ignored; its button has its own listener.
				if (position >= mSelectedCarListAdapter.getCount()) {
					return;
				}
				SelectedCarInfo selectCarInfo = mSelectedCarListAdapter.getItem(position);
				backToMaintenanceActivity(selectCarInfo);
			}
		});
        
        smlvSelectedCars.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Read the stored current specsId so that deleting the current car also drops its
                // stored key.
                int specsId = getSharedPreferences("autoHelperSharePreference", Context.MODE_PRIVATE).getInt(SP_SAVE_SELECTED_CAR_KEY, -1);

                if (mSelectedCarListAdapter.getItem(position).specsId == specsId) {
                    getSharedPreferences("autoHelperSharePreference", Context.MODE_PRIVATE).edit().remove(SP_SAVE_SELECTED_CAR_KEY).commit();
                }

                // The row is removed from both the database (keyed by specsId as a string) and the
                // adapter, so the list and storage stay in step.
                SelectedCarInfo carInfo = mSelectedCarListAdapter.getItem(position);
                selectedCarListDB.deleteSelectedCarInfoBySpecsId(carInfo.specsId + "");
                mSelectedCarListAdapter.removeSelectedCarInfos(carInfo.specsId);
                
                // Whenever a car remains, the first row becomes the stored and highlighted current
                // car, and the car Back will return, whichever row was deleted. For example,
                // deleting row 2 of three still makes row 0 current.
                if(mSelectedCarListAdapter.getCount()>=1){
                	getSharedPreferences("autoHelperSharePreference", Context.MODE_PRIVATE).edit()  
                    .putInt(SP_SAVE_SELECTED_CAR_KEY, mSelectedCarListAdapter.getItem(0).specsId).commit();  
                	mSelectedCarListAdapter.setmSelectedSpecsId(mSelectedCarListAdapter.getItem(0).specsId);
                	mSelectedCarListAdapter.notifyDataSetChanged();
                	selectedCarInfo = mSelectedCarListAdapter.getItem(0);
                }else{
                	selectedCarInfo = null;
                }
                // The empty state is shown only when the last car was deleted.
                llNoCar.setVisibility(mSelectedCarListAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);

                setFooterVisible();
                return false;
            }
        });

    }

    /**
     * The footer is shown only when there is at least one row.
     */
    private void setFooterVisible() {
        if (mSelectedCarListAdapter.getCount() == 0) {
            vFooter.setVisibility(View.GONE);
        } else {
            vFooter.setVisibility(View.VISIBLE);
        }
    }

    private void initActionbar() {
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.car_select_activity_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for REQUEST_CODE are handled. data is assumed non-null and to
        // carry the extras CarSpecsActivity puts in its result.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            llNoCar.setVisibility(View.GONE);
            setFooterVisible();
            Bundle bundle = data.getExtras();
            int modelID = bundle.getInt("modelID");
            String modelName = bundle.getString("modelName");
            int brandID = bundle.getInt("brandID");
            String brandName = bundle.getString("brandName");
            int specsID = bundle.getInt(CarSpecsActivity.RESULT_DATA_SPECS_ID);
            String specsName = bundle.getString(CarSpecsActivity.RESULT_DATA_SPECS_NAME);
            int specsYear = bundle.getInt(CarSpecsActivity.RESULT_DATA_SPECS_YEAR);

            // This local variable shadows the field selectedCarInfo; the field is not changed
            // here.
            SelectedCarInfo selectedCarInfo = new SelectedCarInfo();
            selectedCarInfo.brandId = brandID;
            selectedCarInfo.brandName = brandName;
            selectedCarInfo.modelId = modelID;
            selectedCarInfo.modelName = modelName;
            selectedCarInfo.specsId = specsID;
            selectedCarInfo.specsName = specsName;
            selectedCarInfo.specsYear = specsYear;

            // When the database accepts the car, it is added to the list, stored as current and
            // returned at once. When addSelectedCarInfo returns false, only a toast is shown and
            // the activity stays open.
            boolean flag = selectedCarListDB.addSelectedCarInfo(selectedCarInfo);
            if (flag) {
                mSelectedCarListAdapter.addCarInfo(selectedCarInfo);
                getSharedPreferences("autoHelperSharePreference", Context.MODE_PRIVATE).edit()
                        .putInt(SP_SAVE_SELECTED_CAR_KEY, specsID).commit();
                backToMaintenanceActivity(selectedCarInfo);
            } else {
                Toast.makeText(this, getResString(R.string.car_select_activity_already_added), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the same extra keys CarSpecsActivity sets in its result, so the caller reads a car
     * picked here the same way as one from that screen. finish follows setResult so the caller
     * receives this result.
     */
    private void backToMaintenanceActivity(SelectedCarInfo selectedCarInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("modelID", selectedCarInfo.modelId);
        bundle.putString("modelName", selectedCarInfo.modelName);
        bundle.putInt("brandID", selectedCarInfo.brandId);
        bundle.putString("brandName", selectedCarInfo.brandName);
        bundle.putInt(CarSpecsActivity.RESULT_DATA_SPECS_ID, selectedCarInfo.specsId);
        bundle.putInt(CarSpecsActivity.RESULT_DATA_SPECS_YEAR, selectedCarInfo.specsYear);
        bundle.putString(CarSpecsActivity.RESULT_DATA_SPECS_NAME, selectedCarInfo.specsName);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_car_activity_add_car:
            case R.id.bt_select_car_activity_add_car:
            case R.id.bt_add_car:
                // Adding is allowed only while the list has fewer than LIST_ITEM_AMOUNTS_MAX_VALUE
                // (50) cars; at 50 a toast is shown instead.
                if (mSelectedCarListAdapter.getCount() < LIST_ITEM_AMOUNTS_MAX_VALUE) {
                    // REQUEST_CODE is passed so that onActivityResult can recognise the returned
                    // car.
                    IntentUtils.IntentRightToLeft(this, CarSpecsActivity.class, REQUEST_CODE, null);
                } else {
                    Toast.makeText(this, getResString(R.string.car_select_activity_cannot_add_more), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.actionbar_back:
                // Same rule as the hardware Back key in onKeyDown: return the remembered car if
                // there is one, otherwise an ordinary back.
                if (selectedCarInfo != null) {
                    backToMaintenanceActivity(selectedCarInfo);
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (selectedCarInfo != null) {
                    backToMaintenanceActivity(selectedCarInfo);
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        // super.onKeyDown still runs for every key, the Back key included, after the branch above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the saved cars on a background thread and applies them to the list on the main thread.
     */
    private class DataLoadTask extends AsyncTask<Void, Void, List<SelectedCarInfo>> {

        @Override
        protected List<SelectedCarInfo> doInBackground(Void... params) {
            return selectedCarListDB.getSelectedCarInfos();
        }

        @Override
        protected void onPostExecute(List<SelectedCarInfo> selectedCarInfos) {
            super.onPostExecute(selectedCarInfos);
            if (mSelectedCarListAdapter != null) {
                // The empty state depends on the loaded list itself, not on the adapter count.
                llNoCar.setVisibility(selectedCarInfos.size() == 0 ? View.VISIBLE : View.GONE);
                mSelectedCarListAdapter.setSelectedCarInfos(selectedCarInfos);
                setFooterVisible();
            }

        }
    }

}
