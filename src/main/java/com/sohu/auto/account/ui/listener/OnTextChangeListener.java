package com.sohu.auto.account.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only needs the change itself: subclasses implement onChange, which receives
 * the arguments of onTextChanged.
 */
public abstract class OnTextChangeListener implements TextWatcher {

    public abstract void onChange(CharSequence s, int start, int before, int count);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
