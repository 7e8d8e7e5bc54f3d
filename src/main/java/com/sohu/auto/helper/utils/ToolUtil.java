package com.sohu.auto.helper.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Small helpers of the earlier version: sizes, network, dates, folders. */
public class ToolUtil {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** -1 without a connection, else the connection's type (ConnectivityManager.TYPE_*). */
	public static int netWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType();
	}

	/** Compares two "yyyy-MM-dd" dates: -1 when the first is earlier, 0 the same day, 1 later. */
	public static int compareDate(String date1, String date2) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			return Integer.signum(f.parse(date1.trim()).compareTo(f.parse(date2.trim())));
		} catch (Exception e) {
			return -2;
		}
	}

	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static void setTextViewBold(TextView textView) {
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	public static void setTextColor(Context context, TextView textView, int colorId) {
		textView.setTextColor(ContextCompat.getColorStateList(context, colorId));
	}

	/** A whole or decimal number. */
	public static boolean isDigit(String str) {
		return str != null && str.trim().matches("-?\\d+(\\.\\d+)?");
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The app's folder on external storage. */
	public static String getDriverHelperDataPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "driverhelper");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** A folder under the app's folder, with a trailing "/". */
	public static String getAppSdcardDateFolder(String folder) {
		File dir = new File(getDriverHelperDataPath(), folder);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** A copy of a serializable object graph, null when it can't be copied. */
	public static Object deepClone(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
