/*
 * Fills ViolationActivity's carId, carNumber and statusBarColor from the carId, carNumber and
 * barColor extras when inject is called; missing ints default to 0 and a missing car number to
 * null.
 */
package com.sohu.auto.violation.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ViolationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ViolationActivity substitute = (ViolationActivity)target;
    substitute.carId = substitute.getIntent().getIntExtra("carId", 0);
    substitute.carNumber = substitute.getIntent().getStringExtra("carNumber");
    substitute.statusBarColor = substitute.getIntent().getIntExtra("barColor", 0);
  }
}
