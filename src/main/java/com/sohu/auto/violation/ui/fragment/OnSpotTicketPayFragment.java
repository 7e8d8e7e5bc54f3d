/*
 * Shows the result of an on-spot ticket query and lets the user submit a paid handling order for
 * it. Every displayed value comes from the presenter injected through setPresenter, so that call
 * must happen before onInitView, which reads it in showTicketResult. Two text watchers copy the
 * contact and mobile inputs into mContact and mMobile. The handle button checks those values
 * before submitOrder builds a ViolationOrderBody and passes it to the presenter. Loading starts in
 * submitOrder and is stopped by onPostSubmit, which also closes the activity, or by hideLoading,
 * which leaves the screen open.
 */
package com.sohu.auto.violation.ui.fragment;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.contract.SupplyInfoContract;
import com.sohu.auto.violation.entity.ViolationOrderBody;
import com.sohu.auto.violation.utils.DataUtils;

import java.util.HashMap;
import java.util.HashSet;

public class OnSpotTicketPayFragment extends BaseFragment implements SupplyInfoContract.IView {

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivKefu;
    private TextView tvTicketNumber;  //处罚决定书编号
    private TextView tvLitigant;  //当事人
    private TextView tvLpn;  //车牌号
    private TextView tvConfessTime;  //认定日期
    private TextView tvViolationTime;
    private TextView tvViolationPlace;
    private TextView tvPunishFee; //罚单处罚金
    private TextView tvLateFee;  //罚单滞纳金
    private TextView tvServiceFee;  //罚单办理费
    private TextView tvHandle;  //办理现场缴罚罚单
    private EditText etContact;
    private EditText etMobile;
    private TextView tvEstimateDay;
    /**
     * Both stay null until the user first edits the matching field. TextUtils.isEmpty treats null
     * and "" the same way, so the checks in the click handler cover both cases.
     */
    private String mContact;
    private String mMobile;

