/*
 * A share sheet built with getInstance and given its content with withShareContent before it is
 * shown. onCreate lays it out at the bottom of the screen at full width and wires one button per
 * SocialType, plus copy and cancel. A share tap records the analytics event, hands the content to
 * ThirdParty, posts a StatShareDataEvent and closes the dialog; copy records the event, puts the
 * link on the clipboard when there is one, and closes.
 */
package com.sohu.auto.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.auto.base.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Bottom sheet of share targets. A target shares the content through ThirdParty, records the
 * share for analytics ("Share" with the content type and target) and posts a StatShareDataEvent
 * with the shared item's id and origin; "copy" puts the link on the clipboard.
 */
public class ShareDialog extends Dialog {
    private final Activity mActivity;
    private final String mFromTag;
    /**
     * Boxed and possibly null; both are passed unchanged into StatShareDataEvent.
     */
    private final Long mShareId;
    private final Integer mFromType;
    /**
     * Set after construction; if withShareContent is never called, a share tap still records and
     * posts but ThirdParty.share returns at once on null, and copy puts nothing on the clipboard.
     */
    private ShareContent mShareContent;

    private ShareDialog(Activity activity, String fromTag, Long shareId, Integer fromType) {
        super(activity);
        mActivity = activity;
        mFromTag = fromTag;
        mShareId = shareId;
        mFromType = fromType;
    }

    public static ShareDialog getInstance(Activity activity, String fromTag, Long shareId, Integer fromType) {
        return new ShareDialog(activity, fromTag, shareId, fromType);
    }

    public ShareDialog withShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
        return this;
    }

    public ShareContent getShareContent() {
        return mShareContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        if (window != null) {
            // Gravity and MATCH_PARENT width turn the dialog into a sheet along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_share_wechat).setOnClickListener(v -> share(SocialType.WECHAT));
        findViewById(R.id.tv_share_moment).setOnClickListener(v -> share(SocialType.MOMENT));
        findViewById(R.id.tv_share_qq).setOnClickListener(v -> share(SocialType.QQ));
        findViewById(R.id.tv_share_qzone).setOnClickListener(v -> share(SocialType.QZONE));
        findViewById(R.id.tv_share_sina).setOnClickListener(v -> share(SocialType.SINA));
        findViewById(R.id.tv_share_copy).setOnClickListener(v -> copyLink());
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    private void share(SocialType type) {
        // The analytics event is sent before sharing, so it is counted even when there is no
        // content to share.
        stat(type.statValue);
        ThirdParty.with(mActivity, type).share(mShareContent);
        // The target is sent as its enum position (WECHAT 0 through SINA 4), so reordering
        // SocialType changes the values posted.
        EventBus.getDefault().post(new StatShareDataEvent(mShareId, mFromType, type.ordinal()));
        dismiss();
    }

    private void copyLink() {
        stat(UMengConstantsSocial.Value.COPY);
        // The toast shows only when a link was copied, but the dialog closes either way.
        if (mShareContent != null && mShareContent.url != null) {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("url", mShareContent.url));
            ToastUtils.showText(mActivity, mActivity.getString(R.string.toast_share_copied));
        }
        dismiss();
    }

    /**
     * mFromTag goes in as the content type and target as the share type under the one "Share"
     * event id.
     */
    private void stat(String target) {
        HashMap<String, String> map = new HashMap<>();
        map.put(UMengConstantsSocial.Key.CONTENT_TYPE, mFromTag);
        map.put(UMengConstantsSocial.Key.TYPE, target);
        MobclickAgent.onEvent(mActivity, UMengConstantsSocial.EventID.SHARE, map);
    }
}
