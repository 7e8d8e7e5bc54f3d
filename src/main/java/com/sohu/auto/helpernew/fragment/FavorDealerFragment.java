/*
 * Lists the maintenance dealers saved in the favourites database in a swipe-menu list. onCreate
 * takes the database instance and an empty list. initViews builds the adapter on that list, starts
 * a DataLoader that reads all saved dealers off the main thread, and makes a tap open
 * MaintenanceBridgeActivity with the dealer wrapped by Parceler under the key "maintenanceDealer".
 * A swipe delete removes the dealer from the database by id and drops the row only if the database
 * reports success. When loading ends, an empty-state view is shown if no dealers were found.
 */
package com.sohu.auto.helpernew.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.MaintenanceBridgeActivity;
import com.sohu.auto.helpernew.adapter.FavorDealerAdapter;
import com.sohu.auto.helpernew.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class FavorDealerFragment extends BaseFavorFragment{
    MaintenanceDealerFavoriteDB mDealerFavoriteDB;
    FavorDealerAdapter mFavorDealerAdapter;
    List<MaintenanceDealer> mMaintenanceDealers;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built on this empty list, so the screen shows no rows until the loader
        // delivers the stored dealers.
        mMaintenanceDealers=new ArrayList<>();
        mDealerFavoriteDB=MaintenanceDealerFavoriteDB.getInstance(getActivity());
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mFavorDealerAdapter=new FavorDealerAdapter(getActivity(),mMaintenanceDealers);
        smlvFavorContent.setAdapter(mFavorDealerAdapter);

        // Started only after the adapter exists, because onPostExecute skips all updates while the
        // adapter is null.
        new DataLoader().execute();

        smlvFavorContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MaintenanceDealer maintenanceDealer=mFavorDealerAdapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putParcelable("maintenanceDealer", Parcels.wrap(maintenanceDealer));
                IntentUtils.IntentRightToLeft(getActivity(),MaintenanceBridgeActivity.class,null,bundle);
            }
        });
    }

    @Override
    protected void onItemDelete(int position, SwipeMenu menu, int index) {
        MaintenanceDealer maintenanceDealer=mFavorDealerAdapter.getItem(position);
        // The numeric id is turned into a string by concatenation. When the delete returns false
        // the row stays, so the list keeps matching the database.
        boolean flag=mDealerFavoriteDB.deleteDealerById(""+maintenanceDealer.id);
        if (flag){
            mFavorDealerAdapter.deleteDealer(position);
        }
    }

    /**
     * doInBackground runs the database query on a worker thread, and onPostExecute gets the result
     * back on the main thread, where the views may be changed.
     */
    private class DataLoader extends AsyncTask<Void,Void,List<MaintenanceDealer>>{

        @Override
        protected List<MaintenanceDealer> doInBackground(Void... params) {
            return mDealerFavoriteDB.getDealers();
        }

        @Override
        protected void onPostExecute(List<MaintenanceDealer> maintenanceDealers) {
            super.onPostExecute(maintenanceDealers);
            if (mFavorDealerAdapter!=null){
                mMaintenanceDealers=maintenanceDealers;
                mFavorDealerAdapter.setDealers(maintenanceDealers);
                // For example, an empty result shows the no-favourite view, and a result of three
                // dealers hides it.
                llNoFavorite.setVisibility(maintenanceDealers.size()==0 ? View.VISIBLE : View.GONE);
                // The tip text is set on every load, whether or not the empty view is visible.
                tvNoFavoriteTips.setText(R.string.my_favorite_activity_no_dealer);
            }

        }
    }
}
