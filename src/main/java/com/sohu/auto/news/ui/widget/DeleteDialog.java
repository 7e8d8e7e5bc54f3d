package com.sohu.auto.news.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sohu.auto.news.R;

/**
 * Asks before deleting one of the user's headlines. The delete button runs the listener set last;
 * cancel closes the dialog.
 */
public class DeleteDialog extends Dialog {

    private final View mDeleteView;

    public DeleteDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_delete);
        mDeleteView = findViewById(R.id.tv_delete_confirm);
        findViewById(R.id.tv_delete_cancel).setOnClickListener(v -> dismiss());
    }

    public DeleteDialog setDeleteListener(View.OnClickListener listener) {
        mDeleteView.setOnClickListener(listener);
        return this;
    }
}
