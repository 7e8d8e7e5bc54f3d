/*
 * TextView that shows an integer counting up to a target one step at a time, with a fixed delay
 * between steps. addNum starts a run through handler messages that each add 1. The flag field
 * makes calls made during a run do nothing.
 */
package com.sohu.auto.helper.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class TickerTextView extends TextView {

	private int baseNum;
	private long delayTime;
	private static final long DEFAULT_DELAY_TIME = 50;
	/**
	 * False while a run is in progress; the handler sets it back to true after the last step.
	 */
	private boolean flag = true;

	public TickerTextView(Context context) {
		super(context);
	}

	public TickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TickerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public void addNum(int addNum){
		addNum(addNum, DEFAULT_DELAY_TIME);
	}
	public void addNum(int addNum, long time){
		// Continues from the current baseNum instead of taking a new starting value.
		addNum(baseNum,addNum,time);
	}

	public void addNum(int baseNum,int addNum, long time){
		if(flag){
			this.baseNum = baseNum;
			this.delayTime = time;
			int num = this.baseNum + addNum;
			// A zero delay or zero amount shows the sum at once. For example, base 5 and add 3
			// with delay 0 display 8.
			if (time == 0 || addNum == 0){
				this.baseNum = num;
				this.setText(num + "");
			}else {
				// Base 5, add 3, delay 50 shows 6, 7 and 8 at about 50, 100 and 150 ms, then frees
				// the flag at about 200 ms.
				flag = false;
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1, addNum),delayTime);
			}
		}
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					int num = (Integer) msg.obj;
					// msg.obj carries the steps still to go; each step decrements it and posts
					// itself again until it reaches 0.
					if (num > 0){
						num--;
						baseNum++;
						setText(baseNum+"");
						mHandler.sendMessageDelayed(mHandler.obtainMessage(1,num),delayTime);
					}else{
						flag = true;
					}
					break;

				default:
					break;
			}
		}

	};


	public void setBaseNum(int baseNum){
		this.baseNum = baseNum;
		this.setText(baseNum+"");
	}

	public int getBaseNum(){
		return this.baseNum;
	}
}
