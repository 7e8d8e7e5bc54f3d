/*
 * Keeps one shared AIDL connection: on connect it wraps the binder, stores it in mAidl and passes
 * the current session auth token to it; on disconnect it clears mAidl, so callers must null-check
 * it.
 */
package com.sohu.auto.base.web;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.sohu.auto.base.IMyAidlInterface;
import com.sohu.auto.base.net.session.Session;

@Deprecated
public class AidlServiceConnection implements ServiceConnection {
    /**
     * Holder idiom: INSTANCE is created only when Holder is first loaded, which happens on the
     * first getinstance() call.
     */
    public static AidlServiceConnection getinstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static AidlServiceConnection INSTANCE = new AidlServiceConnection();
    }

    public IMyAidlInterface mAidl;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mAidl = IMyAidlInterface.Stub.asInterface(service);
        try {
            mAidl.addToken(Session.getInstance().getAuthToken());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mAidl = null;
    }
}
