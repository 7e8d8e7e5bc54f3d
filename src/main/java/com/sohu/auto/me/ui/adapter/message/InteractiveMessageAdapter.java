/*
 * Holds interactive-notice models for a list and creates one InteractiveViewHolder per row from
 * the normal message item layout. refreshData replaces the list with a new page, while
 * loadMoreData appends the next page after the rows already shown.
 */
package com.sohu.auto.me.ui.adapter.message;

import android.content.Context;
import android.view.ViewGroup;

import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.InteractiveMessageModel;

import java.util.List;

/**
 * 互动通知 adapter
 */

public class InteractiveMessageAdapter extends SHBaseAdapter<InteractiveMessageModel> {

    private Context mContext;

    public InteractiveMessageAdapter(Context context){
        mContext = context;
    }

    @Override
    public BaseViewHolder<InteractiveMessageModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InteractiveViewHolder(R.layout.item_message_normal, parent, false);
    }

    public void refreshData(List<InteractiveMessageModel> data) {
        // The list is cleared before adding, so a refresh shows only the new page, and the full
        // dataset change notice redraws every row.
        mItems.clear();
        mItems.addAll(data);
        notifyDataSetChanged();
    }

    public void loadMoreData(List<InteractiveMessageModel> data) {
        mItems.addAll(data);
        notifyDataSetChanged();
    }
}
