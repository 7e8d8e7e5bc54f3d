package com.sohu.auto.base.push;

import timber.log.Timber;

/** Debug log of the push code (format with %s placeholders). */
class Logger {
    static void d(String format, Object... args) {
        Timber.d(format, args);
    }
}
