/*
 * Java-serializable record of one pick in a two-level group/child list, holding display text, a
 * code string, both positions and a checked state.
 */
package com.sohu.auto.helpernew.entity;

import java.io.Serializable;

/**
 * 用于选择排放标准的信息保存
 *
 */
@Deprecated
public class SelectRtaContent implements Serializable {
    public String string;
    public String codeString;
    /**类别的位置信息 (0代表国一，国二，....)*/
    public int groupPosition;
    /**类别下子类别的位置信息（0代表一年以下，一到两年，....）*/
    public int childrenPosition;
    /**
     * Not compared in equals, so a checked copy and an unchecked copy count as equal.
     */
    public boolean isChecked = false;

    @Override
    public String toString() {
        // Returns the display text, which may be null.
        return string;
    }

    @Override
    public boolean equals(Object o) {
        // Compares both strings null-safely plus the two positions. A null argument fails
        // instanceof, so it returns false.
        if (!(o instanceof SelectRtaContent)) return false;
        SelectRtaContent src = (SelectRtaContent) o;
        return (src.string == null ? this.string == null : src.string.equals(this.string))
                && (src.codeString == null ? this.codeString == null : src.codeString.equals(this.codeString))
                && src.groupPosition == this.groupPosition
                && src.childrenPosition == this.childrenPosition;
    }
}
