/*
 * Dialog that shows six fixed report reasons in a grid through ReportReasonAdapter, with a
 * continue button. All three constructors run initView, which attaches a button listener and a
 * grid item listener, each built with this dialog. setOnItemClickListener does not touch the grid;
 * it only stores the caller's listener in the package-visible itemClickListener field.
 */
package com.sohu.auto.helper.modules.tucaorecord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.tucaorecord.adapter.ReportReasonAdapter;

import java.util.ArrayList;
import java.util.List;

public class TuCaoReportDialog extends Dialog {

	private Context context;
	private GridView gridView;
	/**
	 * Package-visible and null until setOnItemClickListener is called; the grid's own listener is
	 * set separately in initView.
	 */
	AdapterView.OnItemClickListener itemClickListener;

	public TuCaoReportDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	protected TuCaoReportDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public TuCaoReportDialog(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		setContentView(R.layout.view_tucao_report);
		
		// The reasons reach the adapter in this insertion order.
		List<String> reasons = new ArrayList<String>();
		reasons.add("人身攻击");
		reasons.add("恶意骚扰");
		reasons.add("政治信息");
		reasons.add("色情信息");
		reasons.add("空语音");
		reasons.add("其他");
		
		Button continueBtn = (Button) findViewById(R.id.continue_button);
		continueBtn.setOnClickListener(new ReportButtonClickListener(this));
		
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(new ReportReasonAdapter(this.context, reasons));
		gridView.setOnItemClickListener(new ReportItemClickListener(this));
	}
	
	/**
	 * Can be called at any time after construction; it only replaces the stored reference and
	 * never re-registers anything on the grid.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
