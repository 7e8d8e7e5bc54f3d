/*
 * Binds a list of MaintenanceDealer objects to list rows that show each dealer's name, a type
 * label, the subBrandsDesc text and the address. The adapter holds the list by reference.
 * setDealers swaps the list and deleteDealer removes from it, and both then call
 * notifyDataSetChanged so the ListView binds its rows again. getView inflates a row once, keeps
 * its four TextViews in a ViewHolderSeller stored as the view's tag, and reuses that holder when
 * the row is recycled.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerType;

import java.util.List;

public class FavorDealerAdapter extends android.widget.BaseAdapter {

    Context mContext;
    List<MaintenanceDealer> mDealers;

    public FavorDealerAdapter(Context context, List<MaintenanceDealer> dealers){
        mContext = context;
        mDealers = dealers;
    }

    public void setDealers(List<MaintenanceDealer> data){
        mDealers = data;
        notifyDataSetChanged();
    }

    /**
     * Removes from the same list object the adapter was given, so the caller's list shrinks too. A
     * position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void deleteDealer(int position){
        mDealers.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDealers.size();
    }

    @Override
    public MaintenanceDealer getItem(int position) {
        return mDealers.get(position);
    }

    /**
     * The id is just the position, so ids shift after deleteDealer removes an earlier row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderSeller holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_collect_seller_list_item, null);
            holder = new ViewHolderSeller();
            holder.tv_maintenance_dealer_name = (TextView) convertView.findViewById(R.id.tv_maintenance_dealer_name);
            holder.tv_maintenance_dealer_type = (TextView) convertView.findViewById(R.id.tv_maintenance_dealer_type);
            holder.tv_maintenance_dealer_service = (TextView) convertView.findViewById(R.id.tv_maintenance_dealer_service);
            holder.tv_maintenance_dealer_address = (TextView) convertView.findViewById(R.id.tv_maintenance_dealer_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderSeller) convertView.getTag();
        }
        MaintenanceDealer dealer = mDealers.get(position);
        holder.tv_maintenance_dealer_name.setText(dealer.name);
        // The label is cleared first because a recycled row may still show the label of the dealer
        // it last displayed, and only TYPE_4S sets a new one. dealer.type is dereferenced here, so
        // it must not be null.
        holder.tv_maintenance_dealer_type.setText("");
        if(dealer.type.equals(MaintenanceDealerType.TYPE_4S)){
            holder.tv_maintenance_dealer_type.setText("4s");
        }
        else if(dealer.type.equals(MaintenanceDealerType.TYPE_PORT)){

        }
        else if(dealer.type.equals(MaintenanceDealerType.COMPREHENSIVE)){

        }
        holder.tv_maintenance_dealer_service.setText(dealer.subBrandsDesc);
        holder.tv_maintenance_dealer_address.setText(dealer.address);

        return convertView;
    }

    private class ViewHolderSeller {
        public TextView tv_maintenance_dealer_name, tv_maintenance_dealer_type, tv_maintenance_dealer_service, tv_maintenance_dealer_address;

    }

}
