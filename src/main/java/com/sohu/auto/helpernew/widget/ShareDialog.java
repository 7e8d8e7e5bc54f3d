/*
 * Bottom dialog whose WeChat row asks ShareManager to share through WechatShare. The title,
 * description, image and URL reach ShareManager through initShareContent, which returns the dialog
 * so calls can be chained.
 */
package com.sohu.auto.helpernew.widget;

import android.content.Context;
import android.view.View;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.social.ShareManager;
import com.sohu.auto.helpernew.social.WechatShare;

public class ShareDialog extends BaseBottomOutDialog {
    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context) {
        View contentView = getLayoutInflater().inflate(R.layout.helpernew_dialog_share, null);
        contentView.findViewById(R.id.ll_dialog_share_to_wechat).setOnClickListener(v -> {
            ShareManager.share(WechatShare.class);
        });
        setContentView(contentView);
    }

    /**
     * The content goes to ShareManager.init and is not kept in the dialog, so call this before the
     * user can tap the WeChat row.
     */
    public ShareDialog initShareContent(String title, String description, String image, String url) {
        ShareManager.init(title, description, image, url);
        return this;
    }
}
