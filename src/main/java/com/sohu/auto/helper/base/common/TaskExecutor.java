package com.sohu.auto.helper.base.common;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the screens' background tasks one after another on one worker thread. */
public class TaskExecutor {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void execute(Context context, Runnable task) {
		EXECUTOR.execute(task);
	}
}
