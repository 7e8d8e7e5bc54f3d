package com.sohu.auto.helper.utils;

/**
 * 通用网页页面的又一个名字：即 CommonWebViewActivity。
 */
public class CommonWebView extends CommonWebViewActivity {
}
