/*
 * Reads file paths from the "photos" extra and shows them in a ViewPager built in code. Each page
 * is an ImageView that Glide fills from its file. Pages are created when the pager asks for them
 * and removed when it lets them go.
 */
package com.sohu.auto.base.widget.imagespickers.preview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the chosen pictures ("photos") one a page, starting at "position".
 */
public class MultiImgShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        // A missing extra gives an empty pager instead of a null list.
        final ArrayList<String> paths = photos == null ? new ArrayList<>() : photos;
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, since instantiateItem returns
                // the view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                Glide.with(MultiImgShowActivity.this).load(new File(paths.get(position))).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // Called after setAdapter, so the pager has pages to move to. Without the extra it starts
        // at page 0.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
