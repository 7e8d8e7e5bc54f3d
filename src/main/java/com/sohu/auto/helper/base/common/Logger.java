package com.sohu.auto.helper.base.common;

/** 提示与日志在 base.common 包下的名字（见 base.util.Logger）。 */
public class Logger extends com.sohu.auto.helper.base.util.Logger {
}
