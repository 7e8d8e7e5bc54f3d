/*
 * Sends a prebuilt order string to the Alipay SDK off the UI thread and turns the returned result
 * string into a Handler message. The constructor flattens the JSON order parameters into
 * key="value" pairs joined by &. doInBackground passes that string to PayTask.pay. onPostExecute
 * then reads the resultStatus value on the UI thread and sends message 1, 2 or 3 to the handler.
 */
package com.sohu.auto.helper.modules.pay.patType;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

public class AsyncAlipay extends AsyncTask<Void, Void, String> {
	private Handler mhandler;
	private Activity context;
	private String orderInfo = null;

	@Override
	protected String doInBackground(Void... params) {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(context);
		// 调用支付接口，获取支付结果
		return alipay.pay(orderInfo, true);
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// The status sits between "resultStatus={" and "};memo=". For
			// "resultStatus={9000};memo={...}" the start is 0 + 14 = 14 and the end is 18, so
			// substring gives "9000". A null result or a missing end marker throws, which lands in
			// the catch below.
			int imemoStart = result.indexOf("resultStatus=");
			imemoStart += "resultStatus={".length();
			int imemoEnd = result.indexOf("};memo=");
			String resultStatus = result.substring(imemoStart, imemoEnd);
			// Status 9000 sends message 1 and 6001 sends message 2; each send is skipped when no
			// handler was given.
			if (resultStatus.equals("9000")) {// 支付成功
				if (mhandler != null) {
					mhandler.sendEmptyMessage(1);
				}
			} else if (resultStatus.equals("6001")) {
				if (mhandler != null) {
					mhandler.sendEmptyMessage(2);
				}
			} else {
				// "支付失败"
				if (mhandler != null) {
					// Any other status is passed as the message object with what 3.
					mhandler.sendMessage(mhandler.obtainMessage(3, resultStatus));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure shows the raw result in a long toast, and the handler gets no
			// message.
			Toast.makeText(context, "支付宝：" + result, Toast.LENGTH_LONG).show();
		}
	}

	public AsyncAlipay(JSONObject inParams, Activity context, Handler mhandler) {
		StringBuilder sb = new StringBuilder();
		this.context = context;
		this.mhandler = mhandler;
		// Pairs are appended in a fixed order. The first missing key throws JSONException and the
		// rest are skipped, so orderInfo keeps only the pairs built so far.
		try {
			sb.append("partner=" + "\"" + inParams.getString("partner") + "\"");
			sb.append("&seller_id=" + "\"" + inParams.getString("seller_id") + "\"");
			sb.append("&out_trade_no=" + "\"" + inParams.getString("out_trade_no") + "\"");
			sb.append("&subject=" + "\"" + inParams.getString("subject") + "\"");
			sb.append("&body=" + "\"" + inParams.getString("body") + "\"");
			sb.append("&total_fee=" + "\"" + inParams.getString("total_fee") + "\"");
			sb.append("&notify_url=" + "\"" + inParams.getString("notify_url") + "\"");
			sb.append("&service=" + "\"" + inParams.getString("service") + "\"");
			sb.append("&payment_type=" + "\"" + inParams.getString("payment_type") + "\"");
			sb.append("&_input_charset=" + "\"" + inParams.getString("_input_charset") + "\"");
			sb.append("&sign=" + "\"" + inParams.getString("sign") + "\"");
			sb.append("&sign_type=" + "\"" + inParams.getString("sign_type") + "\"");
		} catch (Exception e) {
		}
		orderInfo = sb.toString();
	}

}
