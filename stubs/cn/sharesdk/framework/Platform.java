// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): a share or sign-in platform
// (WeChat, QQ, Weibo...). Sharing and third-party sign-in are not rebuilt.
package cn.sharesdk.framework;

public class Platform {
}
