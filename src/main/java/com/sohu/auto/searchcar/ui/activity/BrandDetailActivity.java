package com.sohu.auto.searchcar.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 车型品牌详情: where a tap on a brand of the brand list goes (its "carBrandId"). The tree's page of a
 * brand's models is the choose page in its model mode, so this is that page under the brand route.
 */
@Route(path = "/searchCar/brandDetail")
public class BrandDetailActivity extends ModelOrTrimChooseActivity {
}
