/*
 * Runs each task's doInBackground on a pool of five threads shared by every task, so up to five
 * run at once, and posts the result back to the main thread. execute calls onPreExecute on the
 * caller's thread first, then the background work, then onPostExecute on the main thread, or
 * onCancelled when cancel came before that post runs. publishProgress posts each update to the
 * main thread and drops it once cancelled.
 */
package com.sohu.auto.helper.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：doInBackground 在线程池里并行执行（不像系统 AsyncTask 那样一个接一个），
 * onPreExecute、onProgressUpdate、onPostExecute / onCancelled 在主线程回调。
 */
public abstract class CustomAsyncTask<Params, Progress, Result> {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(5);

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because cancel may write it from any thread while pool and main threads read it.
	 */
	private volatile boolean mCancelled;

	@SuppressWarnings("unchecked")
	public final CustomAsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// A task cancelled before a pool thread picks it up never runs doInBackground; the
				// post below then sees the flag and calls onCancelled.
				final Result result = mCancelled ? null : doInBackground(params);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCancelled) {
							onCancelled();
						} else {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		boolean wasCancelled = mCancelled;
		mCancelled = true;
		// True only for the first call; later calls return false.
		return !wasCancelled;
	}

	public final boolean isCancelled() {
		return mCancelled;
	}

	@SuppressWarnings("unchecked")
	protected final void publishProgress(final Progress... values) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mCancelled) {
					onProgressUpdate(values);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	@SuppressWarnings("unchecked")
	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}
}
