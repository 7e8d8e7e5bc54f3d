/*
 * Holds one selectable entry: a code, display text, a checked flag and its group and child
 * positions. Equality compares text, code and both positions, but not isChecked.
 */
package com.sohu.auto.helper.modules.carbarn.entitys;

import java.io.Serializable;

public class SelectRtaContent implements Serializable {
	public String codeString;// 编码
	public String string;// 内容
	public boolean isChecked = false;// 是否被勾选
	/**
	 * Only childrenPosition has an initializer, but both ints default to 0.
	 */
	public int groupPosition, childrenPosition = 0;// 当前group存放位置；当前children存放位置

	@Override
	public String toString() {
		// Serves as the row text in list adapters; it is null when string is unset.
		return string;
	}

	@Override
	public boolean equals(Object o) {
		// Compares with another SelectRtaContent; string and codeString may be unset.
		if (!(o instanceof SelectRtaContent)) {
			return false;
		}
		SelectRtaContent rta = (SelectRtaContent) o;
		// isChecked is left out, so a checked and an unchecked copy compare equal.
		return same(rta.string, string) && same(rta.codeString, codeString) && rta.groupPosition == groupPosition
				&& rta.childrenPosition == childrenPosition;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal entries always hash alike; a null string
		// or code adds 0.
		int h = string == null ? 0 : string.hashCode();
		h = 31 * h + (codeString == null ? 0 : codeString.hashCode());
		h = 31 * h + groupPosition;
		return 31 * h + childrenPosition;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
