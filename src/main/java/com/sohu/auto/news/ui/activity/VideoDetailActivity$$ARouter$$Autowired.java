/*
 * Copies the launch intent's extras into the routed fields of a VideoDetailActivity. "videoId",
 * "videoPlayTime" and "source" default to 0, "isFromNotification" defaults to false, and a missing
 * "pushMsgId" stays null. The object passed to inject must be a VideoDetailActivity, or the cast
 * throws.
 */
package com.sohu.auto.news.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoDetailActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDetailActivity substitute = (VideoDetailActivity)target;
    substitute.videoId = substitute.getIntent().getLongExtra("videoId", 0);
    substitute.isFromNotification = substitute.getIntent().getBooleanExtra("isFromNotification", false);
    substitute.pushMsgId = substitute.getIntent().getStringExtra("pushMsgId");
    substitute.currentTime = substitute.getIntent().getLongExtra("videoPlayTime", 0);
    substitute.source = substitute.getIntent().getIntExtra("source", 0);
  }
}
