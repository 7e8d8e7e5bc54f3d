/*
 * Fills a grid of toolbox entries, each given as a string map with name, icon, link and type keys.
 * The name goes into the label, and the type decides how the icon is loaded. For LOCAL the icon
 * value is a drawable resource id written as a decimal number. For NET it is an address handed to
 * the application's image cache under the "ToolBox" group. The link key is not read here.
 */
package com.sohu.auto.helper.modules.trunk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.img.cache.IImageViewListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

import java.util.HashMap;
import java.util.List;

public class ToolBoxGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<HashMap<String, String>> mContentList;

    // ToolBox的Item结构
    public static String TOOLBOX_ITEM_LISTITEM_KEY_NAME = "name";
    public static String TOOLBOX_ITEM_LISTITEM_KEY_ICON = "icon";
    public static String TOOLBOX_ITEM_LISTITEM_KEY_LINK = "link";
    public static String TOOLBOX_ITEM_LISTITEM_KEY_TYPE = "type";

    public static String TOOLBOX_ITEM_LISTITEM_TYPE_NET = "NET";
    public static String TOOLBOX_ITEM_LISTITEM_TYPE_LOCAL = "LOCAL";

    public ToolBoxGridViewAdapter(Context context, List<HashMap<String, String>> contentList) {
        this.mContext = context;
        this.mContentList = contentList;
    }

    @Override
    public int getCount() {
        return mContentList.size();
    }

    /**
     * Items are not exposed through getItem and every id is 0, so callers must read the content
     * list directly by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused; passing the parent
        // with false applies its layout params without attaching the row.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_gridview_helper_trunk_activity, parent, false);
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.imageview_adapter_gridview_helper_trunk_activity);
        TextView name = (TextView) convertView.findViewById(R.id.textview_adapter_gridview_helper_trunk_activity);

        HashMap<String, String> hashMap = mContentList.get(position);

        name.setText(hashMap.get(TOOLBOX_ITEM_LISTITEM_KEY_NAME));//文字

        // 图片
        if (hashMap.get(TOOLBOX_ITEM_LISTITEM_KEY_TYPE).equals(TOOLBOX_ITEM_LISTITEM_TYPE_LOCAL)) {// local
            // Throws if the icon value is not a decimal integer.
            iconImageView.setImageResource(Integer.parseInt(hashMap.get(TOOLBOX_ITEM_LISTITEM_KEY_ICON)));
        } else if (hashMap.get(TOOLBOX_ITEM_LISTITEM_KEY_TYPE).equals(TOOLBOX_ITEM_LISTITEM_TYPE_NET)) {// net
            try {
                ((AutoApplication) mContext.getApplicationContext()).getCache().handleImageView(iconImageView, hashMap.get(TOOLBOX_ITEM_LISTITEM_KEY_ICON), "ToolBox", new IImageViewListener() {
                    @Override
                    public void setImageView(ImageView imageView, Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

}
