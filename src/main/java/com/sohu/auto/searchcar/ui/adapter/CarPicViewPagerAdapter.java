/*
 * Pages full-size car pictures in a ViewPager as zoomable PhotoViews, loaded fit-center over a
 * placeholder, while items with id -3L get an inflated no-data view instead. Each PhotoView is
 * recorded in two maps: by position in mPhotoViewMap, and by view hash to position in
 * mPhotoHashMap. destroyItem, getItemPosition and setImageViewRestore read those maps.
 * Instantiating the last or first page fires OnNeedMorePicListener with 256 or 257 so the caller
 * can load more. A tap on a photo calls OnVisibleClickListener.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarPic;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CarPicViewPagerAdapter extends PagerAdapter {

    private Context mContext;


    public interface OnNeedMorePicListener {
        void onNeedMorePic(int type);
    }

    public interface OnVisibleClickListener {
        void onVisibleClick();
    }

    private ArrayList<CarPic> picList = new ArrayList<>();

    OnNeedMorePicListener onNeedMorePicListener;
    OnVisibleClickListener mClickListener;
    private SparseArray<PhotoView> mPhotoViewMap = new SparseArray<>();
    private HashMap<Integer,Integer> mPhotoHashMap = new HashMap<>();

    public CarPicViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    public SparseArray<PhotoView> getPhotoViewMap() {
        return mPhotoViewMap;
    }

    /**
     * Keeps the given list itself rather than a copy, then asks the pager to rebuild;
     * getItemPosition decides which pages are recreated.
     */
    public void setList(ArrayList<CarPic> mList) {
        this.picList = mList;
        notifyDataSetChanged();
    }

    public CarPic getItem(int position) {
        // Returns null for a position past the end of the list.
        return picList != null && picList.size() > position ? picList.get(position) : null;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Holds the view from the latest instantiateItem call and is reassigned on every call.
     */
    PhotoView imageView;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        imageView = new PhotoView(mContext);
        if (getItem(position).id == -3L) {
            //Error placeHolder
            View errorView = LayoutInflater.from(mContext).inflate(R.layout.car_pic_nodata, null);
            container.addView(errorView);
            // The placeholder is tagged with its position but never entered in either map.
            errorView.setTag(position);
            return errorView;
        }

        ImageLoadUtils
                .loadFitCenter(mContext, R.mipmap.image_place_holder_black, getItem(position).origin,
                        imageView);

        container.addView(imageView);
        // Both maps are filled so a view can be found from its position, and its position from the
        // view.
        mPhotoHashMap.put(imageView.hashCode(), position);
        mPhotoViewMap.put(position, imageView);

        // 256: last page reached, 257: first page reached
        if (position == picList.size() - 1 && onNeedMorePicListener != null) {
            // When the list has one item, position 0 is also the last, so only 256 is sent.
            onNeedMorePicListener.onNeedMorePic(256);
        } else if (position == 0 && onNeedMorePicListener != null) {
            onNeedMorePicListener.onNeedMorePic(257);
        }
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // mClickListener must be set before a photo is tapped.
                mClickListener.onVisibleClick();
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The error placeholder is removed as passed. A PhotoView is looked up by position, not by
        // the passed object. Its Glide load is cleared before it is removed.
        if (!(object instanceof PhotoView)) {
            container.removeView((View) object);
        }
        PhotoView imageView = mPhotoViewMap.get(position);
        if (imageView != null) {
            Glide.clear(imageView);
            container.removeView(imageView);
        }
    }

    public void setOnNeedMorePicListener(OnNeedMorePicListener onNeedMorePicListener) {
        this.onNeedMorePicListener = onNeedMorePicListener;
    }

    public void setOnVisbleClickListener(OnVisibleClickListener listener){
        mClickListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // Pages at positions 0 and 1, and views not in the map such as the error placeholder,
        // return POSITION_NONE so notifyDataSetChanged rebuilds them; other pages get the base
        // class answer, POSITION_UNCHANGED.
        Integer mark = mPhotoHashMap.get(view.hashCode());
        return mark==null || mark==0 || mark==1 ? POSITION_NONE : super.getItemPosition(object);
    }

    public void setImageViewRestore(int position){
        PhotoView view  = mPhotoViewMap.get(position);
        if(view!=null){
            // Resets zoom only while the view stored for this position is still mapped back to it.
            if(mPhotoHashMap.get(view.hashCode())==position){
                view.setScale(1.0f);
            }
        }
    }

}
