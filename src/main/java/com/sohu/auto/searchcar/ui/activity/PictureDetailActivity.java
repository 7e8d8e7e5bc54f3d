/*
 * Opened through its route, this activity receives ids and display values by ARouter injection and
 * builds a PictureDetailFragment. It hands the model, trim and color ids to a new
 * PictureDetailPresenter along with the fragment and two repositories. It then passes the name,
 * type, trim id and group index to the fragment as arguments and adds the fragment to the content
 * container.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.presenter.PictureDetailPresenter;
import com.sohu.auto.searchcar.repository.PictureDetailRepository;
import com.sohu.auto.searchcar.ui.fragment.grand.PictureDetailFragment;

@Route(path = "/searchCar/PictureDetail")
public class PictureDetailActivity extends BaseActivity {
    @Autowired(name = "trimId")
    int trimId;
    @Autowired(name = "colorId")
    int colorId;
    @Autowired(name = "modelId")
    int modelId;
    @Autowired(name = "type")
    int type;
    @Autowired(name = "groupIndex")
    int groupIndex;
    @Autowired(name = "modelName")
    String modelName;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_picture_detail;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_picture_detail_content;
    }

    @Override
    protected void onInitView() {
        // Must run before the fields are read; otherwise they keep their defaults of 0 and null.
        ARouter.getInstance().inject(this);
        PictureDetailFragment fragment = new PictureDetailFragment();
        // The presenter is not stored here; it receives the fragment and both repositories in its
        // constructor.
        new PictureDetailPresenter(modelId,trimId,colorId,fragment,new PictureDetailRepository(this),
                new MissionRepository(this));
        Bundle data = new Bundle();
        data.putString("modelName",modelName);
        data.putInt("type",type);
        data.putInt("trimId",trimId);
        data.putInt("groupIndex",groupIndex);
        fragment.setArguments(data);
        addFragment(fragment);
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        super.initConfigBeforeSetContentView();
        // Runs in the hook that precedes setContentView, so the status bar is set before the
        // layout is shown.
        StatusBarUtils.setStatusBarDark(this, false);
    }
}
