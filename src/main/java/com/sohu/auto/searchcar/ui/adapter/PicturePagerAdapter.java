/*
 * Pages full-size car pictures in zoomable PhotoView pages, one per entry of mPicList. setData
 * replaces the list outright. addData merges other picture groups around the loaded one: groups
 * with smaller keys go in front, larger keys go at the end, and the loaded group is skipped. It
 * then reports through Callback the index the loaded picture moved to. Each page starts its own
 * image load and clears it on destroy.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.grand.CarPictureItemModel;
import com.sohu.auto.searchcar.entity.grand.CarPictureListModel;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicturePagerAdapter extends PagerAdapter {

    private List<CarPictureItemModel> mPicList = new ArrayList<>();
    /**
     * Collects the pictures of groups that come before the loaded one, so they can be put in front
     * of mPicList in a single insert.
     */
    private List<CarPictureItemModel> mBeforeList = new ArrayList<>();
    private Context mContext;
    private Callback mCallback;

    public PicturePagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CarPictureItemModel> picList) {
        mPicList = picList;
        notifyDataSetChanged();
    }

    /**
     * SparseArray walks keys in rising order, so earlier groups keep their order and later ones
     * are appended in order. mLoadedValue grows by each earlier group's count field: with loaded
     * key 3 and index 5, groups 1 (count 10) and 2 (count 4) make it 19. A null array does
     * nothing, and mCallback must be set before a non-null one arrives.
     */
    public void addData(SparseArray<CarPictureListModel> carPictureArray, int mLoadedKey, int mLoadedValue) {
        if (null != carPictureArray) {
            for (int i = 0; i < carPictureArray.size(); i++) {
                int key = carPictureArray.keyAt(i);
                CarPictureListModel count = carPictureArray.valueAt(i);
                if (key < mLoadedKey) {
                    mBeforeList.addAll(count.picList);
                    mLoadedValue += count.count;
                } else if (key > mLoadedKey) {
                    mPicList.addAll(count.picList);
                }
            }
            if (null != mBeforeList && !mBeforeList.isEmpty()) {
                mPicList.addAll(0, mBeforeList);
            }
            notifyDataSetChanged();
            mCallback.updateGroupIndex(mLoadedValue);
        }
    }

    public CarPictureItemModel getItem(int position) {
        // Positions past the end give null instead of throwing.
        if (null != mPicList && position < mPicList.size()) {
            return mPicList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mPicList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its PhotoView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        // A null entry gives an empty page with no load; otherwise the original image loads
        // fit-centre, with the placeholder resource shown while it loads.
        if (null != mPicList.get(position)) {
            ImageLoadUtils.loadFitCenter(mContext, R.mipmap.img_place_holder_atlas_break, mPicList.get(position).origin, photoView);
        }
        container.addView(photoView);
        photoView.setOnPhotoTapListener((view, x, y) -> {

        });
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears Glide's request for the view before removing it, so a pending load does not land
        // on a page that is gone.
        Glide.clear((View) object);
        container.removeView((View) object);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void updateGroupIndex(int index);
    }
}
