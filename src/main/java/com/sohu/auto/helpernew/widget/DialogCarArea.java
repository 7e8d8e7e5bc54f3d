/*
 * Shows a grid of licence plate prefixes and reports the tapped position to a listener. Callers
 * fill the grid either with their own adapter or with the inner adapter, which pairs each prefix
 * with a full region name read from a bundled JSON asset. A tap stores the position in
 * selectedPosition, closes the dialog and then calls the listener. The inner adapter reads the
 * same field to highlight the selected cell. Tapping the root layout also closes the dialog,
 * without notifying the listener.
 */
package com.sohu.auto.helpernew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helpernew.adapter.CarAreaAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顶部选择车牌前缀的dialog
 */
public class DialogCarArea extends Dialog implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private GridView carAreaGridView;
    private CarAreaAdapter carAreaAdapter;
    /**
     * Shared with the inner adapter to pick the highlighted cell; it starts at 0, so the first
     * cell is highlighted until a tap.
     */
    private int selectedPosition = 0;
    private RelativeLayout parent;
    private Context context;
    private DialogCarAreaOnOkListener dialogCarAreaOnOkListener;

    public DialogCarArea(Context context) {
        super(context);
        initView(context);
    }

    public DialogCarArea(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected DialogCarArea(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // All three constructors route here, so every instance uses this layout and needs views
        // with the ids carAreaGridView and parent.
        setContentView(R.layout.view_car_area_dialog);
        carAreaGridView = (GridView) findViewById(R.id.carAreaGridView);
        parent = (RelativeLayout) findViewById(R.id.parent);
        // The root layout gets a click listener so that a tap on it closes the dialog; see
        // onClick.
        parent.setOnClickListener(this);

    }

    public interface DialogCarAreaOnOkListener {
        public void onOkListener(int index);
    }

    public void setDialogCarAreaOnOkListener(
            DialogCarAreaOnOkListener dialogCarAreaOnOkListener) {
        this.dialogCarAreaOnOkListener = dialogCarAreaOnOkListener;
    }

    private class CarAreaAdapter2 extends BaseAdapter {
        private Context mContext;
        private List<String> mCarAreaStrings;
        /* 车牌号简称->全称 */
        private HashMap<String, String> mCarNumCarAreaHashMap = new HashMap<>();

        public CarAreaAdapter2(Context context, List<String> strings) {
            this.mContext = context;
            this.mCarAreaStrings = strings;
            // 初始化车牌号对应地区
            initCarNumArea();
        }

        /**
         * 将车牌前缀->区域映射存入内存
         */
        private void initCarNumArea() {
            // Copies the asset into memory in 1024-byte chunks, then parses it as an object whose
            // car_num_area array holds entries with shortName and fullName strings.
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                InputStream is = mContext.getAssets().open(
                        "file/car_num_area.json");
                byte[] b = new byte[1024];
                int len;
                while (-1 != (len = is.read(b))) {
                    bos.write(b, 0, len);
                }
                bos.flush();
                is.close();

                String carNumAreaString = bos.toString();
                bos.close();
                JSONObject carNumAreaObject = new JSONObject(carNumAreaString);
                JSONArray array = carNumAreaObject.getJSONArray("car_num_area");
                for (int a = 0; a < array.length(); a++) {
                    JSONObject childJsonObject = array.getJSONObject(a);
                    String shortNameString = childJsonObject
                            .getString("shortName");
                    String fullNameString = childJsonObject
                            .getString("fullName");
                    // A repeated shortName overwrites the earlier full name.
                    mCarNumCarAreaHashMap.put(shortNameString, fullNameString);
                }
            } catch (JSONException e) {
                // On a parse or read failure the error is only printed, leaving the map with
                // whatever entries were added before it, possibly none.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getCount() {
            return mCarAreaStrings == null ? 0 : mCarAreaStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return mCarAreaStrings == null ? null : mCarAreaStrings
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            HolderView holderView;
            // Standard view-holder reuse: a new row inflates its layout and stores its views in
            // the tag, while a recycled row fetches them back from the tag.
            if (convertView == null) {
                holderView = new HolderView();

                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.dialog_adapter_car_area, null);

                holderView.carAreaTextView = (TextView) convertView
                        .findViewById(R.id.carAreaTextView);
                holderView.fullNameCarAreaTextView = (TextView) convertView
                        .findViewById(R.id.fullNameCarAreaTextView);
                holderView.outRl = (RelativeLayout) convertView
                        .findViewById(R.id.outRl);

                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            // The background must be set in both branches because a recycled row may still carry
            // the highlight from an earlier position.
            if (selectedPosition == position) {
                holderView.outRl
                        .setBackgroundResource(R.drawable.list_selector_pressed);
            } else {

                holderView.outRl.setBackgroundResource(R.drawable.item_car_area_xml);
            }

            if (mCarAreaStrings != null) {
                holderView.carAreaTextView.setText(mCarAreaStrings
                        .get(position));
                // The full name is looked up by the prefix text, so a prefix absent from the map
                // gets null here.
                holderView.fullNameCarAreaTextView.setText(mCarNumCarAreaHashMap
                        .get(mCarAreaStrings.get(position)));
            }
            return convertView;
        }

    }

    public class HolderView {
        public TextView carAreaTextView;

        public TextView fullNameCarAreaTextView;

        public RelativeLayout outRl;

    }


    /**
     * Builds the inner adapter, which reads the JSON asset synchronously on the calling thread.
     */
    public void setAreaStrings(BaseActivity context, List<String> strings) {
        carAreaGridView.setVerticalScrollBarEnabled(false);
        carAreaGridView.setSmoothScrollbarEnabled(false);
        carAreaGridView.setAdapter(new CarAreaAdapter2(context, strings));
        carAreaGridView.setOnItemClickListener(this);
    }

    /**
     * Uses a caller-supplied adapter; taps still report positions through the same listener, but
     * highlighting then depends on that adapter.
     */
    public void setAreaStrings(CarAreaAdapter adapter) {
        carAreaGridView.setAdapter(adapter);
        carAreaGridView.setVerticalScrollBarEnabled(false);
        carAreaGridView.setSmoothScrollbarEnabled(false);
        carAreaGridView.setAdapter(adapter);
        carAreaGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        setSelectedPosition(position);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.parent:
                dismiss();
                break;

        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // The position is stored before dismiss and the listener runs after it, so the listener
        // sees the dialog already closing; without a listener, the tap only closes the dialog.
        this.selectedPosition = selectedPosition;
        dismiss();
        if (dialogCarAreaOnOkListener != null)
            dialogCarAreaOnOkListener.onOkListener(this.selectedPosition);
    }

}
