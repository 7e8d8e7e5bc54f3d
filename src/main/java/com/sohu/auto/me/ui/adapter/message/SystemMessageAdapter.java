/*
 * Lists system notices, and each row shows a title, a relative creation time and body text. A tap
 * acts on the row's linkType: 1 opens linkValue as a web page after adding a scheme if needed, 2
 * treats linkValue as a code for an in-app screen, and any other type, including 3, does nothing.
 * The row holder is an inner class, so it can reach the Activity given to the constructor, which
 * some in-app routes finish after navigating.
 */
package com.sohu.auto.me.ui.adapter.message;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.me.R;
import com.sohu.auto.me.entity.SystemMessageModel;

/**
 * 系统通知 adapter
 */

public class SystemMessageAdapter extends SHBaseAdapter<SystemMessageModel> {
    /**
     * Link types compared against feed.linkType when a row is tapped.
     */
    private static final int LINK_TYPE_CHAIN = 1;
    private static final int LINK_TYPE_APP = 2;
    private static final int LINK_TYPE_NONE = 3;

    /**
     * Codes matched against linkValue for app links; they are compared as exact strings, so "01"
     * or " 1" match nothing.
     */
    private static final String LINK_VALUE_USER = "1";
    private static final String LINK_VALUE_MISSION = "2";
    private static final String LINK_VALUE_RECOMMEND = "3";
    private static final String LINK_VALUE_VIOLATED = "4";
    private static final String LINK_VALUE_INVITE = "5";

    /**
     * Activity hosting the list; it is finished after the routes that return to the main screen.
     */
    private Activity mHoldingActivity;

    public SystemMessageAdapter(Activity activity){
        mHoldingActivity = activity;
    }

    @Override
    public BaseViewHolder<SystemMessageModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemMessageViewHolder(R.layout.item_system_message, parent, false);
    }

    class SystemMessageViewHolder extends SHBaseAdapter.BaseViewHolder<SystemMessageModel> {
        TextView tvMessageTitle;
        TextView tvMessageTime;
        TextView tvMessageContent;

        public SystemMessageViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);
            tvMessageTitle = itemView.findViewById(R.id.tv_system_message_title);
            tvMessageTime = itemView.findViewById(R.id.tv_system_message_time);
            tvMessageContent = itemView.findViewById(R.id.tv_system_message_content);
        }

        @Override
        public void setData(SystemMessageModel feed, int position) {
            tvMessageTitle.setText(feed.title);
            tvMessageTime.setText(TimeUtils.getNewsShowTime(feed.createTime));
            tvMessageContent.setText(feed.content);

            // The listener captures this feed, and binding a recycled row replaces it, so a tap
            // acts on the item currently shown.
            itemView.setOnClickListener((View view) -> {
                switch (feed.linkType) {
                    case LINK_TYPE_CHAIN:
                        toWebActivity(formatUrl(feed.linkValue));
                        break;
                    case LINK_TYPE_APP:
                        toOtherActivity(feed.linkValue);
                        break;
                    default:
                        break;
                }
            });
        }

        private String formatUrl(String url){
            if (url == null) {
                return null;
            }
            if (url.startsWith("http") || url.startsWith("https")) {
                return url;
            }
            return "https:".concat(url);
        }

        private void toWebActivity(String url) {
            // Null or empty URLs, including the null from formatUrl, are dropped without
            // navigating.
            if (StringUtils.isEmpty(url)) return;
            RouterManager.getInstance().createUri("/web/simple")
                    .addParams("url", url).buildByUri();
        }

        private void toOtherActivity(String linkValue) {
            if (StringUtils.isEmpty(linkValue)) return;

            // Codes 1, 3 and 4 route to MainActivity with page and tab indices and then finish the
            // holding activity, while 2 and 5 start their own screens and leave it open. Unknown
            // codes do nothing.
            switch (linkValue) {
                case LINK_VALUE_USER:
                    // 跳转到用户信息
                    RouterManager.getInstance().createUri("/main/MainActivity")
                            .addParams("pageIndex", "3")
                            .buildByUri();
                    // Finishing the message screen after routing to the main screen removes it
                    // from the back stack.
                    mHoldingActivity.finish();
                    break;
                case LINK_VALUE_MISSION:
                    RouterManager.getInstance().startActivity("/my/mission");
                    break;
                case LINK_VALUE_RECOMMEND:
                    // 跳转到推荐频道
                    if (DebugConfig.FLAVOR.equals("driveHelper")) {
                        RouterManager.getInstance().createUri("/main/MainActivity")
                                .addParams("pageIndex", "2")
                                .addParams("tabIndex", "1")
                                .buildByUri();
                    } else {
                        RouterManager.getInstance().createUri("/main/MainActivity")
                                .addParams("pageIndex", "0")
                                .addParams("tabIndex", "1")
                                .buildByUri();
                    }
                    mHoldingActivity.finish();
                    break;
                case LINK_VALUE_VIOLATED:
                    // Here the flavors swap the target page: driveHelper uses page 0, and other
                    // flavors use page 2.
                    if (DebugConfig.FLAVOR.equals("driveHelper")) {
                        RouterManager.getInstance().createUri("/main/MainActivity")
                                .addParams("pageIndex", "0")
                                .buildByUri();
                    } else {
                        RouterManager.getInstance().createUri("/main/MainActivity")
                                .addParams("pageIndex", "2")
                                .buildByUri();
                    }
                    mHoldingActivity.finish();
                    break;
                case LINK_VALUE_INVITE:
                    RouterManager.getInstance().startActivity("/my/invite");
                    break;
                default:
                    break;
            }
        }
    }
}
