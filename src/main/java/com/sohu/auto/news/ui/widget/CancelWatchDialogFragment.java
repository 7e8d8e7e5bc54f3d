/*
 * Builds a confirmation dialog whose title is the cancel_watch_title string filled with the name
 * given to getInstance. The name is kept in the argument bundle, while the listener is kept only
 * in a field. Each button first dismisses the dialog and then calls its listener method, if one is
 * set.
 */
package com.sohu.auto.news.ui.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.news.R;

/**
 * Asks before unfollowing an author: the top button confirms, the bottom one cancels. Either
 * closes the dialog.
 */
public class CancelWatchDialogFragment extends DialogFragment {

    private static final String KEY_NAME = "name";

    public interface ButtonClickListener {
        void topButtonClick();

        void bottomButtonClick();
    }

    private ButtonClickListener mListener;

    public static CancelWatchDialogFragment getInstance(String name, ButtonClickListener listener) {
        CancelWatchDialogFragment fragment = new CancelWatchDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        fragment.setArguments(args);
        // The listener is not stored in the arguments, so it is null in an instance the framework
        // recreates. The null checks in the click handlers cover that case, and the buttons then
        // only close the dialog.
        fragment.mListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_watch, container, false);
        // A missing bundle or name becomes an empty string, so the title never shows the text
        // "null".
        String name = getArguments() == null ? null : getArguments().getString(KEY_NAME);
        ((TextView) view.findViewById(R.id.tv_cancel_watch_title))
                .setText(getString(R.string.cancel_watch_title, name == null ? "" : name));
        view.findViewById(R.id.tv_cancel_watch_confirm).setOnClickListener(v -> {
            // dismiss runs before the callback, so the dialog closes whatever the listener does,
            // even if the listener throws.
            dismiss();
            if (mListener != null) {
                mListener.topButtonClick();
            }
        });
        view.findViewById(R.id.tv_cancel_watch_cancel).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.bottomButtonClick();
            }
        });
        return view;
    }
}
