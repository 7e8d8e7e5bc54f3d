/*
 * Offers to show a map marker in an installed AMap or Baidu Maps app. showSelectDialog rebuilds
 * the shared static mapList with both names, and checkMapExist drops the ones whose packages are
 * absent. Then it either shows a dialog whose rows launch the remaining apps, or toasts that none
 * is installed. The cancel button reads the static dialog field at click time, so it acts on the
 * most recently created dialog.
 */
package com.sohu.auto.helper.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amap.api.maps.model.Marker;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class NavUtil {

	private static final String PACKAGE_NAME_GAODE = "com.autonavi.minimap";
	private static final String PACKAGE_NAME_BAIDU = "com.baidu.BaiduMap";
	private static List<String> mapList = new ArrayList<String>();
	private static Dialog dialog ;

	public static void showSelectDialog(final Context context,
			final Marker marker) {
		// Rebuilt on each call, so installs or removals since the last call are picked up. getView
		// reads this list and so must run after checkMapExist.
		mapList = new ArrayList<String>();
		mapList.add("高德地图");
		mapList.add("百度地图");

		checkMapExist(context);

		if (mapList != null && mapList.size() != 0) {
			if(dialog!=null){
				dialog=null;
			}
			View view = getView(context, marker);
			dialog = new Dialog(context, R.style.CustomDialog);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			HandlerToastUI.getHandlerToastUI(context, "请安装高德或百度地图软件!");
		}
	}

	private static View getView(final Context context, final Marker marker) {
		// Rows for apps missing from mapList are hidden and get no click listener.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_map_choose, null);
		LinearLayout llGaode = (LinearLayout) view.findViewById(R.id.ll_gaode);
		LinearLayout llBaidu = (LinearLayout) view.findViewById(R.id.ll_baidu);

		if (mapList.contains("高德地图")) {
			llGaode.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick() {
					showOnGaoDeMap(context, marker);
				}
			});
		} else {
			llGaode.setVisibility(View.GONE);
		}

		if (mapList.contains("百度地图")) {
			llBaidu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick() {
					showOnBaiduMap(context, marker);
				}
			});
		} else {
			llBaidu.setVisibility(View.GONE);
		}
		Button cancelButton = (Button) view.findViewById(R.id.bt_dialog_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick() {
				dialog.dismiss();

			}
		});
		return view;
	}

	private static void checkMapExist(Context context) {
		if (!ToolUtil.isAppInstalled(context, PACKAGE_NAME_GAODE)) {
			mapList.remove("高德地图");
		}
		if (!ToolUtil.isAppInstalled(context, PACKAGE_NAME_BAIDU)) {
			mapList.remove("百度地图");
		}
	}

	/*
	 * 跳转百度
	 */
	public static void showOnBaiduMap(final Context context, Marker marker) {
		// Checked again here because this public method can be called without the dialog.
		if (!ToolUtil.isAppInstalled(context, PACKAGE_NAME_BAIDU)) {
			HandlerToastUI.getHandlerToastUI(context, "请安装百度地图！");
		} else {
			Intent intent = null;
			try {
				// Intent.getIntent parses an intent: URI, where the part after # names the bdapp
				// scheme and the package. Title and snippet are URI-encoded so that spaces or & in
				// them don't split the query.
				intent = Intent
						.getIntent("intent://map/marker?location="
								+ marker.getPosition().latitude
								+ "," + marker.getPosition().longitude
								+ "&title=" + Uri.encode(marker.getTitle()) + "&content="
								+ Uri.encode(marker.getSnippet())
								+ "&src=sohu|com.sohu.auto.helper"
								+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			} catch (URISyntaxException e) {
				// On a parse failure, intent stays null and nothing is started.
				e.printStackTrace();
			}
			if(intent!=null){
				context.startActivity(intent); // 启动调用
			}
		}

	}

	/*
	 * 跳转高德地图
	 */
	public static void showOnGaoDeMap(final Context context,
			final Marker marker) {

		if (!ToolUtil.isAppInstalled(context, PACKAGE_NAME_GAODE)) {
			HandlerToastUI.getHandlerToastUI(context, "请安装高德地图！");
		} else {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse("androidamap://viewMap?sourceApplication="
							+ "com.sohu.auto.helper"
							+ "&poiname="
							+ Uri.encode(marker.getTitle()) + "&lat="
							+ marker.getPosition().latitude + "&lon="
							+ marker.getPosition().longitude
							+ "&dev=0"));
			// Restricts resolution to the AMap package, so no other app handles the androidamap
			// URI.
			intent.setPackage(PACKAGE_NAME_GAODE);
			context.startActivity(intent);
		}

	}

}
