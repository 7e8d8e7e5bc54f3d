/*
 * Copies WebActivity's autowired fields from the launching Intent's extras, reading each by its
 * key. A missing string extra leaves null and a missing is_from_main leaves false. WebActivity
 * triggers this through ARouter.inject at the top of onInitView.
 */
package com.sohu.auto.base.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.postData = substitute.getIntent().getStringExtra("post_data");
    substitute.action = substitute.getIntent().getStringExtra("action");
    substitute.isFromMain = substitute.getIntent().getBooleanExtra("is_from_main", false);
    substitute.prompt = substitute.getIntent().getStringExtra("prompt");
  }
}
