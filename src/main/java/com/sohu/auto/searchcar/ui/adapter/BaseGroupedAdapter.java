package com.sohu.auto.searchcar.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of groups: each group is one header row followed by its child rows.
 * Subclasses give the counts and the holders; resetItemType() rebuilds the flat row table after
 * the groups change.
 */
public abstract class BaseGroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /** per flat row: {group, child}, child -1 for the group's header */
    private final List<int[]> mRows = new ArrayList<>();

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent);

    public abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    public void resetItemType() {
        mRows.clear();
        for (int g = 0; g < getGroupCount(); g++) {
            mRows.add(new int[] {g, -1});
            for (int c = 0; c < getChildCount(g); c++) {
                mRows.add(new int[] {g, c});
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = mRows.get(position);
        if (row[1] < 0) {
            onBindGroupViewHolder(holder, row[0]);
        } else {
            onBindChildViewHolder(holder, row[0], row[1]);
        }
    }
}
