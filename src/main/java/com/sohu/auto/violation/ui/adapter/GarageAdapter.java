/*
 * Lists the user's cars by plate number. Tapping a row logs an analytics event and routes to the
 * car edit screen, passing that car's id.
 */
package com.sohu.auto.violation.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.Car;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GarageAdapter extends SHBaseAdapter<Car> {
    /**
     * Reused for every click: it is cleared and refilled with Source=MyCar before each event.
     */
    private HashMap<String, String> mUMengMap = new HashMap<>();

    @Override
    public BaseViewHolder<Car> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GarageCarViewHolder(R.layout.my_garage_item, parent, false);
    }

    public class GarageCarViewHolder extends BaseViewHolder<Car> {
        private Context mContext;
        private TextView tvCarNumber;

        public GarageCarViewHolder(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
            super(layoutId, parent, attachToRoot);
            mContext = parent.getContext();
            tvCarNumber = (TextView) itemView.findViewById(R.id.tv_garage_car_number);
        }

        @Override
        public void setData(Car data, int position) {
            if (data == null) {
                return;
            }
            // Uppercases the plate and inserts a space after the first two characters, so "abc123"
            // becomes "AB C123"; this needs a plate at least two characters long.
            String carNumber = data.getLpn().toUpperCase();
            tvCarNumber.setText(carNumber.substring(0, 2) + " "
                    + carNumber.substring(2, carNumber.length()));

            itemView.setOnClickListener(v -> {
                mUMengMap.clear();
                mUMengMap.put("Source", "MyCar");
                MobclickAgent.onEvent(mContext, "Add_cars", mUMengMap);
                // Builds a router URI for the edit-car path, carrying the numeric car id as the
                // string parameter carId.
                RouterManager.getInstance().createUri("/violation/editCarActivity")
                            .addParams("carId", String.valueOf(data.getId()))
                            .buildByUri();
            });
        }
    }
}
