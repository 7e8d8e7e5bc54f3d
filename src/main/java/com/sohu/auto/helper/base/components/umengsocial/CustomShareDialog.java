/*
 * A share dialog anchored at the bottom of the screen at full width, offering up to five targets:
 * Sina Weibo, Tencent Weibo, WeChat chat, WeChat Moments and SMS. init, run by every constructor,
 * sets up the Umeng social service with Tencent and Sina SSO handlers and registers a WeChat API
 * client, passing the host activity's intent to a WeixinEventHandler. setShareItems must then be
 * called to store the items, build the grid from the non-null ones and bind GridItemClickListener.
 * sendWeixinMessage builds and sends WeChat requests, isWeixinAvailable checks the WeChat client,
 * and postShare records a share through the analytics service. The host must forward
 * onActivityResult so SSO logins complete.
 */
package com.sohu.auto.helper.base.components.umengsocial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.components.umengsocial.adapter.ShareGridAdapter;
import com.sohu.auto.helper.base.components.umengsocial.bean.ShareContent;
import com.sohu.auto.helper.base.components.umengsocial.bean.SmsShareItem;
import com.sohu.auto.helper.base.components.umengsocial.bean.TencentWeiboShareItem;
import com.sohu.auto.helper.base.components.umengsocial.bean.TextShareItem;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CustomShareDialog extends Dialog {

	Context context;
	UMSocialService socialService;

	private GridView gridView;
	private ShareGridAdapter gridAdapter;

	/**
	 * Parallel lists filled by setShareItems: entry i of each belongs to the same target. They are
	 * never cleared, so a second setShareItems call appends duplicates.
	 */
	private List iconList = new ArrayList(); 
	private List nameList = new ArrayList();

	/**
	 * Index-aligned with shareNames: 0 Sina Weibo, 1 Tencent Weibo, 2 WeChat, 3 Moments, 4 SMS.
	 */
	static final Integer[] shareIcons = { R.drawable.umeng_socialize_sina_on,
			R.drawable.umeng_socialize_tx_on,
			R.drawable.umeng_socialize_wechat,
			R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_sms };
	private static final String[] shareNames = { "新浪微博", "腾讯微博", "微信",
			"朋友圈", "短信" };

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public IWXAPI wxApi;

	TextShareItem sinaWeiboItem;
	TencentWeiboShareItem tencentWeiboItem;
	ShareContent wechatItem;
	ShareContent momentsItem;
	SmsShareItem smsItem;

	public CustomShareDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public CustomShareDialog(Context context) {
		super(context);
		init(context);
	}

	public CustomShareDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public static CustomShareDialog create(Context context, int theme) {
		return new CustomShareDialog(context, theme);
	}

	/**
	 * Static, so the value from the latest createWithAnalytics call applies to every dialog
	 * instance.
	 */
	static boolean analyticsMode = false;

	public static CustomShareDialog createWithAnalytics(Context context,
			int theme, boolean analyticsMode, String configName) {
		CustomShareDialog.analyticsMode = analyticsMode;
		return new CustomShareDialog(context, theme);
	}

	/**
	 * The context is cast to Activity to read its intent, so a non-Activity context throws
	 * ClassCastException here.
	 */
	private void init(Context context) {
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.dialog_share);
		getWindow()
				.setLayout(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.socialService = UMServiceFactory.getUMSocialService(
				"DriverHelper_Android", RequestType.SOCIAL);

		// Both handlers are registered on the shared config, where onActivityResult later finds
		// them by request code.
		socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
		wxApi.registerApp(WX_APP_ID);
		wxApi.handleIntent(((Activity) context).getIntent(),
				new WeixinEventHandler(this));

		this.setCanceledOnTouchOutside(true);
	}

	private void bindGridListener() {
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	/**
	 * A null argument drops that target from the grid; passing only wechatItem and smsItem gives
	 * two cells in the order WeChat, SMS. The grid is looked up in the content view that init set.
	 */
	public void setShareItems(TextShareItem sinaWeiboItem,
			TencentWeiboShareItem tencentWeiboItem, ShareContent wechatItem,
			ShareContent momentsItem, SmsShareItem smsItem) {

		this.sinaWeiboItem = sinaWeiboItem;
		this.tencentWeiboItem = tencentWeiboItem;
		this.wechatItem = wechatItem;
		this.momentsItem = momentsItem;
		this.smsItem = smsItem;

		if (this.sinaWeiboItem != null) {
			iconList.add(shareIcons[0]);
			nameList.add(shareNames[0]);
		}
		if (this.tencentWeiboItem != null) {
			iconList.add(shareIcons[1]);
			nameList.add(shareNames[1]);
		}
		if (this.wechatItem != null) {
			iconList.add(shareIcons[2]);
			nameList.add(shareNames[2]);
		}
		if (this.momentsItem != null) {
			iconList.add(shareIcons[3]);
			nameList.add(shareNames[3]);
		}
		if (this.smsItem != null) {
			iconList.add(shareIcons[4]);
			nameList.add(shareNames[4]);
		}

		gridView = (GridView) findViewById(R.id.share_griview);

		// toArray with presized typed arrays returns Integer[] and String[], so the casts hold.
		gridAdapter = new ShareGridAdapter(context,
				(Integer[]) iconList.toArray(new Integer[iconList.size()]),
				(String[]) nameList.toArray(new String[nameList.size()]));
		gridView.setAdapter(gridAdapter);
		bindGridListener();
	}

	/**
	 * Request codes with no registered SSO handler are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * check whether weixin is available
	 */
	final boolean isWeixinAvailable() {
		// Returns true only when WeChat is installed and its supported API level is at least the
		// SDK's MIN_SDK_INT; otherwise it shows a message through Logger and returns false.
		if (!wxApi.isWXAppInstalled()) {
			Logger.show(context, "你还没有安装微信");
		} else if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
			Logger.show(context, "你安装的微信版本不支持当前API");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Picks the record text with the same priority as sendWeixinMessage: text, then webpage, then
	 * image; when all three are null, mText is left unset.
	 */
	void postShare(ShareContent shareItem, final String appId) {
		UMSocialService sspService = UMServiceFactory.getUMSocialService(
				"DriverHelper_Android", RequestType.ANALYTICS);
		UMShareMsg shareMsg = new UMShareMsg();
		if (shareItem.textContent != null) {
			shareMsg.mText = shareItem.textContent.text;
		} else if (shareItem.webpageContent != null) {
			shareMsg.mText = shareItem.webpageContent.content;
		} else if (shareItem.imageContent != null) {
			shareMsg.mText = shareItem.imageContent.description;
		}
		sspService.postShareByCustomPlatform(context, null, appId, shareMsg,
				null);
	}

	/**
	 * Only the first non-null content kind is used, checked as text, then webpage, then image.
	 * isTimeline selects Moments instead of a chat, and the result of sendReq is returned.
	 */
	boolean sendWeixinMessage(IWXAPI wxApi, ShareContent shareItem,
			boolean isTimeline) {
		WXMediaMessage msg = new WXMediaMessage();
		if (shareItem.textContent != null) { // text
			WXTextObject textObject = new WXTextObject();
			textObject.text = shareItem.textContent.text;
			msg.mediaObject = textObject;
			msg.description = shareItem.textContent.text;
			// Text messages pass 27 as the thumbnail size limit, while webpage and image messages
			// pass 50.
			msg.thumbData = bitmapToThumb(shareItem.textContent.imageData, 27);
		} else if (shareItem.webpageContent != null) { // webpage
			WXWebpageObject webObject = new WXWebpageObject();
			webObject.webpageUrl = shareItem.webpageContent.targetUrl;
			msg.mediaObject = webObject;
			msg.title = shareItem.webpageContent.title;
			msg.description = shareItem.webpageContent.content;
			if (shareItem.webpageContent.thumbData != null
					&& shareItem.webpageContent.thumbData.length != 0) {
				msg.thumbData = bitmapToThumb(shareItem.webpageContent.thumbData, 50);
			}
		} else if (shareItem.imageContent != null) { // image
			WXImageObject imageObject = new WXImageObject();
			imageObject.imageData = shareItem.imageContent.imageData;
			msg.mediaObject = imageObject;
			msg.title = shareItem.imageContent.title;
			msg.description = shareItem.imageContent.description;
			if (shareItem.imageContent.thumbData != null
					&& shareItem.imageContent.thumbData.length != 0) {
				msg.thumbData = bitmapToThumb(shareItem.imageContent.thumbData, 50);
			}
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "text" plus the current milliseconds, such as "text1700000000000",
		// for every content kind.
		req.transaction = createTransaction("text");
		req.message = msg;
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		boolean reqStatus = wxApi.sendReq(req);
		System.out.println("sendReq : " + reqStatus);
		return reqStatus;
	}

	/**
	 * A null type yields only the millisecond count as a string.
	 */
	private String createTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Returns null for null or empty input; otherwise the bytes are decoded and
	 * BitmapUtils.compressToBytes produces the result under maxSize.
	 */
	private byte[] bitmapToThumb(byte[] bytes, int maxSize) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
				bytes), null, null);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		return BitmapUtils.compressToBytes(bitmap, maxSize);
	}

}
