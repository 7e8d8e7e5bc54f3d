package com.sohu.auto.helper.modules.moresettings;

/**
 * "About / notice of use" of the settings: the about screen.
 */
public class UseNoticeActivity extends AboutActivity {
}
