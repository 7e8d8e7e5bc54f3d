// Stand-in for the old UMeng push SDK (not served by any registry).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
