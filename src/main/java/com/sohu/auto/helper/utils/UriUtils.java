package com.sohu.auto.helper.utils;

/**
 * 早期版本对 Uri 工具的叫法：即 com.sohu.auto.base.utils.UriUtils（getImageAbsolutePath 等）。
 */
public class UriUtils extends com.sohu.auto.base.utils.UriUtils {
}
