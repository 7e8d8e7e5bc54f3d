/*
 * Subclasses the library push receiver without adding or overriding behavior.
 */
package com.sohu.auto.base.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuUPushReceiver extends MeizuPushReceiver {
}
