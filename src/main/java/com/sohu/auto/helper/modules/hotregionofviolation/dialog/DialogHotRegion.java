/*
 * Builds the whole dialog in its constructor from one PunishDetail. The area and the count go into
 * text views, the list rows come from a HotRegionDetailAdapter over the same detail, and the close
 * button is wired to dismiss.
 */
package com.sohu.auto.helper.modules.hotregionofviolation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.PunishDetail;
import com.sohu.auto.helper.modules.hotregionofviolation.adapter.HotRegionDetailAdapter;

/**
 * One violation hot spot: its place, how many violations were recorded there and what they were,
 * each with its share. The close button dismisses it.
 */
public class DialogHotRegion extends Dialog {

	/**
	 * Takes the same arguments as the constructor; each call makes a new dialog, and none is kept
	 * or reused.
	 */
	public static DialogHotRegion getDialogHotRegion(Context context, int theme, PunishDetail punishDetail) {
		return new DialogHotRegion(context, theme, punishDetail);
	}

	public DialogHotRegion(Context context, int theme, PunishDetail punishDetail) {
		super(context, theme);
		// The layout has to be set before the findViewById calls below, or they would find no
		// views.
		setContentView(R.layout.dialog_hot_region);
		((TextView) findViewById(R.id.hot_region_area)).setText(punishDetail.area);
		((TextView) findViewById(R.id.hot_region_count)).setText(
				context.getString(R.string.hot_region_count, punishDetail.count));
		((ListView) findViewById(R.id.hot_region_details)).setAdapter(new HotRegionDetailAdapter(context, punishDetail));
		findViewById(R.id.hot_region_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
