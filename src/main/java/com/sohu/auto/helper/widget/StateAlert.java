/*
 * Receives request errors and network states for one context. The wait dialog is created on the
 * first showWaitDialog and reused afterwards. showAlert dismisses the dialog before showing a
 * toast, and cancel only dismisses it. The send, receive and connect callbacks do nothing.
 */
package com.sohu.auto.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.INetStateListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.base.components.WaitDialog;

/**
 * A screen's default receiver of request errors and states (ClientSession's default listeners):
 * it shows the waiting dialog while the screen waits, and a request's error as a toast.
 */
public class StateAlert implements IErrorListener, INetStateListener {

	private final Context context;
	/**
	 * The title is read only when the dialog is first created, so a setTitle call after the first
	 * show does not change that dialog.
	 */
	private String title = "";
	private WaitDialog waitDialog;

	public StateAlert(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Shows the waiting dialog with the text (or the title set before). */
	public void showWaitDialog(String text) {
		// Skips a finishing activity, so no dialog is opened for a screen that is closing.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Created once; later calls reuse the same dialog with the new text.
		if (waitDialog == null) {
			waitDialog = new WaitDialog(context, title);
		}
		waitDialog.show(text);
	}

	public void hidenWaitDialog() {
		// If nothing is showing, this does nothing, so repeated calls are harmless.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	public void showAlert(String message) {
		// The dialog is hidden even when the message is null, so an error without text still ends
		// the wait.
		hidenWaitDialog();
		if (message != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
		// A null errorResponse only hides the dialog and shows no toast.
		showAlert(errorResponse != null ? errorResponse.getErrorDesc() : null);
	}

	@Override
	public void onNetError(BaseHttpRequest request, ControlRunnable currentThread, ErrorResponse response) {
	}

	@Override
	public void onCancel(BaseHttpRequest request, ControlRunnable currentThread) {
		// A cancelled request ends the wait with no message.
		hidenWaitDialog();
	}

	@Override
	public void onConnected(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	@Override
	public void onSend(BaseHttpRequest request, ControlRunnable currentThread, int byteOffset) {
	}

	@Override
	public void onSendFinish(BaseHttpRequest request, ControlRunnable currentThread) {
	}

	@Override
	public void onRecv(BaseHttpRequest request, ControlRunnable currentThread, int byteOffset) {
	}

	@Override
	public void onRecvFinish(BaseHttpRequest request, ControlRunnable currentThread) {
	}
}
