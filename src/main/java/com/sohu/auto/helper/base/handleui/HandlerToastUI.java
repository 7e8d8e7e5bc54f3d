package com.sohu.auto.helper.base.handleui;

/** The toast helper under the name the screens of helper.base's time import. */
public class HandlerToastUI extends com.sohu.auto.helper.utils.handleui.HandlerToastUI {
}
