/*
 * Fills OrderDetailActivity's routed fields from its launching intent. orderId and orderTime are
 * long extras that default to 0 when absent, and lpn is a string extra that is null when absent.
 * It must run before the activity reads those fields.
 */
package com.sohu.auto.me.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    substitute.orderId = substitute.getIntent().getLongExtra("orderId", 0);
    substitute.orderTime = substitute.getIntent().getLongExtra("orderTime", 0);
    substitute.lpn = substitute.getIntent().getStringExtra("lpn");
  }
}
