/*
 * Copies the four route extras of ChooseColorTrimActivity from its launching intent into its
 * fields when routing injection runs. Each value is read with getIntExtra and a default of 0, so a
 * missing trimId or colorId arrives as 0, the activity's value for "all".
 */
package com.sohu.auto.searchcar.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChooseColorTrimActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChooseColorTrimActivity substitute = (ChooseColorTrimActivity)target;
    substitute.modelId = substitute.getIntent().getIntExtra("modelId", 0);
    substitute.type = substitute.getIntent().getIntExtra("type", 0);
    substitute.mChosenTrimId = substitute.getIntent().getIntExtra("trimId", 0);
    substitute.mChosenColorId = substitute.getIntent().getIntExtra("colorId", 0);

  }
}
