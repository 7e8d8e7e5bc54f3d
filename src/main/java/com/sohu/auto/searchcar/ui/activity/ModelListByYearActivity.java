/*
 * Builds a year-tab screen for one model. onInitView parses the model id and asks SearchCarAPI for
 * the model's years on an io thread. On the main thread it adds one tab per year and tags each tab
 * with its year. Selecting a tab calls showYear, which replaces the hosted ModelListByYearFragment
 * with a new one built from the model id, that year and the trim ids now in CarCompareDBDao's
 * comparison list. On restart, the fragment already shown gets a fresh list of compared ids
 * instead of being rebuilt.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.db.CarCompareDBDao;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.fragment.ModelListByYearFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车款列表 (route /searchCar/ModelListByYear, "modelId", "modelName"): one tab a year the model has
 * trims of, newest first; a tab shows that year's trims.
 */
@Route(path = "/searchCar/ModelListByYear")
public class ModelListByYearActivity extends BaseActivitySearchCar {

    /**
     * Stays 0 when the modelId extra is missing or not a number, and that 0 is still sent to
     * getGenerations.
     */
    private int mModelId;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_model_list_by_year;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_searchcar_fragment_host;
    }

    @Override
    protected void onInitView() {
        SHAutoActionbar actionbar = (SHAutoActionbar) findViewById(R.id.action_bar);
        actionbar.setTitle(getIntent().getStringExtra("modelName"));
        actionbar.setListener(event -> {
            if (event == SHAutoActionbar.ActionBarEvent.LEFT_IMG_CLICK) {
                finish();
            }
        });
        try {
            // A missing extra also ends in the catch, since Integer.parseInt(null) throws
            // NumberFormatException.
            mModelId = Integer.parseInt(getIntent().getStringExtra("modelId"));
        } catch (NumberFormatException e) {
            // no model: no years
        }
        TabLayout tabs = (TabLayout) findViewById(R.id.tl_model_list_years);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is registered before any tab exists. TabLayout selects the first tab that
        // addTab adds, so the first year in the answer reaches showYear and fills the container.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The year comes from the tab's tag, not from its label: year 2018 is labelled
                // "2018款" but tagged 2018.
                showYear((Integer) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The compose step binds the subscription to this activity's lifecycle. Results are
        // observed on the main thread because onSuccess adds views to the TabLayout.
        SearchCarAPI.getInstance()
                .getGenerations(mModelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Response<List<Integer>>>bindToLifecycle())
                .subscribe(new NetSubscriber<List<Integer>>() {
                    @Override
                    public void onSuccess(List<Integer> years) {
                        // A null list or a failed request leaves the tab bar empty and the
                        // container blank, because showYear is reached only through tab selection.
                        if (years != null) {
                            for (Integer year : years) {
                                tabs.addTab(tabs.newTab().setText(year + "款").setTag(year));
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from a trim page or the comparison page, which may have changed the comparison: the rows read it anew
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_searchcar_fragment_host);
        // Before any tab has been selected the container holds no year fragment, so nothing is
        // refreshed.
        if (fragment instanceof ModelListByYearFragment) {
            ((ModelListByYearFragment) fragment).notifyData(comparedIds());
        }
    }

    /** The ids of the trims the user compares. */
    private ArrayList<String> comparedIds() {
        // Read from the database on every call, so both a tab switch and a restart see changes
        // made on other screens.
        ArrayList<String> comparedIds = new ArrayList<>();
        for (CarCompareTrimItem item : CarCompareDBDao.getInstance(this).getCompareCarList()) {
            comparedIds.add(item.trimId);
        }
        return comparedIds;
    }

    /** That year's trims, marking those the user compares. */
    private void showYear(int year) {
        // Every tab switch builds a new fragment rather than reusing the previous one.
        ModelListByYearFragment fragment = new ModelListByYearFragment();
        Bundle args = new Bundle();
        // The id travels to the fragment as an int, though this activity received it as text.
        args.putInt("modelId", mModelId);
        args.putInt("year", year);
        args.putStringArrayList("comparedIds", comparedIds());
        fragment.setArguments(args);
        replaceFragment(fragment);
    }
}
