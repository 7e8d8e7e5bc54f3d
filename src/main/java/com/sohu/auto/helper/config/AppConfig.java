package com.sohu.auto.helper.config;

import com.sohu.auto.helper.include.Version;

/** The build's version name and whether it is a debug build (the {@code auto.debug} setting). */
public class AppConfig {

	public static final String versionName = Version.versionDesc;

	public static final boolean debug = Boolean.getBoolean("auto.debug");
}
