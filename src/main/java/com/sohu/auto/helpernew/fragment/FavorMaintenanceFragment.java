/*
 * Lists the maintenance items saved in the favourites database in a swipe-menu list. onCreate
 * takes the database instance and an empty list. initViews puts that list in the adapter, starts a
 * DataLoader that reads all saved items off the main thread, and makes a tap open
 * MaintenanceBridgeActivity with the item wrapped by Parceler under the key "maintenance". A swipe
 * delete removes the item from the database by id and drops the row only when the database
 * confirms it. After loading, an empty-state view appears when nothing is stored.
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
import com.sohu.auto.helpernew.adapter.FavorMaintenanceAdapter;
import com.sohu.auto.helpernew.database.MaintenanceFavoriteDB;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * 收藏保养项目的Fragment
 */

public class FavorMaintenanceFragment extends BaseFavorFragment{

    FavorMaintenanceAdapter mFavorMaintenanceAdapter;
    MaintenanceFavoriteDB mMaintenanceDB;
    List<Maintenance> mMaintenances;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaintenanceDB=MaintenanceFavoriteDB.getInstance(getActivity());
        mMaintenances=new ArrayList<>();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mFavorMaintenanceAdapter=new FavorMaintenanceAdapter(getActivity(),mMaintenances);
        smlvFavorContent.setAdapter(mFavorMaintenanceAdapter);
        // The loader starts once the adapter exists, since onPostExecute does nothing while the
        // adapter is null.
        new DataLoader().execute();
        smlvFavorContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Maintenance maintenance=mFavorMaintenanceAdapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putParcelable("maintenance", Parcels.wrap(maintenance));
                IntentUtils.IntentRightToLeft(getActivity(),MaintenanceBridgeActivity.class,null,bundle);
            }
        });
    }

    @Override
    protected void onItemDelete(int position, SwipeMenu menu, int index) {
        Maintenance maintenance=mFavorMaintenanceAdapter.getItem(position);
        // The id is passed as a string made by concatenation; if the delete returns false the row
        // stays, so the list and the database stay in step.
        boolean isDelete=mMaintenanceDB.deleteMaintenanceById(""+maintenance.id);
        if (isDelete){
            mFavorMaintenanceAdapter.deleteMaintenanceDealer(position);
        }
    }


    /**
     * The query runs in doInBackground on a worker thread, and onPostExecute applies the result on
     * the main thread.
     */
    private class DataLoader extends AsyncTask<Void,Void,List<Maintenance>>{

        @Override
        protected List<Maintenance> doInBackground(Void... params) {
            return mMaintenanceDB.getMaintenances();
        }

        @Override
        protected void onPostExecute(List<Maintenance> maintenances) {
            super.onPostExecute(maintenances);
            if (mFavorMaintenanceAdapter!=null){
                // The adapter is given the loaded list directly, while the field mMaintenances
                // keeps the list it was built with.
                mFavorMaintenanceAdapter.setMaintenances(maintenances);
                // Zero items show the no-favourite view; one or more items hide it.
                llNoFavorite.setVisibility(maintenances.size()==0 ? View.VISIBLE : View.GONE);
                tvNoFavoriteTips.setText(R.string.my_favorite_activity_no_maintenance);
            }

        }
    }
}
