/*
 * Shows one hot-topic item as a list row: it loads the cover image, draws a "#rank" badge over the
 * start of the title, and on tap logs analytics and routes to the topic page by id. The
 * constructor caches the row's views and keeps the caller's analytics map, which each click clears
 * and refills before sending. The badge width and the run of leading spaces put in front of the
 * title are chosen together: a wider badge gets a longer space prefix.
 */
package com.sohu.auto.news.ui.adapter.find;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class TopicViewHolder extends SHBaseAdapter.BaseViewHolder<HotTopicModel> {

    private ImageView ivCover;
    private TextView tvTitle, tvScore;
    private Context mContext;
    /**
     * Analytics map supplied by the caller; the click handler clears it first, so entries left by
     * earlier use never go out with this event.
     */
    private HashMap<String, String> mUMengMap;

    public TopicViewHolder(int itemLayoutResId, @Nullable ViewGroup parentView, boolean attachToRoot, HashMap<String, String> uMengMap) {
        super(itemLayoutResId, parentView, attachToRoot);
        // The parent is annotated nullable but is dereferenced here, so this constructor needs a
        // non-null parent.
        mContext = parentView.getContext();
        mUMengMap = uMengMap;
        ivCover = (ImageView) this.itemView.findViewById(R.id.iv_topic_item_cover);
        tvTitle = (TextView) this.itemView.findViewById(R.id.tv_topic_item_title);
        tvScore = (TextView) this.itemView.findViewById(R.id.tv_find_topic_score);
    }

    @Override
    public void setData(final HotTopicModel feed, int position) {
        if (feed != null) {
            ImageLoadUtils.loadCornerImage(this.itemView.getContext(), feed.coverImageUrl, ivCover,16,
                    16,0, 0);
        }
        setTopicScore(feed.score,feed.title);

        // A new listener is set on each bind, so a recycled row always routes to the topic it
        // currently shows.
        this.itemView.setOnClickListener((v) -> {
            mUMengMap.clear();
            mUMengMap.put("Type", "Topic");
            MobclickAgent.onEvent(mContext, "Discover", mUMengMap);

            StatisticsUtils.uploadFindTabClickData(feed.id, 20006, 20801, 0, "new_violation_discover_topic", 8);
            RouterManager.getInstance().
                    createUri("/news/hotTopic")
                    .addParams("topicId", String.valueOf(feed.id))
                    .buildByUri();
        });
    }

    /**
     * topic 组件添加排名
     */
    private void setTopicScore(int score,String title) {
        // Example: score 1000 gives "# 999+" with a 50dp badge; 150 gives "#150" at 40dp; 42 gives
        // "#42" at 33dp; 7, 0 or a negative score all fall to the last branch at 25dp.
        int scoreW = Utils.dp2px(mContext,50);
        if(score>999){
            tvScore.setText("# 999+");
            tvTitle.setText("               "+title);
        }else{
            tvScore.setText("#"+score);
            if(score>99){
                scoreW = Utils.dp2px(mContext,40);
                tvTitle.setText("             "+title);
            }else if(score>9){
                scoreW = Utils.dp2px(mContext,33);
                tvTitle.setText("           "+title);
            }else{
                scoreW = Utils.dp2px(mContext,25);
                tvTitle.setText("        "+title);
            }
        }
        // The cast requires the badge to sit in a FrameLayout; the width set here replaces the one
        // from the layout file, and setting the params again makes the view re-measure.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvScore.getLayoutParams();
        lp.width = scoreW;
        tvScore.setLayoutParams(lp);
    }
}
