/*
 * Holds one first-character group: its header text and the brand rows under it.
 */
package com.sohu.auto.helper.modules.carbarn;

import java.util.List;

public class BrandContent {
	public String groupString;
	public List<BrandChildContent> childList;
}
