/*
 * Shows a grid of plate areas by short name and passes the tapped position to a listener. The area
 * list and the current position are fixed in the constructor. onCreate inflates the layout and
 * attaches an adapter, which marks the cell at mCurrentPos as selected. A tap only calls the
 * listener; this class does not dismiss the dialog on its own.
 */
package com.sohu.auto.violation.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.LicenseArea;

import java.util.List;

/**
 * Grid of the plate areas' short names; the current one is shown selected and a tap reports the
 * chosen position to the listener, which closes the dialog.
 */
public class LicenseAreaDialog extends Dialog {

    private final List<LicenseArea> mLicenseAreas;
    /**
     * A value outside the list, such as -1, leaves every cell unselected.
     */
    private final int mCurrentPos;
    private OnDialogSelectedListener mListener;

    public LicenseAreaDialog(Context context, List<LicenseArea> licenseAreas, int currentPos) {
        super(context);
        mLicenseAreas = licenseAreas;
        mCurrentPos = currentPos;
    }

    public void setOnDialogSelectedListener(OnDialogSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_license_area);
        GridView gridView = (GridView) findViewById(R.id.gv_license_area);
        gridView.setAdapter(new AreaAdapter());
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Without a listener, a tap has no effect.
            if (mListener != null) {
                mListener.onSelected(position);
            }
        });
    }

    public interface OnDialogSelectedListener {
        void onSelected(int position);
    }

    private class AreaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mLicenseAreas.size();
        }

        @Override
        public Object getItem(int position) {
            return mLicenseAreas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, matching what onSelected receives.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused when there is one. The item layout's root has to be
            // a TextView for the cast to hold.
            TextView view = (TextView) (convertView != null ? convertView : LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.item_license_area, parent, false));
            view.setText(mLicenseAreas.get(position).getShortName());
            // The selected state is set on every bind, so a recycled cell that showed the current
            // area is cleared when it is reused for another position.
            view.setSelected(position == mCurrentPos);
            return view;
        }
    }
}
