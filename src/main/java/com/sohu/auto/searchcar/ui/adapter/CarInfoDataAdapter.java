/*
 * Turns a flat list of CarTrimDataPara rows into sectioned items for the SuperSLiM layout. The
 * constructor walks the rows once, inserting a header LineItem wherever headerName differs from
 * the previous row and giving every item the adapter position of its section's header.
 * onBindViewHolder fills the header or child holder, then sets GridSLM layout params that mark
 * each view with the linear section manager and its section's first position.
 * getSelectionByHeaderIndex maps a section number back to that header's adapter position using the
 * same counting.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarTrimDataPara;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;

public class CarInfoDataAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CONTENT = 0;
    private final ArrayList<LineItem> mItems;
    private List<CarTrimDataPara> carSeriesDatas;
    private boolean mMarginsFixed;
    private int mHeaderDisplay;

    public CarInfoDataAdapter(Context context, int headerDisplay, boolean fixedMargin,
                              boolean areHeadersOverlaid, boolean areHeadersSticky,
                              List<CarTrimDataPara> carSeriesDatas) {
        // Builds the header display flags: the headerDisplay argument is kept, then bit 8 is set
        // or cleared from areHeadersOverlaid and bit 0x10 from areHeadersSticky; the result is
        // copied into every header's layout params when it is bound.
        mHeaderDisplay = headerDisplay
                | (mHeaderDisplay & 8)
                | (mHeaderDisplay & 0x10);
        mHeaderDisplay = areHeadersOverlaid ? mHeaderDisplay | 8
                : mHeaderDisplay & ~8;
        mHeaderDisplay = areHeadersSticky ? mHeaderDisplay | 0x10
                : mHeaderDisplay & ~0x10;
        mMarginsFixed = fixedMargin;
        this.carSeriesDatas = carSeriesDatas;

        mItems = new ArrayList<>();
        // TextUtils.equals compares by content and treats two nulls as equal, so a new section
        // starts only where headerName changes between neighbouring rows, not wherever a title
        // appears.
        String lastTitle = "";
        String title;
        int headerFirstPosition = 0, count = 0; // 段首实际位置(包括header)，header数量
        for (int i = 0; i < this.carSeriesDatas.size(); i++) {
            title = this.carSeriesDatas.get(i).headerName;
            if (!TextUtils.equals(lastTitle, title)) {
                // count is the number of headers inserted so far, so data index i plus count is
                // the adapter position of the new header. For example, with titles A, A, B, A's
                // header goes at 0, and at i = 2 with count 1 B's header goes at 3, after the
                // child items at 1 and 2.
                headerFirstPosition = count + i;
                lastTitle = title;
                mItems.add(new LineItem(true, headerFirstPosition, title,
                        this.carSeriesDatas.get(i).headerValue, this.carSeriesDatas.get(i).childName,
                        this.carSeriesDatas.get(i).childValue));
                count++;
            }
            // Every data row yields exactly one child item, which carries its section's header
            // position.
            mItems.add(new LineItem(false, headerFirstPosition, title,
                    this.carSeriesDatas.get(i).headerValue, this.carSeriesDatas.get(i).childName,
                    this.carSeriesDatas.get(i).childValue));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        if (type == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_car_info_data_header, viewGroup, false);
            holder = new HeaderItemViewHolder(view);
        } else {
            // VIEW_TYPE_CONTENT
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_car_info_data_child, viewGroup, false);
            holder = new ChildItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final LineItem item = mItems.get(position);
        View view;
        if (item.isHeader) {
            HeaderItemViewHolder headerItemViewHolder = (HeaderItemViewHolder) viewHolder;
            headerItemViewHolder.headerName.setText(item.headerName);
            headerItemViewHolder.headerTip.setText(item.headerValue);
            view = headerItemViewHolder.itemView;
        } else {
            ChildItemViewHolder childItemViewHolder = (ChildItemViewHolder) viewHolder;
            childItemViewHolder.childName.setText(item.childName);
            // The check is by adapter position, not by row content: the value at position 2 is cut
            // at the first '~' and suffixed with 万元, so '10.98~15.28' becomes '10.98万元'; without
            // '~' the text is shown unchanged. Reordering the data moves this formatting to
            // another row.
            if (position == 2) {
                String strPrice = item.childValue;
                if (strPrice.contains("~")) {
                    int lastIndex = strPrice.indexOf("~");
                    strPrice = strPrice.substring(0, lastIndex) + "万元";
                }
                childItemViewHolder.childValue.setText(strPrice);
            } else {
                childItemViewHolder.childValue.setText(item.childValue);
            }

            view = childItemViewHolder.itemView;
        }

        // Layout params are converted to GridSLM ones on every bind; if anything throws, the
        // exception is dropped and the view keeps its previous params.
        try {
            final GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(
                    view.getLayoutParams());

            if (item.isHeader) {
                lp.headerDisplay = mHeaderDisplay;
                // Inline headers, and non-overlaid headers when margins are fixed, span the full
                // width; all other headers wrap their content.
                if (lp.isHeaderInline()
                        || (mMarginsFixed && !lp.isHeaderOverlay())) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                // With unfixed margins the layout computes the header's start and end margins
                // itself; the vertical margins are set to zero.
                lp.headerEndMarginIsAuto = !mMarginsFixed;
                lp.headerStartMarginIsAuto = !mMarginsFixed;
                lp.topMargin = 0;
                lp.bottomMargin = 0;
            }

            // Headers and children alike get the linear section manager and their section's first
            // position, which ties each child to its header.
            lp.setSlm(LinearSLM.ID);
            lp.setFirstPosition(item.sectionFirstPosition);
            view.setLayoutParams(lp);
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemViewType(int position) {
        LineItem mItem = mItems.get(position);
        return mItem.isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private static class LineItem {
        public boolean isHeader;
        public int sectionFirstPosition;
        public String headerName, headerValue, childName, childValue;

        public LineItem(boolean isHeader, int sectionFirstPosition, String headerName, String headerValue,
                        String childName, String childValue) {
            this.isHeader = isHeader;
            this.sectionFirstPosition = sectionFirstPosition;
            this.headerName = headerName;
            this.headerValue = headerValue;
            this.childName = childName;
            this.childValue = childValue;
        }
    }

    /**
     * Returns the adapter position of the header of section headerIndex, counting sections from 0;
     * a headerIndex of 0 or less, null data or a single row gives 0. It counts headerName changes
     * between neighbouring rows, and the header of section k sits at the section's first data
     * index plus k. For example, with titles A, A, B, B, C and headerIndex 2, C starts at index 4,
     * so the result is 6. An index past the last section also yields 0.
     */
    public long getSelectionByHeaderIndex(int headerIndex) {
        long selection = 0;
        if (headerIndex <= 0 || carSeriesDatas == null || carSeriesDatas.size() <= 1) {
            return selection;
        }
        int index = 1, groupCount = 1;
        try {
            while (index < carSeriesDatas.size()) {
                if (!carSeriesDatas.get(index).headerName.equalsIgnoreCase(
                        carSeriesDatas.get(index - 1).headerName)) {
                    groupCount++;
                    if (groupCount == headerIndex + 1) {
                        selection = index + headerIndex;
                        LogUtils.d("test", "index:" + index + ",groupCount:" + headerIndex + ",result:" + selection);
                        break;
                    }
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selection;
    }

    private class ChildItemViewHolder extends BaseAdapter.BaseViewHolder {
        TextView childName, childValue;

        public ChildItemViewHolder(View itemView) {
            super(itemView);
            childName = (TextView) itemView.findViewById(R.id.child_name);
            childValue = (TextView) itemView.findViewById(R.id.child_value);
        }

    }

    private class HeaderItemViewHolder extends BaseAdapter.BaseViewHolder {
        TextView headerName, headerTip;

        public HeaderItemViewHolder(View itemView) {
            super(itemView);
            headerName = (TextView) itemView.findViewById(R.id.header_name);
            headerTip = (TextView) itemView.findViewById(R.id.header_tip);
        }
    }
}
