/*
 * Copies HeadLineDetailActivity's routed fields from its Intent extras under the keys named in its
 * Autowired annotations. Absent extras leave false for both flags, 0 for the id, play time and
 * source, and null for simplename. mBlogId is boxed from a primitive, so after this it is never
 * null.
 */
package com.sohu.auto.news.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HeadLineDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        HeadLineDetailActivity substitute = (HeadLineDetailActivity)target;
        substitute.isToCommentList = substitute.getIntent().getBooleanExtra("isToCommentList", false);
        substitute.refreshFollowTab = substitute.getIntent().getBooleanExtra("refreshFollowTab", false);
        substitute.mBlogId = substitute.getIntent().getLongExtra("mBlogId", 0);
        // The extra key is videoPlayTime while the field is currentTime, so a sender must use the
        // key and not the field name.
        substitute.currentTime = substitute.getIntent().getLongExtra("videoPlayTime", 0);
        substitute.mSimplename = substitute.getIntent().getStringExtra("simplename");
        substitute.mHeadlineSource = substitute.getIntent().getIntExtra("headline_source", 0);
    }
}
