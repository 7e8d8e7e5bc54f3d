package com.sohu.auto.helpernew.activity;

import android.os.Bundle;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.fragment.CarForumFragment;

/**
 * A forum page on its own: CarForumFragment reads the "url" of the "bundle" extra.
 */
public class CarForumActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpernew_activity_fragment_holder);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_holder, CarForumFragment.newInstance()).commit();
        }
    }
}
