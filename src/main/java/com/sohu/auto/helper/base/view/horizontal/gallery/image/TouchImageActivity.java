/*
 * An Activity subclass with no members, behaving exactly like the platform Activity.
 */
package com.sohu.auto.helper.base.view.horizontal.gallery.image;

import android.app.Activity;

public class TouchImageActivity extends Activity {
}
