/*
 * Lets the user type a ticket number, looks it up and opens the payment page for it. inquiry
 * checks the input, calls ViolationApi.queryOnSpot with the session token off the main thread and
 * takes the result back on it. On success toPay pulls the fees and details out of the ticket and
 * passes them all as text parameters of the payment route; on failure the error text is shown as a
 * toast.
 */
package com.sohu.auto.violation.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.OnSpotViolation;
import com.sohu.auto.violation.net.ViolationApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Looks up an on-the-spot ticket by its number (决定书编号) and opens its payment page.
 */
@Route(path = "/violation/inquiryOnSpotTicket")
public class InquiryOnSpotTicketActivity extends BaseActivity {

    private EditText etTicketNumber;
    private boolean mIsFromMain;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_inquiry_on_spot_ticket;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        // The flag may come as a boolean or as the text from a route uri; only a value whose text
        // is "true", in any case, gives true.
        Object fromMain = getIntent().getExtras() == null ? null : getIntent().getExtras().get("isFromMain");
        mIsFromMain = fromMain != null && Boolean.parseBoolean(fromMain.toString());
        etTicketNumber = (EditText) findViewById(R.id.et_ticket_number);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_common_issue).setOnClickListener(
                v -> RouterManager.getInstance().startActivity("/violation/onSpotCommonIssue"));
        findViewById(R.id.tv_inquiry_ticket).setOnClickListener(v -> inquiry());
    }

    private void inquiry() {
        // Trimming first makes a number of only spaces count as empty.
        String number = etTicketNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(this, "请输入罚单编号");
            return;
        }
        ViolationApi.getInstance().queryOnSpot(Session.getInstance().getAuthToken(), number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscriber<OnSpotViolation>() {
                    @Override
                    public void onSuccess(OnSpotViolation ticket) {
                        toPay(ticket);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        ToastUtils.show(InquiryOnSpotTicketActivity.this, error.getErrorDesc());
                    }
                });
    }

    private void toPay(OnSpotViolation ticket) {
        // ticket.record and its wzInfo are read without checks, so a successful result must carry
        // both.
        OnSpotViolation.LocalPriceRecordListItem record = ticket.record;
        OnSpotViolation.WzInfo info = record.wzInfo;
        // A missing fee counts as 0 so the sum still works; for example fkje 200, no late fine and
        // a service fee of 15 give a total_money of "215.0".
        double punishFee = info.fkje == null ? 0 : info.fkje;
        double lateFee = record.lateFine == null ? 0 : record.lateFine;
        double serviceFee = record.serviceFee == null ? 0 : record.serviceFee;
        // A missing violation time is sent as an empty string; otherwise it is formatted down to
        // the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // isFromMain goes on as "true" or "false" so the payment page gets the same origin flag
        // this screen received.
        RouterManager.getInstance().createUri("/violation/onSpotTicketPay")
                .addParams("ticket_number", ticket.jdsbh)
                .addParams("litigant", info.dsr)
                .addParams("lpn", info.hphm)
                .addParams("confess_date", info.clsj)
                .addParams("violation_time", info.wfsj == null ? "" : format.format(new Date(info.wfsj)))
                .addParams("violation_place", info.wfdz)
                .addParams("punish_fee", String.valueOf(info.fkje == null ? 0 : info.fkje))
                .addParams("late_fee", String.valueOf(lateFee))
                .addParams("service_fee", String.valueOf(serviceFee))
                .addParams("total_money", String.valueOf(punishFee + lateFee + serviceFee))
                .addParams("uuid", record.uuid)
                .addParams("isFromMain", String.valueOf(mIsFromMain))
                .buildByUri();
    }
}
