/*
 * Hosts the on-spot ticket payment screen. onInitView injects the route extras into the @Autowired
 * fields and gets OnSpotTicketPayFragment through getStoredFragment. It then builds a
 * SupplyInfoPresenter around that fragment with a SupplementRepository and every ticket field, and
 * adds the fragment into fl_fragment_on_spot_ticket_pay.
 */
package com.sohu.auto.violation.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.presenter.SupplyInfoPresenter;
import com.sohu.auto.violation.repository.SupplementRepository;
import com.sohu.auto.violation.ui.fragment.OnSpotTicketPayFragment;

@Route(path = "/violation/onSpotTicketPay")
public class OnSpotTicketPayActivity extends BaseActivity {
    /**
     * The fields are package-private because the injector class in this package assigns them
     * directly. The name in each annotation is the Intent key, so renaming a key means changing
     * every caller too.
     */
    @Autowired(name = "ticket_number")
    String ticketNumber;
    @Autowired(name = "litigant")
    String litigant;
    @Autowired(name = "lpn")
    String lpn;
    @Autowired(name = "confess_date")
    String confessDate;
    @Autowired(name = "violation_time")
    String violationTime;
    @Autowired(name = "violation_place")
    String violationPlace;
    @Autowired(name = "punish_fee")
    String punishFee;
    @Autowired(name = "late_fee")
    String lateFee;
    @Autowired(name = "service_fee")
    String serviceFee;
    @Autowired(name = "total_money")
    double totalMoney;
    @Autowired(name = "uuid")
    String uuid;

    @Autowired(name = "isFromMain")
    boolean isFromMain;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_on_spot_ticket_pay;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_fragment_on_spot_ticket_pay;
    }


    @Override
    protected void onInitView() {
        // Injection must come first, since the presenter below is built from these fields; before
        // it they hold null, 0.0 or false.
        RouterManager.getInstance().inject(this);
        OnSpotTicketPayFragment onSpotTicketPayFragment = (OnSpotTicketPayFragment) getStoredFragment(OnSpotTicketPayFragment.class);

        // The presenter is not kept here. It receives the fragment and a repository bound to this
        // activity as its RxLifecycleBinder.
        SupplyInfoPresenter presenter = new SupplyInfoPresenter(onSpotTicketPayFragment,
                new SupplementRepository(this),
                ticketNumber,
                litigant,
                lpn,
                confessDate,
                violationTime,
                violationPlace,
                punishFee,
                lateFee,
                serviceFee,
                totalMoney,
                uuid,
                isFromMain);

        addFragment(onSpotTicketPayFragment);
    }
}
