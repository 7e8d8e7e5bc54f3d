/*
 * Holds one brand row: its display text and its brand-list index.
 */
package com.sohu.auto.helper.modules.carbarn;

public class BrandChildContent {
	public int position;
	public String childString;
}
