/*
 * Adapts a list of ToolKitItem entries to RecyclerView rows inflated from item_tool_kit, each
 * showing an icon and a name. The icon source depends on link. Without a link, icon holds a
 * drawable resource id as text. With a link, Picasso loads icon as an image address.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.ToolKitItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ToolKitAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    List<ToolKitItem> toolKitItems;


    public ToolKitAdapter(Context context, List<ToolKitItem> items) {
        mContext = context;
        toolKitItems = items;
        mInflater = LayoutInflater.from(mContext);
    }


    public void updateItems(List<ToolKitItem> items) {
        // Replaces the list reference and redraws every row.
        toolKitItems = items;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ToolKitItemViewHolder(mInflater.inflate(R.layout.item_tool_kit,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ToolKitItemViewHolder viewHolder = (ToolKitItemViewHolder) holder;
        ToolKitItem item = toolKitItems.get(position);
        // Integer.parseInt throws NumberFormatException if a link-less item carries a non-numeric
        // icon.
        if (item.link == null) {
            viewHolder.ivToolKitItem.setImageResource(Integer.parseInt(item.icon));
        } else {
            Picasso.with(mContext).load(item.icon).into(viewHolder.ivToolKitItem);
        }
        viewHolder.tvToolKitItem.setText(item.name);


    }

    @Override
    public int getItemCount() {
        return toolKitItems.size();
    }

    class ToolKitItemViewHolder extends BaseViewHolder {

        ImageView ivToolKitItem;
        TextView tvToolKitItem;

        public ToolKitItemViewHolder(View itemView) {
            super(itemView);
            ivToolKitItem = (ImageView) itemView.findViewById(R.id.iv_tool_kit_item);
            tvToolKitItem = (TextView) itemView.findViewById(R.id.tv_tool_kit_item);
        }
    }
}
