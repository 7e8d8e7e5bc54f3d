/*
 * Lists collected videos and shares a single AutoNewsVideoView player across all rows. During
 * binding, the player is attached only to the row whose video id matches the player's current id,
 * and it is removed from any other row. Tapping a row's play area checks the network and asks for
 * confirmation when not on Wi-Fi. It then calls playVideo, which stops and detaches the old player
 * and puts a fresh one into that row. setDataSource must supply the list before any row can bind,
 * and the public stop, pause and query methods act on whichever player is current.
 */
package com.sohu.auto.news.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.TimeUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.news.CollectionVideoModel;
import com.sohu.auto.news.ui.widget.AutoNewsVideoView;

import java.util.List;

/**
 * 收藏视频
 */
public class CollectionVideoAdapter extends RecyclerView.Adapter<CollectionVideoAdapter.MyViewHolder> implements AutoNewsVideoView.OnVideoControllerListener {
    private static final String TAG = CollectionVideoAdapter.class.getSimpleName();
    /**
     * Caller's list held by reference; it stays null until setDataSource, and getItemCount then
     * reports zero rows.
     */
    private List<CollectionVideoModel> lstNews;
    /**
     * Can be swapped for the application context during binding, and the swap stays in the field,
     * so later dialogs and new players use it too.
     */
    private Context context;
    /**
     * The one player shared by all rows; playVideo replaces it, so the delegating methods below
     * always act on the latest instance.
     */
    private AutoNewsVideoView mAutoNewsVideoView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    public CollectionVideoAdapter(Context context) {
        this.context = context;
        // Created up front so stopVideo, pauseVideo and the query methods have a player even
        // before anything has been played.
        mAutoNewsVideoView = new AutoNewsVideoView(context);
        mAutoNewsVideoView.hideFullScreenIcon();
    }

    /**
     * 停止播放
     */
    public void stopVideo(boolean resumeable) {
        // The flag is forwarded unchanged to stopPlay; item clicks pass true only when the clicked
        // item is the loaded video.
        mAutoNewsVideoView.stopPlay(resumeable);
    }
    /**
     * 暂停播放
     */
    public void pauseVideo() {
        mAutoNewsVideoView.pause();
    }

    /**
     * 是否正在视频播放
     */
    public boolean isPlaying() {
        return mAutoNewsVideoView.isPlaying();
    }

    /**
     * 广告是否播放中
     */
    public boolean isAdvertInPlayback() {
        return mAutoNewsVideoView.isAdvertInPlayback();
    }

