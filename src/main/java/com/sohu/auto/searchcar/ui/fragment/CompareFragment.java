/*
 * Lists the comparison trims stored through CarCompareDBDao and treats the database as the source
 * of truth. Each toggle or delete writes to it, and load then rereads the whole list and the
 * selected count. The start button's label shows that count. startCompare joins the ids of rows
 * marked selected and opens the comparison page. onActivityResult reloads after another screen
 * answers, and setResult passes the selected count back to the calling activity.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.db.CarCompareDBDao;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 车款对比: the trims added to comparison. A tap on a trim's box selects it (at most MAX_SELECTED),
 * its delete button removes it, and "开始对比" opens the comparison of the selected trims.
 */
public class CompareFragment extends BaseFragment {

    /**
     * The cap that toggle checks against the selected count in the database.
     */
    public static final int MAX_SELECTED = 8;

    private CarCompareDBDao mDao;
    /**
     * A snapshot of the database list, refilled by every load; the adapter reads it directly.
     */
    private final List<CarCompareTrimItem> mItems = new ArrayList<>();
    private TrimAdapter mAdapter;
    private TextView tvStart;
    private View vEmpty;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_searchcar_compare;
    }

    @Override
    protected void onInitView() {
        mDao = CarCompareDBDao.getInstance(getContext());
        ListView lvTrims = (ListView) findViewById(R.id.lv_compare_trims);
        tvStart = (TextView) findViewById(R.id.tv_compare_start);
        vEmpty = findViewById(R.id.tv_compare_empty);
        mAdapter = new TrimAdapter();
        lvTrims.setAdapter(mAdapter);
        tvStart.setOnClickListener(v -> startCompare());
        load();
    }

    /**
     * Refreshes the list, the empty view and the button label together so all three match the
     * database; a null count shows as 0.
     */
    private void load() {
        mItems.clear();
        mItems.addAll(mDao.getCompareCarList());
        mAdapter.notifyDataSetChanged();
        vEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        Integer selected = mDao.getSelectedCount();
        tvStart.setText(getString(R.string.searchcar_compare_start, selected == null ? 0 : selected));
    }

    /** Selects or clears the trim; a ninth selection is refused. */
    void toggle(CarCompareTrimItem item) {
        // Null or any value other than 1 counts as unselected, so the tap selects; only 1 means
        // selected, and then the tap clears it.
        boolean select = item.isSelect == null || item.isSelect != 1;
        Integer selected = mDao.getSelectedCount();
        // Only selecting is limited, so clearing always goes through. For example, with 8 selected
        // a ninth tap shows a toast and writes nothing. A null count is not limited.
        if (select && selected != null && selected >= MAX_SELECTED) {
            ToastUtils.show(getContext(), getString(R.string.searchcar_compare_max, MAX_SELECTED));
        } else {
            mDao.updateSelectStatus(item.trimId, select ? 1 : 0);
        }
        // Runs in both branches so the checkbox, which has already toggled itself on the tap, is
        // reset to the database state.
        load();
    }

    private void startCompare() {
        // Ids follow list order and are joined by commas with no trailing comma; for example,
        // trims 11 and 42 give "11,42".
        StringBuilder ids = new StringBuilder();
        for (CarCompareTrimItem item : mItems) {
            // Reads the selection from the list loaded last, not from the database.
            if (item.isSelect != null && item.isSelect == 1) {
                ids.append(ids.length() == 0 ? "" : ",").append(item.trimId);
            }
        }
        if (ids.length() == 0) {
            ToastUtils.show(getContext(), getString(R.string.searchcar_compare_none));
            return;
        }
        // The ids become the trimIds query of the server's compare page, which opens in the simple
        // web screen.
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("url", DebugConfig.server() + "/h5/compare?trimIds=" + ids)
                .addParams("title", getString(R.string.pk))
                .buildByUri();
    }

    /** Trims may have been added elsewhere (a chooser screen answering the activity). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // rootView is null before the view exists, and mDao and the views are only set in
        // onInitView.
        if (rootView != null) {
            load();
        }
    }

    /** The activity answers its caller with the number of trims selected. */
    public void setResult() {
        // Does nothing when detached or before onInitView has set mDao; a null count is sent as 0.
        Activity activity = getActivity();
        if (activity != null && mDao != null) {
            Integer selected = mDao.getSelectedCount();
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedCount", selected == null ? 0 : selected));
        }
    }

    private class TrimAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CarCompareTrimItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchcar_compare_trim, parent, false);
            }
            CarCompareTrimItem item = getItem(position);
            CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_compare_select);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_compare_trim_name);
            TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_compare_delete);
            // A missing model name leaves just the trim name, with no leading space.
            tvName.setText((item.modelName == null ? "" : item.modelName + " ") + item.trimName);
            // Clears any listener left on a recycled row before setChecked, so the programmatic
            // check change triggers none.
            cbSelect.setOnCheckedChangeListener(null);
            cbSelect.setChecked(item.isSelect != null && item.isSelect == 1);
            // Uses a click listener rather than a check-change listener, so only user taps call
            // toggle; toggle's reload then rebinds this row.
            cbSelect.setOnClickListener(v -> toggle(item));
            tvDelete.setOnClickListener(v -> {
                // Deletes by trim id in the database; the reload then drops the row and updates
                // the count.
                mDao.deleteTrimById(item.trimId);
                load();
            });
            return convertView;
        }
    }
}
