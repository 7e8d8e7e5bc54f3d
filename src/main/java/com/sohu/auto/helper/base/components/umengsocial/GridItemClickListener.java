package com.sohu.auto.helper.base.components.umengsocial;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.sohu.auto.helper.base.components.umengsocial.bean.TextShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a cell of the share sheet: the cells stand for the targets whose item is set, in the
 * fixed order Sina Weibo, Tencent Weibo, WeChat, Moments, SMS. The weibos and SMS get the item's
 * text (a text share and an SMS to write), WeChat and Moments the WeChat message; then the sheet
 * closes.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	private static final int SINA = 0, TENCENT = 1, WECHAT = 2, MOMENTS = 3, SMS = 4;

	private final CustomShareDialog dialog;

	GridItemClickListener(CustomShareDialog dialog) {
		this.dialog = dialog;
	}

	/** The target of each cell, in the order the cells were added. */
	List<Integer> targets() {
		List<Integer> targets = new ArrayList<>();
		if (dialog.sinaWeiboItem != null) {
			targets.add(SINA);
		}
		if (dialog.tencentWeiboItem != null) {
			targets.add(TENCENT);
		}
		if (dialog.wechatItem != null) {
			targets.add(WECHAT);
		}
		if (dialog.momentsItem != null) {
			targets.add(MOMENTS);
		}
		if (dialog.smsItem != null) {
			targets.add(SMS);
		}
		return targets;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (targets().get(position)) {
		case SINA:
			shareText(dialog.sinaWeiboItem);
			break;
		case TENCENT:
			shareText(dialog.tencentWeiboItem);
			break;
		case WECHAT:
			if (dialog.isWeixinAvailable()) {
				dialog.sendWeixinMessage(dialog.wxApi, dialog.wechatItem, false);
				dialog.postShare(dialog.wechatItem, "wxsession");
			}
			break;
		case MOMENTS:
			if (dialog.isWeixinAvailable()) {
				dialog.sendWeixinMessage(dialog.wxApi, dialog.momentsItem, true);
				dialog.postShare(dialog.momentsItem, "wxtimeline");
			}
			break;
		default:
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			sms.putExtra("sms_body", dialog.smsItem.content);
			dialog.context.startActivity(sms);
			break;
		}
		dialog.dismiss();
	}

	private void shareText(TextShareItem item) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, item.content);
		dialog.context.startActivity(Intent.createChooser(send, null));
	}
}
