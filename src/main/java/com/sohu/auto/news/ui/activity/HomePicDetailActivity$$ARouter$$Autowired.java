package com.sohu.auto.news.ui.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.google.gson.Gson;
import com.sohu.auto.news.entity.PicList;

/**
 * Fills HomePicDetailActivity's @Autowired fields from its route's extras (written by hand: the
 * tree had no generated injector for it). picList arrives as the JSON its callers write with Gson.
 */
public class HomePicDetailActivity$$ARouter$$Autowired implements ISyringe {

  @Override public void inject(Object target) {
    HomePicDetailActivity substitute = (HomePicDetailActivity)target;
    substitute.mGroupId = substitute.getIntent().getLongExtra("groupId", 0);
    substitute.mCategoryId = substitute.getIntent().getIntExtra("categoryId", 0);
    substitute.mCurrentPosition = substitute.getIntent().getIntExtra("position", 0);
    String picList = substitute.getIntent().getStringExtra("picList");
    if (picList != null) {
      substitute.mPicList = new Gson().fromJson(picList, PicList.class);
    }
  }
}
