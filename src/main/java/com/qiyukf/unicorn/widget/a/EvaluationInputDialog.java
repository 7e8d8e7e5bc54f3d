/*
 * Shows a modal text-entry dialog with a close control and a submit button, and reports the
 * outcome to a Listener. setInput seeds the text and records it as the baseline. A TextWatcher
 * enables submit only while the trimmed text is non-empty. Closing hides the keyboard and
 * dismisses first, then asks for confirmation when the trimmed text differs from the baseline, and
 * may show the same instance again. Submitting hands the trimmed text to the listener and then
 * dismisses.
 */
package com.qiyukf.unicorn.widget.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.j.DrawableUtils;
import com.qiyukf.unicorn.j.ThemeManager;
import com.qiyukf.unicorn.k.KeyboardUtils;

public final class EvaluationInputDialog extends Dialog implements View.OnClickListener {

    private View closeView;
    private EditText inputView;
    private Button submitButton;
    private Listener listener;
    /**
     * Baseline for the discard check. It stays null until setInput runs, and equals(null) is
     * false, so without setInput closing always asks for confirmation.
     */
    private String originalText; // 初始输入内容

    public interface Listener {
        void onSubmit(String content);

        void onCancel();
    }

    public EvaluationInputDialog(Context context) {
        super(context, R.style.ysf_dialog_default_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A throwaway LinearLayout parent lets the root's layout attributes resolve without
        // attaching the view to that parent.
        View view = inflater.inflate(R.layout.ysf_dialog_input_evaluation, new LinearLayout(context), false);
        setContentView(view);
        // Back-key cancellation is off, so closing normally goes through the close and submit
        // handlers in onClick.
        setCancelable(false);

        closeView = view.findViewById(R.id.ysf_dialog_input_close);
        inputView = (EditText) view.findViewById(R.id.ysf_dialog_input_edit);
        submitButton = (Button) view.findViewById(R.id.ysf_dialog_input_submit);

        if (ThemeManager.getInstance().isCustomTheme()) {
            Drawable buttonBg = DrawableUtils.createButtonBackground(ThemeManager.getInstance().getTheme().getPrimaryColor());
            submitButton.setBackgroundDrawable(buttonBg);
        }

        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // textWatcher is a field initializer, so it is already assigned by the time the
        // constructor body reaches this line.
        inputView.addTextChangedListener(textWatcher);
    }

    private String getInputText() {
        return inputView.getText().toString().trim();
    }

    public EvaluationInputDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public EvaluationInputDialog setInput(String text, String hint) {
        originalText = text == null ? "" : text;
        inputView.setText(originalText);
        inputView.setHint(hint);
        // Puts the cursor after the seeded text. setText also fires afterTextChanged, so submit's
        // enabled state already matches the seeded text.
        inputView.setSelection(inputView.length());
        return this;
    }

    @Override
    public void cancel() {
        KeyboardUtils.hideKeyboard(inputView);
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            cancel();
            // The dialog is already dismissed at this point. A result of 0 reports cancellation,
            // and 1 shows this same instance again with its text intact.
            if (!getInputText().equals(originalText)) {
                final String title = "确定放弃编辑吗？";
                ConfirmDialog.show(getContext(), title, false, new ConfirmDialog.Callback() {

                    @Override
                    public void onResult(int which) {
                        if (which == 0 && listener != null) {
                            listener.onCancel();
                        }
                        if (which == 1) {
                            show();
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        } else if (v == submitButton) {
            // Without a listener, a submit tap does nothing and the dialog stays open.
            if (listener != null) {
                listener.onSubmit(getInputText());
                cancel();
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // empty
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // empty
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the trimmed length, so whitespace-only input keeps submit disabled.
            boolean enabled = getInputText().length() > 0;
            submitButton.setEnabled(enabled);
        }
    };
}
