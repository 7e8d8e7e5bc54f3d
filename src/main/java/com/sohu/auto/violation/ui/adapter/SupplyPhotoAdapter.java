/*
 * Backs a list of photo fields, each a Violation.HandInfo that counts as filled by a url (from the
 * cache) or a localPath. Both setters bind the caller's list and reset localPath and editResult;
 * setCacheDataList also fills url by matching name. Tapping an empty slot reports its position
 * through PhotoCallback, and the remove button clears both url and localPath on the item.
 * getUploadPathMap gathers localPath values and getCachedPathMap gathers url values, both keyed by
 * name. isAddedAllPhoto checks that every item has one or the other.
 */
package com.sohu.auto.violation.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.ImageUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.Violation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照信息补充
 */
public class SupplyPhotoAdapter extends SHBaseAdapter<Violation.HandInfo> {

    /**
     * 拍照点击回调
     */
    public interface PhotoCallback {
        /**
         * Receives the adapter position of the empty slot whose cover was tapped.
         */
        void onPhotoTaken(int position);
    }

    private PhotoCallback mCallback; // 点击回调

    /**
     * Public, and holds the same list instance the caller passed in, so edits made on either side
     * are visible to both.
     */
    public ArrayList<Violation.HandInfo> photoList; // 照片信息集合

    /**
     * 初始化拍照信息
     *
     * @param infoList 照片信息集合
     */
    public void setEmptyDataList(ArrayList<Violation.HandInfo> infoList) {
        // url is not reset here, so a url already set on an item still shows it as filled.
        photoList = infoList;
        for (Violation.HandInfo info : photoList) {
            info.localPath = null; // 初始化照片信息
            info.editResult = null;
        }
        setData(photoList);
    }

    /**
     * 初始化缓存照片
     *
     * @param infoList 照片信息集合
     * @param cacheMap 缓存照片集合
     */
    public void setCacheDataList(ArrayList<Violation.HandInfo> infoList, HashMap<String, String> cacheMap) {
        photoList = infoList;
        for (Violation.HandInfo info : photoList) {
            info.localPath = null; // 初始化照片信息
            info.editResult = null;
            // Each item is reset first, then gets its url from the cache when its name matches.
            setCacheData(info, cacheMap);
        }
        setData(photoList);
    }

    /**
     * 设置缓存照片
     * @param info 照片字段
     * @param cacheMap 缓存照片集合
     */
    private void setCacheData(Violation.HandInfo info, HashMap<String, String> cacheMap) {
        if (cacheMap == null || cacheMap.entrySet() == null) {
            return;
        }
        for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
            // The first matching key wins; an unmatched item keeps whatever url it already had.
            if (info.name.equals(entry.getKey())) {
                info.url = entry.getValue();
                break;
            }
        }
    }

    /**
     * 获取待上传路径集合
     *
     * @return 待上传路径集合
     */
    public HashMap<String, String> getUploadPathMap() {
        // Returns null for an empty list, otherwise a map that may be empty and includes only
        // items with a localPath.
        HashMap<String, String> infoMap = null;
        if (photoList == null || photoList.isEmpty()) {
            return null;
        }
        infoMap = new HashMap<>();
        for (Violation.HandInfo handInfo : photoList) {
            if (handInfo == null || TextUtils.isEmpty(handInfo.localPath)) {
                continue;
            }
            infoMap.put(handInfo.name, handInfo.localPath);
        }
        return infoMap;
    }

    /**
     * 获取待缓存路径集合
     *
     * @return 待缓存路径集合
     */
    public HashMap<String, String> getCachedPathMap() {
        // Mirrors getUploadPathMap using url, so an item with both fields set appears in both
        // maps.
        HashMap<String, String> infoMap = null;
        if (photoList == null || photoList.isEmpty()) {
            return null;
        }
        infoMap = new HashMap<String, String>();
        for (Violation.HandInfo handInfo : photoList) {
            if (handInfo == null || TextUtils.isEmpty(handInfo.url)) {
                continue;
            }
            infoMap.put(handInfo.name, handInfo.url);
        }
        return infoMap;
    }

    /**
     * 是否添加了所有照片
     *
     * @return 是否添加了所有照片
     */
    public boolean isAddedAllPhoto() {
        // Returns false for an empty list, and stops at the first item lacking both url and
        // localPath, toasting "请添加"+title. Example: for [A with url, B with neither], a toast is
        // shown for B and false is returned.
        boolean isAddedAll = false;
        if (photoList == null || photoList.isEmpty()) {
            return isAddedAll;
        }
        for (Violation.HandInfo info : photoList) {
            if (info != null &&
                    (!TextUtils.isEmpty(info.url) || !TextUtils.isEmpty(info.localPath))) {
                continue;
            }
            ToastUtils.show(BaseApplication.getBaseApplication(), "请添加" + info.title);
            return isAddedAll;
        }
        isAddedAll = true;
        return isAddedAll;
    }

    @Override
    public BaseViewHolder<Violation.HandInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(R.layout.supply_photo_item, parent, false);
    }

    public void setCallback(PhotoCallback callback) {
        mCallback = callback;
    }

    class ViewHolder extends BaseViewHolder<Violation.HandInfo> {

        private ImageView ivRemove;

        private ImageView ivPhoto;

        private LinearLayout llCover;

        private TextView tvTitle;

        private Context mContext;

        public ViewHolder(int res, ViewGroup parent, boolean attach) {
            super(res, parent, attach);
            mContext = parent.getContext();
            ivRemove = (ImageView) itemView.findViewById(R.id.iv_remove_photo);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo_license);
            llCover = (LinearLayout) itemView.findViewById(R.id.ll_photo_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_photo_title);
        }

        @Override
        public void setData(final Violation.HandInfo info, final int position) {
            tvTitle.setText(info.title);
            // url is checked first, so it wins over localPath when both are set.
            if (!TextUtils.isEmpty(info.url)) {
                ivRemove.setVisibility(View.VISIBLE);
                ivPhoto.setVisibility(View.VISIBLE);
                llCover.setVisibility(View.GONE);
                ImageLoadUtils.load(mContext, info.url, ivPhoto);
            } else if (!TextUtils.isEmpty(info.localPath)) {
                ivRemove.setVisibility(View.VISIBLE);
                ivPhoto.setVisibility(View.VISIBLE);
                llCover.setVisibility(View.GONE);
                // 79dp, converted to pixels by dp2px, is passed as the thumbnail size.
                ivPhoto.setImageBitmap(ImageUtils.getThumbBitmapByPath(info.localPath, Utils.dp2px(mContext, 79.0F), 0));
            } else {
                ivRemove.setVisibility(View.GONE);
                ivPhoto.setVisibility(View.GONE);
                llCover.setVisibility(View.VISIBLE);
            }

            // The callback is invoked unguarded, so setCallback must be called before a cover can
            // be tapped.
            llCover.setOnClickListener(view -> mCallback.onPhotoTaken(position));

            // Views are toggled directly without a rebind. Clearing both fields drops the item
            // from both path maps and makes isAddedAllPhoto fail on it.
            ivRemove.setOnClickListener(view -> {
                ivPhoto.setVisibility(View.GONE);
                ivRemove.setVisibility(View.GONE);
                llCover.setVisibility(View.VISIBLE);
                info.localPath = null;
                info.url = null;
            });
        }
    }
}
