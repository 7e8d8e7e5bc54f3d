/*
 * Shows car photos in a swipeable full-screen pager, with a row of category tabs, a header with
 * name and price, and share, save, back and price-inquiry actions. initCategory builds the tabs
 * and the index tables, then asks the presenter for the selected category's pictures.
 * showOneTypePics fills the adapter, jumps to the starting picture and requests the other
 * categories, which showRestTypesPics adds to the adapter. Three SparseIntArrays map each category
 * code to its first index, last index and picture count in the pager's single list. Tab taps and
 * page swipes both use these tables to keep the type field and the highlighted tab in step.
 */
package com.sohu.auto.searchcar.ui.fragment.grand;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.mission.MissionResponse;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.ui.BaseFragment;
import com.sohu.auto.base.utils.CoinAnimUtil;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.PhotoViewPager;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.PictureDetailContract;
import com.sohu.auto.searchcar.entity.grand.CarPictureItemModel;
import com.sohu.auto.searchcar.entity.grand.CarPictureListModel;
import com.sohu.auto.searchcar.ui.adapter.PicturePagerAdapter;
import com.sohu.auto.social.ShareContent;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.social.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

public class PictureDetailFragment extends BaseFragment implements PictureDetailContract.IView {
    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivDownload;
    private TextView tvModelName;
    private TextView tvTrimName;
    private TextView tvPrice;
    private TextView tvInquiry;
    private TextView tvPicPosition;
    private PhotoViewPager vpPicContent;
    private LinearLayout llCategory;

    private PictureDetailContract.IPresenter mIPresenter;
    private PicturePagerAdapter mAdapter;

    /**
     * Category code to the pager index of that category's first picture; filled in tab order by
     * layoutCategoryViews.
     */
    private SparseIntArray mBeginIndexSArr = new SparseIntArray();
    /**
     * Category code to the pager index of that category's last picture; together with the begin
     * table it lets page changes detect crossing into another category.
     */
    private SparseIntArray mEndIndexSArr = new SparseIntArray();
    /**
     * Category code to its number of pictures; used as the total in the "n  |  total" counter.
     */
    private SparseIntArray mCountsSArr = new SparseIntArray();
    private int trimId;
    /**
     * Currently selected category code; starts from the arguments and is then changed by tab taps
     * and page swipes.
     */
    private Integer type;
    private String modelName;
    /**
     * Position of the first picture to show, used both to jump to it and as the starting number on
     * the counter.
     */
    private int groupIndex;
    private int mCurrentPosition;
    /**
     * Stays false until the remaining categories are loaded, so onPageSelected does not update the
     * counter before that.
     */
    private boolean mIsPositionShown = false;

