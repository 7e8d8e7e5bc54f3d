/*
 * Keeps one app-wide recorder slot; stopRecording, synchronized on the single instance, stops and
 * releases it and empties the slot.
 */
package com.sohu.auto.helper.base.components;

import android.media.MediaRecorder;

/**
 * 录音（一个应用一个）：离开界面时停止正在进行的录音。
 */
public final class Recording {

	private static final Recording RECORDING = new Recording();

	private MediaRecorder recorder;

	private Recording() {
	}

	public static Recording getRecording() {
		return RECORDING;
	}

	/** 停止并释放正在进行的录音；没有录音时什么也不做 */
	public synchronized void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 录音尚未真正开始时stop会抛出，照样释放
		}
		recorder.release();
		// Emptying the slot makes later calls return at once.
		recorder = null;
	}
}
