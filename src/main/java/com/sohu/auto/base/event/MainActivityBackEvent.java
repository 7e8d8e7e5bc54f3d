package com.sohu.auto.base.event;

/** The back key was pressed on the main screen. */
public class MainActivityBackEvent {
}
