package com.sohu.auto.helpernew.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sohu.auto.helpernew.fragment.base.BaseFragment;

/**
 * An activity that shows a stack of fragments: subclasses give the layout and the container, and
 * add the first fragment in initView. Back pops a fragment, and leaves with the last one.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getContentViewId();

    protected abstract int getFragmentContentId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView(savedInstanceState);
    }

    /** Shows the fragment on top of the current one; back returns to the current one. */
    public void addFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getFragmentContentId(), fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /** Goes back one fragment, or closes the screen when only one is left. */
    public void removeFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        removeFragment();
    }
}
