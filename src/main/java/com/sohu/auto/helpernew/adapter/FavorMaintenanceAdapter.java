/*
 * Binds a list of Maintenance service offers to rows that show the dealer name, the service name,
 * the discounted price and, when it differs, the original price struck through. The list is held
 * by reference, and setMaintenances and deleteMaintenanceDealer change it and then call
 * notifyDataSetChanged. Rows are inflated once, and their TextViews are kept in a
 * ViewHolderService tag so recycled rows can reuse them.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;

import java.util.List;

public class FavorMaintenanceAdapter extends android.widget.BaseAdapter {

    Context mContext;
    List<Maintenance> mMaintenances;

    public FavorMaintenanceAdapter(Context context, List<Maintenance> maintenances){
        mContext = context;
        mMaintenances = maintenances;
    }

    public void setMaintenances(List<Maintenance> data){
        mMaintenances = data;
        notifyDataSetChanged();
    }

    /**
     * Removes from the list shared with the caller. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void deleteMaintenanceDealer(int position){
        mMaintenances.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMaintenances.size();
    }

    @Override
    public Maintenance getItem(int position) {
        return mMaintenances.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderService holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_collect_service_list_item, null);
            holder = new ViewHolderService();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_maintenance_dealer_name);
            holder.tv_maintenance_dealer_service = (TextView) convertView.findViewById(R.id.tv_maintenance_dealer_service);
            holder.tv_price_now = (TextView) convertView.findViewById(R.id.tv_price_now);
            holder.tv_price_origin = (TextView) convertView.findViewById(R.id.tv_price_origin);

            // The strike-through flag is set only when the row is inflated. It stays on the paint
            // when the row is recycled, so getView need not apply it again.
            holder.tv_price_origin.getPaint().setFlags(holder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderService) convertView.getTag();
        }
        Maintenance maintenance = mMaintenances.get(position);
        holder.tvName.setText(maintenance.dealerName);
        holder.tv_maintenance_dealer_service.setText(maintenance.name);
        holder.tv_price_now.setText("￥" + maintenance.discountedPrice);
        // The price strings are compared as text, so "100" and "100.0" count as different, and
        // discountedPrice must not be null. Both branches set visibility because a recycled row
        // may carry the other state.
        if(maintenance.discountedPrice.equals(maintenance.originalPrice)){
            holder.tv_price_origin.setVisibility(View.GONE);
        }
        else {
            holder.tv_price_origin.setVisibility(View.VISIBLE);
            holder.tv_price_origin.setText("￥" + maintenance.originalPrice);
        }
        return convertView;
    }

    private class ViewHolderService {
        public TextView tvName, tv_maintenance_dealer_service, tv_price_now, tv_price_origin;

    }

}
