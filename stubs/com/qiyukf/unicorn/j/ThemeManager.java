package com.qiyukf.unicorn.j;

/**
 * Stand-in for the Qiyu customer-service SDK's theme manager (the SDK is not served). The app
 * sets no custom theme, so the SDK's own default look applies.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private Theme mTheme;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isCustomTheme() {
        return mTheme != null;
    }

    public Theme getTheme() {
        return mTheme;
    }

    public static class Theme {
        private final int mPrimaryColor;

        public Theme(int primaryColor) {
            mPrimaryColor = primaryColor;
        }

        public int getPrimaryColor() {
            return mPrimaryColor;
        }
    }
}
