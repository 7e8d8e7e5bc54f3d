package com.sohu.auto.news.ui;

import android.support.v4.app.Fragment;

import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.news.R;

import org.robolectric.Robolectric;

/** A plain screen that shows one fragment, as the app's own screens host the news fragments. */
public class FragmentHost extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.container;
    }

    @Override
    protected void onInitView() {
    }

    public static FragmentHost show(Fragment fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        return host;
    }
}
