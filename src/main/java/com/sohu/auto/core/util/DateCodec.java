package com.sohu.auto.core.util;

/**
 * The week-day names the older screens key the day's restrictions by, under this package's name: the same methods as
 * {@link com.sohu.auto.base.util.DateCodec}.
 */
public class DateCodec extends com.sohu.auto.base.util.DateCodec {
}
