package com.sohu.auto.searchcar.ui.activity;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.ui.fragment.CarDetailPraiseFragment;

/**
 * 车型资料: what the model summary's toolbox opens, by "contentType": 1 its pictures (the picture
 * list screen), 3 the owners' reviews; "modelId" names the model.
 */
public class ModelInfoActivity extends BaseActivitySearchCar {

    public static final int CONTENT_PICTURES = 1;
    public static final int CONTENT_PARAMETERS = 2;
    public static final int CONTENT_REVIEWS = 3;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_searchcar_fragment_host;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_searchcar_fragment_host;
    }

    @Override
    protected void onInitView() {
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("modelId");
        String modelId = id == null ? null : String.valueOf(id);
        // the reviews read the id from this intent as text
        getIntent().putExtra("modelId", modelId);
        int type = getIntent().getIntExtra("contentType", CONTENT_PICTURES);
        if (type == CONTENT_REVIEWS) {
            addFragment(CarDetailPraiseFragment.newInstance("ModelInfoActivity"));
        } else {
            RouterManager.getInstance().createUri("/searchCar/ModelPictureList")
                    .addParams("modelId", modelId)
                    .buildByUri();
            finish();
        }
    }
}
