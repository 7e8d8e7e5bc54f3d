/*
 * Flattens lists of per-trim picture groups into one RecyclerView list. Each group becomes a
 * full-width header row followed by at most nine thumbnail cells in a grid, and setPicList builds
 * this list and installs the span lookup. In a larger group, the ninth cell shows a cover with the
 * remaining count. Tapping that cover records the clicked position, hides the cover and asks the
 * LoadMoreCallback for the rest. addMorePics then inserts the extra pictures right after that
 * recorded position, so it relies on the cover tap having set mClickPosition first. Thumbnail taps
 * send an analytics event and route to the picture detail page with the current type, colour and
 * model name.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.grand.CarPictureItemModel;
import com.sohu.auto.searchcar.entity.grand.CarPictureListModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarModelGroupedPicListAdapter extends SHBaseAdapter<CarPictureItemModel> {
    private final int TYPE_TRIM_NAME = 1;
    private final int TYPE_PICTURE = 2;
    /**
     * List owned by this adapter and shared by the grid, the span lookup and the click handlers;
     * setPicList and addMorePics both change it in place and hand it to setData.
     */
    private ArrayList<CarPictureItemModel> mPictures = new ArrayList<>();
    /**
     * Adapter position of the last tapped cover; when isClick is true, addMorePics inserts just
     * after it.
     */
    private int mClickPosition;
    private LoadMoreCallback mCallback;
    private int mPicType;
    private String mModelName;
    /**
     * Passed to the detail route through String.valueOf, so a null colour becomes the text "null".
     */
    private Integer mChosenColor;
    private HashMap<String, String> mUmengMap = new HashMap<>();

    @Override
    public int getItemCount() {
        return mPictures.size();
    }

    @Override
    public BaseViewHolder<CarPictureItemModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_TRIM_NAME == viewType) {
            return new HeaderViewHolder(R.layout.car_pic_list_head_item, parent, false);
        } else {
            return new PictureViewHolder(R.layout.car_pic_list_pic_item, parent, false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are marker items with id -1L, created in setPicList; every other item is a
        // picture.
        if (mPictures.get(position).id == -1L) {
            return TYPE_TRIM_NAME;
        }
        return TYPE_PICTURE;
    }

    public void setPicType(int picType, String modelName) {
        this.mPicType = picType;
        mModelName = modelName;
    }

    public void setChosenColor(Integer chosenColor) {
        this.mChosenColor = chosenColor;
    }

    public void setPicList(List<CarPictureListModel> pictureListModelList, RecyclerView recyclerView, boolean isResetPics) {
        if (isResetPics) {
            mPictures.clear();
        }
        // The cast requires the RecyclerView to use a GridLayoutManager; the lookup is installed
        // again on each call.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take 3 spans and each picture takes 1.
                return getItemViewType(position) == TYPE_TRIM_NAME ? 3 : 1;
            }
        });
        for (CarPictureListModel model : pictureListModelList) {
            // Groups with no pictures are skipped entirely, header included.
            if (model.picList == null || model.picList.isEmpty()) {
                continue;
            }
            CarPictureItemModel carPic = new CarPictureItemModel();
            carPic.id = -1L;
            carPic.typeName = model.trimName;
            mPictures.add(carPic);
            // Caps each group at nine cells; for example, a group with 14 pictures shows 9, and
            // one with 5 shows 5.
            int picCount = model.picList.size() > 9 ? 9 : model.picList.size();
            for (int i = 0; i < picCount; i++) {
                //初始给9张标记
                //设置车款Id
                CarPictureItemModel pic = model.picList.get(i);
                pic.groupIndex = i;
                pic.trimId = model.trimId;
                pic.totalCount = model.count;
                // Only the ninth cell (index 8) of a group whose total count exceeds 9 gets a
                // restCount. With count 25 that is 16, which drives the cover in
                // PictureViewHolder.
                if (i == 8 && model.count > 9) {
                    pic.restCount = model.count - 9;
                }
                mPictures.add(pic);
            }
        }
        setData(mPictures);
    }

    public void addMorePics(CarPictureListModel model, boolean isClick) {
        // Ten or more pictures are needed, because the first nine are already shown; otherwise the
        // call is ignored.
        if (model == null || model.picList == null || model.picList.size() < 10) {
            return;
        }
        //删除最前面9张
        for (int i = 0; i < 9; i++) {
            // Removes the first nine entries from the caller's own list, since they are already
            // displayed, so the caller's model changes too.
            model.picList.remove(0);
        }
        //设置车款Id
        for (int i = 0; i < model.picList.size(); i++) {
            CarPictureItemModel pic = model.picList.get(i);
            // Indices continue after the first nine, so the first extra picture gets groupIndex 9,
            // its place within the whole group for the detail page.
            pic.groupIndex = i + 9;
            pic.trimId = model.trimId;
        }
        if (isClick) {
            // Inserts right after the tapped ninth cell so the extras stay inside their group;
            // with mClickPosition 10 they start at position 11.
            mPictures.addAll(mClickPosition + 1, model.picList);
        } else {
            mPictures.addAll(model.picList);
        }
        setData(mPictures);
    }

    /**
     * Returns the totalCount of the last matching item, or -1 when none matches. It also sets
     * restCount to 0 on every item of that trim, so no cover for that trim shows on the next bind.
     */
    public int getTrimTotalCount(Integer trimId) {
        int totalCount = -1;
        for (CarPictureItemModel model : mPictures) {
            if (model.trimId == trimId) {
                model.restCount = 0;
                totalCount = model.totalCount;
            }
        }
        return totalCount;
    }

    public void setCallback(LoadMoreCallback callback) {
        this.mCallback = callback;
    }

    class HeaderViewHolder extends BaseViewHolder<CarPictureItemModel> {

        public HeaderViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);
        }

        @Override
        public void setData(CarPictureItemModel feed, int position) {
            // The header layout's root view is cast to TextView and shows the trim name carried in
            // typeName.
            if (feed != null) {
                ((TextView) itemView).setText(feed.typeName);
            }
        }
    }

    class PictureViewHolder extends BaseViewHolder<CarPictureItemModel> {
        private Context mContext;
        private ImageView ivPic;
        private TextView tvCover;

        public PictureViewHolder(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(resource, root, attachToRoot);
            // The context comes from the parent, so root must be non-null here.
            mContext = root.getContext();
            ivPic = (ImageView) itemView.findViewById(R.id.iv_car_pic_list_item);
            tvCover = (TextView) itemView.findViewById(R.id.tv_9th_pic_cover);
        }

        @Override
        public void setData(CarPictureItemModel feed, final int position) {
            if (feed != null) {
                ImageLoadUtils.load(mContext, feed.thumbnail, ivPic);
                ivPic.setOnClickListener(v -> {
                    // Reads mPictures at the bound position rather than using feed, so it uses
                    // whatever item holds that index when tapped.
                    CarPictureItemModel picItemModel = mPictures.get(position);
                    if (picItemModel != null) {
                        // A picType outside the five cases below leaves the event value empty.
                        String type = "";
                        switch (mPicType) {
                            case 1000:
                                type = "Click_exterior";
                                break;

                            case 4000:
                                type = "Click_space";
                                break;

                            case 2000:
                                type = "Click_interior";
                                break;

                            case 3000:
                                type = "Click_chassis";
                                break;

                            case 9000:
                                type = "Click_others";
                                break;
                        }
                        umengStat(type);

                        // Opens the detail page with this picture's model, trim and groupIndex so
                        // it can start at the same picture.
                        RouterManager.getInstance().createUri("/searchCar/PictureDetail")
                                .addParams("modelId", String.valueOf(picItemModel.modelId.intValue()))
                                .addParams("trimId", String.valueOf(picItemModel.trimId))
                                .addParams("type", String.valueOf(mPicType))
                                .addParams("colorId", String.valueOf(mChosenColor))
                                .addParams("modelName", mModelName)
                                .addParams("groupIndex", String.valueOf(picItemModel.groupIndex))
                                .buildByUri();
                    }
                });
            }

            // Views are reused between rows, so the cover is hidden explicitly when restCount is
            // 0.
            if (feed.restCount > 0) {
                tvCover.setText(String.format("查看更多\n（%s张）", feed.restCount));
                tvCover.setVisibility(View.VISIBLE);
                tvCover.setOnClickListener(v -> {
                    // Records the cover's position for addMorePics and zeroes restCount so a
                    // rebind does not show the cover again.
                    mClickPosition = position;
                    mPictures.get(position).restCount = 0;
                    tvCover.setVisibility(View.GONE);
                    // mCallback must be set before any cover is tapped.
                    mCallback.onLoadMore(feed.trimId, feed.totalCount);
                    umengStat("More");
                });
            } else {
                tvCover.setVisibility(View.GONE);
            }
        }
    }

    public interface LoadMoreCallback {
        void onLoadMore(int trimId, int totalCount);
    }

    private void umengStat(String value) {
        // One map is reused for every event; clearing it first means only the Type key is sent.
        mUmengMap.clear();
        mUmengMap.put("Type", value);
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "Car_Pictures", mUmengMap);
    }
}
