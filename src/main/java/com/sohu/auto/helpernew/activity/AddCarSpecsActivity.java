/*
 * Lets the user pick a spec for a car whose brand and model were already chosen, then hands the
 * choice back to the caller. It unpacks a SelectedCarInfo from the launching intent, shows a
 * CarSpecsFragment for that model, and registers itself for the fragment's click and load
 * callbacks. A click writes the spec into the shared SelectedCarInfo, stores it through
 * SelectedCarListDB unless that spec is already saved, and finishes with RESULT_OK; an empty spec
 * list instead stores a -2 spec id.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.database.SelectedCarListDB;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.Specs;
import com.sohu.auto.helpernew.entity.garage.YearGroup;
import com.sohu.auto.helpernew.fragment.CarSpecsFragment;

import java.util.List;

import org.parceler.Parcels;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddCarSpecsActivity extends BActivity implements
        CarSpecsFragment.OnSpecsClickListener, CarSpecsFragment.OnSpecsLoadListener {

    public static final String INTENT_EXTRA_SELECTED_CAR_INFO = "selectedCarInfo";

    private SelectedCarInfo mSelectedCarInfo;
    private SelectedCarListDB mSelectedCarListDB;
    private CarSpecsFragment mCarSpecsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_specs);
        // initParams must run before initContentView, which reads mSelectedCarInfo to build the
        // model.
        initParams();
        initActionbar();
        initContentView();
    }

    private void initParams() {
        // The Parceler-wrapped info sits inside a Bundle extra named bundle; if that extra is
        // missing, getBundleExtra returns null and this line throws.
        mSelectedCarInfo = Parcels.unwrap(getIntent().getBundleExtra("bundle")
                .getParcelable(INTENT_EXTRA_SELECTED_CAR_INFO));
        mSelectedCarListDB = SelectedCarListDB.getInstance(this);
    }

    private void initContentView() {
        Model model = new Model();
        model.id = mSelectedCarInfo.modelId;
        model.name = mSelectedCarInfo.modelName;

        mCarSpecsFragment = CarSpecsFragment.newInstance(model);
        mCarSpecsFragment.setOnSpecsClickListener(this);
        mCarSpecsFragment.setOnSpecsLoadListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_add_car_specs_activity_content, mCarSpecsFragment).commit();
    }

    private void initActionbar() {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.add_car_activity_title);
        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onSpecsClick(Specs specs) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        mSelectedCarInfo.specsId = specs.id;
        mSelectedCarInfo.specsYear = specs.year;
        mSelectedCarInfo.specsName = specs.name;

        // Looks for an existing row with this spec, the int id turned into text, e.g. 123 becomes
        // "123"; only a spec not yet saved triggers the update keyed by brand and model.
        SelectedCarInfo temp = mSelectedCarListDB.getSelectedCarInfoBySpecsId(specs.id + "");
        if (temp == null) {
            mSelectedCarListDB.updateSelectedCarInfoByBrandIdAndModelId(mSelectedCarInfo);
        } else {
            HandlerToastUI.getHandlerToastUI(this, getString(R.string.car_select_activity_already_added));
        }

        // The result is returned even when the spec was already added, so the caller always gets
        // the chosen spec fields.
        bundle.putInt("modelID", mSelectedCarInfo.modelId);
        bundle.putString("modelName", mSelectedCarInfo.modelName);
        bundle.putInt("rootBrandId", mSelectedCarInfo.brandId);
        bundle.putString("rootBrandName", mSelectedCarInfo.brandName);
        bundle.putInt("specsID", mSelectedCarInfo.specsId);
        bundle.putInt("specsYear", mSelectedCarInfo.specsYear);
        bundle.putString("specsName", mSelectedCarInfo.specsName);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadSuccess(List<YearGroup> yearGroup, Response response) {
        if (yearGroup.size() == 0) {
            // With no year groups the model has no specs to choose, so the record is saved with
            // spec id -2.
            mSelectedCarInfo.specsId = -2;
            mSelectedCarListDB.updateSelectedCarInfoByBrandIdAndModelId(mSelectedCarInfo);
        }
    }

    /**
     * Load errors are ignored; the stored record stays unchanged.
     */
    @Override
    public void onLoadFailure(RetrofitError error) {

    }
}
