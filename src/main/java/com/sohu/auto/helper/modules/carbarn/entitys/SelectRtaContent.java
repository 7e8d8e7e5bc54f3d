package com.sohu.auto.helper.modules.carbarn.entitys;

import java.io.Serializable;

public class SelectRtaContent implements Serializable {
	public String codeString;// 编码
	public String string;// 内容
	public boolean isChecked = false;// 是否被勾选
	/**
	 * groupPosition also starts at 0, as every int field does.
	 */
	public int groupPosition, childrenPosition = 0;// 当前group存放位置；当前children存放位置

	@Override
	public String toString() {
		// The adapters use this text as the row label.
		return string;
	}

	@Override
	public boolean equals(Object o) {
		// Expects another SelectRtaContent whose string and codeString are set.
		SelectRtaContent rta = (SelectRtaContent) o;
		return rta.string.equals(string) && rta.codeString.equals(codeString) && rta.groupPosition == groupPosition
				&& rta.childrenPosition == childrenPosition;
	}
}
