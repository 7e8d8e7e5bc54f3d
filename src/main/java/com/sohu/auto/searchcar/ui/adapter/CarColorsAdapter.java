/*
 * Shows selectable car colours as a list, drawing each one as a solid or two-tone circle with its
 * name. updateAvailableColorIds marks which colours may be picked and which is selected, and
 * unavailable rows are dimmed. Tapping an available, unselected row moves the selection to it,
 * refreshes the list and reports the colour id through ColorCallback. Selection and availability
 * live on the shared CarColorModel objects in mItems, so the binding code and the click handler
 * both read and write that state.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.grand.CarColorModel;
import com.sohu.auto.searchcar.ui.widget.DoubleColorCircleView;

import java.util.List;

/**
 * 车颜色列表适配器
 */
public class CarColorsAdapter extends SHBaseAdapter<CarColorModel> {

    /**
     * Must be set through setCallback before any selectable row is tapped, because the click
     * handler calls it without a check.
     */
    private ColorCallback mCallback;
    @Override
    public BaseViewHolder<CarColorModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(R.layout.item_car_color, parent, false);
    }

    public void setCallback(ColorCallback callback) {
        this.mCallback = callback;
    }

    /**
     * A null list makes every colour available; otherwise a colour is available only if its id is
     * in the list. In both cases only items whose id equals oldColorId are selected. For example,
     * ids [3,5] with oldColorId 7 leave 7 selected but unavailable, so it is drawn dimmed with the
     * unchosen background.
     */
    public void updateAvailableColorIds(List<Integer> availableColorIds, int oldColorId) {
        if (availableColorIds == null) {
            for (CarColorModel itemModel : mItems) {
                itemModel.isAvailable = true;
                if (itemModel.colorId == oldColorId) {
                    itemModel.isSelected = true;
                } else {
                    itemModel.isSelected = false;
                }
            }
        } else {
            for (CarColorModel itemModel : mItems) {
                if (availableColorIds.contains(itemModel.colorId)) {
                    itemModel.isAvailable = true;
                } else {
                    itemModel.isAvailable = false;
                }
                if (itemModel.colorId == oldColorId) {
                    itemModel.isSelected = true;
                } else {
                    itemModel.isSelected = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface ColorCallback {
        void onColorChosen(Integer colorId);
    }

    class ViewHolder extends BaseViewHolder<CarColorModel> {
        private DoubleColorCircleView dccvColorLogo;
        private TextView tvColorName;
        private RelativeLayout rlContainer;
        public ViewHolder(int resId, @Nullable ViewGroup parent, boolean flip) {
            super(resId, parent, flip);
            dccvColorLogo = itemView.findViewById(R.id.dccv_color_logo);
            tvColorName = itemView.findViewById(R.id.tv_color_name);
            rlContainer = itemView.findViewById(R.id.rl_car_color);
        }

        @Override
        public void setData(final CarColorModel itemModel, final int position) {
            if (itemModel != null) {
                tvColorName.setText(itemModel.colorName);
                // With no colour values the circle keeps whatever it drew before; arrays longer
                // than two are not applied either.
                if (itemModel.colorValue == null || itemModel.colorValue.length <= 0) {
                    //啥也不设置
                } else if (itemModel.colorValue.length == 1) {
                    //设置成纯色
                    dccvColorLogo.setColors(itemModel.colorValue[0], null);
                } else if (itemModel.colorValue.length == 2) {
                    //设置双色
                    dccvColorLogo.setColors(itemModel.colorValue[0], itemModel.colorValue[1]);
                }
                // Colour id 0 has no circle and its name is centred in the row. Both the rule
                // removal and the rule addition run in each branch because holders are recycled.
                if (itemModel.colorId == 0) {
                    dccvColorLogo.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvColorName.getLayoutParams();
                    lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    tvColorName.setLayoutParams(lp);
                } else {
                    dccvColorLogo.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvColorName.getLayoutParams();
                    lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    tvColorName.setLayoutParams(lp);
                }
                // The chosen background needs both flags, so a selected but unavailable colour
                // looks unchosen.
                if (itemModel.isSelected && itemModel.isAvailable) {
                    rlContainer.setBackgroundResource(R.drawable.bg_chosen_color_item);
                } else {
                    rlContainer.setBackgroundResource(R.drawable.bg_un_chosen_color_item);
                }
                if (itemModel.isAvailable) {
                    itemView.setAlpha(1F);
                } else {
                    // Unavailable colours are drawn at 35% opacity.
                    itemView.setAlpha(0.35F);
                }
                itemView.setOnClickListener(v1 -> {
                    // Taps on the current selection or on an unavailable colour do nothing.
                    if (!itemModel.isSelected && itemModel.isAvailable) {
                        // Clears only the first selected item found, which relies on at most one
                        // item being selected.
                        for (CarColorModel colorModel : mItems) {
                            if (colorModel.isSelected) {
                                colorModel.isSelected = false;
                                break;
                            }
                        }
                        // Uses the bound position to mark the item, then refreshes every row
                        // before notifying the callback.
                        mItems.get(position).isSelected = true;
                        notifyDataSetChanged();
                        mCallback.onColorChosen(itemModel.colorId);
                    }
                });
            }
        }
    }

}
