/*
 * Fills SupplyInfoActivity's @Autowired fields from the extras of its launching intent when inject
 * is called; absent extras leave 0, 0.0, false or null.
 */
package com.sohu.auto.violation.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SupplyInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SupplyInfoActivity substitute = (SupplyInfoActivity)target;
    substitute.carId = substitute.getIntent().getLongExtra("carId", 0L);
    substitute.lpn = substitute.getIntent().getStringExtra("lpn");
    // Keys follow the annotation names, so money fills totalFee and orderCoder fills orderCode.
    substitute.totalFee = substitute.getIntent().getDoubleExtra("money", 0.0);
    substitute.isSupplyExtra = substitute.getIntent().getBooleanExtra("isSupplyExtra", false);
    substitute.orderCode = substitute.getIntent().getStringExtra("orderCoder");
  }
}
