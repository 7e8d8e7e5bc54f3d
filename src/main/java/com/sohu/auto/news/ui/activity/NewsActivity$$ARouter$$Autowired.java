/*
 * Copies routed intent extras into a NewsActivity's fields by their route names. newsId defaults
 * to 0, isFromNotification to false and source to 0, while pushMsgId stays null when absent. It
 * looks up the router's serialization service first.
 */
package com.sohu.auto.news.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsActivity substitute = (NewsActivity)target;
    substitute.newsId = substitute.getIntent().getLongExtra("newsId", 0L);

    substitute.isFromNotification = substitute.getIntent().getBooleanExtra("isFromNotification", false);

    substitute.pushMsgId = substitute.getIntent().getStringExtra("pushMsgId");

    substitute.source = substitute.getIntent().getIntExtra("source", 0);

  }
}
