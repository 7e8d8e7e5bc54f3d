package com.sohu.auto.searchcar.ui.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.google.gson.Gson;

/**
 * The route parameters of CommonPicDetailActivity, in the form ARouter's processor writes (its output
 * for this screen is not in the tree). picList comes as JSON text (the review page sends
 * new Gson().toJson(picList)); it is read back with Gson, since the app defines no ARouter
 * SerializationService for the processor's object form to hand it to.
 */
public class CommonPicDetailActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    CommonPicDetailActivity substitute = (CommonPicDetailActivity)target;
    substitute.picList = new Gson().fromJson(substitute.getIntent().getStringExtra("picList"), CommonPicDetailActivity.PicList.class);

    substitute.index = substitute.getIntent().getIntExtra("index", 0);

    substitute.carName = substitute.getIntent().getIntExtra("carName", 0);
  }
}
