/*
 * Renders one banner entry either as a full advert image or as a topic row, chosen by the entity's
 * type field. The constructor inflates the layout and caches its views. setData then switches
 * visibility, loads the cover with rounded corners and binds a click route.
 */
package com.sohu.auto.violation.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.BannerEntity;

/**
 * Describe: 话题item
 */
public class ADTopicView extends FrameLayout {

    /**
     * Kept for the ImageLoadUtils calls in setData; it is the same context passed to the
     * FrameLayout constructor.
     */
    private Context mContext;
    private TextView tvTopicTitle;
    private TextView tvTopicPeople;
    private ImageView ivTopicLogo;
    private ImageView ivAdCover;
    private TextView tvAdNote;

    public ADTopicView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root with attachToRoot true places the layout's views inside this
        // FrameLayout, so the findViewById calls below find them.
        inflater.inflate(R.layout.ad_topic_view, this, true);
        tvTopicTitle = (TextView) findViewById(R.id.tv_topic_title);
        tvTopicPeople = (TextView) findViewById(R.id.tv_topic_people);
        ivTopicLogo = (ImageView) findViewById(R.id.iv_topic_logo);
        ivAdCover = (ImageView) findViewById(R.id.iv_ad_cover);
        tvAdNote = (TextView) findViewById(R.id.tv_ad_note);
    }

    public void setData(BannerEntity entity) {
        if (entity != null) {
            // Type 0 is the advert form: topic title, people count and logo are hidden, and the
            // cover and advert note are shown. The click is bound to the cover image only and
            // opens entity.adUri through RouterManager.
            if (entity.type == 0) {
                tvTopicTitle.setVisibility(GONE);
                tvTopicPeople.setVisibility(GONE);
                ivTopicLogo.setVisibility(GONE);
                ivAdCover.setVisibility(VISIBLE);
                tvAdNote.setVisibility(VISIBLE);

                ImageLoadUtils.loadCornerImage(mContext, entity.cover, ivAdCover, 10, 10, 10, 10);
                ivAdCover.setOnClickListener(v -> {
                    RouterManager.getInstance().startActivity(Uri.parse(entity.adUri));
                });
            } else {
                // Any other type is a topic, and the people count gets a fixed suffix, e.g. 120
                // becomes "120人在围观". A tap anywhere on the view builds the /news/hotTopic route
                // with the entity id as a string topicId.
                tvTopicTitle.setText(entity.title);
                tvTopicPeople.setText(entity.people + "人在围观");
                ImageLoadUtils.loadCornerImage(mContext, entity.cover, ivTopicLogo, 8, 8, 8, 8);

                this.setOnClickListener(v -> {
                    RouterManager.getInstance()
                            .createUri("/news/hotTopic")
                            .addParams("topicId", String.valueOf(entity.id))
                            .buildByUri();
                });
            }
        }
    }
}
