/*
 * Binds one text-only item of the discovery feed and is the base class for rows that add a cover
 * image. Advert items hide the author, avatar and time and open the item's own URI when tapped.
 * Other items show author and time and route to the author page or the article detail. Both
 * article taps upload a click statistic through ourStat.
 */
package com.sohu.auto.news.ui.adapter.find;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.find.FindFeedModel;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NoPicViewHolder extends SHBaseAdapter.BaseViewHolder<FindFeedModel> {
    private TextView tvTitle;
    private ImageView ivAvatar;
    private TextView tvAuthor;
    private TextView tvPublishTime;
    private Context mContext;

    private HashMap<String, String> mUMengMap;

    public NoPicViewHolder(int resId, @Nullable ViewGroup parent, boolean attachToRoot, HashMap<String, String> umengMap) {
        super(resId, parent, attachToRoot);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_item_news_title);
        ivAvatar = (ImageView) itemView.findViewById(R.id.iv_news_feed_item_avatar);
        tvAuthor = (TextView) itemView.findViewById(R.id.tv_news_feed_item_author);
        tvPublishTime = (TextView) itemView.findViewById(R.id.tv_news_feed_item_time);
        mContext = parent.getContext();
        mUMengMap = umengMap;
    }

    @Override
    public void setData(FindFeedModel data, int pos) {
        // A null item leaves the row exactly as it was, including any listeners from an earlier
        // bind.
        if (data != null) {
            tvTitle.setText(data.title);
            // itemType must not be null, because equals is called on it directly.
            if(data.itemType.equals("AD")){
                // Every field is set to VISIBLE or GONE on each bind, because rows are recycled
                // between advert and non-advert items.
                ivAvatar.setVisibility(View.GONE);
                tvAuthor.setVisibility(View.GONE);
                tvPublishTime.setVisibility(View.GONE);
                itemView.setOnClickListener(v->{
                    // The raw uri string is parsed and passed to the router as is.
                    Uri uri = Uri.parse(data.uri);
                    RouterManager.getInstance().startActivity(uri);
                });
            }else {
                ivAvatar.setVisibility(View.VISIBLE);
                tvAuthor.setVisibility(View.VISIBLE);
                tvPublishTime.setVisibility(View.VISIBLE);
                // publishedAt must be numeric. Long.valueOf throws NumberFormatException
                // otherwise.
                tvPublishTime.setText(TimeUtils.getNewsShowTime(Long.valueOf(data.publishedAt)));
                if (data.mediaInfo != null) {
                    ImageLoadUtils.loadCircle(itemView.getContext(), R.mipmap.icon_avatar_un_login, data.mediaInfo.mediaAvatar, ivAvatar);
                    tvAuthor.setText(data.mediaInfo.mediaName);
                    ivAvatar.setOnClickListener(v -> {
                        ourStat(data, 20802);
                        RouterManager.getInstance().createUri("/news/mBlogAuthor").addParams("authorId", String.valueOf(data.mediaInfo.getMediaId())).buildByUri();
                    });
                } else {
                    // Resetting the image and removing the click listener stops a recycled row
                    // from keeping the previous item's avatar or author link.
                    ivAvatar.setImageResource(R.mipmap.icon_avatar_un_login);
                    tvAuthor.setText("");
                    ivAvatar.setOnClickListener(null);
                }
                itemView.setOnClickListener(v -> {
                    // 友盟统计 发现更多模块
                    mUMengMap.clear();mUMengMap.put("Type","News");
                    MobclickAgent.onEvent(mContext,"Discover",mUMengMap);
                    ourStat(data, 20801);
                    RouterManager.getInstance().createUri("/news/textNewsDetail").addParams("newsId", data.itemIdStr).buildByUri();
                });
            }

        }
    }

    /**
     * itemIdStr must be a numeric string, because Long.valueOf throws on anything else. The type
     * argument tells the two click kinds apart: the avatar passes 20802 and the row passes 20801.
     * The other values are fixed for every call.
     */
    private void ourStat(FindFeedModel data, int type) {
        StatisticsUtils.uploadFindTabClickData(
                Long.valueOf(data.itemIdStr),
                20001,
                type,
                20902,
                "new_violation_discover_news",
                data.cellLayout
        );
    }
}
