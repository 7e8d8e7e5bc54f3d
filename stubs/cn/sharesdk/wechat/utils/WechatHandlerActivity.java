// Stand-in for ShareSDK's WeChat callback screen (not served by any registry): a plain Activity.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
