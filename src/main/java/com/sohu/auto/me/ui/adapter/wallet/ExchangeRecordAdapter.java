/*
 * Shows a list of exchange records, with one footer row added after the data rows. getItemCount
 * reports the data count plus one, and getItemViewType and onBindViewHolder both treat the last
 * position as the footer, so these three methods must stay in step. The footer holder wraps the
 * single FooterView built in the constructor, and setFooterStatus changes its state before
 * redrawing the list. Each data row shows a title, a signed coin or cash change colored by its
 * sign, and the creation time.
 */
package com.sohu.auto.me.ui.adapter.wallet;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.ExchangeRecord;
import com.sohu.auto.me.ui.widget.FooterView;

public class ExchangeRecordAdapter extends SHBaseAdapter<ExchangeRecord> {
    private static final int TYPE_NORMAL = 0;
    /**
     * Only equality with viewType is tested, so any value other than TYPE_NORMAL works here.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private FooterView mFooterView;

    /**
     * Zero and positive changes use the first color, and negative changes use the second.
     */
    private int increaseTextColor = Color.parseColor("#BF977B");
    private int decreaseTextColor = Color.parseColor("#222222");

    public ExchangeRecordAdapter(Context context) {
        mFooterView = new FooterView(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public BaseViewHolder<ExchangeRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == TYPE_FOOTER)
                ? new FooterViewHolder(mFooterView)
                : new RecordViewHolder(R.layout.item_exchange_record, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<ExchangeRecord> holder, int position) {
        // The footer position is skipped because FooterViewHolder has nothing to bind. With an
        // empty data list, position 0 is the footer.
        if (position != getItemCount() - 1) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (position == getItemCount() - 1) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    public void setFooterStatus(FooterView.Status status) {
        mFooterView.setStatus(status);
        // This rebinds every row, not just the footer, so each status change redraws the whole
        // list.
        this.notifyDataSetChanged();
    }

    public class FooterViewHolder extends BaseViewHolder<ExchangeRecord> {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ExchangeRecord feed, int position) {

        }
    }

    public class RecordViewHolder extends BaseViewHolder<ExchangeRecord> {
        private TextView tvTitle, tvChange, tvTime;

        public RecordViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);

            tvTitle = itemView.findViewById(R.id.tv_record_title);
            tvChange = itemView.findViewById(R.id.tv_record_change);
            tvTime = itemView.findViewById(R.id.tv_record_time);
        }


        @Override
        public void setData(ExchangeRecord feed, int position) {
            tvTitle.setText(feed.title);

            String change = "";
            // Coin takes priority over money. If both are null, the change text is empty and the
            // text color is left as it was.
            if (feed.coin != null) {
                // Only positive values get a "+". Negative values already carry "-" in their
                // string form, and zero shows with no sign. For example, coin -50 gives "-50" plus
                // the coin unit, in the second color.
                change = (feed.coin > 0 ? "+" : "") + feed.coin + "金币";
                tvChange.setTextColor(feed.coin >= 0 ? increaseTextColor : decreaseTextColor);
            } else if (feed.money != null) {
                change = (feed.money > 0 ? "+" : "") + CommonUtils.parseNumberRoundDown(feed.money, 2) + "元";
                tvChange.setTextColor(feed.money >= 0 ? increaseTextColor : decreaseTextColor);
            }
            tvChange.setText(change);
            tvTime.setText(TimeUtils.formatDate(feed.createTime, "yyyy.MM.dd HH:mm"));
        }
    }
}
