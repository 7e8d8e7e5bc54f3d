/*
 * Grid adapter for the pictures picked for a post, up to nine. While fewer than nine are picked,
 * an add cell follows them. Tapping the add cell logs an event and opens the image selector with
 * the current paths. Tapping a picture opens a full-screen preview at its index, and its delete
 * button removes it. When the last picture is deleted, the fragment's callback is told.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.widget.imagespickers.ImageConfig;
import com.sohu.auto.base.widget.imagespickers.ImageSelector;
import com.sohu.auto.base.widget.imagespickers.preview.MultiImgShowActivity;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.fragment.PublishHeadLineFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishImgAdapter extends BaseAdapter {


    private Fragment mFragment;
    /**
     * refreshData stores the caller's list itself, so deletions here also change that list.
     */
    private ArrayList<String> mDatas;
    protected HashMap<String, String> mUMengMap = new HashMap<>();
    PublishHeadLineFragment.Callback mCallback;

    public PublishImgAdapter(Fragment fragment, PublishHeadLineFragment.Callback callback) {
        mFragment = fragment;
        mDatas = new ArrayList<>();

        mCallback = callback;
    }

    @Override
    public int getCount() {

        // Adds one cell for the add button until nine pictures are picked: 3 pictures give 4
        // cells, and 9 give 9 cells with no add cell.
        return mDatas.size() < 9 ? mDatas.size() + 1 : 9;
    }

    public void refreshData(ArrayList<String> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int i) {
        // Valid only for picture cells; the add cell's index is one past the end of mDatas.
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call, so listeners and images are set again each time.
        view = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.item_publish_img_preview, null);

        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView ivDelete= (ImageView) view.findViewById(R.id.iv_delete);

        // The last cell is the add button only while there are fewer than nine pictures; at nine,
        // every cell is a picture.
        if (position == getCount() - 1 && mDatas.size() < 9) {
            ivImage.setImageResource(R.mipmap.image_selector_add);
            ivDelete.setVisibility(View.GONE);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSelectPic();
                }
            });
        } else {
            Glide.with(mFragment).load(mDatas.get(position))
            .placeholder(R.mipmap.image_selector_default_img).centerCrop().into(ivImage);
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mUMengMap.clear();
                    mUMengMap.put("Action", "Delete_pic");
                    MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);

                    // Checks the position kept at build time against the current list, then
                    // removes by value, so if a path appears twice its first copy is removed.
                    if (mDatas.size() > 0 && position >= 0 && position < mDatas.size()){
                        mDatas.remove(mDatas.get(position));
                        notifyDataSetChanged();
                    }

                    //为空时

                    if(mDatas.size() == 0){
                        // Lets the fragment react once no pictures remain.
                        mCallback.removeAllPicCallback();
                    }
                }
            });

            ivImage.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mFragment.getActivity(), MultiImgShowActivity.class);
                    // The preview gets the whole path list and the tapped index.
                    intent.putStringArrayListExtra("photos", mDatas);
                    intent.putExtra("position", position);
                    mFragment.startActivity(intent);
                }
            });
        }

        return view;
    }

    /**
     * Logs Add_pic, then opens the selector with the current paths, a camera option and
     * PublishHeadLineFragment.REQUEST_CODE, launched from the fragment.
     */
    private void toSelectPic() {
        mUMengMap.clear();
        mUMengMap.put("Action", "Add_pic");
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), "MBlog_edit_click", mUMengMap);

        ImageConfig imageConfig
                = new ImageConfig.Builder()
                .steepToolBarColor(mFragment.getResources().getColor(R.color.transparent))
                .titleBgColor(mFragment.getResources().getColor(R.color.white))
                .titleSubmitTextColor(mFragment.getResources().getColor(R.color.black))
                .titleTextColor(mFragment.getResources().getColor(R.color.black))
                .pathList(mDatas)
                .requestCode(PublishHeadLineFragment.REQUEST_CODE)
                .showCamera()
                .build();

        // 打开选择
        ImageSelector.open(mFragment, imageConfig);

    }
}
