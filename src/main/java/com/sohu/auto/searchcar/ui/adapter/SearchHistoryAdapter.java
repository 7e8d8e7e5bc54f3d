/*
 * Supplies search-history strings as tag views to a FlowLayout and reports taps with the full
 * text. setData swaps in a new list and asks for a relayout, and each getView inflates a fresh tag
 * showing a shortened form of its string.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.base.widget.FlowLayout;
import com.sohu.auto.base.widget.FlowLayoutAdapter;
import com.sohu.auto.searchcar.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends FlowLayoutAdapter {

    private Context mContext;

    private List<String> mItems = new ArrayList<>();

    private onItemClickedListener mItemClickedListener;

    public SearchHistoryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> data) {
        // A null list is ignored, keeping the current items and skipping the refresh.
        if (data != null) {
            this.mItems = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(FlowLayout parent, int position) {
        // No view reuse: every call inflates a new tag.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_tag, parent, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        String rawString = mItems.get(position);
        // Strings over ten characters are cut to the first ten plus "...", e.g. a 12-character
        // entry shows 10 characters and the ellipsis. The click still reports the full string.
        if (rawString.length() > 10) {
            rawString = rawString.substring(0, 10) + "...";
        }
        tvContent.setText(rawString);
        view.setOnClickListener(v -> {
            // Taps before a listener is set are ignored.
            if (mItemClickedListener != null) {
                mItemClickedListener.onItemClicked(v, position, mItems.get(position));
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * 设置标签点击监听器。
     */
    public void setOnItemClickedListener(onItemClickedListener l) {
        this.mItemClickedListener = l;
    }

    /**
     * 标签点击监听器。
     */
    public interface onItemClickedListener {
        /**
         * 当标签被点击时回调该方法。
         */
        void onItemClicked(View v, int position, String text);
    }
}