    private ShareContent mShareContent;
    private boolean isShareSuccess;
    /**
     * Picture whose save is in progress, kept so onPicSaveSuccess can mark it; a later save
     * replaces it.
     */
    private CarPictureItemModel mSavingPic;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_picture_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        modelName = bundle.getString("modelName");
        // getInt returns 0 for a missing key and the result is boxed into the Integer field.
        type = bundle.getInt("type");
        trimId = bundle.getInt("trimId");
        groupIndex = bundle.getInt("groupIndex");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The share result flag is read on every resume and cleared below, so one successful share
        // requests the share mission at most once.
        isShareSuccess = ShareUtils.getShareResult(getActivity().getApplicationContext(), "quiz_share_result");
        if (isShareSuccess) {
            if (Session.getInstance().isLogin() && mShareContent != null) {
                mIPresenter.requestShareMission(mShareContent.url);
            }
            ShareUtils.setShareResult(getActivity().getApplicationContext(), "quiz_share_result", false);
        }
    }

    @Override
    protected void onInitView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivDownload = (ImageView) findViewById(R.id.iv_download_pic);
        ivShare = (ImageView) findViewById(R.id.iv_share_pic);
        tvModelName = (TextView) findViewById(R.id.tv_model_name);
        tvTrimName = (TextView) findViewById(R.id.tv_trim_name);
        tvPrice = (TextView) findViewById(R.id.tv_guide_price);
        tvInquiry = (TextView) findViewById(R.id.tv_inquiry_price);
        tvPicPosition = (TextView) findViewById(R.id.tv_car_pic_position);
        vpPicContent = (PhotoViewPager) findViewById(R.id.vp_pic_content);
        llCategory = (LinearLayout) findViewById(R.id.ll_pic_category);

        mAdapter = new PicturePagerAdapter(getContext());
        vpPicContent.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive.
        vpPicContent.setOffscreenPageLimit(2);

        initListener();
        // The adapter and listeners must exist before start() is called, and setPresenter must
        // already have run, or mIPresenter is null here.
        mIPresenter.start();
    }

    private void initListener() {
        ivBack.setOnClickListener(v -> {
            umengStat("Back");
            mActivity.finish();
        });

        tvInquiry.setOnClickListener(v -> {
            umengStat("Inquiry_price");
            RouterManager.getInstance().createUri("/searchCar/inquiryPrice")
                    .addParams("trim_id", String.valueOf(trimId)).buildByUri();
        });
        ivShare.setOnClickListener(v -> {
            umengStat("Share");
            share();
        });

        ivDownload.setOnClickListener(v -> {
            umengStat("Download");
            savePic();
        });
    }

    @Override
    public void setPresenter(PictureDetailContract.IPresenter presenter) {
        mIPresenter = presenter;
    }

    @Override
    public void initCategory(LinkedHashMap<Integer, Integer> map) {
        if (map != null) {
            layoutCategoryViews(map);
            //首先加载并绘制选中类型的图片
            mIPresenter.loadPicsOneType(type, map.get(type));
        }
    }

    @Override
    public void showOneTypePics(CarPictureListModel model) {
        if (model != null) {
            tvModelName.setText(modelName);
            tvTrimName.setText(model.trimName);
            if (model.minPrice != null) {
                SpannableString ss = new SpannableString(getResources()
                        .getString(R.string.searchcar_model_summary_guide_price) + model.minPrice.floatValue() + getResources().getString(R.string.wan));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
                // Only the first four characters get the white span; the rest keeps the TextView's
                // own color.
                ss.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(ss);
            } else {
                tvPrice.setText(getResources().getString(R.string.no_price_now));
                tvPrice.setTextColor(getResources().getColor(R.color.orange_red));
            }

            //绑定显示Adapter
            mAdapter.setData(model.picList);
            // The adapter's callback reuses the delayed jump to move the pager to the position it
            // reports.
            mAdapter.setCallback(position -> {
                moveToCurrentPosition(position);
            });

            vpPicContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    //position为当前view的pos
                    mCurrentPosition = position;
                    //对应的当前选择图片的type
                    onTypeViewSelected(mBeginIndexSArr, position);
                    onTypeViewSelected(mEndIndexSArr, position);
                    //设置当前position
                    if (mIsPositionShown) {
                        // Reads the count and start index of the current type; for example, with
                        // categories {1000: 10, 2000: 5}, type 2000 starts at 10, so position 12
                        // shows "3  |  5".
                        int count = mCountsSArr.valueAt(mCountsSArr.indexOfKey(type));
                        int beginPos = mBeginIndexSArr.valueAt(mBeginIndexSArr.indexOfKey(type));
                        // A position before the category's start, which can occur if type was not
                        // updated for it, clears the counter instead of showing a zero or negative
                        // number.
                        if (position >= beginPos) {
                            tvPicPosition.setText(String.valueOf(position - beginPos + 1) +
                                    "  |  " + String.valueOf(count));
                        } else {
                            tvPicPosition.setText("");
                        }
                    }
                    umengStat("Picture_slide");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //跳转到初始选中的图片
            moveToCurrentPosition(groupIndex);

            //预先加载剩余非首选图片
            mIPresenter.loadPicsRestTypes();
        }
    }

    @Override
    public void showRestTypesPics(SparseArray<CarPictureListModel> listArray, int loadedKey) {
        //加载完毕，回调加入适配器，再展示;
        mAdapter.addData(listArray, loadedKey, groupIndex);
        // Shows the starting picture's number within its category, for example groupIndex 0 gives
        // "1  |  count".
        int count = mCountsSArr.valueAt(mCountsSArr.indexOfKey(type));
        tvPicPosition.setText(String.valueOf(groupIndex + 1) +
                "  |  " + String.valueOf(count));
        // From now on onPageSelected keeps the counter current.
        mIsPositionShown = true;
    }

    @Override
    public void completeMissionSuccess(MissionResponse missionResponse) {
        // Plays a coin animation with the coin amount from the mission response.
        CoinAnimUtil.showCoinAnim(missionResponse.coin);
    }

    @Override
    public void completeMissionFail(NetError error) {
    }

    @Override
    public void onPicSaveSuccess() {
        // Flags the saved picture so a second download is refused without calling the presenter.
        if (mSavingPic != null) {
            mSavingPic.isSavedToDisk = true;
        }
    }

    /**
     * 绘制Category的View
     *
     * @param map 每个type对应的图片数
     */
    private void layoutCategoryViews(LinkedHashMap<Integer, Integer> map) {
        // Holds the tab's horizontal margin in pixels, not a count.
        int count;
        int totalCount = 0;
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            final TextView tv = new TextView(getContext());
            tv.setBackgroundResource(R.drawable.selector_pic_category_item);
            tv.setTextColor(getResources().getColor(R.color.C_333333));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setPadding(0, Utils.dp2px(getContext(), 8), 0, Utils.dp2px(getContext(), 8.5f));
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            // Fewer tabs get wider margins: 3 tabs use 14dp, 4 use 8dp, 5 use 4dp, any other
            // number uses 18dp on each side.
            switch (map.size()) {
                case 3:
                    count = Utils.dp2px(getContext(), 14);
                    break;
                case 4:
                    count = Utils.dp2px(getContext(), 8);
                    break;
                case 5:
                    count = Utils.dp2px(getContext(), 4);
                    break;
                default:
                    count = Utils.dp2px(getContext(), 18);
                    break;
            }
            //hardcode 动态分配type的间距
            lp.setMargins(count, 0, count, 0);
            tv.setLayoutParams(lp);
            final Integer type = entry.getKey();
            final Integer counts = entry.getValue();
            // LinkedHashMap keeps insertion order, so categories lie back to back in the pager;
            // for {1000: 10, 2000: 5} the begin/end indexes are 0/9 and 10/14.
            mCountsSArr.append(type, counts);
            mBeginIndexSArr.append(type, totalCount);
            totalCount += counts;
            mEndIndexSArr.append(type, totalCount - 1);
            String typeStr = "";
            String umentValue = "";
            // Unknown codes leave both the label and the analytics value empty.
            switch (type) {
                case 1000:
                    typeStr = getString(R.string.car_style_outside);
                    umentValue = "Exterior";
                    break;
                case 2000:
                    typeStr = getString(R.string.car_style_inside);
                    umentValue = "Interior";
                    break;
                case 3000:
                    typeStr = getString(R.string.chassis_energy);
                    umentValue = "Chassis";
                    break;
                case 4000:
                    typeStr = getString(R.string.space);
                    umentValue = "Space";
                    break;
                case 9000:
                    typeStr = getString(R.string.car_style_others);
                    umentValue = "Others";
                    break;
            }
            tv.setText(typeStr);
            tv.setTag(type);
            // Compares with the field type, not the local variable of the same name, to preselect
            // the starting tab.
            if (PictureDetailFragment.this.type.intValue() == type.intValue()) {
                tv.setSelected(true);
                tv.setTextColor(getResources().getColor(R.color.white));
            }
            final String uV = umentValue;
            tv.setOnClickListener(v -> {
                umengStat(uV);
                onTypeViewSelected(tv);
            });
            llCategory.addView(tv);
        }
    }

    /**
     * 点击TypeView触发的方法
     */
    private void onTypeViewSelected(TextView textView) {
        Object tag = textView.getTag();
        // Ignores taps on the tab that is already selected, and on views without an Integer tag.
        if (tag != null && tag instanceof Integer && (int) tag != type) {
            for (int i = 0; i < llCategory.getChildCount(); i++) {
                final TextView tv = (TextView) llCategory.getChildAt(i);
                if (tv != null) {
                    tv.setSelected(false);
                    tv.setTextColor(getResources().getColor(R.color.C_333333));
                }
            }
            textView.setSelected(true);
            textView.setTextColor(getResources().getColor(R.color.white));
            type = (Integer) tag;
            int index = mBeginIndexSArr.valueAt(mBeginIndexSArr.indexOfKey(type));
            // Jumps to the category's first picture without animation; the resulting
            // onPageSelected matches that begin index and highlights the same tab again.
            vpPicContent.setCurrentItem(index, false);
        }
    }

    /**
     * 更新选中type view
     */
    private void onTypeViewSelected(SparseIntArray sArray, int position) {
        // Changes the type only when the position equals a stored index exactly, that is, when the
        // pager reaches a category's first or last picture; other positions keep the previous
        // type. The loop stops at the first match.
        for (int i = 0; i < sArray.size(); i++) {
            if (sArray.valueAt(i) == position) {
                type = sArray.keyAt(i);
                for (int j = 0; j < llCategory.getChildCount(); j++) {
                    TextView tv = (TextView) llCategory.getChildAt(j);
                    // Every tab child is unboxed from its tag, so each one must carry the Integer
                    // code set in layoutCategoryViews.
                    if ((int) tv.getTag() == type) {
                        tv.setSelected(true);
                        tv.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tv.setSelected(false);
                        tv.setTextColor(getResources().getColor(R.color.C_333333));
                    }
                }
                break;
            }
        }
    }

    /**
     * 移动到当前选中图片的位置
     */
    private void moveToCurrentPosition(final int index) {
        // Posts the jump to run 100 ms later on the back button's view instead of calling the
        // pager at once; the move has no animation.
        ivBack.postDelayed((Runnable) () -> vpPicContent.setCurrentItem(index, false), 100L);
    }

    /**
     * 分享
     */
    private void share() {
        // Without a network connection it shows a toast and opens no share dialog.
        if (!DeviceInfo.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getString(R.string.toast_network_not_enable));
            return;
        }
        CarPictureItemModel currentPic = mAdapter.getItem(mCurrentPosition);
        if (currentPic != null) {
            // Title and subtitle come from the picture name, and the share link is built from the
            // picture's modelId and id.
            String title = currentPic.picName + "-车型实拍-示例应用";
            String subTitle = currentPic.picName;
            mShareContent = new ShareContent(title, mAdapter.getItem(mCurrentPosition).thumbnail,
                    subTitle, "http://pictures.example/model_" + mAdapter.getItem(mCurrentPosition).modelId + "/m" +
                    mAdapter.getItem(mCurrentPosition).id + ".shtml");

            Long id = null;
            // currentPic is already non-null here, so id is always set to the current picture's
            // id.
            if (mAdapter.getItem(mCurrentPosition) != null) {
                id = mAdapter.getItem(mCurrentPosition).id;
            }
            ShareDialog.getInstance(getActivity(), "Picture", id,
                    20507).withShareContent(mShareContent)
                    .show();
        }
    }

    /**
     * 保存图片到相册
     */
    private void savePic() {
        CarPictureItemModel currentPic = mAdapter.getItem(mCurrentPosition);
        // A missing picture and one already flagged by onPicSaveSuccess both get the same toast,
        // and the presenter is not called.
        if (currentPic == null || currentPic.isSavedToDisk) {
            ToastUtils.ShowCenter(mActivity, "该图片已经保存");
            return;
        }
        String url = currentPic.origin;
        // The picture's numeric id is used as the file name passed to the presenter.
        String picName = String.valueOf(currentPic.id);
        mSavingPic = currentPic;
        mIPresenter.savePic(url, picName);
    }

    /**
     * 统计
     *
     * @param value 埋点统计参数
     */
    private void umengStat(String value) {
        // The shared map is cleared first, so each event carries only this one Type value.
        mUMengMap.clear();
        mUMengMap.put("Type", value);
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Picture_details", mUMengMap);
    }
}
