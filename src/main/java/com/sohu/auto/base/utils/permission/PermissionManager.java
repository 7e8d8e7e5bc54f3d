package com.sohu.auto.base.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.sohu.auto.base.utils.permission.source.ActivitySource;
import com.sohu.auto.base.utils.permission.source.ContextSource;
import com.sohu.auto.base.utils.permission.source.FragmentSource;
import com.sohu.auto.base.utils.permission.source.SupportFragmentSource;

/**
 * Entry point for permission requests. Each with(...) returns a fresh builder bound to a Source,
 * which supplies the Context and answers rationale queries for that kind of caller.
 */
public class PermissionManager {

    private PermissionManager() {

    }

    /**
     * get the permission request manager
     *
     * @return PermissionManager object
     */
    public static PermissionManager getInstance() {
        return Instance.HOLDER;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance() call, and JVM class
     * initialization guarantees exactly one instance without locking.
     */
    private static class Instance {
        private static final PermissionManager HOLDER = new PermissionManager();
    }

    /**
     * create a permission request with an Activity context
     *
     * @param activity the context of the activity.
     * @return a {@link PermissionRequest.Builder} object used to build up a permission request.
     */
    public PermissionRequest.Builder with(Activity activity){
        return new PermissionRequest.Builder().source(new ActivitySource(activity));
    }

    /**
     * create a permission request with an Fragment context
     *
     * @param fragment the context of the fragment.
     * @return a {@link PermissionRequest.Builder} object used to build up a permission request.
     */
    public PermissionRequest.Builder with(Fragment fragment){
        return new PermissionRequest.Builder().source(new FragmentSource(fragment));
    }

    /**
     * create a permission request with an v4Fragment context
     *
     * @param fragment the context of the support fragment.
     * @return a {@link PermissionRequest.Builder} object used to build up a permission request.
     */
    public PermissionRequest.Builder with(android.support.v4.app.Fragment fragment){
        return new PermissionRequest.Builder().source(new SupportFragmentSource(fragment));
    }

    /**
     * create a permission request with an Context
     *
     * @param context the context of the activity/service or another object.
     * @return a {@link PermissionRequest.Builder} object used to build up a permission request.
     */
    public PermissionRequest.Builder with(Context context){
        // For contexts that are not an Activity, ContextSource answers rationale queries through
        // PackageManager reflection and returns false whenever that lookup fails.
        return new PermissionRequest.Builder().source(new ContextSource(context));
    }
}
