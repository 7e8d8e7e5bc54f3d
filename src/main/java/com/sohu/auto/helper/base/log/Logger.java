package com.sohu.auto.helper.base.log;

/** Another name for {@link com.sohu.auto.helper.base.util.Logger} (toasts and log lines). */
public class Logger extends com.sohu.auto.helper.base.util.Logger {
}