    /**
     * Assigned only in setPresenter. Nothing here checks it for null, so the presenter must be set
     * before the view is initialised or clicked.
     */
    private SupplyInfoContract.IPresenter mIPresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_on_spot_ticket_pay;
    }

    @Override
    protected void onInitView() {
        tvTitle = (TextView) findViewById(R.id.tv_top_title);
        ivBack = (ImageView) findViewById(R.id.iv_close);
        ivKefu = (ImageView) findViewById(R.id.iv_kefu);

        tvTicketNumber = (TextView) findViewById(R.id.tv_ticket_number);
        tvLitigant = (TextView) findViewById(R.id.tv_litigant);
        tvLpn = (TextView) findViewById(R.id.tv_lpn);
        tvConfessTime = (TextView) findViewById(R.id.tv_confess_time);
        tvViolationTime = (TextView) findViewById(R.id.tv_on_spot_violation_time);
        tvViolationPlace = (TextView) findViewById(R.id.tv_on_spot_violation_place);

        tvPunishFee = (TextView) findViewById(R.id.tv_on_spot_punish_fee);
        tvLateFee = (TextView) findViewById(R.id.tv_on_spot_late_fee);
        tvServiceFee = (TextView) findViewById(R.id.tv_on_spot_service_fee);
        tvHandle = (TextView) findViewById(R.id.tv_handle_on_spot_ticket);

        etContact = (EditText) findViewById(R.id.et_contact);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvEstimateDay = (TextView) findViewById(R.id.tv_estimate_time);

        tvTitle.setText("查询结果");
        ivBack.setImageResource(R.mipmap.icon_back_arrow_black);
        SpannableString ss = new SpannableString("* 预计办理时间1~2个工作日");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.cB1));
        // The span covers index 0 up to but not including 1, so only the leading asterisk is
        // coloured and the rest of the hint keeps the default colour.
        ss.setSpan(colorSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvEstimateDay.setText(ss);
        initListener();
        // This runs after every findViewById above, because it writes into those views.
        showTicketResult();
        StatisticsUtils.umentStat("Ticket_result", "Type", "Show");
    }

    private void initListener() {
        tvHandle.setOnClickListener(v -> {
            // The checks run in a fixed order: contact present, mobile present, then mobile
            // length. Only the first failing check shows a toast, and the handler returns before
            // anything is submitted.
            if (TextUtils.isEmpty(mContact)) {
                ToastUtils.show(getContext(), "请填写联系人");
                return;
            }

            if (TextUtils.isEmpty(mMobile)) {
                ToastUtils.show(getContext(), "请填写联系人电话");
                return;
            }

            // Only the length is checked here. For example, "1381234567" has 10 characters and is
            // rejected, while any 11-character string passes this check.
            if (mMobile.length() != 11) {
                ToastUtils.show(getContext(), "联系人电话不是有效的手机号");
                return;
            }

            // Submission is refused if the presenter reports isSupplyExtra() as true, or if the
            // activity's isQuicklyClick returns true for the current time. In both cases the user
            // sees a toast and no order is built.
            if (mIPresenter.isSupplyExtra() || mActivity.isQuicklyClick(System.currentTimeMillis())) {
                ToastUtils.show(getContext(), "请求已经提交，请稍后");
            } else {
                StatisticsUtils.umentStat("Ticket_result", "Type", "next_step");
                submitOrder();
            }
        });

        ivBack.setOnClickListener(v -> mActivity.finish());
        ivKefu.setOnClickListener(v -> {
            StatisticsUtils.umentStat("Customer_service", "Source", "ticket_result");
            DataUtils.openCheCheSDK("OnSpotTicketPay", "查询结果");
        });

        etContact.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is stored after every edit, so mContact always matches
                // the field's contents. The same applies to mMobile below.
                mContact = s.toString();
            }
        });

        etMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mMobile = s.toString();
            }
        });


    }

    private void submitOrder() {
        // The loading indicator started here is stopped only by onPostSubmit or hideLoading.
        startLoading();
        ViolationOrderBody body = new ViolationOrderBody();
        // A set holding the single presenter uuid becomes a one-element array, because toArray is
        // given an array sized to the set.
        HashSet<String> uuid = new HashSet<>();
        uuid.add(mIPresenter.getUuid());
        body.uuids = uuid.toArray(new String[uuid.size()]);
        body.carId = mIPresenter.getCarId();
        body.lpn = mIPresenter.getLpn();
        // The order amount is the presenter's total fee; it is not calculated from the three fee
        // views shown on screen.
        body.money = mIPresenter.getTotalFee();
        body.contacts = mContact;
        body.contactTelphone = mMobile;
        mIPresenter.submitOrder(body);
    }

    private void showTicketResult() {
        tvTicketNumber.setText(mIPresenter.getTicketNumber());
        tvLitigant.setText(mIPresenter.getLitigant());
        tvLpn.setText(mIPresenter.getLpn());
        tvConfessTime.setText(mIPresenter.getConfessDate());
        tvViolationTime.setText(mIPresenter.getViolationTime());
        tvViolationPlace.setText(mIPresenter.getViolationPlace());
        tvPunishFee.setText(mIPresenter.getPunishFee());
        tvLateFee.setText(mIPresenter.getLateFee());
        tvServiceFee.setText(mIPresenter.getServiceFee());
    }

    @Override
    public void initData() {

    }

    @Override
    public void setPresenter(SupplyInfoContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    @Override
    public void onPostSupplyExtra() {

    }

    @Override
    public void onPostUpdateCache() {

    }

    @Override
    public void onPostSubmit() {
        stopLoading();
        // After a successful submit the loading indicator is stopped first and then the hosting
        // activity is closed.
        mActivity.finish();
    }

    @Override
    public void setCacheData(HashMap<String, String> map) {

    }

    @Override
    public void onPostPhotoUpload(HashMap<String, String> photoMap) {

    }

    @Override
    public void hideLoading() {
        // This lets the presenter end the loading state without closing the screen.
        stopLoading();
    }
}
