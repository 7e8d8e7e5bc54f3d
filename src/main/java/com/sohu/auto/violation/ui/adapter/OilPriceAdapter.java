/*
 * Shows fuel prices one per row: the data list holds only price strings, and each fuel's name
 * comes from the row position.
 */
package com.sohu.auto.violation.ui.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.violation.R;

public class OilPriceAdapter extends SHBaseAdapter<String> {
    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OilPriceViewHolder(R.layout.oil_price_item, parent, false);
    }

    public class OilPriceViewHolder extends BaseViewHolder<String> {
        private TextView tvOilName;
        private TextView tvOilPrice;

        public OilPriceViewHolder(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
            super(layoutId, parent, attachToRoot);
            tvOilName = (TextView) itemView.findViewById(R.id.tv_oil_name);
            tvOilPrice = (TextView) itemView.findViewById(R.id.tv_oil_price);
        }

        @Override
        public void setData(String data, int position) {
            // The position order is fixed: 0 is #92 gasoline, 1 is #95, 2 is #98 and 3 is #0
            // diesel, so the price list must arrive in that order. Positions above 3 set no name
            // and keep whatever label the reused view had.
            switch (position) {
                case 0:
                    tvOilName.setText("#92 汽油");
                    break;
                case 1:
                    tvOilName.setText("#95 汽油");
                    break;
                case 2:
                    tvOilName.setText("#98 汽油");
                    break;
                case 3:
                    tvOilName.setText("#0号 柴油");
                    break;
            }
            tvOilPrice.setText(data);
        }
    }
}
