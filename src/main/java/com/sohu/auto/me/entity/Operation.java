/*
 * Display item made of an icon, a title, an optional hint and a tag.
 */
package com.sohu.auto.me.entity;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.sohu.auto.base.entity.BaseEntity;

public class Operation extends BaseEntity{
    public int iconRes;
    public String title;
    public String coin;
    public String change;
    public CharSequence hint;
    public boolean hasNew;
    public String tag;
    public boolean isShowWallet;

    /**
     * Leaves coin and change null and isShowWallet false. hint is a CharSequence, so it can carry
     * styled text, and it may be null.
     */
    public Operation(@DrawableRes int iconRes, String title, @Nullable CharSequence hint, boolean hasNew, String tag) {
        this.iconRes = iconRes;
        this.title = title;
        this.hint = hint;
        this.hasNew = hasNew;
        this.tag = tag;
    }

    public Operation() {
    }
}
