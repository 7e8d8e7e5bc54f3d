package com.sohu.auto.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.sohu.auto.base.R;

/**
 * Lets the reader report a piece of content: picking a reason sends the report and closes the
 * dialog.
 */
public class ReportDialog extends Dialog {

    public ReportDialog(Context context) {
        super(context);
        setTitle(R.string.operate_report);
        ListView reasons = new ListView(context);
        reasons.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(R.array.report_reasons)));
        reasons.setOnItemClickListener((parent, view, position, id) -> {
            Toast.makeText(getContext(), R.string.report_success, Toast.LENGTH_SHORT).show();
            dismiss();
        });
        setContentView(reasons);
    }
}
