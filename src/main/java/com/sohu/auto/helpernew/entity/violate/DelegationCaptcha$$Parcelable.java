/*
 * Wraps a DelegationCaptcha so it can travel in an Android Parcel. writeToParcel first writes a
 * presence marker: -1 for a null captcha, 1 otherwise. It then writes the four strings mime, hint,
 * type and content. The Parcel constructor, reached through CREATOR, reads the marker and, unless
 * it is -1, rebuilds a captcha by reading the same strings in the same order. getParcel hands back
 * the wrapped captcha, which may be null.
 */
package com.sohu.auto.helpernew.entity.violate;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class DelegationCaptcha$$Parcelable implements Parcelable, ParcelWrapper<com.sohu.auto.helpernew.entity.violate.DelegationCaptcha> {

    private com.sohu.auto.helpernew.entity.violate.DelegationCaptcha delegationCaptcha;

    public DelegationCaptcha$$Parcelable(com.sohu.auto.helpernew.entity.violate.DelegationCaptcha delegationCaptcha) {
        this.delegationCaptcha = delegationCaptcha;
    }

    @Override
    public com.sohu.auto.helpernew.entity.violate.DelegationCaptcha getParcel() {
        return delegationCaptcha;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper from a Parcel, so
     * it must stay public, static and named CREATOR.
     */
    public static final Creator$$42 CREATOR = new Creator$$42();

    /**
     * A marker of -1 yields a null captcha and nothing more is read; any other value means the
     * four strings follow.
     */
    public DelegationCaptcha$$Parcelable(Parcel parcel) {
        com.sohu.auto.helpernew.entity.violate.DelegationCaptcha delegationCaptcha$$0;
        if (parcel.readInt() == -1) {
            delegationCaptcha$$0 = null;
        } else {
            delegationCaptcha$$0 = readcom_sohu_auto_helpernew_entity_violate_DelegationCaptcha(parcel);
        }
        delegationCaptcha = delegationCaptcha$$0;
    }

    /**
     * Reads in the order mime, hint, type, content, matching the write method slot for slot;
     * swapping two reads would put one field's text into another without any error.
     */
    private com.sohu.auto.helpernew.entity.violate.DelegationCaptcha readcom_sohu_auto_helpernew_entity_violate_DelegationCaptcha(Parcel parcel) {
        com.sohu.auto.helpernew.entity.violate.DelegationCaptcha delegationCaptcha = new com.sohu.auto.helpernew.entity.violate.DelegationCaptcha();
        delegationCaptcha.mime = ((String)parcel.readString());
        delegationCaptcha.hint = ((String)parcel.readString());
        delegationCaptcha.type = ((String)parcel.readString());
        delegationCaptcha.content = ((String)parcel.readString());
        return delegationCaptcha;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (delegationCaptcha == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writecom_sohu_auto_helpernew_entity_violate_DelegationCaptcha(delegationCaptcha, parcel, flags);
        }
    }

    /**
     * readString returns null for a string written as null, so each of these fields survives the
     * round trip even when unset.
     */
    private void writecom_sohu_auto_helpernew_entity_violate_DelegationCaptcha(com.sohu.auto.helpernew.entity.violate.DelegationCaptcha delegationCaptcha, Parcel parcel, int flags) {
        parcel.writeString(delegationCaptcha.mime);
        parcel.writeString(delegationCaptcha.hint);
        parcel.writeString(delegationCaptcha.type);
        parcel.writeString(delegationCaptcha.content);
    }

    public static final class Creator$$42 implements Parcelable.Creator<DelegationCaptcha$$Parcelable> {
        @Override
        public DelegationCaptcha$$Parcelable createFromParcel(Parcel parcel) {
            return new DelegationCaptcha$$Parcelable(parcel);
        }

        @Override
        public DelegationCaptcha$$Parcelable[] newArray(int size) {
            return new DelegationCaptcha$$Parcelable[size];
        }
    }
}
