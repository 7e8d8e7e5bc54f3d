package com.sohu.auto.helper.modules.trunk.choosecar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One line per entry: model years (flag 0) or trim names (flag 1); years get the "款" suffix.
 * Lists of other items say each line's text in {@link #textOf(Object)}.
 */
public class SimpleItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> items;
    private final int flag;

    public SimpleItemAdapter(Context context, List<?> items, int flag) {
        this.context = context;
        this.items = items;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setPadding(32, 28, 32, 28);
        textView.setText(textOf(items.get(position)));
        return textView;
    }

    protected CharSequence textOf(Object item) {
        return flag == 0 ? item + "款" : (String) item;
    }
}
