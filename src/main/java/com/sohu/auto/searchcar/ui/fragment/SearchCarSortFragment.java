/*
 * Offers three sort orders as text views, with the chosen one colored cB1 and the others cG2. Each
 * tap re-colors the views and posts a new CarConditionItem of type sorted on EventBus, with the
 * value -1, 16 or 17 for the chosen order.
 */
package com.sohu.auto.searchcar.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarConditionItem;

import org.greenrobot.eventbus.EventBus;

public class SearchCarSortFragment extends BaseFragment implements View.OnClickListener{
    TextView tvCare, tvDesc, tvAsc;

    /**
     * This starts as a guideType item with value 70-10000 that onInitView never posts; each click
     * replaces it with a sorted item.
     */
    CarConditionItem mCurrentItem;
    @Override
    protected int getLayoutResource() {
        return R.layout.searchcar_sort_fragment;
    }

    @Override
    protected void onInitView() {
        tvCare = (TextView) rootView.findViewById(R.id.searchcar_condition_care_tv);
        tvDesc = (TextView) rootView.findViewById(R.id.price_desc_tv);
        tvAsc = (TextView) rootView.findViewById(R.id.price_asc_tv);

        // The first option starts highlighted, but no item is posted until a tap.
        tvCare.setTextColor(getResources().getColor(R.color.cB1));
        tvDesc.setTextColor(getResources().getColor(R.color.cG2));
        tvAsc.setTextColor(getResources().getColor(R.color.cG2));

        mCurrentItem = new CarConditionItem("70-10000", getString(R.string.searchcar_condition_care),0, "guideType");

        tvCare.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        tvAsc.setOnClickListener(this);

        rootView.findViewById(R.id.space_v).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The spacer shares this listener so its taps are consumed, and it returns before any
        // re-coloring or post.
        if (id == R.id.space_v) {
            return;
        }
        if (id == R.id.searchcar_condition_care_tv) {
            tvCare.setTextColor(getResources().getColor(R.color.cB1));
            tvDesc.setTextColor(getResources().getColor(R.color.cG2));
            tvAsc.setTextColor(getResources().getColor(R.color.cG2));
            // Tapping the option that is already chosen still posts a fresh item.
            mCurrentItem = new CarConditionItem("-1", getString(R.string.searchcar_condition_care),0, "sorted");
            EventBus.getDefault().post(mCurrentItem);
        } else if (id == R.id.price_desc_tv) {
            tvCare.setTextColor(getResources().getColor(R.color.cG2));
            tvDesc.setTextColor(getResources().getColor(R.color.cB1));
            tvAsc.setTextColor(getResources().getColor(R.color.cG2));
            mCurrentItem = new CarConditionItem("16", getString(R.string.searchcar_condition_price_desc), 0, "sorted");
            EventBus.getDefault().post(mCurrentItem);
        } else if (id == R.id.price_asc_tv) {
            tvCare.setTextColor(getResources().getColor(R.color.cG2));
            tvDesc.setTextColor(getResources().getColor(R.color.cG2));
            tvAsc.setTextColor(getResources().getColor(R.color.cB1));
            mCurrentItem = new CarConditionItem("17", getString(R.string.searchcar_condition_asc), 0, "sorted");
            EventBus.getDefault().post(mCurrentItem);
        }
    }
}
