/*
 * Shows a verify-code button that, once started, is swapped for a text counting down the seconds
 * left in a wait period stored in CountDown. A Timer fires every second on a background thread and
 * posts messages to mHandler, which updates the text on the thread that created the view. When the
 * period ends, the handler swaps the button back. Because the start time lives in CountDown, a new
 * instance or a re-attached view resumes the countdown instead of restarting it.
 */
package com.sohu.auto.helper.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.login.CountDown;

import java.util.Timer;
import java.util.TimerTask;

public class GetVerifyCodeButton extends LinearLayout {

  private Context mContext;

  private Button getVerifCode;
  private TextView invalidGetVerif;

  private Timer mTimer;
  private TimerTask mTask;
  private long lastClickTime;

  private OnClickListener myOnClickListener;

  public GetVerifyCodeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public GetVerifyCodeButton(Context context) {
    super(context);
    init(context, null);
  }

  public void setMyOnClickListener(OnClickListener onClickListener) {
    myOnClickListener = onClickListener;
  }

  private void init(Context context, AttributeSet attrs) {
    mContext = context;
    View mView = LayoutInflater.from(context).inflate(R.layout.view_get_verify_code_button, this);

    getVerifCode = (Button) mView.findViewById(R.id.get_verif_code);
    invalidGetVerif = (TextView) mView.findViewById(R.id.invalid_get_verif);

    getVerifCode.setVisibility(View.VISIBLE);
    // The button starts disabled; callers turn it on with setButtonEnable.
    getVerifCode.setEnabled(false);
    invalidGetVerif.setVisibility(View.GONE);
    getVerifCode.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (myOnClickListener != null) {
          myOnClickListener.onClick(v);
        }
      }
    });

    // Resumes the countdown using the time already stored in CountDown when isPassBy is false for
    // the host context's class name.
    if (!CountDown.isPassBy(mContext.getClass().getName())) {
      startTime(0L);
    }
  }

  public void setButtonEnable(boolean enable) {
    getVerifCode.setEnabled(enable);
  }

  /**
   * Passing 0L keeps the start time already stored in CountDown, and any other value records it as
   * the new start. The task runs first at once, then every 1000 ms. While time is left it posts
   * message 0 with the current time. After that it cancels itself and posts message 1.
   */
  public void startTime(long currentTime) {
    mTask = new TimerTask() {
      @Override
      public void run() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CountDown.delay_time) {
          mHandler.sendMessage(mHandler.obtainMessage(0, currentTime));
        } else {
          mTask.cancel();
          mHandler.sendEmptyMessage(1);
        }
      }
    };
    getVerifCode.setVisibility(View.GONE);
    invalidGetVerif.setVisibility(View.VISIBLE);

    if (0L != currentTime) {
      CountDown.setLastClickTime(currentTime);
    }
    lastClickTime = CountDown.lastClickTime;
    // A cancelled Timer cannot schedule again, so onDetachedFromWindow nulls it and a fresh one is
    // made here.
    if (mTimer == null) {
      mTimer = new Timer();
    }
    mTimer.schedule(mTask, 0L, 1000L);
  }

  /**
   * Clearing the stored time to 0 ends the wait, so a later init does not treat the period as
   * still running.
   */
  public void stopTiem() {
    getVerifCode.setVisibility(View.VISIBLE);
    invalidGetVerif.setVisibility(View.GONE);
    CountDown.setLastClickTime(0L);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A null timer with the countdown text showing means the view was detached mid-countdown.
    // Restarting with 0L picks up the stored start time.
    if (mTimer == null && invalidGetVerif.getVisibility() == View.VISIBLE) {
      startTime(0L);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    super.onDetachedFromWindow();
  }

  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          long currentTime = (Long) msg.obj;
          // Whole seconds are subtracted separately. With delay_time 60000 and 12500 ms elapsed,
          // this shows 60 - 12 = "48s".
          invalidGetVerif.setText(CountDown.delay_time / 1000L - (currentTime - lastClickTime) / 1000L + "s");
          break;
        case 1:
          stopTiem();
          break;
        default:
          break;
      }
    }

  };

}
