/*
 * Lists the dealers for one trim, whose id is fixed at construction. setDealer replaces the rows.
 * Each row shows the dealer's name, address, phone, an optional promotion and a price. Tapping a
 * row opens the dealer's web page through the router, tapping the phone hands the number to a
 * phone dialog, and the enquire button routes to the price-enquiry page with the trim id.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.widget.dialog.PhoneDialog;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.TrimDealer;

import java.util.ArrayList;
import java.util.List;

public class TrimDealerAdapter extends RecyclerView.Adapter {

    private List<TrimDealer> mData = new ArrayList<>();
    private String mTrimId;

    /**
     * Created on the first call tap and reused for every row afterwards.
     */
    PhoneDialog mPhoneDialog;

    public TrimDealerAdapter(String trimId) {
        super();
        this.mTrimId = trimId;
    }

    /**
     * Clears before adding, so the list holds only the latest dealers.
     */
    public void setDealer(List<TrimDealer> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_dealer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvPhone;
        private TextView tvPrice;
        private TextView tvPromotion;
        private LinearLayout llPromotion;

        /**
         * Set in setData; the click handlers read it, so they always act on the dealer bound most
         * recently.
         */
        private TrimDealer mTrimDealer;

        public ItemHolder(View itemView) {
            super(itemView);
            tvType = (TextView) itemView.findViewById(R.id.tv_item_model_agency_type);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_model_agency_title);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_item_model_agency_location);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_item_model_agency_call);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPromotion = (TextView) itemView.findViewById(R.id.tv_promotion);
            llPromotion = (LinearLayout) itemView.findViewById(R.id.ll_promotion);

            itemView.findViewById(R.id.tv_item_model_agency_call).setOnClickListener(v -> {
                callToDealer(v);
            });

            itemView.findViewById(R.id.tv_item_model_agency_enquire_price).setOnClickListener(v -> {
                toInquiryPriceActivity(this.itemView);
            });

            itemView.setOnClickListener(v -> {
                toWebActivity();
            });
        }

        public void toWebActivity() {
            // Fills the dealer id into the format string from DebugConfig to build the page URL,
            // and uses the dealer name as the title.
            String url = String.format(DebugConfig.DEALER_WAP_URL, mTrimDealer.getDealerId());
            RouterManager.getInstance().createUri("/web/simple").addParams("url", url)
                    .addParams("title", mTrimDealer.getName())
                    .buildByUri();
        }

        private void toInquiryPriceActivity(View itemView) {
            // Sends the adapter's trim id, not anything from the dealer, and does nothing when
            // that id is null.
            if (mTrimId != null)
                RouterManager.getInstance().createUri("/searchCar/inquiryPrice").addParams("trim_id", mTrimId).buildByUri();
        }

        private void callToDealer(View v) {
            if (mPhoneDialog == null)
                mPhoneDialog = new PhoneDialog(v.getContext());
            mPhoneDialog.handlePhoneNum(mTrimDealer.getPhone());
        }

        public void setData(TrimDealer data) {

            this.mTrimDealer = data;

            tvName.setText(data.getName());
            tvAddress.setText(data.getAddress());
            tvPhone.setText(data.getPhone());
            // The promotion block is hidden when the promotion name is null or empty.
            if (TextUtils.isEmpty(data.getCuxiaoName())) {
                llPromotion.setVisibility(View.GONE);
            } else {
                llPromotion.setVisibility(View.VISIBLE);
                tvPromotion.setText(data.getCuxiaoName());
            }
            tvPrice.setVisibility(View.VISIBLE);
            // The price is always shown, with " 万" appended, for example "25.8 万".
            tvPrice.setText(data.getPrice() + " 万");

        }
    }
}
