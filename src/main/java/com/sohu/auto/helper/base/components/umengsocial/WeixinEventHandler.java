package com.sohu.auto.helper.base.components.umengsocial;

import com.sohu.auto.helper.base.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** Hears WeChat's answer to a share of the sheet and tells the user how it ended. */
class WeixinEventHandler implements IWXAPIEventHandler {

	private final CustomShareDialog dialog;

	WeixinEventHandler(CustomShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Logger.show(dialog.context, "分享成功");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			Logger.show(dialog.context, "分享已取消");
		} else {
			Logger.show(dialog.context, "分享失败");
		}
	}
}
