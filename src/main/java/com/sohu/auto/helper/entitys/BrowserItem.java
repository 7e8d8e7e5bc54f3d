/*
 * Serializable strings plus a transient drawable, which serialization drops, leaving it null
 * afterwards.
 */
package com.sohu.auto.helper.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class BrowserItem implements Serializable {
	
	public String nameString;
	public transient Drawable drawable;
	public String packageString;
	public String activityString;
}
