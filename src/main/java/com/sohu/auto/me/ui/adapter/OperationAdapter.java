/*
 * Builds the fixed menu of the "me" page. Six entries (wallet, orders, messages, focus,
 * collection, settings) are created in that order from resources at construction. Callers then
 * find entries by tag to toggle the new-item badge or to store the wallet's change and coin texts.
 * Binding shows the balance and coin views only on the wallet row, and only when enabled. Tapping
 * those views logs a "Me_click" event and opens the wallet, or the login screen when signed out.
 * Each row view is tagged with its entry's tag.
 */
package com.sohu.auto.me.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.Operation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OperationAdapter extends SHBaseAdapter<Operation> {

    /**
     * Tags are the keys for updateNotification and updateCoin and become each row view's tag.
     * Lookups stop at the first match, so they must stay unique.
     */
    public static final String TAG_WALLET = "tag_wallet";
    public static final String TAG_ORDER = "tag_order";
    public static final String TAG_SETTING = "tag_setting";
    public static final String TAG_MESSAGE = "tag_message";
    public static final String TAG_COLLECTION = "tag_collection";
    public static final String TAG_FOCUS = "tag_focus";
    private Context mContext;
    /**
     * The map comes from the caller and is reused for every event. umengStat clears it, so
     * anything else the caller left in it is lost.
     */
    protected HashMap<String,String> mUMengMap;//友盟上传数据
    public OperationAdapter(Context context, HashMap<String,String> UMengMap) {
        this.mContext = context;
        this.mUMengMap = UMengMap;
        // The rows are built inside the constructor, so the context must already resolve strings
        // when the adapter is created.
        initData();
    }

    private void initData() {
        List<Operation> data = new ArrayList<>();

        Operation operation_wallet = new Operation(R.mipmap.ic_wallet, mContext.getString(R.string.wallet_fragment_title_text), null, false, TAG_WALLET);
        data.add(operation_wallet);
        // 我的订单
        Operation order = new Operation(R.mipmap.icon_my_order, mContext.getString(R.string.wallet_fragment_my_order), null, false, TAG_ORDER);
        data.add(order);

        Operation operation_message = new Operation(R.drawable.ic_message,mContext.getString(R.string.account_fragment_message_text), null, false, TAG_MESSAGE);
        data.add(operation_message);

        Operation collect = new Operation(R.mipmap.icon_my_focus,mContext.getString(R.string.account_fragment_watch_text), null, false, TAG_FOCUS);
        data.add(collect);

        Operation operation_collection = new Operation(R.drawable.ic_collection
                ,mContext.getString(R.string.account_fragment_collection_text), null, false, TAG_COLLECTION);
        data.add(operation_collection);

        Operation operation_set = new Operation(R.drawable.ic_setting,
                mContext.getString(R.string.account_fragment_setting_text), null, false, TAG_SETTING);
        data.add(operation_set);
        setData(data);
    }

    /**
     * 更新某一项消息通知状态信息
     * @param tag
     * @param hasNew
     */
    public void updateNotification(@NonNull String tag, boolean hasNew){
        // Only the first entry with a matching tag changes. An unknown tag changes nothing but
        // still refreshes the whole list.
        for (Operation op : mItems){
            if(tag.equals(op.tag)){
                op.hasNew = hasNew;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /***
     * hide all notifications
     */
    public void hideAllNotification(){
        for (Operation op : mItems){
            op.hasNew = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike updateNotification, this does not notify the adapter. The new values appear only the
     * next time the wallet row is bound.
     */
    public void updateCoin(@NonNull String tag, String change, String coin, boolean isShowWallet){
        for (Operation operation :mItems){
            if(tag.equals(operation.tag)){
                operation.change = change;
                operation.coin =coin;
                operation.isShowWallet = isShowWallet;
                break;
            }
        }
    }

    public void umengStat(String value){
        // Cleared first so a Type value from an earlier event cannot linger.
        mUMengMap.clear();
        mUMengMap.put("Type",value);
        MobclickAgent.onEvent(mContext.getApplicationContext(),"Me_click",mUMengMap);
    }

    @Override
    public BaseViewHolder<Operation> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OperationViewHolder(R.layout.item_operation, parent, false);
    }

    public class OperationViewHolder extends BaseViewHolder<Operation> {

        private TextView tvTitle;
        private TextView tvHint;
        private ImageView ivNew;
        private ImageView ivIcon;

        /* 钱包数据 */
        private TextView tvChangeNum;
        private TextView tvChangeText;
        private TextView tvCoinNum;
        private TextView tvCoinText;

        public OperationViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_operation_title);
            tvHint = (TextView) itemView.findViewById(R.id.tv_operation_hint);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_operation_new);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_operation_icon);

            //wallet
            tvChangeNum = (TextView) itemView.findViewById(R.id.tv_change_num);
            tvChangeText = (TextView) itemView.findViewById(R.id.tv_change_text);
            tvCoinNum = (TextView) itemView.findViewById(R.id.tv_coin_num);
            tvCoinText = (TextView) itemView.findViewById(R.id.tv_coin_text);
        }

        @Override
        public void setData(Operation op, int position) {
            ivIcon.setImageResource(op.iconRes);
            tvTitle.setText(op.title);
            if (!TextUtils.isEmpty(op.hint)) {
                // setHint is used rather than setText, so the text shows in the hint color and
                // only while the view has no text of its own.
                tvHint.setHint(op.hint);
                tvHint.setVisibility(View.VISIBLE);
            } else {
                tvHint.setVisibility(View.GONE);
            }

            // Only the wallet row shows the wallet views. Binding any other row hides them.
            if (!TextUtils.isEmpty(op.tag) && TAG_WALLET.equals(op.tag)) {
                // When isShowWallet is false, the wallet views are hidden even on the wallet row.
                if (op.isShowWallet) {
                    tvChangeNum.setVisibility(View.VISIBLE);
                    tvChangeText.setVisibility(View.VISIBLE);
                    tvCoinNum.setVisibility(View.VISIBLE);
                    tvCoinText.setVisibility(View.VISIBLE);
                    // change and coin are shown as stored. A null change renders as "￥null".
                    tvChangeNum.setText("￥" + op.change);
                    tvCoinNum.setText(op.coin);
                    // 钱包余额的item点击事件
                    tvChangeNum.setOnClickListener(v -> {
                        umengStat("Wallet_money");
                        toWallet(1);
                    });
                    tvChangeText.setOnClickListener(v -> {
                        umengStat("Wallet_money");
                        toWallet(1);
                    });
                    //钱包金币的item点击事件
                    tvCoinNum.setOnClickListener(v -> {
                        umengStat("Wallet_gold");
                        toWallet(0);
                    });
                    tvCoinText.setOnClickListener(v -> {
                        umengStat("Wallet_gold");
                        toWallet(0);
                    });

                } else {
                    tvChangeNum.setVisibility(View.GONE);
                    tvChangeText.setVisibility(View.GONE);
                    tvCoinNum.setVisibility(View.GONE);
                    tvCoinText.setVisibility(View.GONE);
                }
            } else {
                tvChangeNum.setVisibility(View.GONE);
                tvChangeText.setVisibility(View.GONE);
                tvCoinNum.setVisibility(View.GONE);
                tvCoinText.setVisibility(View.GONE);
            }

            // The badge is set on every bind so a recycled holder drops a badge left from an
            // earlier row.
            ivNew.setVisibility(op.hasNew ? View.VISIBLE : View.GONE);

            //用Operation的tag来标识item
            itemView.setTag(op.tag);
        }
    }

    /**
     * 跳转到钱包页面，未登录时跳转到登录页面
     * @param type 0为金币 1为余额
     */
    public void toWallet(int type) {
        // When signed in, the wallet opens with the type passed as a string. When signed out,
        // login opens unless SecureUtils.isBlackIndustry() is true, in which case nothing happens.
        if(Session.getInstance().isLogin()) {
            RouterManager.getInstance()
                    .createUri("/me/walletActivity")
                    .addParams("type", String.valueOf(type))
                    .buildByUri();
        } else if (!SecureUtils.isBlackIndustry()) {
            RouterManager.getInstance().startActivity("/account/login");
        }
    }
}
