/*
 * Drawer fragment that lists option strings grouped under headers in a sticky-header list and
 * reports what the user picks. Group contents and checked indices live in two maps that the
 * adapter receives once and that are afterwards only mutated in place. A row click arrives as a
 * flat position across all groups, which setChecked and isAlreadyChecked convert to and from a
 * group key plus an in-group index. updateWithNewData uses views found in onCreateView, so it must
 * be called after the view exists.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.others.DrawerListener;
import com.sohu.auto.searchcar.ui.adapter.CarDetailExpandableDrawerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class CarDetailDrawerFragment extends Fragment {

    private CarDetailExpandableDrawerAdapter mAdapter;
    private ExpandableStickyListHeadersListView mListView;
    /**
     * Group header mapped to its item labels, in display order.
     */
    private LinkedHashMap<String, List<String>> mContentMap;
    /**
     * Group header mapped to checked indices inside that group, not flat list positions.
     */
    private LinkedHashMap<String, List<Integer>> mCheckedMap;
    private TextView mTitleTextView;
    private DrawerListener mListener;
    private View mView;

    public static final int TYPE_SINGLE_CHECK = 0;
    public static final int TYPE_MULTIPLE_CHECK = 1;
    private int TYPE = TYPE_SINGLE_CHECK;

    private RelativeLayout rlNotNetwork;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.drawer_fragment_car_detail_activity, container, false);
        // Both maps must exist before initView, because the adapter is built around these exact
        // instances and later updates copy into them.
        initData();
        initView();
        return mView;
    }

    public void setListener(DrawerListener Listener) {
        this.mListener = Listener;
    }

    private void initData() {
        this.mContentMap = new LinkedHashMap<>();
        this.mCheckedMap = new LinkedHashMap<>();
    }

    private void initView() {
        rlNotNetwork = (RelativeLayout) mView.findViewById(R.id.rl_common_not_network);
        mListView = (ExpandableStickyListHeadersListView) mView.findViewById(R.id.stickyheaderlistview_drawer_car_detail_activity);
        mListView.setAreHeadersSticky(true);
        mListView.setDivider(null);
        mTitleTextView = (TextView) mView.findViewById(R.id.textview_drawer_car_detail_activity_title);
        TextView close = (TextView) mView.findViewById(R.id.textview_drawer_car_detail_activity_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSelectCancel();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the adapter's select color is cG3, clicking a row that is already checked
                // is ignored and fires no callback; with any other color every click re-selects
                // and notifies again.
                if (mAdapter.selectColor == ContextCompat.getColor(getActivity(), R.color.cG3)) {
                    // 只有不是已选择的再次点击才去执行。
                    if (!isAlreadyChecked(position)) {
                        setChecked(position);
                        // The listener receives a new map, so a later clear of mCheckedMap does
                        // not empty the one it holds.
                        if (mListener != null) mListener.onSelectComplete(new LinkedHashMap<>(mCheckedMap));
                    }
                } else {
                    setChecked(position);
                    if (mListener != null) mListener.onSelectComplete(new LinkedHashMap<>(mCheckedMap));
                }
            }
        });
        mAdapter = new CarDetailExpandableDrawerAdapter(mContentMap, mCheckedMap, ContextCompat.getColor(getActivity(), R.color.cB1), ContextCompat.getColor(getActivity(), R.color.cG1));
        mListView.setAdapter(mAdapter);
    }

    public void updateWithNewData(String title, LinkedHashMap<String, List<String>> content, LinkedHashMap<String, List<Integer>> checkedMap, int selectColor, int unSelectColor, boolean loadSuccess) {
        mTitleTextView.setText(title);
        // On a failed load only the title and the no-network layout change, with its retry button
        // hidden; the previous list contents remain.
        if (!loadSuccess) {
            rlNotNetwork.setVisibility(View.VISIBLE);
            rlNotNetwork.findViewById(R.id.tv_common_not_network_retry).setVisibility(View.GONE);
        } else {
            rlNotNetwork.setVisibility(View.GONE);
            // If the caller passes the fragment's own map, clearing first would wipe the source
            // before putAll copied it, hence the identity check; a null map leaves the group
            // empty.
            if (mContentMap != content) {
                mContentMap.clear();
                if (content != null) {
                    mContentMap.putAll(content);
                }
            }
            if (mCheckedMap != checkedMap) {
                mCheckedMap.clear();
                if (checkedMap != null) {
                    mCheckedMap.putAll(checkedMap);
                }
            }

            if (mContentMap.size() == 0) {
                mView.findViewById(R.id.emptyLl).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.emptyLl).setVisibility(View.GONE);
            }
            // initView already created the adapter, so this normally takes the else path, which
            // swaps the colors and redraws from the maps filled above.
            if (mAdapter == null) {
                mAdapter = new CarDetailExpandableDrawerAdapter(mContentMap, mCheckedMap, selectColor, unSelectColor);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setSelectColor(selectColor, unSelectColor);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    // 0 单选; 1 多选
    public void setType(int type) {
        this.TYPE = type;
    }

    /**
     * Replaces every earlier choice with one entry. With groups A of 3 items and B of 2, position
     * 4 resolves to header B; the loop subtracts A's 3, giving index 1, so the checked map becomes
     * {B: [1]}.
     */
    private void setChecked(int position) {
        if (mAdapter != null && mContentMap != null) {
            switch (TYPE) {
                case TYPE_SINGLE_CHECK:
                    String key = getHeaderContentByPosition(position);
                    // CheckType == 0 那么只能选择一项
                    List<Integer> value = new ArrayList<>();
                    // 换算成该组内的第几个item
                    for (String k : mContentMap.keySet()) {
                        if (k.equals(key)) {
                            break;
                        }
                        List<String> content = mContentMap.get(k);
                        if (content == null) break;
                        position -= content.size();
                    }
                    value.add(position);
                    mCheckedMap.clear();
                    mCheckedMap.put(key, value);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    // 判断该位置是否已被选择
    private boolean isAlreadyChecked(int position) {
        // Rebuilds flat positions of all checked items by adding each group's running offset to
        // its stored indices: with A holding 3 items and B checked at [1], flat position 4 counts
        // as checked. Groups with a null list add no offset.
        List<Integer> alreadyChecked = new ArrayList<>();
        int previousCount = 0;
        for (String key : mContentMap.keySet()) {
            List<String> values = mContentMap.get(key);
            if (values != null) {
                if (mCheckedMap.keySet().contains(key)) {
                    // 说明这一组中被选择了这一项
                    for (Integer v : mCheckedMap.get(key)) {
                        alreadyChecked.add(v + previousCount);
                    }
                }
                previousCount = previousCount + values.size();
            }
        }
        return alreadyChecked.contains(position);
    }

    /**
     * Returns the first header whose cumulative item count exceeds position: with A=3 and B=2,
     * positions 0 to 2 give A and 3 to 4 give B. Null keys are skipped, null lists count as zero,
     * and an empty map or a position past the total returns null.
     */
    private String getHeaderContentByPosition(int position) {
        if (mContentMap == null || mContentMap.size() == 0) return null;
        int sum = 0;
        for (String key : mContentMap.keySet()) {
            if (key != null) {
                sum += mContentMap.get(key) == null ? 0 : mContentMap.get(key).size();
                if (sum > position) {
                    return key;
                }
            }
        }
        return null;
    }
}
