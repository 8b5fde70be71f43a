/*
 * Feeds WXEntryActivity the two kinds of WeChat request, each packed into launch extras by
 * fromWeChat, and checks what the activity does with each. A get-message request launches
 * WelcomeActivity and finishes the entry screen. A show-message request toasts the message's
 * extInfo text.
 */
package com.prinerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.prinerex.old.WelcomeActivity;
import com.prinerex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's callback entry: a request for a message opens the app, a message to show is shown. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Test
    public void aRequestFromWeChatOpensTheAppAndAMessageIsShown() {
        GetMessageFromWX.Req get = new GetMessageFromWX.Req();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(get)).setup().get();
        // The application's shadow records the activity started from the entry screen.
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launched.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "book_id=42";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(extend);
        // A second, separate entry activity is built for the show request.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(show)).setup();
        assertEquals("book_id=42", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Serializes the request with its own toBundle and attaches the Bundle to an intent aimed at
     * WXEntryActivity, so the activity reads it from its launch extras.
     */
    private static Intent fromWeChat(com.tencent.mm.opensdk.modelbase.BaseReq req) {
        Bundle extras = new Bundle();
        req.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }
}
