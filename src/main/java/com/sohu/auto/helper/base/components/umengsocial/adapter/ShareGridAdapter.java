/*
 * Builds the share sheet's grid cells from two parallel arrays, names and icon resource ids; the
 * count comes from names, so icons must be at least as long. Each cell is a vertical LinearLayout
 * holding an ImageView then a TextView.
 */
package com.sohu.auto.helper.base.components.umengsocial.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The cells of the share sheet: each target's icon over its name. */
public class ShareGridAdapter extends BaseAdapter {

	private final Context context;
	private final Integer[] icons;
	private final String[] names;

	public ShareGridAdapter(Context context, Integer[] icons, String[] names) {
		this.context = context;
		this.icons = icons;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is taken to be one this method built, so child 0 is the image and child
		// 1 the name.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.addView(new ImageView(context));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
		}
		((ImageView) cell.getChildAt(0)).setImageResource(icons[position]);
		((TextView) cell.getChildAt(1)).setText(names[position]);
		return cell;
	}
}
