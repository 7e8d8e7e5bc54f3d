/*
 * Shows a list of picture URLs as full-screen swipeable pages, with an action bar title of the
 * form position/total and an action that saves the current picture to the gallery. Routing injects
 * the PicList and the start index. PicPagerAdapter creates one Glide-loaded ImageView per page,
 * and the page listener keeps index in step, so saving uses the picture on screen.
 */
package com.sohu.auto.searchcar.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.searchcar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/eval/evaluatePicDetailActivity")
public class CommonPicDetailActivity extends BaseActivity {
    @Autowired(name = "picList")
    public PicList picList;

    @Autowired(name = "index")
    public int index;
    @Autowired(name = "carName")
    public int carName;

    private ViewPager mViewPager;
    private PicPagerAdapter mAdapter;
    private SHAutoActionbar mActionBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home_pic;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        // picList and its item list must be present after injection, because their size is read
        // below without a check.
        ARouter.getInstance().inject(this);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mActionBar = (SHAutoActionbar) findViewById(R.id.action_bar);

        mAdapter = new PicPagerAdapter(this, picList.mPicItems);
        // The title is 1-based; for example, index 0 of 5 pictures shows "1/5".
        mActionBar.setTitle(index + 1 + "/" + picList.mPicItems.size());

        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive, and the start page is set only
        // after the adapter is attached.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setCurrentItem(index);

        //ViewPager滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updating index here is what makes savePic pick the visible picture.
                index = position;
                mActionBar.setTitle(index + 1 + "/" + picList.mPicItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The right image saves the current picture, and the left image closes the screen.
        mActionBar.setListener(event -> {
            if (event == SHAutoActionbar.ActionBarEvent.RIGHT_IMG_CLICK) {
                savePic();
            } else if (event == SHAutoActionbar.ActionBarEvent.LEFT_IMG_CLICK) {
                finish();
            }

        });
    }

    /**
     * Returns when there are no items; otherwise Glide loads the current URL as a bitmap
     * asynchronously. Once the bitmap is ready, it goes to ImageUtils, and a toast reports success
     * or failure.
     */
    private void savePic() {
        if (picList.mPicItems == null || picList.mPicItems.size() < 1) {
            return;
        }
        String url = picList.mPicItems.get(index);
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                ImageUtils.saveImageToGallery(CommonPicDetailActivity.this, bitmap, new ImageUtils.OnSaveImageListener() {
                    @Override
                    public void onSaveImageSuccess() {
                        ToastUtils.show(CommonPicDetailActivity.this, "保存成功");
                    }

                    @Override
                    public void onSaveImageFail() {
                        ToastUtils.ShowCenter(CommonPicDetailActivity.this, "图片保存失败");
                    }
                });
            }
        });


    }

    /**
     * Wraps the URL list in a Serializable type so it can be passed as one route parameter.
     */
    public static class PicList implements Serializable {
        public ArrayList<String> mPicItems;
    }

    public static class PicPagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> mPicItems;
        private int picWidth;

        public PicPagerAdapter(Context context, List<String> picItems) {
            this.mContext = context;
            this.mPicItems = picItems;
            // Width buckets: for example, 1080 px picks 720, 800 px picks 600, and exactly 720 px
            // picks 480.
            if (DeviceInfo.getDisplayMetrics(context).widthPixels > 1000) {
                picWidth = 720;
            } else if (DeviceInfo.getDisplayMetrics(context).widthPixels > 720) {
                picWidth = 600;
            } else {
                picWidth = 480;
            }
        }

        public void setData(List<String> picItems) {
            this.mPicItems = picItems;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mPicItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //当前页面显示的图片资源
            String url = mPicItems.get(position);
            //加载图片
            ImageView iv = new ImageView(mContext);
            Glide.with(mContext).load(url).placeholder(R.mipmap.img_place_holder_style_1).fitCenter().into(iv);
            container.addView(iv);
            return iv;//作为key
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
