/*
 * Tests CustomShareDialog hosted on a bare Activity with a paused main looper. setShareItems takes
 * five items in fixed slots, and the grid gets one cell per non-null item, so the tapped positions
 * depend on which slots are filled. A tapped SMS cell starts an ACTION_SENDTO activity with the
 * text and closes the dialog, while a WeChat cell with no WeChat installed only shows a toast. The
 * last test calls sendWeixinMessage directly with a dynamic proxy for IWXAPI that records each
 * sendReq, to check the request built from a ShareMedia page.
 */
package com.sohu.auto.helper.base.components.umengsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.components.umengsocial.bean.ShareContent;
import com.sohu.auto.helper.base.components.umengsocial.bean.SmsShareItem;
import com.sohu.auto.helper.base.components.umengsocial.bean.TextShareItem;
import com.sohu.auto.helper.base.components.umengsocial.model.ShareMedia;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The older share sheet: one cell a target that has an item; a tap shares through that target. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CustomShareDialogTest {

    @Test
    public void smsCellWritesTheItemsTextAsAnSms() {
        Activity host = Robolectric.setupActivity(Activity.class);
        CustomShareDialog dialog = CustomShareDialog.create(host, R.style.App_Theme_CustomShareDialog);
        TextShareItem weibo = new TextShareItem();
        weibo.content = "weibo text";
        SmsShareItem sms = new SmsShareItem();
        sms.content = "try the app";
        // Slots two to four are null, so only the first (text) and fifth (SMS) targets get cells.
        dialog.setShareItems(weibo, null, null, null, sms);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = dialog.findViewById(R.id.share_griview);
        assertEquals(2, grid.getAdapter().getCount());
        // The SMS cell is at position 1 because the first slot's cell comes before it.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // sms_body is the extra that SMS apps read as the message text; the dialog closes after
        // sharing.
        assertEquals("try the app", sent.getStringExtra("sms_body"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wechatCellWithoutWechatTellsTheUserAndSendsNothing() {
        Activity host = Robolectric.setupActivity(Activity.class);
        CustomShareDialog dialog = CustomShareDialog.create(host, R.style.App_Theme_CustomShareDialog);
        // Only the third slot is filled, so position 0 is the WeChat cell.
        dialog.setShareItems(null, null, new ShareContent(), null, null);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = dialog.findViewById(R.id.share_griview);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The Robolectric device has no WeChat installed, so the dialog only shows a toast and
        // starts nothing.
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void webPageSetThroughShareMediaIsSentWithItsLinkAndText() {
        Activity host = Robolectric.setupActivity(Activity.class);
        CustomShareDialog dialog = CustomShareDialog.create(host, R.style.App_Theme_CustomShareDialog);
        // This is the model ShareContent, a different class from the bean ShareContent used above,
        // hence the full name.
        com.sohu.auto.helper.base.components.umengsocial.model.ShareContent page =
                new com.sohu.auto.helper.base.components.umengsocial.model.ShareContent();
        // The media is built with its page and then set back as page.media, so each refers to the
        // other.
        ShareMedia media = new ShareMedia(page);
        media.title = "the app";
        media.content = "try the app";
        media.targetUrl = "http://download.example/app";
        page.media = media;
        final List<Object> sent = new ArrayList<>();
        // The proxy records each sendReq argument and returns true. Any other method returns null,
        // which would throw a NullPointerException for a primitive result, so this check relies on
        // sendWeixinMessage calling no such method.
        IWXAPI wechat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] { IWXAPI.class }, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                        return true;
                    }
                    return null;
                });

        dialog.sendWeixinMessage(wechat, page, true);

        assertEquals(1, sent.size());
        // The request's message carries the page's targetUrl as its webpage object, its title, and
        // its content as the description.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("http://download.example/app", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("the app", req.message.title);
        assertEquals("try the app", req.message.description);
    }
}
