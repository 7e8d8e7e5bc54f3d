/*
 * Shows a dialog holding a single list of strings and lets the caller react to a tapped row. Each
 * constructor passes its arguments to Dialog and then runs init, which sets the layout and finds
 * the list. setData later plugs in an adapter over the given array, together with the caller's
 * click listener.
 */
package com.sohu.auto.helper.modules.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class SelectSearchCityDialog extends Dialog {

    private ListView    mListView;
    private Context     mContext;

    public SelectSearchCityDialog(Context context) {
        super(context);
        init(context);
    }

    public SelectSearchCityDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public SelectSearchCityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * setContentView must run before findViewById, because the dialog only finds views once its
     * content is set; all three constructors call this, so mListView is ready before setData.
     */
    private void init(Context context) {
        mContext = context;
        setContentView(R.layout.dialog_select_search_city);
        mListView = (ListView) findViewById(R.id.listView);
    }

    /**
     * data must not be null, as the adapter reads its length. Each call swaps in a new adapter,
     * and the listener gets the row position, which indexes into this same array.
     */
    public void setData(String[] data, AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setAdapter(new SelectSearchCityAdapter(mContext, data));
        mListView.setOnItemClickListener(onItemClickListener);
    }

    private class SelectSearchCityAdapter extends BaseAdapter {

        private Context  mContext;
        private String[] mCityCodes;

        public SelectSearchCityAdapter(Context context, String[] cityCodes) {
            mContext = context;
            mCityCodes = cityCodes;
        }

        @Override
        public int getCount() {
            return mCityCodes.length;
        }

        @Override
        public Object getItem(int position) {
            return mCityCodes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they come, so the text is set again below on every call
            // to replace the old row's value.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_select_search_city, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.textView);
            tvName.setText(mCityCodes[position]);
            return convertView;
        }

    }

}
