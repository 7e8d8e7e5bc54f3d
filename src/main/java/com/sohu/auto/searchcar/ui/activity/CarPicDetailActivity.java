/*
 * Shows a full-screen car picture viewer by hosting one picture fragment in the activity's
 * fragment container. Routing injects the start position, selected picture, picture list, group id
 * and source code from the launching intent. onCreate passes them to the fragment, pairs the
 * fragment with a presenter backed by a mission repository, and then adds it.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarPic;
import com.sohu.auto.searchcar.entity.CarPicResponse;
import com.sohu.auto.searchcar.presenter.CarPicDetailPresenter;
import com.sohu.auto.searchcar.ui.fragment.FullPicForCarPicFragment;

@Route(path = "/searchCar/carPicDetailActivity")
public class CarPicDetailActivity extends BaseActivitySearchCar {
    @Autowired
    int currentPosition;
    @Autowired
    CarPic carPicParam;
    @Autowired
    CarPicResponse carPicList;
    @Autowired(name = "from")
    public int from;
    @Autowired(name = "groupId")
    public long groupId;

    private FullPicForCarPicFragment mCarFullPicFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_car_full_pic;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.ll_car_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before newInstance, or the fragment would be built from default
        // values such as 0 and null.
        ARouter.getInstance().inject(this);
        mCarFullPicFragment = FullPicForCarPicFragment.newInstance(currentPosition, carPicParam, carPicList, groupId, from);
        new CarPicDetailPresenter(mCarFullPicFragment, new MissionRepository(this));
        addFragment(mCarFullPicFragment);
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void initConfigBeforeSetContentView() {
        // The slide flag is set before the base configuration runs, and the status bar style is
        // applied after it.
        setOpenSlideLayout(false);
        super.initConfigBeforeSetContentView();
        StatusBarUtils.setStatusBarDark(this, false);
    }
}
