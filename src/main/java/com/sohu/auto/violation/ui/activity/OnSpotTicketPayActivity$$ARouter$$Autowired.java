/*
 * Fills the @Autowired fields of OnSpotTicketPayActivity from its launching Intent, reading each
 * extra under the name given in the field's annotation. A missing string extra leaves its field
 * null, a missing total_money gives 0.0 and a missing isFromMain gives false.
 */
package com.sohu.auto.violation.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OnSpotTicketPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be an OnSpotTicketPayActivity; any other object fails this cast with
    // ClassCastException.
    OnSpotTicketPayActivity substitute = (OnSpotTicketPayActivity)target;
    substitute.ticketNumber = substitute.getIntent().getStringExtra("ticket_number");
    substitute.litigant = substitute.getIntent().getStringExtra("litigant");
    substitute.lpn = substitute.getIntent().getStringExtra("lpn");
    substitute.confessDate = substitute.getIntent().getStringExtra("confess_date");
    substitute.violationTime = substitute.getIntent().getStringExtra("violation_time");
    substitute.violationPlace = substitute.getIntent().getStringExtra("violation_place");
    substitute.punishFee = substitute.getIntent().getStringExtra("punish_fee");
    substitute.lateFee = substitute.getIntent().getStringExtra("late_fee");
    substitute.serviceFee = substitute.getIntent().getStringExtra("service_fee");
    // total_money is read as a double; an extra stored under another type also yields the 0.0
    // default.
    substitute.totalMoney = substitute.getIntent().getDoubleExtra("total_money", 0.0);
    substitute.uuid = substitute.getIntent().getStringExtra("uuid");
    substitute.isFromMain = substitute.getIntent().getBooleanExtra("isFromMain", false);
  }
}
