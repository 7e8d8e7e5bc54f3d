package com.sohu.auto.searchcar.ui.activity;

import com.sohu.auto.base.ui.BaseActivity;

/**
 * Shared base of the car search screens.
 */
public abstract class BaseActivitySearchCar extends BaseActivity {
}
