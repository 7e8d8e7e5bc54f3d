/*
 * Shows a swipeable full-screen gallery of pictures and lets the user save the current one or
 * share the group. The pictures come either as a ready list passed through the route or from a
 * network fetch by group id and category id. The activity owns the current position and the item
 * list. The nested pager adapter builds one zoomable page per item: it loads a small preview
 * bitmap and a full-size cached file off the main thread, then keeps a subscription and a restore
 * scale for each position. Route injection must run before any routed field is read, and onDestroy
 * cancels page loads that are still running.
 */
package com.sohu.auto.news.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.ResponseSubscriber;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.base.utils.StatusBarUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.sohu.auto.base.widget.PhotoViewPager;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.PicDetailItem;
import com.sohu.auto.news.entity.PicList;
import com.sohu.auto.news.entity.home.PicDetailResponse;
import com.sohu.auto.news.net.NewsAPI;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/home/homePicDetail")
public class HomePicDetailActivity extends BaseActivity {
    private static final String TAG = "HomePicDetailActivity";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home_pic;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void initConfigBeforeSetContentView() {
        super.initConfigBeforeSetContentView();
        StatusBarUtils.setStatusBarDark(this, false);
    }

    /**
     * Set by route injection in onInitView. It is the group id for the network fetch and for the
     * share link, so it holds no routed value until injection has run.
     */
    @Autowired(name = "groupId")
    public long mGroupId;

    @Autowired(name = "categoryId")
    public int mCategoryId;

    /**
     * Zero-based index of the visible page. It starts from the routed value and the pager listener
     * updates it. Titles show it as index+1 over the list size, so index 2 of 10 items reads
     * "3/10".
     */
    @Autowired(name = "position")
    public int mCurrentPosition;

    /**
     * When present, its item list replaces mPicItems and puts the screen in URL mode: no network
     * fetch and a save-only action bar.
     */
    @Autowired(name = "picList")
    PicList mPicList;

    private SHAutoActionbar mActionBar;
    private PhotoViewPager mViewPager;
    private PicPagerAdapter mAdapter;
    private ShareContent mShareContent;
    /**
     * Starts empty so the first title and the adapter count work before data arrives. updateData
     * or the routed list replaces the reference; the list is not copied.
     */
    private List<PicDetailItem> mPicItems = new ArrayList<>();
    /**
     * True only when a pic list came through the route. getPicUrl and the adapter use it to choose
     * how item URLs are built, and it also picks the action bar type.
     */
    private boolean isHasUrl;
    /**
     * Re-read from the stored share result on every onResume.
     */
    private boolean isShareSuccess;
    private MissionRepository mMissionRepository;

