/*
 * Fills a CommentsDetailActivity's routed fields from its launching Intent extras, keyed by the
 * names in its Autowired annotations, so it must run before those fields are read. Missing extras
 * fall back to 0, so an absent commentsId yields a Long of 0, not null.
 */
package com.sohu.auto.news.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentsDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommentsDetailActivity substitute = (CommentsDetailActivity)target;
        substitute.commentId = substitute.getIntent().getLongExtra("commentsId", 0);
        substitute.clientId = substitute.getIntent().getIntExtra("clientId", 0);
        substitute.topicId = substitute.getIntent().getLongExtra("topicId", 0);
    }
}