    @Override
    public CollectionVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new CollectionVideoAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionVideoAdapter.MyViewHolder holder, int position) {
        // Safe to index here because rows are bound only when getItemCount is above zero, which
        // requires a non-null list.
        final CollectionVideoModel news = lstNews.get(position);

        holder.tvTitle.setText(news.getVideo_name());
        holder.tvColumnName.setVisibility(View.GONE);
        holder.tvPubAt.setText(TimeUtils.getNewsShowTime(Long.valueOf(news.getVideo_published_at())));

        if (context instanceof Activity) {
            // Glide rejects loads started with a destroyed Activity, so the application context is
            // used in that case instead.
            if (((Activity) context).isDestroyed()) {
                context = BaseApplication.getBaseApplication();
            }
        }


        Glide.with(context).load(news.getVideo_cover())
                .placeholder(R.mipmap.img_place_holder_video)
                .error(R.mipmap.img_place_holder_video)
                .into(holder.ivVideoCover);
        // Lays a very faint black tint over the cover image.
        holder.ivVideoCover.setColorFilter(Color.parseColor("#05000000"));

        holder.tvVideoDuration.setText(TimeUtils.formatVideoDuration(news.getDuration()));


        // 这里判断是否是同一个视频，videoid唯一，positioninlist
        // 会在notifyDataSetChanged的时候出现错乱
        if (news.getVideo_id() != mAutoNewsVideoView.getVideoID()) {
            // A recycled holder may still contain the shared player from another video; removing
            // it keeps the player out of rows it does not belong to, and any exception is only
            // logged so binding carries on.
            try {
                holder.rlVideoLayout.removeView(mAutoNewsVideoView);
            } catch (Exception ex) {
                LogUtils.e(TAG, ex.getLocalizedMessage());
            }
        } else {
            // Re-attached only when it has no parent, because adding a view that already has a
            // parent throws IllegalStateException.
            if (mAutoNewsVideoView.getParent() == null) {
                holder.rlVideoLayout.addView(mAutoNewsVideoView);
            }
        }

        // 点击播放按钮播放视频
        holder.rlVideoPlay.setOnClickListener(v -> {
            // Reads the position at click time rather than bind time, since items may have moved;
            // NO_POSITION means the row is leaving and the tap is ignored.
            int newPos = holder.getAdapterPosition();
            if (newPos == RecyclerView.NO_POSITION) return;

            // 播放之前判断 网络状态
            if (!DeviceInfo.isNetworkAvailable(context)) {
                ToastUtils.show(context, context.getString(R.string.toast_network_not_enable));
                return;
            }

            // On a non-Wi-Fi connection, playback starts only from the dialog's positive button;
            // the negative button just dismisses.
            if (!DeviceInfo.isWifiEnabled(context)) {

                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("退出")
                        .setMessage(context.getString(R.string.dialog_play_video_on_mobile_network))
                        .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                        .setPositiveButton("确定", (dialog12, which) -> {
                            dialog12.dismiss();
                            playVideo(holder, newPos, lstNews.get(newPos));
                        })
                        .create();

                dialog.show();
            } else {
                playVideo(holder, newPos, lstNews.get(newPos));
            }

        });


        // item点击
        holder.itemView.setOnClickListener(v -> {
                    // True when the shared player currently holds this item's video; the value
                    // decides both the stopPlay argument and what the listener receives.
                    boolean plying = false;
                    if(mAutoNewsVideoView.getVideoID() == news.getVideo_id()){
                        plying = true;
                    }
                    if(onItemClickListener != null) {


                        // 跳转时停止播放，
                        // 当前视频保留播放进度.
                        mAutoNewsVideoView.stopPlay(plying);
                        // Playback is already stopped at this point, so a row with no position
                        // still stops the player but does not call the listener.
                        int newPos = holder.getAdapterPosition();
                        if (newPos == RecyclerView.NO_POSITION) return;
                        onItemClickListener.onItemClick(lstNews.get(newPos), plying);
                    }
                }
        );

        // item长按事件
        holder.itemView.setOnLongClickListener(v -> {
                if(onItemLongClickListener != null){
                    // A long press stops playback without keeping progress. The event is consumed
                    // here so the item click does not follow.
                    mAutoNewsVideoView.stopPlay(false);
                    // The position is passed to the listener exactly as getAdapterPosition returns
                    // it.
                    int newPos = holder.getAdapterPosition();
                    onItemLongClickListener.onItemLongClick(newPos);
                    return true;
                }
            // Without a listener the long press is not consumed.
            return false;
        });
    }

    /**
     * Builds a new player for every play instead of reusing the old one: stop without keeping
     * progress, detach, create, attach to this row, then configure and start.
     */
    private void playVideo(MyViewHolder holder, int position, CollectionVideoModel news) {
        // 确认播放后立即停止上一次播放的video
        // 并移除parent
        mAutoNewsVideoView.stopPlay(false);
        mAutoNewsVideoView.removeFromParent();

        // 将之前的videoview赋值为新的videoview
        mAutoNewsVideoView = new AutoNewsVideoView(context);
        mAutoNewsVideoView.hideFullScreenIcon();
        // 播放时将video view 添加到 item中
        holder.rlVideoLayout.addView(mAutoNewsVideoView);
        // Records the row index on the player; onVideoStop resets it to -1 once nothing is
        // playing.
        mAutoNewsVideoView.setPositionInList(position);
        mAutoNewsVideoView.setVideoSource(news.getSohu_video_id(), news.getVideo_site());
        mAutoNewsVideoView.setTimer(news.getSohu_video_id());
        // 设置视频回调
        mAutoNewsVideoView.setOnVideoControllerListener(CollectionVideoAdapter.this);
        mAutoNewsVideoView.playVideoAuto(false);
    }

    @Override
    public int getItemCount() {
        return lstNews == null ? 0 : lstNews.size();
    }

    public void setDataSource(List<CollectionVideoModel> lstNews) {
        // Stored without copying, so later changes made by the caller need another notify to show
        // up.
        this.lstNews = lstNews;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * plying tells the receiver whether the clicked item's video was the one loaded in the
         * player when it was stopped.
         */
        void onItemClick(CollectionVideoModel item, boolean plying);
    }

    public interface  OnItemLongClickListener{
        void onItemLongClick(int pos);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoStop() {
        // While an advert or the video is still playing, the stored row index is kept; otherwise
        // it is cleared to -1 to mark that no row is playing.
        if(mAutoNewsVideoView.isAdvertInPlayback() || mAutoNewsVideoView.isPlaying()){
            LogUtils.d("test","nothing todo");
        }else{
            mAutoNewsVideoView.setPositionInList(-1);
        }
    }

    @Override
    public void onSetFullScreen() {

    }

    @Override
    public void onSetDefaultScreen() {

    }

    /**
     * Returns the player's on-screen x and y, or 0,0 if the field is null.
     */
    public int[] getVideoViewPositionOfScreen() {
        int[] pos = new int[2];
        if (mAutoNewsVideoView != null) {
            mAutoNewsVideoView.getLocationOnScreen(pos);
        }
        return pos;
    }

    public int getVideoViewHeight() {
        // View.getHeight is 0 until the player has been laid out.
        return mAutoNewsVideoView == null ? 0 : mAutoNewsVideoView.getHeight();
    }
    /**
     * rlVideoLayout is the container that the shared player is added to and removed from.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        RelativeLayout rlVideoLayout;
        TextView tvVideoDuration;
        ImageView ivVideoCover;
        RelativeLayout rlVideoPlay;
        TextView tvTitle;
        TextView tvColumnName;
        TextView tvPubAt;
        public MyViewHolder(View itemView) {
            super(itemView);

            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_video_item);
            rlVideoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_fragment_video);
            tvVideoDuration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            ivVideoCover = (ImageView) itemView.findViewById(R.id.iv_video_cover);
            rlVideoPlay = (RelativeLayout) itemView.findViewById(R.id.rl_video_play);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_video_fragment_title);
            tvColumnName = (TextView) itemView.findViewById(R.id.tv_video_fragment_author);
            tvPubAt = (TextView) itemView.findViewById(R.id.tv_video_fragment_pub_at);
        }


    }
}
