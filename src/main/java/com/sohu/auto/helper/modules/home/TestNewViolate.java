/*
 * An activity with no members of its own beyond BaseActivity.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.BaseActivity;

public class TestNewViolate extends BaseActivity {

}
