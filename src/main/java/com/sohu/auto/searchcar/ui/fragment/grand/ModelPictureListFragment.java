/*
 * Shows a car model's pictures for one picture category as a three-column grouped grid, plus a VR
 * panorama when the layout has those views. Each time the fragment becomes visible, it reads the
 * shared chosen trim id from DataUtils. Then, by category and by the chosen color and trim, it
 * either fetches the model's trim ids first or loads grouped pictures at once. When exactly one
 * trim is loaded, a second request fetches every picture of that trim. mAllTrimIds, mChosenColorId
 * and mChosenTrimId are shared state that the host changes through updateColorId, updateTrimId and
 * the refresh methods. Every request runs on the io scheduler, delivers on the main thread and is
 * bound to the holding activity's lifecycle.
 */
package com.sohu.auto.searchcar.ui.fragment.grand;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.ui.LazyLoadBaseFragment;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.grand.CarPictureListModel;
import com.sohu.auto.searchcar.entity.grand.VRPictureEntity;
import com.sohu.auto.searchcar.entity.grand.VRPictureModel;
import com.sohu.auto.searchcar.net.SearchCarAPI;
import com.sohu.auto.searchcar.ui.activity.ModelPictureListActivity;
import com.sohu.auto.searchcar.ui.adapter.CarModelGroupedPicListAdapter;
import com.sohu.auto.searchcar.utils.DataUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 车款图片页
public class ModelPictureListFragment extends LazyLoadBaseFragment {
    private int mType; // 图片类型
    private int mModelId; // 车型id
    private int mVRId; // VR图片id
    private String mModelName; // 车型名
    private FrameLayout flVRContainer; // VR图片布局
    private VrPanoramaView vpv360View; // VR全景视图
    private VrPanoramaView.Options mVrOptions; // VR配置
    private ImageView ivVRFullscreen; // VR图片全屏按钮
    private LinearLayout llNoDataView; // 无数据提示页
    private TextView tvNoDataTrimName; // 显示车款名
    private CarModelGroupedPicListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * 0 means all colors, and loadMorePicsInOneTrim turns 0 or null into a null color filter.
     */
    private Integer mChosenColorId = 0; // 选中的颜色id
    private Integer mChosenTrimId = 0; // 选中的车款id
    /**
     * Null until the first visible-change handling; updateTrimId sets it together with
     * mChosenTrimId.
     */
    private Integer mLastTrimId; // 上次加载的车款id
    /**
     * The trim ids of the latest request; loadPicsOneColorFewTrims reuses them to reload with all
     * colors when a color has no pictures.
     */
    private LinkedList<Integer> mAllTrimIds = new LinkedList<>();
    /**
     * Only type 9000 reads this flag, so that type fetches its trims once per fragment instance.
     */
    private boolean mIsFirstLoad = true;// 仅第一次要调用接口
    /**
     * Set through setVRCallback; the fullscreen click handler calls it.
     */
    private VRCallback mCallback; // VR图片全屏回调

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; missing int keys read as 0, so an absent vrId disables the VR
        // parts.
        Bundle bundle = getArguments();
        mType = bundle.getInt("type");
        mModelId = bundle.getInt("modelId");
        mModelName = bundle.getString("modelName");
        mVRId = bundle.getInt("vrId");
    }

    @Override
    protected int getLayoutResource() {
        // Type 2000 uses the VR layout and other types use the plain grid layout; the VR views
        // looked up in onInitView can be null when the layout lacks them.
        return (mType == 2000) ? R.layout.fragment_model_picture_list_vr : R.layout.fragment_model_picture_list;
    }

    @Override
    protected void onInitView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_picture_grid);
        llNoDataView = (LinearLayout) findViewById(R.id.ll_no_pic_type);
        tvNoDataTrimName = (TextView) findViewById(R.id.tv_no_data_trim_name);

        // VR图片相关
        flVRContainer = (FrameLayout) findViewById(R.id.fl_vr_container);
        vpv360View = (VrPanoramaView) findViewById(R.id.vpv_360view);
        ivVRFullscreen = (ImageView) findViewById(R.id.iv_vr_fullscreen_button);

        mAdapter = new CarModelGroupedPicListAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setPicType(mType, mModelName);
        // The adapter reports a trim id and its picture count, and all pictures of that trim are
        // then requested with isClickMore true.
        mAdapter.setCallback((trimId, count) -> loadMorePicsInOneTrim(trimId, count, true));

        // Only runs when the layout has the VR views: mono panorama input, with the view's own
        // info, stereo and fullscreen buttons hidden.
        if (flVRContainer != null && vpv360View != null) {
            mVrOptions = new VrPanoramaView.Options();
            mVrOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
            vpv360View.setInfoButtonEnabled(false);
            vpv360View.setStereoModeButtonEnabled(false);
            vpv360View.setFullscreenButtonEnabled(false);

            // The VR picture loads only for TYPE_INNER with a positive vr id; the container is
            // shown before the request finishes.
            if (mType == ModelPictureListActivity.TYPE_INNER && mVRId > 0) {
                flVRContainer.setVisibility(View.VISIBLE);
                loadVRPic();
            }
        }

        if (ivVRFullscreen != null && mVRId > 0) {
            ivVRFullscreen.setOnClickListener(v -> {

                // Logs the analytics event with Type set to VR_full_screen before handing
                // fullscreen to the host.
                mUMengMap.clear();
                mUMengMap.put("Type", "VR_full_screen");
                MobclickAgent.onEvent(mActivity.getApplicationContext(), "Car_Pictures",
                        mUMengMap);

                mCallback.setVRFullScreen();
            });
        }
    }

    /**
     * Loading is driven by onFragmentVisibleChange, so nothing happens here.
     */
    @Override
    protected void lazyLoad() {
        // no-op
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // DataUtils.chosenTrimId is static and shared, so a trim chosen elsewhere takes effect
            // on the next visibility change.
            mChosenTrimId = DataUtils.chosenTrimId;
            if (mChosenTrimId == mLastTrimId) {
                return;
            }
            mLastTrimId = mChosenTrimId;

            // For types 1000 and 2000 a trim id of 0 refetches all trim ids, whatever the color. A
            // chosen trim loads only that trim with isSwitchTab true; e.g. color 0 and trim 57
            // give mAllTrimIds [57] and an all-color load of [57].
            switch (mType) {
                case 1000:
                case 2000:
                    if (mChosenTrimId == 0 && mChosenColorId == 0) {
                        getAllColorAllTrimIds();// 加载车款数据
                    } else if (mChosenColorId == 0 && mChosenTrimId != 0) {
                        mAllTrimIds.clear();
                        mAllTrimIds.add(mChosenTrimId);
                        loadPicsAllColorsFewTrims(mAllTrimIds.toArray(new Integer[mAllTrimIds.size()]), true, true, true);
                    } else if (mChosenColorId != 0 && mChosenTrimId == 0) {
                        // 未选中车款，重新获取车型车款数据
                        getAllColorAllTrimIds();
                    } else if (mChosenColorId != 0 && mChosenTrimId != 0) {
                        mAllTrimIds.clear();
                        mAllTrimIds.add(mChosenTrimId);
                        // With both a color and a trim chosen, an empty result falls back to all
                        // colors inside loadPicsOneColorFewTrims.
                        loadPicsOneColorFewTrims(mChosenColorId, mAllTrimIds.toArray(new Integer[0]), true, true);
                    }
                    break;
                // Types 3000 and 4000 ignore the chosen color; trim 0 is the "all" tab.
                case 4000:
                case 3000:
                    if (mChosenTrimId == 0) {
                        // “全部” tab重新获取车款数据
                        getAllColorAllTrimIds();
                    } else {
                        // 选中特定车款，直接加载该车款图片
                        mAllTrimIds.clear();
                        mAllTrimIds.add(mChosenTrimId);
                        loadPicsAllColorsFewTrims(mAllTrimIds.toArray(new Integer[mAllTrimIds.size()]), true, true, true);
                    }
                    break;
                case 9000:
                    if (mIsFirstLoad) {
                        getAllColorAllTrimIds();
                        mIsFirstLoad = false;
                    }
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (vpv360View != null) {
            // The panorama's rendering follows the fragment's resume, pause and destroy.
            vpv360View.resumeRendering();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vpv360View != null) {
            vpv360View.pauseRendering();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vpv360View != null) {
            vpv360View.shutdown();
        }
    }

    /**
     * 加载提示在各接口回调（返回空数据、成功、失败）中调用stopLoading消除
     */
    // 获取本车型所有车款id
    public void getAllColorAllTrimIds() {
        // The loading hint started here is cleared by stopLoading in this callback or in the
        // picture request it chains to.
        startLoading();
        SearchCarAPI.getInstance().getAllColorTrimsId(mModelId, mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getHoldingActivity().bindToLifecycle())
                .subscribe(new NetSubscriber<List<Integer>>() {
                    @Override
                    public void onSuccess(List<Integer> trimIds) {
                        if (trimIds == null || trimIds.isEmpty()) {// 没有车款
                            stopLoading();
                            llNoDataView.setVisibility(View.VISIBLE);
                            tvNoDataTrimName.setText(getString(R.string.car_pic_nodata));
                            return;
                        }
                        mAllTrimIds.clear();
                        mAllTrimIds.addAll(trimIds);
                        // Further loading happens only for a single positive id; e.g. [123] gives
                        // true and a later fetch of every picture of trim 123, while [0] or [12,
                        // 34] gives false.
                        boolean isLoadMore = (trimIds.size() == 1 && trimIds.get(0) > 0);
                        if (mChosenColorId == 0) {// 用户选中全部颜色
                            // isSwitchTab is false here, so an empty single group is shown rather
                            // than the no-data hint.
                            loadPicsAllColorsFewTrims(mAllTrimIds.toArray(new Integer[mAllTrimIds.size()]), true, isLoadMore, false);
                        } else {// 选中某个颜色
                            loadPicsOneColorFewTrims(mChosenColorId, mAllTrimIds.toArray(new Integer[mAllTrimIds.size()]), isLoadMore, false);
                        }
                        // Ids arrived, so an earlier no-data hint is hidden.
                        if (llNoDataView.getVisibility() == View.VISIBLE) {
                            llNoDataView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        stopLoading();
                        llNoDataView.setVisibility(View.VISIBLE);
                        tvNoDataTrimName.setText(getString(R.string.car_pic_nodata));
                    }
                });
    }

    // 获取所有颜色下多个车款的图片(图片分组)
    public void loadPicsAllColorsFewTrims(Integer[] trimIds, boolean isResetPics, boolean isLoadMore, boolean isSwitchTab) {
        // Requests grouped pictures for the given trims in the current city; a null or empty list
        // leaves the adapter unchanged and only clears the loading hint.
        SearchCarAPI.getInstance().getCarModelGroupedPicList(mModelId, mType, trimIds, CityHelper.getInstance().getCurrentCityCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getHoldingActivity().bindToLifecycle())
                .subscribe(new NetSubscriber<List<CarPictureListModel>>() {
                    @Override
                    public void onSuccess(List<CarPictureListModel> list) {
                        if (list != null && !list.isEmpty()) {
                            // 切换tab后该车款无图片，显示提示界面
                            if (isSwitchTab && list.size() == 1 && (list.get(0).picList == null || list.get(0).picList.isEmpty())) {
                                llNoDataView.setVisibility(View.VISIBLE);
                                tvNoDataTrimName.setText(list.get(0).trimName + "\n暂无图片，请选择其他车款");
                                stopLoading();
                                return;
                            }

                            // Every caller in this class passes isResetPics true.
                            mAdapter.setPicList(list, mRecyclerView, isResetPics);
                            if (isLoadMore) {
                                // The adapter's total count for the first trim becomes the page
                                // size of the follow-up request, so the whole trim arrives in one
                                // page.
                                loadMorePicsInOneTrim(trimIds[0], mAdapter.getTrimTotalCount(trimIds[0]), false);
                            }
                            if (llNoDataView.getVisibility() == View.VISIBLE) {
                                llNoDataView.setVisibility(View.GONE);
                            }
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        stopLoading();
                    }
                });
    }

    // 外部tab切换控制地调用加载图片(车款)
    public void refreshOutSideTab(ArrayList<Integer> trimIds) {
        // 切换tab时重新加载图片数据
        startLoading();
        mAllTrimIds.clear();
        mAllTrimIds.addAll(trimIds);
        // Only a single positive id triggers further loading.
        boolean isLoadMore = (trimIds != null && trimIds.size() == 1 && trimIds.get(0) > 0);
        if (mChosenColorId == 0) {
            // A single id of 0 stands for the "all" tab and refetches the trim ids; any other list
            // loads pictures directly.
            if (trimIds == null || trimIds.size() != 1 || trimIds.get(0) != 0) {
                loadPicsAllColorsFewTrims(mAllTrimIds.toArray(new Integer[mAllTrimIds.size()]), true, isLoadMore, false);
            } else {
                getAllColorAllTrimIds();
            }
        } else {
            loadPicsOneColorFewTrims(mChosenColorId, mAllTrimIds.toArray(new Integer[mAllTrimIds.size()]), isLoadMore, false);
        }
        // The adapter is told the current color after the request has started.
        mAdapter.setChosenColor(mChosenColorId);
    }

    // 按车款加载图片，不区分颜色
    public void refreshSpaceTab(ArrayList<Integer> trimIds) {
        // 切换tab时重新加载图片数据
        mAllTrimIds.clear();
        mAllTrimIds.addAll(trimIds);
        // Unlike refreshOutSideTab, a single id triggers further loading even when it is 0, and no
        // loading hint is started here.
        boolean isLoadMore = (trimIds != null && trimIds.size() == 1);
        loadPicsAllColorsFewTrims(mAllTrimIds.toArray(new Integer[mAllTrimIds.size()]), true, isLoadMore, false);
    }

    // 获取一种颜色相应的图片(图片分组)(可有多个车款或全部车款)
    public void loadPicsOneColorFewTrims(Integer colorId, Integer[] trimIds, boolean isLoadMore, boolean isSwitchTab) {
        // Same request as the all-colors load, with the color id added.
        SearchCarAPI.getInstance().getCarModelGroupedPicList(mModelId, mType, trimIds, colorId, CityHelper.getInstance().getCurrentCityCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getHoldingActivity().bindToLifecycle())
                .subscribe(new NetSubscriber<List<CarPictureListModel>>() {
                    @Override
                    public void onSuccess(List<CarPictureListModel> list) {
                        if (list != null && !list.isEmpty()) {
                            // After a tab switch, a single group with no pictures in this color
                            // resets the color to all and reloads the same trims with all colors;
                            // if that is empty too, the no-data hint appears.
                            if (isSwitchTab && list.size() == 1 && (list.get(0).picList == null || list.get(0).picList.isEmpty())) {
                                mChosenColorId = 0;
                                mAdapter.setChosenColor(mChosenColorId);
                                loadPicsAllColorsFewTrims(mAllTrimIds.toArray(new Integer[mAllTrimIds.size()]), true, isLoadMore, isSwitchTab);
                                stopLoading();
                                return;
                            }

                            // The one-color result always replaces the grid.
                            mAdapter.setPicList(list, mRecyclerView, true);
                            if (isLoadMore) {
                                loadMorePicsInOneTrim(trimIds[0], mAdapter.getTrimTotalCount(trimIds[0]), false);
                            }
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        stopLoading();
                    }
                });
    }

    // 加载此车型一个车款下的全部图片
    private void loadMorePicsInOneTrim(int trimId, int totalCount, boolean isClickMore) {
        // No request is made for a count below 1.
        if (totalCount < 1)
            return;
        Integer colorId = (mChosenColorId == null || mChosenColorId == 0) ? null : mChosenColorId;
        // Requests page 1 with page size totalCount, so e.g. 48 pictures come back in one
        // response.
        SearchCarAPI.getInstance().getCarModelAllPicList(mModelId, mType, trimId, colorId, 1, totalCount, CityHelper.getInstance().getCurrentCityCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getHoldingActivity().bindToLifecycle())
                .subscribe(new NetSubscriber<CarPictureListModel>() {
                    @Override
                    public void onSuccess(CarPictureListModel pictureListModel) {
                        if (pictureListModel != null) {
                            // isClickMore is true when the adapter's callback asked for the
                            // pictures and false for automatic follow-ups.
                            mAdapter.addMorePics(pictureListModel, isClickMore);
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        stopLoading();
                    }
                });
    }

    public void toChooseColorOrTrimActivity() {
        // Opens the color and trim chooser with the current ids as strings; an unchosen value is
        // sent as "0".
        RouterManager.getInstance().createUri("/searchCar/ChooseColorTrim")
                .addParams("modelId", String.valueOf(mModelId))
                .addParams("type", String.valueOf(mType))
                .addParams("trimId", String.valueOf(mChosenTrimId))
                .addParams("colorId", String.valueOf(mChosenColorId)).buildByUri();
    }

    public void updateColorId(Integer colorId) {
        // Only stores the color; the next load picks it up.
        mChosenColorId = colorId;
    }

    public void updateTrimId(Integer trimId) {
        mChosenTrimId = trimId;
        mLastTrimId = mChosenTrimId;
    }

    public void loadVRPic() {
        // No request without a positive VR id.
        if (mVRId <= 0) {
            return;
        }

        SearchCarAPI.getInstance().getVRPictureObs(mVRId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getHoldingActivity().bindToLifecycle())
                .subscribe(new NetSubscriber<VRPictureEntity>() {
                    @Override
                    public void onSuccess(VRPictureEntity mVrPictureEntity) {
                        if (mVrPictureEntity != null) {
                            // Shows only the first entry located "前排", using its origin URL; other
                            // entries are ignored.
                            for (VRPictureModel model : mVrPictureEntity.vrPicList) {
                                if ("前排".equals(model.location)) {
                                    show360view(model.origin);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetError netError) {

                    }
                });
    }

    private void show360view(String url) {
        // Glide's blocking get() must run off the main thread, hence the io scheduler; the bitmap
        // is sized from 375×216 dp converted to pixels. On an exception the stack trace is printed
        // and nothing is emitted.
        Observable.<Bitmap>create(subscriber -> {
            try {
                Bitmap bitmap = Glide.with(mActivity).load(url).asBitmap().into(Utils.dp2px(mActivity, 375), Utils.dp2px(mActivity, 216)).get();
                subscriber.onNext(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getHoldingActivity().bindToLifecycle())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Runs on the main thread and uses the mono options built in onInitView.
                        vpv360View.loadImageFromBitmap(bitmap, mVrOptions);
                    }
                });
    }

    public void setVRCallback(VRCallback callback) {
        mCallback = callback;
    }

    /**
     * Implemented by the host, which decides what fullscreen VR means.
     */
    public interface VRCallback {
        void setVRFullScreen();
    }
}
