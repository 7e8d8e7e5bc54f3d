/*
 * Copies the launch extras of a ModelPictureListActivity's intent into its four fields when inject
 * is called. An absent modelId or vrId becomes 0, an absent isShowVR becomes false and an absent
 * modelName becomes null.
 */
package com.sohu.auto.searchcar.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ModelPictureListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    ModelPictureListActivity substitute = (ModelPictureListActivity)target;
    substitute.modelId = substitute.getIntent().getIntExtra("modelId", 0);
    substitute.modelName = substitute.getIntent().getStringExtra("modelName");
    substitute.vrId = substitute.getIntent().getIntExtra("vrId", 0);
    substitute.isShowVR = substitute.getIntent().getBooleanExtra("isShowVR", false);
  }
}
