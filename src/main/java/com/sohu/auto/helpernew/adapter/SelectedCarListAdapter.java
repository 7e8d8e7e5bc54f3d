/*
 * Shows a list of chosen cars in a BaseAdapter, marks one entry as the default and can show a
 * delete button on each row. The default entry is tracked by mSelectedSpecsId. It is read from
 * shared preferences under SP_SAVE_SELECTED_CAR_KEY at construction and again after each removal,
 * and addCarInfo or setSelectedSpecsId overwrite it. getView fills each row through four helpers
 * in a fixed order: the name text, the default badge, the delete button, then the disabled
 * styling, which appends to the text already set. Delete clicks only go to the registered
 * OnCarDeleteListener; the adapter does not remove the row itself.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;

import java.util.List;

public class SelectedCarListAdapter extends android.widget.BaseAdapter {
    /**
     * Held by reference, so the add, append and remove methods change the caller's list directly.
     */
    List<SelectedCarInfo> mSelectedCarInfos;
    LayoutInflater mInflater;
    OnCarDeleteListener mOnCarDeleteListener;
    /**
     * specsId of the row that gets the default badge, compared against each item's specsId in
     * setViewSelectStatus.
     */
    int mSelectedSpecsId;

    Context mContext;

    private static final String SP_SAVE_SELECTED_CAR_KEY = "spSaveSelectedCarKey";
    /**
     * Delete mode: when true every row shows its delete button and no row shows the default badge.
     */
    boolean isDelete;


    public SelectedCarListAdapter(Context context, List<SelectedCarInfo> selectedCarInfos) {
        mContext = context;
        mSelectedCarInfos = selectedCarInfos;
        mInflater = LayoutInflater.from(context);
        mSelectedSpecsId = SharedPreferenceHelper.getInstance(context.getApplicationContext()).getInt(SP_SAVE_SELECTED_CAR_KEY);
    }


    public List<SelectedCarInfo> getSelectedCarInfos() {
        return mSelectedCarInfos;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    /**
     * Inserts at the top and makes the new car the default, so its badge appears after the
     * refresh.
     */
    public void addCarInfo(SelectedCarInfo selectedCarInfo) {
        mSelectedCarInfos.add(0, selectedCarInfo);
        mSelectedSpecsId = selectedCarInfo.specsId;
        notifyDataSetChanged();
    }

    /**
     * Only the field changes; with no notifyDataSetChanged here, the badge moves on the next
     * redraw.
     */
    public void setSelectedSpecsId(int specsId) {
        mSelectedSpecsId = specsId;
    }

    /**
     * Appends to the current list rather than replacing it.
     */
    public void setSelectedCarInfos(List<SelectedCarInfo> carInfos) {
        mSelectedCarInfos.addAll(carInfos);
        notifyDataSetChanged();
    }

    public void removeSelectedCarInfos(SelectedCarInfo selectedCarInfo) {
        // Matches by specsId when the given car has a specsName, otherwise by modelId when it has
        // a modelName. Only the first match is removed, and if both names are null nothing is
        // removed.
        for (int i = 0; i < mSelectedCarInfos.size(); i++) {
            if (selectedCarInfo.specsName != null) {
                if (selectedCarInfo.specsId == mSelectedCarInfos.get(i).specsId) {
                    mSelectedCarInfos.remove(i);

                    break;
                }
            } else if (selectedCarInfo.modelName != null && selectedCarInfo.modelId == mSelectedCarInfos.get(i).modelId) {
                mSelectedCarInfos.remove(i);
                break;
            }
        }
        // Re-reads the stored default, so a badge set by addCarInfo or setSelectedSpecsId gives
        // way to the persisted value.
        mSelectedSpecsId = SharedPreferenceHelper.getInstance(mContext.getApplicationContext()).getInt(SP_SAVE_SELECTED_CAR_KEY);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSelectedCarInfos.size();
    }

    @Override
    public SelectedCarInfo getItem(int position) {
        return mSelectedCarInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycles rows: the ViewHolder is stored as the view tag on first inflation and read back
        // on later binds.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_car_select, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SelectedCarInfo selectedCarInfo = mSelectedCarInfos.get(position);
        // Order matters: setDisabledItem appends a note to the name that carInfoToView has just
        // set, and running them the other way round would overwrite the note.
        carInfoToView(viewHolder, selectedCarInfo);
        setViewSelectStatus(viewHolder, selectedCarInfo);
        setViewDeleteStatus(viewHolder, selectedCarInfo);
        setDisabledItem(viewHolder, selectedCarInfo);
        return convertView;
    }

    private void setDisabledItem(ViewHolder viewHolder, SelectedCarInfo selectedCarInfo) {
        // 设置点击无效条目
        if (selectedCarInfo.specsId == -2) {
            viewHolder.rlItem.setBackgroundResource(R.color.G4);
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.G2));
            viewHolder.tvName.append(mContext.getString(R.string.car_type_activity_adapter_tips_2006_is_not_supported));
        } else {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.G1));
            viewHolder.rlItem.setBackgroundResource(R.drawable.btn_bg_white_xml);
        }


    }

    private void setViewDeleteStatus(ViewHolder viewHolder, final SelectedCarInfo selectedCarInfo) {
        // 设置点击Item条目的删除按钮的回调
        if (isDelete) {
            viewHolder.llDelete.setVisibility(View.VISIBLE);

        } else {
            viewHolder.llDelete.setVisibility(View.GONE);
        }
        // The listener is rebuilt on every bind, so a recycled row reports the car it currently
        // shows and not the one it was created for.
        viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCarDeleteListener != null) {
                    mOnCarDeleteListener.onCarDelete(selectedCarInfo);
                }
            }
        });
    }

    private void setViewSelectStatus(ViewHolder viewHolder, SelectedCarInfo selectedCarInfo) {
        // 设置Item条目的默认车型
        if (selectedCarInfo.specsId == mSelectedSpecsId && !isDelete) {
            viewHolder.tvCarSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvCarSelected.setVisibility(View.GONE);
        }
    }

    private void carInfoToView(ViewHolder viewHolder, SelectedCarInfo selectedCarInfo) {
        // 车型信息转换显示
        String brandName = selectedCarInfo.brandName == null ? "" : selectedCarInfo.brandName;
        String modelName;
        if (selectedCarInfo.modelName == null) {

            modelName = "";
        } else {
            modelName = selectedCarInfo.modelName;
        }
        String specsYear;
        if (selectedCarInfo.specsYear == 0) {
            specsYear = "";
        } else {
            specsYear = "" + selectedCarInfo.specsYear;
        }

        String specsName = selectedCarInfo.specsName == null ? "" : selectedCarInfo.specsName;
        viewHolder.tvName.setText(brandName + " " + modelName + " " + specsYear + " " + specsName);
    }

    public void setOnCarDeleteListener(OnCarDeleteListener onCarDeleteListener) {
        mOnCarDeleteListener = onCarDeleteListener;
    }

    private class ViewHolder {
        RelativeLayout rlItem;
        TextView tvName;
        TextView tvCarSelected;
        LinearLayout llDelete;

        public ViewHolder(View convertView) {
            rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_car_select_activity_item);
            tvName = (TextView) convertView.findViewById(R.id.tv_car_name);
            tvCarSelected = (TextView) convertView.findViewById(R.id.tv_car_selected);
            llDelete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
        }
    }

    public interface OnCarDeleteListener {
        void onCarDelete(SelectedCarInfo selectedCarInfo);
    }
}
