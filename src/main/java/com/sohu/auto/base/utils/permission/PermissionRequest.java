package com.sohu.auto.base.utils.permission;

import android.util.Log;

import com.sohu.auto.base.utils.permission.action.Action;
import com.sohu.auto.base.utils.permission.action.Action0;
import com.sohu.auto.base.utils.permission.action.Action2;
import com.sohu.auto.base.utils.permission.checker.PermissionChecker;
import com.sohu.auto.base.utils.permission.checker.StandardChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest implements BridgeRequest.Callback {

    /**
     * Every setter overwrites the previous value. A permission list must be set before start(),
     * because start() reads permissions.length and throws NullPointerException on null.
     */
    public static class Builder {

        // instance
        private Source source;
        private PermissionChecker permissionChecker;

        // param
        private String[] permissions;//permission to request
        private Action onGranted;//Callback function with the granted permissions
        private Action onDenied;//Callback function with the denied permissions
        private Action2 onRationale;//Callback function to show explain info to user when needed
        private Action beforeRequestPermission;//Callback before request permission
        private Action0 finishRequestPermission;//Callback when request permission process finished

        /**
         * Package-private, so only code in this package attaches a source. Without one, start()
         * fails on source.getContext().
         */
        Builder source(Source source) {
            this.source = source;
            return this;
        }

        /**
         * Replaces any list set earlier; it does not append.
         */
        public Builder permission(String permission) {
            this.permissions = new String[]{permission};
            return this;
        }

        public Builder permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder beforeRequestPermission(Action<List<String>> action) {
            this.beforeRequestPermission = action;
            return this;
        }

        public Builder onGranted(Action<List<String>> onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public Builder onDenied(Action<List<String>> onDenied) {
            this.onDenied = onDenied;
            return this;
        }

        public Builder onRationale(Action2<List<String>> onRationale) {
            this.onRationale = onRationale;
            return this;
        }

        public Builder finishRequestPermission(Action0 finishRequestPermission) {
            this.finishRequestPermission = finishRequestPermission;
            return this;
        }

        public Builder permissionChecker(PermissionChecker permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }

        /**
         * build the permission request instance and start requesting permission
         */
        public void start(){
            // PermissionRequest.start() is private, so from outside this class a request can only
            // be launched here.
            this.build().start();
        }
    }

    /**
     * {@link StandardChecker} is the default implement of the permission checker.
     */
    private static final PermissionChecker DEFAULT_CHECKER = new StandardChecker();

    /**
     * the request instance
     */
    Source source;

    /**
     * the permissions to request, marked by android.Manifest
     */
    String[] permissions;

    /**
     * action callback function to execute with the granted permissions.
     */
    Action onGranted;

    /**
     * action callback function to execute with the denied permissions.
     */
    Action onDenied;

    /**
     * action callback function to execute when the permission maybe need more explain.
     */
    Action2 onRationale;

    /**
     * action callback function to execute before specific permission request dialog shown.
     */
    Action beforeRequestPermission;

    /**
     * action callback function to execute after permission request process finished,
     * it will execute after onGranted or onDenied callback function execute.
     */
    Action0 finishRequestPermission;

    /**
     * checker used to check whether the permission is granted.
     */
    PermissionChecker permissionChecker;

    /**
     * The permissions array is shared with the builder, not copied.
     */
    private PermissionRequest(Builder builder) {
        this.source = builder.source;
        this.permissions = builder.permissions;
        this.beforeRequestPermission = builder.beforeRequestPermission;
        this.onGranted = builder.onGranted;
        this.onDenied = builder.onDenied;
        this.onRationale = builder.onRationale;
        this.finishRequestPermission = builder.finishRequestPermission;
        this.permissionChecker = builder.permissionChecker;
    }

    /**
     * Collects the permissions not yet granted. Only those are offered for rationale. An empty
     * permissions array takes the all-granted path with empty lists.
     */
    private void start() {
        List<String> permissionPrepareToRequest = new ArrayList<>();
        List<String> permissionShouldShowRationale = new ArrayList<>();

        PermissionChecker checker = this.permissionChecker==null? DEFAULT_CHECKER : this.permissionChecker;

        for (int i=0;i<permissions.length;i++) {
            if (!checker.checkPermission(source.getContext(), permissions[i])) {
                if (source.shouldShowRationale(permissions[i])) {
                    permissionShouldShowRationale.add(permissions[i]);
                }
                permissionPrepareToRequest.add(permissions[i]);
            }
        }

        // Nothing to request: onGranted gets every original permission, and onDenied is still
        // called, with an empty list, before the finish callback.
        if (permissionPrepareToRequest.isEmpty()) {
            // all permission is granted, execute onGranted callback function directly
            callGrantedAction(Arrays.asList(permissions));
            callDeniedAction(new ArrayList<String>());
            callFinishRequestPermission();
        } else {
            // Rationale runs only if a handler is set and some permission needs it. The list is
            // kept in a field because the handler may resume later through rationaleCallback. If
            // the handler never calls continueAction, neither the request nor
            // finishRequestPermission happens.
            if (!permissionShouldShowRationale.isEmpty() && this.onRationale != null) {
                // maybe need to show user more explain, execute onRationale callback function
                this.permissionPrepareToRequest = permissionPrepareToRequest;
                this.onRationale.onAction(permissionShouldShowRationale, rationaleCallback);
            } else {
                // execute beforeRequestPermission callback and request the prepare-to-request permission
                callBeforeRequestPermission(permissionPrepareToRequest);
                execute(permissionPrepareToRequest.toArray(new String[permissionPrepareToRequest.size()]));
            }
        }
    }

    // cached the prepare-to-request permission
    private List<String> permissionPrepareToRequest;

    // callback when the permission rationale callback to be excuted.
    private final Action2.Callback rationaleCallback = new Action2.Callback() {

        // Each call launches a new request with the cached list, so calling continueAction twice
        // requests twice.
        @Override
        public void continueAction() {
            callBeforeRequestPermission(permissionPrepareToRequest);
            execute(permissionPrepareToRequest.toArray(new String[permissionPrepareToRequest.size()]));
        }

        // Ends the flow without calling onDenied or finishRequestPermission.
        @Override
        public void interruptAction() {
            //do nothing, permission request process is interrupted.
        }
    };

    // handle the bridge request and callback
    public void execute(String[] permissions) {
        // Each call builds its own bridge and executor. This request is the bridge callback, so
        // onCallback runs when the executor gets the completion signal.
        BridgeRequest bridge = new BridgeRequest(source);
        bridge.setPermissions(permissions);
        bridge.setCallback(PermissionRequest.this);

        RequestExecutor executor = new RequestExecutor(bridge);
        executor.execute();
    }

    // callback when permission request return.
    @Override
    public void onCallback() {
        // Re-checks all original permissions, not only the ones requested. Example: ask for [A, B]
        // with A already granted and the user denying B, and the result is granted [A], denied
        // [B].
        List<String> permissionGranted = new ArrayList<>();
        List<String> permissionDenied = new ArrayList<>();

        PermissionChecker checker = this.permissionChecker==null ? DEFAULT_CHECKER : this.permissionChecker;

        // classify whether the permission is granted or denied.
        for (int i=0;i<permissions.length;i++) {
            if (checker.checkPermission(source.getContext(),permissions[i])) {
                permissionGranted.add(permissions[i]);
            }else {
                permissionDenied.add(permissions[i]);
            }
        }

        // call special callback function.
        callGrantedAction(permissionGranted);
        // Called even when the denied list is empty.
        callDeniedAction(permissionDenied);
        callFinishRequestPermission();
    }

    /**
     * call beforeRequestPermission callback in secure mode
     *
     * @param list permission needed to request
     */
    private void callBeforeRequestPermission(List<String> list) {
        // An exception here runs finishRequestPermission early, and the caller still goes on to
        // request the permissions afterwards.
        if (this.beforeRequestPermission != null) {
            try {
                this.beforeRequestPermission.onAction(list);
            }catch (Exception ignore) {
                Log.e("PermissionRequest", "something wrong when beforeRequestPermission function execute!");
                ignore.printStackTrace();
                callFinishRequestPermission();
            }
        }
    }

    /**
     * call finishRequestPermission callback in secure mode
     */
    private void callFinishRequestPermission() {
        // Exceptions from the callback are logged and swallowed.
        if (this.finishRequestPermission != null) {
            try{
                finishRequestPermission.onAction();
            }catch (Exception ignore){
                Log.e("PermissionRequest", "something wrong when finishRequestPermission function execute!");
                ignore.printStackTrace();
            }
        }
    }

    /**
     * call onGranted callback in secure mode
     *
     * @param list permission granted
     */
    private void callGrantedAction(List<String> list) {
        // If onGranted throws, onDenied receives every original permission. Its flag then
        // suppresses the regular onDenied call that follows.
        if (this.onGranted != null) {
            try {
                onGranted.onAction(list);
            }catch (Exception ignore){
                Log.e("PermissionRequest", "something wrong when onGranted function execute!");
                ignore.printStackTrace();
                //the permission is credible, but something wrong, so use as denied.
                callDeniedAction(Arrays.asList(permissions));
            }
        }
    }


    // the flag of callback function onDenied called,
    // when onGranted callback function execute exception,
    // onDenied is called with all permissions. so set a flag here to prevent
    // onDenied callback function repeat.
    private boolean isDeniedCalled;

    /**
     * call onDenied callback in secure mode
     *
     * @param list permission denied
     */
    private void callDeniedAction(List<String> list) {
        // The flag is set only after onDenied returns normally and is never reset. A throwing
        // onDenied leaves the flag false, so a later call can run onDenied again. In that case
        // finish is also called from here.
        if (this.onDenied != null && !this.isDeniedCalled) {
            try {
                onDenied.onAction(list);
                this.isDeniedCalled = true;
            }catch (Exception ignore) {
                Log.e("PermissionRequest", "something wrong when onDenied function execute!");
                ignore.printStackTrace();
                callFinishRequestPermission();
            }
        }
    }
}
