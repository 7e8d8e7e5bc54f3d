/*
 * Keeps its own list of dealers, which setDealer replaces as a whole, and onBindViewHolder reads
 * it by position. setTrimId stores the trim that both the row tap and the enquiry button use. Both
 * click lambdas read mTrimId when tapped, not when bound, so a later setTrimId also affects rows
 * already on screen. A single PhoneDialog is made on the first phone tap and reused for every
 * later one.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.widget.dialog.PhoneDialog;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.ModelDealer;

import java.util.ArrayList;
import java.util.List;

/**
 * The dealers selling a model in the city: name, address, price, promotion; a tap opens the
 * dealer's page for the trim shown, the phone calls the dealer and 询价 asks the price of that trim.
 */
public class ModelDealerAdapter extends RecyclerView.Adapter<ModelDealerAdapter.Holder> {

    /**
     * Holds its own entries: setDealer copies the caller's items in, so later changes to the
     * caller's list don't show until the next setDealer.
     */
    private final List<ModelDealer> mData = new ArrayList<>();
    /**
     * May stay null; then the row link carries no trimId query and the enquiry button does
     * nothing.
     */
    private String mTrimId;
    private PhoneDialog mPhoneDialog;

    public void setTrimId(String trimId) {
        mTrimId = trimId;
    }

    /**
     * A null list clears all rows.
     */
    public void setDealer(List<ModelDealer> dealers) {
        mData.clear();
        if (dealers != null) {
            mData.addAll(dealers);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_dealer, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ModelDealer dealer = mData.get(position);
        holder.name.setText(dealer.getName());
        holder.address.setText(dealer.getAddress());
        holder.price.setText(dealer.getPrice());
        holder.phone.setText(dealer.getPhone());
        holder.promotion.setText(dealer.getCuxiaoName());
        // The promotion line is GONE (it takes no space) when the promotion name is null or empty.
        holder.promotion.setVisibility(dealer.getCuxiaoName() == null || dealer.getCuxiaoName().isEmpty() ? View.GONE : View.VISIBLE);
        // The URL is the dealer page format filled with the dealer id, plus "?trimId=" and the
        // trim when one is set; for example, trim 123 appends "?trimId=123".
        holder.itemView.setOnClickListener(v -> RouterManager.getInstance().createUri("/web/simple")
                .addParams("url", String.format(DebugConfig.DEALER_WAP_URL, dealer.getDealerId())
                        + (mTrimId == null ? "" : "?trimId=" + mTrimId))
                .addParams("title", dealer.getName())
                .buildByUri());
        holder.phone.setOnClickListener(v -> {
            // Made from the tapped view's context on first use, then kept for the adapter's
            // lifetime.
            if (mPhoneDialog == null)
                mPhoneDialog = new PhoneDialog(v.getContext());
            mPhoneDialog.handlePhoneNum(dealer.getPhone());
        });
        // A null trim makes this tap a no-op.
        holder.itemView.findViewById(R.id.tv_item_model_agency_enquire_price).setOnClickListener(v -> {
            if (mTrimId != null)
                RouterManager.getInstance().createUri("/searchCar/inquiryPrice").addParams("trim_id", mTrimId).buildByUri();
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row's text views so each bind skips the findViewById lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView name, address, price, promotion, phone;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_item_model_agency_title);
            address = (TextView) itemView.findViewById(R.id.tv_item_model_agency_location);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            promotion = (TextView) itemView.findViewById(R.id.tv_promotion);
            phone = (TextView) itemView.findViewById(R.id.tv_item_model_agency_call);
        }
    }
}