    @Override
    protected void onInitView() {
        // Must come first, because the routed fields used below are only filled in by this call.
        ARouter.getInstance().inject(this);
        // With a routed list the adapter gets real data at once. Otherwise it starts on the empty
        // list and gets items only when loadCarPic succeeds.
        if(mPicList != null){
            isHasUrl = true;
            mPicItems = mPicList.outPicItems;
        }
        mMissionRepository = new MissionRepository(this);
        mViewPager = (PhotoViewPager) findViewById(R.id.view_pager);
        mActionBar = (SHAutoActionbar) findViewById(R.id.action_bar);
        mAdapter = new PicPagerAdapter(this, mPicItems, isHasUrl);
        // Before data arrives this shows the routed position over zero items, for example "1/0"
        // for position 0.
        mActionBar.setTitle((mCurrentPosition + 1) + "/" + mPicItems.size());

        // The save-only bar treats every event as a save. The share variant tells its two
        // right-side images apart by event.
        if (isHasUrl) {
            mActionBar.setType(SHAutoActionbar.ActionBarType.DOWNLOAD_PIC);
            mActionBar.setListener(new SHAutoActionbar.ActionBarListener() {
                @Override
                public void onEvent(SHAutoActionbar.ActionBarEvent event) {
                    if (DeviceInfo.isNetworkAvailable(HomePicDetailActivity.this)) {
                        savePic();
                    } else {
                        ToastUtils.ShowCenter(getApplicationContext(), getString(R.string.toast_network_not_enable));
                    }
                }
            });
        } else {
            mActionBar.setType(SHAutoActionbar.ActionBarType.DOWNLOAD_PIC_SHARE);
            mActionBar.setListener(new SHAutoActionbar.ActionBarListener() {

                @Override
                public void onEvent(SHAutoActionbar.ActionBarEvent event) {
                    // RIGHT_IMG_CLICK shares and RIGHT_IMG_CLICK1 saves. Any other event does
                    // nothing.
                    if (event == SHAutoActionbar.ActionBarEvent.RIGHT_IMG_CLICK) {
                        share();
                    } else if (event == SHAutoActionbar.ActionBarEvent.RIGHT_IMG_CLICK1) {
                        if (DeviceInfo.isNetworkAvailable(HomePicDetailActivity.this)) {
                            savePic();
                        } else {
                            ToastUtils.ShowCenter(getApplicationContext(), getString(R.string.toast_network_not_enable));
                        }
                    }
                }
            });
        }
        mViewPager.setAdapter(mAdapter);
        // Keeps two pages alive on each side of the current one, so their loads and restore states
        // survive short swipes.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setViewChangeListener(new PhotoViewPager.ViewChangeListener() {
            @Override
            public void viewChange(boolean isSwipeLeft, boolean isSwipeRight) {
                // Animates the page at mCurrentPosition back to the scale recorded when it loaded,
                // undoing any zoom on it.
                mAdapter.setImageViewRestore(mCurrentPosition);
            }

            @Override
            public void getCurrentPageIndex(int index) {
                mCurrentPosition = index;
                mActionBar.setTitle((mCurrentPosition + 1) + "/" + mPicItems.size());
                // The base slide layout may intercept touches only on the first page. On later
                // pages, horizontal swipes go to the pager.
                getShSlideLayout().setInterceptEnable(index == 0);
            }
        });
        // Even with a routed list already in the adapter, updateData is still needed here because
        // it moves the pager to the routed start position.
        if(isHasUrl){
            updateData(mPicItems);
        }else{
            loadCarPic();
        }

    }

    /**
     * Requests the picture list for this group and category. Only a non-empty result replaces the
     * data; otherwise the screen keeps its empty list.
     */
    private void loadCarPic(){
        NewsAPI.getInstance(NewsAPI.PicApi.class)
                .getPicDetailCar(mGroupId,mCategoryId)
                .compose(TransformUtils.defaultNetConfig(this))
                .subscribe(new ResponseSubscriber<PicDetailResponse>() {
                    @Override
                    public void onSuccess(PicDetailResponse picDetailResponse) {
                        if(picDetailResponse.getResult()!= null && picDetailResponse.getResult().size() > 0){
                            updateData(picDetailResponse.getResult());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
    }

    /**
     * Replaces the list in both the activity and the adapter, then refreshes the title and jumps
     * the pager to mCurrentPosition, so a routed start index takes effect once pages exist.
     */
    private void updateData(List<PicDetailItem> picItems) {
        mPicItems = picItems;
        mAdapter.setData(mPicItems);
        mActionBar.setTitle((mCurrentPosition + 1) + "/" + mPicItems.size());
        mViewPager.setCurrentItem(mCurrentPosition);
    }

    private void savePic() {
        // Returns before indexing when there are no items, so get(mCurrentPosition) below only
        // runs on a non-empty list.
        if (mPicItems == null || mPicItems.size() < 1) {
            return;
        }
        final PicDetailItem picDetailItem = mPicItems.get(mCurrentPosition);
        // Requests the 720 size variant of the current item as a bitmap. ImageUtils then writes it
        // to the gallery and reports the outcome by toast.
        Glide.with(this).load(picDetailItem.getPicUrl(isHasUrl, 720)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ImageUtils.saveImageToGallery(HomePicDetailActivity.this, resource, new ImageUtils.OnSaveImageListener() {
                    @Override
                    public void onSaveImageSuccess() {
                        ToastUtils.ShowCenter(HomePicDetailActivity.this, getString(R.string.toast_save_success));
                    }

                    @Override
                    public void onSaveImageFail() {
                        ToastUtils.ShowCenter(HomePicDetailActivity.this, "图片保存失败");
                    }
                });
            }
        });
    }

    /**
     * Without network it only shows a toast. Otherwise it builds the share content once, with a
     * link path that depends on whether mCategoryId is 1011, and opens the share dialog. With no
     * items, no content is built and no dialog opens.
     */
    public void share() {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            ToastUtils.ShowCenter(this, getString(R.string.toast_network_not_enable));
        } else {
            // The content is built once and then reused, so later pages still share the first
            // item's name and picture.
            if (mShareContent == null && mPicItems.size() >= 1) {
                String url;
                if (mCategoryId == 1011) {
                    url = "http://photos.example/photo/type/2/picgroup/" + mGroupId;
                } else {
                    url = "http://photos.example/photo/type/3/picgroup/" + mGroupId;
                }
                mShareContent = new ShareContent(mPicItems.get(0).getPicName() + "-搜狐汽车", mPicItems.get(0).getPicUrl(isHasUrl, 720), "更多美图尽在搜狐汽车App！", url);
            }
            if (mShareContent != null) {
                ShareDialog.getInstance(this, "Picture", mGroupId,20504).withShareContent(mShareContent).show();
            }
        }
    }

    /**
     * Consumes a stored share-success flag. When the flag is set, content was built here and the
     * user is logged in, it requests the share mission, and a completed mission plays the coin
     * animation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isShareSuccess = ShareUtils.getShareResult(getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (mShareContent != null && Session.getInstance().isLogin()) {
                mMissionRepository.requestShareMission(mShareContent.url, new MissionRepository.RequestMissionCallback() {
                    @Override
                    public void onMissionStartSuccess() {

                    }

                    @Override
                    public void onMissionCompleteSuccess(MissionResponse missionResponse) {
                        CoinAnimUtil.showCoinAnim(missionResponse.coin);
                    }

                    @Override
                    public void onMissionFail(NetError error) {

                    }
                });
            }
            // Cleared even when no mission was requested, so one share result triggers at most one
            // mission request.
            ShareUtils.setShareResult(getApplicationContext(), "quiz_share_result", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels page loads still in flight, which also cancels their full-size downloads through
        // doOnUnsubscribe.
        mAdapter.unsubscribeAll();
    }

    /**
     * Builds one zoomable page per item. For each live position it tracks the load subscription
     * and the scale to restore, and destroyItem clears both.
     */
    public static class PicPagerAdapter extends PagerAdapter {

        private Context mContext;
        private List<PicDetailItem> mPicItems;
        /**
         * Static, so recycled RestoreImageState objects are shared by all adapter instances.
         * releaseRestoreImageState caps it at 1000 entries.
         */
        private static final List<RestoreImageState> mRestoreImageStatePool = new ArrayList<>();
        private SparseArray<RestoreImageState> mPhotoViewMap = new SparseArray<>();
        private SparseArray<Subscription> mSubscriptions = new SparseArray<>();
        /**
         * The same point object is passed as the center of every initial ImageViewState.
         */
        private PointF showPoint = new PointF(0,0);
        /**
         * The constructor sets it from the screen width: above 1000 px gives 720, above 720 gives
         * 600, and anything else gives 480. A 1080-wide screen gives 720.
         */
        private int picWidth;
        private boolean isHasUrl;

        public PicPagerAdapter(Context context, List<PicDetailItem> picItems, boolean isHasUrl) {
            this.mContext = context;
            this.mPicItems = picItems;
            this.isHasUrl = isHasUrl;
            if (DeviceInfo.getDisplayMetrics(context).widthPixels > 1000) {
                picWidth = 720;
            } else if(DeviceInfo.getDisplayMetrics(context).widthPixels > 720){
                picWidth = 600;
            } else{
                picWidth = 480;
            }
        }

        public void setData(List<PicDetailItem> picItems) {
            this.mPicItems = picItems;
            // Refreshes the pager so getCount and the pages follow the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPicItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated layout itself, as instantiateItem returns it.
            return view == object;
        }




        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflates the page and starts two loads. Glide begins the full-size file download
            // right away. An I/O-thread observable fetches the small preview bitmap, waits for the
            // file path, and delivers both to the main thread.
            final PicDetailItem item = mPicItems.get(position);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.item_home_pic_detail, null);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) layout.findViewById(R.id.iv_detail);
            imageView.setMinimumScaleType(3);
            // The position tag lets setImageViewRestore and obtainRestoreImageState check whether
            // a view still belongs to a position.
            imageView.setTag(position);
            // Integer.MIN_VALUE for both sizes asks Glide for the original size. The download
            // starts here, before the observable is subscribed.
            final FutureTarget<File> cacheFile = Glide.with(mContext).load(item.getPicUrl(isHasUrl, 720)).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            Subscription subscription = Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    Bitmap bitmap = null;
                    try {
                        // A failed preview load leaves bitmap null, and the page still goes on to
                        // use the full-size file alone.
                        bitmap = Glide.with(mContext).load(item.getSmallUrl()).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                }
            }).map(new Func1<Bitmap, PicDetail>() {
                @Override
                public PicDetail call(Bitmap bitmap) {
                    PicDetail picDetail = new PicDetail();
                    picDetail.bitmap = bitmap;
                    try {
                        // Blocks the I/O thread until the download ends. If it fails,
                        // cacheFilePath stays null and onNext shows the placeholder.
                        picDetail.cacheFilePath = cacheFile.get().getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return picDetail;
                }
            }).doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    // Unsubscribing, from destroyItem or unsubscribeAll, also cancels the pending
                    // full-size download.
                    cacheFile.cancel(true);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<PicDetail>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(PicDetail picDetail) {
                    float scale = 1f;
                    // With a file, the fit scale and zoom limits come from its bounds. The preview
                    // bitmap, when present, is shown first as a cached bitmap. Without a file the
                    // placeholder opens at scale 1.
                    if (picDetail.cacheFilePath != null) {
                        scale = getFitScreenScale(picDetail, imageView);
                        dynamicSettingImageViewScale(imageView, scale);
                        imageView.setImage(ImageSource.uri(picDetail.cacheFilePath).dimensions(picDetail.originalWidth, picDetail.originalHeight), picDetail.bitmap == null ? null : ImageSource.cachedBitmap(picDetail.bitmap), new ImageViewState(scale, showPoint, 0));
                    } else {
                        imageView.setImage(ImageSource.resource(R.mipmap.img_place_holder_style_1), new ImageViewState(scale, showPoint, 0));
                    }
                    // Recorded so a later swipe away can animate this page back to the scale it
                    // opened at.
                    mPhotoViewMap.put(position, obtainRestoreImageState(imageView, scale));
                }
            });
            // Stored by position so destroyItem and unsubscribeAll can cancel it.
            mSubscriptions.put(position, subscription);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            Subscription subscription = mSubscriptions.get(position);
            if (subscription != null) {
                subscription.unsubscribe();
                mSubscriptions.remove(position);
            }
            RestoreImageState restoreImageState = mPhotoViewMap.get(position);
            if (restoreImageState != null) {
                mPhotoViewMap.remove(position);
                releaseRestoreImageState(restoreImageState);
            }
        }


        /**
         * Decodes bounds only, so no pixels are allocated. The method fits image width to view
         * width (the screen's while the view is not laid out yet): a 1080-wide view and a
         * 720-wide image give 1.5.
         */
        private float getFitScreenScale(PicDetail picDetail, SubsamplingScaleImageView imageView) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // The bounds it decodes are also saved as the original dimensions, which onNext passes
            // to ImageSource.dimensions.
            BitmapFactory.decodeFile(picDetail.cacheFilePath, opts);
            picDetail.originalWidth = opts.outWidth;
            picDetail.originalHeight = opts.outHeight;
            int imgWidth = imageView.getWidth() > 0 ? imageView.getWidth() : DeviceInfo.getScreenWidth(mContext);
            int imgHeight = imageView.getHeight();
            return imgWidth / (float) picDetail.originalWidth;
        }

        public void setImageViewRestore(int position) {
            // Only acts while the stored view is still tagged with this position. A state whose
            // view is gone or reused goes back to the pool instead.
            RestoreImageState restoreState = mPhotoViewMap.get(position);
            if (restoreState != null) {
                if (restoreState.imageView != null && (int) (restoreState.imageView.getTag()) == position) {
                    // Zooms back to the stored scale with the origin point as center. The builder
                    // may be null, so start is guarded.
                    SubsamplingScaleImageView.AnimationBuilder animationBuilder = restoreState.imageView.animateScaleAndCenter(restoreState.scale, new PointF(0, 0));
                    if (animationBuilder != null) {
                        animationBuilder.start();
                    }
                } else {
                    releaseRestoreImageState(restoreState);
                }
            }
        }

        /**
         * 动态调整ImageView的初始比例
         */
        private static void dynamicSettingImageViewScale(SubsamplingScaleImageView imageView, float initScale) {
            // Zoom limits follow the fit scale. A fit scale of 0.6 gives 0.3 to 5, a fit scale of
            // 1.5 gives 0.5 to 3, and a negative scale uses 0.5 to 5.
            if (initScale < 0) {
                imageView.setMinScale(0.5f);
                imageView.setMaxScale(5f);
            } else if (initScale < 1) {
                imageView.setMinScale(initScale / 2);
                imageView.setMaxScale(5f);
            } else {
                imageView.setMinScale(0.5f); // 可以缩到到原图的一半
                imageView.setMaxScale(initScale * 2); // 最大支持放大 2 倍
            }
        }

        /**
         * Takes the last pooled state if the pool is non-empty. Otherwise it updates the state
         * already mapped to the view's tagged position, and it creates a new object only when
         * neither exists.
         */
        RestoreImageState obtainRestoreImageState(SubsamplingScaleImageView imageView, float scale) {
            RestoreImageState restoreImageState;
            final int restoreSize = mRestoreImageStatePool.size();
            if (restoreSize > 0) {
                restoreImageState = mRestoreImageStatePool.remove(restoreSize - 1);
                restoreImageState.imageView = imageView;
                restoreImageState.scale = scale;
            } else {
                restoreImageState = mPhotoViewMap.get((int) imageView.getTag());
                if (restoreImageState != null) {
                    restoreImageState.imageView = imageView;
                    restoreImageState.scale = scale;
                } else {
                    restoreImageState = new RestoreImageState(imageView, scale);
                }
            }

            return restoreImageState;
        }


        void releaseRestoreImageState(RestoreImageState restoreImageState) {
            // Clears the view so pooled states hold no views, and resets scale to 1. The state is
            // pooled only while fewer than 1000 are held.
            restoreImageState.imageView = null;
            restoreImageState.scale = 1;
            if (mRestoreImageStatePool.size() < 1000) {
                mRestoreImageStatePool.add(restoreImageState);
            }
        }

        private void unsubscribeAll() {
            // Cancels every stored load and then empties the map. onDestroy calls it.
            for (int i = 0; i < mSubscriptions.size(); i++) {
                mSubscriptions.valueAt(i).unsubscribe();
            }
            mSubscriptions.clear();
        }


        /**
         * Pairs a page's view with the scale it opened at. imageView is null while the state sits
         * in the pool.
         */
        static class RestoreImageState {
            public SubsamplingScaleImageView imageView;
            public float scale;

            public RestoreImageState(SubsamplingScaleImageView imageView, float scale) {
                this.imageView = imageView;
                this.scale = scale;
            }
        }

        /**
         * Result of one page load, handed from the I/O thread to onNext. getFitScreenScale fills
         * in the width and height.
         */
        private class PicDetail {
            public String cacheFilePath;
            public int originalWidth;
            public int originalHeight;
            public Bitmap bitmap;
        }
    }
}
