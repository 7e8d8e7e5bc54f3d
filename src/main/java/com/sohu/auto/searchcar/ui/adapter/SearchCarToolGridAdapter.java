/*
 * Shows tool entries as an icon-and-text grid and turns a tap into a route start chosen by the
 * entry's numeric id. Only CommonGridInfo elements are bound and get a click listener. Each tap
 * first logs an analytics click with Type "Tools", then switches on the id to pick a route, and
 * the entry with id 100 also depends on the login state.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CommonGridInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCarToolGridAdapter<T> extends android.widget.BaseAdapter {

    /**
     * This empty list is replaced by the constructor argument, which is held as given and accepted
     * as a raw List.
     */
    private List<T> mData = new ArrayList<>();
    /**
     * Protected and reused across clicks; it is cleared before each event, so only the Type key is
     * sent.
     */
    protected HashMap<String, String> mUMengMap;

    public SearchCarToolGridAdapter(List data) {
        super();
        mData = data;
        mUMengMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        
        return mData.size();
    }

    @Override
    public T getItem(int item) {
        
        return mData.get(item);
    }

    @Override
    public long getItemId(int id) {
        
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchcar_tool_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.pic_carbrand);
            holder.text = (TextView) convertView.findViewById(R.id.txt_carband);
            holder.container = (LinearLayout) convertView.findViewById(R.id.searchcar_tool_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Elements of any other type are left unbound and keep whatever the recycled view last
        // showed.
        if (mData.get(position) instanceof CommonGridInfo) {
            holder.image.setImageResource(((CommonGridInfo) mData.get(position)).imgResId);
            holder.text.setText(((CommonGridInfo) mData.get(position)).name);

            holder.container.setOnClickListener(v -> {
                mUMengMap.clear();

                mUMengMap.put("Type", "Tools");
                MobclickAgent.onEvent(parent.getContext(), "DB_click", mUMengMap);
                // The id is read from the list at click time, using the position captured when the
                // row was bound.
                int ID = ((CommonGridInfo) mData.get(position)).id;
                switch (ID) {
                    case 101:
                        RouterManager.getInstance().startActivity("/searchCar/newCars");
                        break;
                    // Id 100 opens the account collection route for a logged-in session. Otherwise
                    // it opens login only when SecureUtils.isBlackIndustry() is false, and does
                    // nothing when it is true.
                    case 100:
                        if (Session.getInstance().isLogin()) {
                            RouterManager.getInstance().startActivity("/me/accountCollectionActivity");
                        } else if (!SecureUtils.isBlackIndustry()) {
                            RouterManager.getInstance().startActivity("/account/login");
                        }
                        break;
                    case 102:
                        RouterManager.getInstance().startActivity("/searchCar/salesRank");
                        break;
                    case 103:
                        RouterManager.getInstance().startActivity("/searchCar/scanCarsHistory");
                        break;
                    // Ids without a case do nothing beyond the analytics event already sent.
                    default:
                        break;
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout container;
        ImageView image;
        TextView text;
    }
}
