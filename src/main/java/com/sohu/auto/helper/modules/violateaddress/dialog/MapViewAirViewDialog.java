/*
 * Dialog that shows a fixed notification layout and, after each show(), runs a DismissTask for
 * itself one second later.
 */
package com.sohu.auto.helper.modules.violateaddress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sohu.auto.helper.R;

import java.util.Timer;
import java.util.TimerTask;

public class MapViewAirViewDialog extends Dialog {
    private Context context;

    public static MapViewAirViewDialog create(Context context) {
    	
        // The factory passes the wait_dialog style; the int constructor parameter goes straight to
        // Dialog as its theme.
        return new MapViewAirViewDialog(context, R.style.wait_dialog);
    }

    public MapViewAirViewDialog(Context context, int size) {
        super(context, size);
        initView(context);

    }

    public MapViewAirViewDialog(Context context) {
        super(context);
        initView(context);

    }

    protected MapViewAirViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.setContentView(R.layout.d_message_notification);
        this.context = context;
    }
    
    @Override
    public void show() {

        super.show();

        // 一秒后自动关闭
        final Timer timer = new Timer();
        final DismissTask dismissTask = new DismissTask(this);
        // The Timer runs the task on its own background thread, not the UI thread; the finally
        // cancels the timer so that thread ends even if the task throws. Each show() creates a new
        // Timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    dismissTask.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 1000);

    }

}
