/*
 * Renders the associated-word suggestions in one of four row layouts chosen by each item's numeric
 * type: model, brand, other, or raw text. The raw layout shows the text as "搜索“raw”". The host
 * activity asks this adapter for two strings per position: getKeyword gives the term to search,
 * and getClickWord gives the text as displayed for statistics. A model row also carries its own
 * link to that model's summary page.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.AutomateItemModel;

public class AutomateAdapter extends SHBaseAdapter<AutomateItemModel> {
    /**
     * View-type values equal to AutomateItemModel.type values 1 to 3, with 4 used for raw text.
     */
    private static final int TYPE_MODEL = 1;
    private static final int TYPE_BRAND = 2;
    private static final int TYPE_OTHER = 3;
    private static final int TYPE_RAW = 4;

    @Override
    public int getItemViewType(int position) {
        // Defaults to the raw type, so any position outside the list falls back to it. Inside the
        // list, any type value other than 1 to 3 also maps to raw.
        int itemType = TYPE_RAW;
        if (mItems != null && position > -1 && position < mItems.size()) {
            AutomateItemModel itemModel = mItems.get(position);
            switch (itemModel.type) {
                case 1:
                    itemType = TYPE_MODEL;
                    break;
                case 2:
                    itemType = TYPE_BRAND;
                    break;
                case 3:
                    itemType = TYPE_OTHER;
                    break;
                default:
                    itemType = TYPE_RAW;
                    break;
            }
        }
        return itemType;
    }

    @Override
    public BaseViewHolder<AutomateItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Unknown view types fall through to the raw holder, matching getItemViewType.
        switch (viewType) {
            case TYPE_MODEL:
                holder = new AutomateModelViewHolder(R.layout.item_automate_model, parent, false);
                break;
            case TYPE_BRAND:
                holder = new AutomateBrandViewHolder(R.layout.item_automate_brand, parent, false);
                break;
            case TYPE_OTHER:
                holder = new AutomateOtherViewHolder(R.layout.item_automate_others, parent, false);
                break;
            default:
                holder = new AutomateRawViewHolder(R.layout.item_automate_raw, parent, false);
                break;
        }
        return holder;
    }

    private class AutomateModelViewHolder extends BaseViewHolder<AutomateItemModel> {
        private TextView tvModelName;
        private TextView tvModelGetIn;
        public AutomateModelViewHolder(int resId, @Nullable ViewGroup parent, boolean flip) {
            super(resId, parent, flip);
            tvModelName = itemView.findViewById(R.id.tv_model_name);
            tvModelGetIn = itemView.findViewById(R.id.tv_model_get_in);
        }

        @Override
        public void setData(final AutomateItemModel itemModel, final int position) {
            tvModelName.setText(itemModel.model.name);
            // Only the "get in" text opens the model summary, passing the model id; a tap
            // elsewhere on the row goes to the activity's item listener, which searches.
            tvModelGetIn.setOnClickListener(v->RouterManager.getInstance().createUri("/searchCar/modelSummary")
                    .addParams("modelId", String.valueOf(itemModel.model.id)).buildByUri());
        }
    }

    private class AutomateBrandViewHolder extends BaseViewHolder<AutomateItemModel> {
        private TextView tvBrandName;

        public AutomateBrandViewHolder(int resId, @Nullable ViewGroup parent, boolean flip) {
            super(resId, parent, flip);
            tvBrandName = itemView.findViewById(R.id.tv_brand_name);
        }

        @Override
        public void setData(final AutomateItemModel itemModel, final int position) {
            tvBrandName.setText(itemModel.brand.name);
        }
    }

    private class AutomateOtherViewHolder extends BaseViewHolder<AutomateItemModel> {
        private TextView tvOther;

        public AutomateOtherViewHolder(int resId, @Nullable ViewGroup parent, boolean flip) {
            super(resId, parent, flip);
            tvOther = itemView.findViewById(R.id.tv_other);
        }

        @Override
        public void setData(final AutomateItemModel itemModel, final int position) {
            tvOther.setText(itemModel.other);
        }
    }

    private class AutomateRawViewHolder extends BaseViewHolder<AutomateItemModel> {
        private TextView tvRaw;

        public AutomateRawViewHolder(int resId, @Nullable ViewGroup parent, boolean flip) {
            super(resId, parent, flip);
            tvRaw = itemView.findViewById(R.id.tv_raw);
        }

        @Override
        public void setData(AutomateItemModel itemModel, int position) {
            // Shows the raw text wrapped as "搜索“raw”", i.e. search "raw".
            tvRaw.setText("搜索“" + itemModel.raw + "”");
        }
    }

    /**
     * 获取对应位置自动化词的搜索关键字
     */
    public String getKeyword(int position) {
        // Returns an empty string for an out-of-range position.
        String keyword = "";
        if (position >= 0 && position < mItems.size()) {
            AutomateItemModel itemModel = getItem(position);
            // Uses getItemViewType instead of the raw type field, so any type outside 1 to 3
            // yields the raw text. For example, raw "x" gives keyword "x".
            int itemType = getItemViewType(position);
            switch (itemType) {
                case TYPE_MODEL:
                    keyword = itemModel.model.name;
                    break;
                case TYPE_BRAND:
                    keyword = itemModel.brand.name;
                    break;
                case TYPE_OTHER:
                    keyword = itemModel.other;
                    break;
                case TYPE_RAW:
                    keyword = itemModel.raw;
                    break;
            }
        }
        return keyword;
    }

    /**
     * 自动化词提示点击事件统计获取点击的自动化词
     */
    public String getClickWord(int position) {
        // Returns null for a missing list, an out-of-range position, or a type outside 1 to 4.
        String clickKeyword = null;
        if (mItems != null && position > -1 && position < mItems.size()) {
            AutomateItemModel itemModel = mItems.get(position);
            switch (itemModel.type) {
                case 1:
                    clickKeyword = itemModel.model.name;
                    break;
                case 2:
                    clickKeyword = itemModel.brand.name;
                    break;
                case 3:
                    clickKeyword = itemModel.other;
                    break;
                case 4:
                    // Matches the displayed raw row, so raw "x" yields "搜索“x”", while getKeyword
                    // yields just "x".
                    clickKeyword = "搜索“" + itemModel.raw + "”";
                    break;
            }
        }
        return clickKeyword;
    }
}
