/*
 * Base holder for headline-style feed cards. It looks up a shared set of views (author, text,
 * nine-grid images, video, link, counts, follow button) so subclasses only bind data. Both
 * constructors end in the view-taking one; the second inflates the layout first. The inner image
 * adapter binds each grid picture, picks a normal or long-image load from the picture's integer
 * aspect ratio, and forwards taps to an optional listener. The event listener, analytics map and
 * video view are protected state for subclasses to set and use.
 */
package com.sohu.auto.news.ui.adapter.feed;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.HeadLineClickEvent;
import com.sohu.auto.base.widget.WatchView;
import com.sohu.auto.base.widget.autonewsvideoview.FinalVideoLayout;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.base.widget.ninegridview.BaseNineGridAdapter;
import com.sohu.auto.base.widget.ninegridview.NineGridView;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.PicDetailItem;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;
import com.sohu.auto.news.ui.widget.ExpandTextView;

import java.util.HashMap;


public abstract class BaseHeadLineHolder<T> extends SHBaseAdapter.BaseViewHolder<T> {

    protected ImageView ivAvatar;
    protected TextView tvNick;
    protected NineGridView ngivImages;
    protected TextView tvCommentCount;
    protected TextView tvZanCount;
    protected TextView tvTime;
    protected ExpandTextView tvContent;
    protected ImageView ivZan;
    protected ImageView ivDelete;
    /**
     * findViewById returns null for any id the inflated layout lacks. A subclass whose layout
     * lacks a given view must leave the matching field alone.
     */
    protected View vDivider;
    protected TextView tvIntro;
    protected WatchView watchView;
    protected FinalVideoLayout flvVideo;
    protected ImageView ivVideoCover;
    protected RelativeLayout rlVideoPlay;
    protected TextView tvVideoDuration;
    protected LinearLayout llLink;
    protected ImageView ivLinkCover;
    protected TextView tvLinkTitle;

    protected HeadLineClickEvent mEventListener;

    /**
     * Reusable parameter map for UMeng events. Callers such as FeedMBlogViewHolder clear and
     * refill it before each event, so its contents hold for one call only.
     */
    protected HashMap<String, String> mUMengMap;
    protected AutoNewsVideoView mAutoNewsVideoView;
    
    public BaseHeadLineHolder(View itemView) {
        super(itemView);
        ivAvatar = (ImageView) itemView.findViewById(R.id.iv_headline_avatar);
        tvNick = (TextView) itemView.findViewById(R.id.tv_headline_user_name);
        ngivImages = (NineGridView) itemView.findViewById(R.id.ngiv_headline_images);
        tvCommentCount = (TextView) itemView.findViewById(R.id.tv_headline_comment_count);
        tvZanCount = (TextView) itemView.findViewById(R.id.tv_headline_zan_count);
        tvTime = (TextView) itemView.findViewById(R.id.tv_headline_create_time);
        tvContent = (ExpandTextView) itemView.findViewById(R.id.tv_headline_content);

        ivZan = (ImageView) itemView.findViewById(R.id.iv_headline_zan);
        ivDelete = (ImageView) itemView.findViewById(R.id.iv_headline_delete);
        vDivider = itemView.findViewById(R.id.v_divider_top);
        tvIntro = (TextView) itemView.findViewById(R.id.tv_m_blog_user_description);
        watchView = (WatchView) itemView.findViewById(R.id.watchview);
        flvVideo = (FinalVideoLayout) itemView.findViewById(R.id.fvl_headline_video);
        ivVideoCover = (ImageView) itemView.findViewById(R.id.iv_news_style_3_video_cover);
        rlVideoPlay = (RelativeLayout) itemView.findViewById(R.id.rl_news_style_3_play);
        tvVideoDuration = (TextView) itemView.findViewById(R.id.tv_news_style_3_video_duration);
        llLink = (LinearLayout) itemView.findViewById(R.id.ll_headline_link);
        ivLinkCover = (ImageView) itemView.findViewById(R.id.iv_link_cover);
        tvLinkTitle = (TextView) itemView.findViewById(R.id.tv_link_title);

        mUMengMap = new HashMap<>();
    }

    /**
     * parent must be non-null, because its context is used to get the inflater.
     */
    public BaseHeadLineHolder(int resId, @Nullable ViewGroup parent,
                           boolean attachToRoot) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, attachToRoot));
    }

    /**
     * Non-static inner adapter, so each instance is tied to a holder instance. Its own T is
     * separate from the holder's T.
     */
    public class BaseHeadLineImageAdapter<T> extends BaseNineGridAdapter<T> {

        protected OnImageClickListener onImageClickListener;

        /**
         * Returns null for any model that is not a PicDetailItem; subclasses can override this to
         * map other model types.
         */
        public PicDetailItem convert(T data) {
            return data instanceof PicDetailItem ? (PicDetailItem) data : null;
        }

        @Override
        public void onBindView(ImageView imageView, T model, int position) {

            // The converted item is used without a null check, so every model bound here must
            // convert to a PicDetailItem.
            final PicDetailItem pictureDetail = convert(model);

            setImageSize(imageView, pictureDetail.getWidth(), pictureDetail.getHeight());

            // Integer ratios are taken in both directions. A 300x1000 picture gives 3 and 0, so it
            // takes the long-image path; a 400x1000 picture gives 2 and 0 and loads normally.
            int shite = pictureDetail.getHeight().intValue() / pictureDetail.getWidth().intValue();
            int shite1 = pictureDetail.getWidth().intValue() / pictureDetail.getHeight().intValue();

            if(shite < 3 && shite1 < 3) {
                ImageLoadUtils.loadCornerImageWithMask(imageView.getContext(), pictureDetail.getSmallUrl(), imageView, 4);
            } else {
                // Long images are loaded once the view has been measured
                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        // While the view has no size, returning false cancels this frame's draw.
                        // Once both sizes are positive, the image loads, the listener removes
                        // itself so it runs only once, and the draw goes ahead.
                        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                            ImageLoadUtils.loadCornerImageForLongWithMask(imageView.getContext(), pictureDetail.getSmallUrl(), imageView, 4);
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                        return false;
                    }
                });
            }

            // The listener field is read at tap time, so one set after binding still takes effect.
            imageView.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(pictureDetail, position);
                }
            });
        }

        public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
            this.onImageClickListener = onImageClickListener;
        }
    }

    /**
     * Callback for taps on a grid picture; it receives the picture and its grid position.
     */
    public interface OnImageClickListener {
        void onImageClick(PicDetailItem pictureDetail, int index);
    }
}
