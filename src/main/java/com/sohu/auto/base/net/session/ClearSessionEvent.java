package com.sohu.auto.base.net.session;

/** The user signed out (or the session expired). */
public class ClearSessionEvent {
}
