/*
 * Shows a car's pictures as a sectioned grid. setPictureList flattens the response's outside,
 * inside, chassis and others lists into one pictureList, putting a synthetic header CarPic with id
 * -2 before each non-empty category and keeping at most six pictures per category. getItemViewType
 * recognises those headers by the -2 id, and onCreateViewHolder, onBindViewHolder and the grid's
 * span lookup all branch on it, so a header takes three spans and a picture takes one. Picture
 * clicks go to the listener given to setOnItemClickListener, which must be set before any picture
 * can be tapped.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.utils.LogUtils;
import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarPic;
import com.sohu.auto.searchcar.entity.CarPicResponse;

import java.util.ArrayList;
import java.util.List;

public class CarDetailDefaultPicsAdapter extends RecyclerView.Adapter {

    /**
     * Header rows are marked in the data by id -2, not by position; these constants are only the
     * RecyclerView view types derived from that mark.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CONTENT = 0;
    private final Context mContext;
    /**
     * Filled only by setPictureList, with headers and pictures interleaved in display order, so an
     * adapter position indexes it directly.
     */
    private List<CarPic> pictureList;

    /**
     * Only the context is kept here; the span lookup is installed later by setPictureList, which
     * receives the RecyclerView again.
     */
    public CarDetailDefaultPicsAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
        // Setup data set for the RecyclerView
        pictureList = new ArrayList<CarPic>();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        if (type == VIEW_TYPE_HEADER) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_car_detail_pics_header, viewGroup, false);
        } else {
            // VIEW_TYPE_CONTENT
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_car_detail_pics_pic, viewGroup, false);
        }

        // Both layouts share one holder type; header binding looks up its TextView from itemView
        // instead of using a holder field.
        return new ItemViewHolder(view);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView pic;

        public ItemViewHolder(View itemView) {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.imageview_listitem_car_detail_pics);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        View view = itemViewHolder.itemView;
        final CarPic item = pictureList.get(position);

        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            TextView headerName = (TextView) view.findViewById(R.id.textview_car_detail_pics_header_type);
            headerName.setText(item.flagTypeName);
        } else {
            // With no thumbnail URL the default small image is set as the background and no
            // loading request is made.
            if (StringUtils.isEmpty(item.thumbnail)) {
                itemViewHolder.pic.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.ic_img_default_small));

            } else {
                //使用统一的接口生成小图
                String newUrl = StringUtils.resizePicsOfCarDetailPics(item.thumbnail.trim(), 220, 147);

                // Logs the original and the resized URL only when resizing produced a different
                // address.
                if (!newUrl.equals(item.thumbnail.trim())) {
                    LogUtils.d("ImageLoader", item.thumbnail.trim());
                    LogUtils.d("ImageLoader", newUrl);
                }
                ImageLoadUtils.loadFitCenter(itemViewHolder.pic.getContext(),
                        R.mipmap.img_place_holder_style_1, newUrl, itemViewHolder.pic);
            }
            // Only picture cells get a click listener, and position and item are captured at bind
            // time, so the listener reports the values from this bind.
            view.setOnClickListener((v) -> {
                        mListener.onItemClicked(position, item);
                    }
            );
        }
    }

    public int getItemViewType(int position) {
        // An empty list or an out-of-range position reports content instead of throwing, so
        // getPositionInGroup and the span lookup can probe any position.
        if (pictureList.size() < 1 || position < 0 || position >= pictureList.size()) {
            return VIEW_TYPE_CONTENT;
        }
        CarPic carPic = pictureList.get(position);
        return (carPic.id == -2) ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    /**
     * Returns the picture's own id; every synthetic header carries -2.
     */
    public long getItemId(int position) {
        CarPic carPic = pictureList.get(position);
        return carPic.id;
    }

    public int getItemCount() {
        // Yields pictureList.size() in both branches.
        return pictureList.size() > 0 ? pictureList.size() : 0;
    }

    /**
     * 获取child在同一group中的position
     *
     * @param position
     * @return 同一group中的Position。对于GroupHolder，返回-1；对于ChildHolder返回在group中的position，从0开始
     */
    public int getPositionInGroup(int position) {
        // Walks from 0 to position, resetting to -1 at each header and counting pictures after it.
        // For example, with header, pic, pic, header, pic, position 2 gives 1, position 4 gives 0
        // and position 3 gives -1.
        int i = -1;
        for (int j = 0; j <= position; j++) {
            if (getItemViewType(j) == VIEW_TYPE_HEADER) {
                i = -1;
            } else {
                i++;
            }
        }
        return i;
    }


    public void setPictureList(CarPicResponse carPicResponse, RecyclerView mRecyclerView) {
        final GridLayoutManager mLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        // The lookup is installed again on every call and queries getItemViewType each time, so it
        // follows whatever pictureList holds at layout time.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return (getItemViewType(position) == VIEW_TYPE_HEADER) ? 3 : 1;
            }
        });
        // Clearing first makes each call replace the previous content; i is reused as the counter
        // for every category.
        pictureList.clear();
        int i = 0;
        // Categories are appended in a fixed order: outside, inside, chassis, others; a null or
        // empty list adds neither a header nor pictures. For example, 8 outside and 2 inside
        // pictures give a header, 6 pictures, a header and 2 pictures, 10 rows in all.
        if (carPicResponse.outside != null && carPicResponse.outside.size() != 0) {
            CarPic outsidePic = new CarPic();
            outsidePic.id = -2;
            outsidePic.flagTypeName = mContext.getResources().getString(R.string.car_style_outside);
            pictureList.add(outsidePic);
            for (i = 0; i < carPicResponse.outside.size(); i++) {
                //最多显示6张
                if (i >= 6) {
                    break;
                }
                CarPic pic = carPicResponse.outside.get(i);
                pictureList.add(pic);
            }
        }
        if (carPicResponse.inside != null && carPicResponse.inside.size() != 0) {
            CarPic insidePic = new CarPic();
            insidePic.id = -2;
            insidePic.flagTypeName = mContext.getResources().getString(R.string.car_style_inside);
            pictureList.add(insidePic);
            for (i = 0; i < carPicResponse.inside.size(); i++) {
                //最多显示6张
                if (i >= 6) {
                    break;
                }
                CarPic pic = carPicResponse.inside.get(i);
                pictureList.add(pic);
            }
        }
        if (carPicResponse.chassis != null && carPicResponse.chassis.size() != 0) {
            CarPic outsidePic = new CarPic();
            outsidePic.id = -2;
            outsidePic.flagTypeName = mContext.getResources().getString(R.string.car_style_chassis);
            pictureList.add(outsidePic);
            for (i = 0; i < carPicResponse.chassis.size(); i++) {
                //最多显示6张
                if (i >= 6) {
                    break;
                }
                CarPic pic = carPicResponse.chassis.get(i);
                pictureList.add(pic);
            }
        }
        if (carPicResponse.others != null && carPicResponse.others.size() != 0) {
            CarPic otherPic = new CarPic();
            otherPic.id = -2;
            otherPic.flagTypeName = mContext.getResources().getString(R.string.car_style_others);
            pictureList.add(otherPic);
            for (i = 0; i < carPicResponse.others.size(); i++) {
                //最多显示6张
                if (i >= 6) {
                    break;
                }
                CarPic pic = carPicResponse.others.get(i);
                pictureList.add(pic);
            }
        }

        // A full refresh is needed because the whole list was rebuilt.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClicked(int index, CarPic picUrl);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }
}
