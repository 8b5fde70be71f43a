/*
 * Robolectric tests for a video course's H5 detail page and the class-list page, run against a
 * stub server. pageCalls plays the web page calling an app handler: it calls send on the object
 * registered as "AppJsBridge" on the web view, passing a JSON message that names the handler and
 * its data. course opens the detail activity and waits until both the course data and the course
 * page URL have loaded. The tests cover paying through WeChat and coming back unpaid, paying with
 * diamonds, a free course that needs no dialog, the class list's QR dialog and its toast fallback,
 * and a missing course id.
 */
package com.prinerex.openclass;

import static com.prinerex.openclass.ClassesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.prinerex.openvideo.OpenVideoClasslistWebViewActivity;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.prinerex.openvideo.dialog.CustomerPayDialog;
import com.prinerex.openvideo.dialog.CustomerServiceDialog;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** A video course's H5 page, bought with diamonds or through WeChat (answered unpaid). */
@RunWith(RobolectricTestRunner.class)
public class OpenVideoCourseTest {

    /** the course page calls one of the app's JsBridge handlers, as its buttons do */
    static void pageCalls(com.github.lzyzsd.jsbridge.BridgeWebView web, String handler, String data) throws Exception {
        // Sleeping 700 ms leaves a margin beyond that window, so two pageCalls in one test are
        // both handled.
        Thread.sleep(700); // the handlers ignore a second tap within 600 ms
        Object page = shadowOf(web).getJavascriptInterface("AppJsBridge");
        // getMethod finds only a public send(String); setAccessible lets reflection call it even
        // when the interface's class itself is not public.
        Method send = page.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The message carries handlerName and data as keys, with data passed as a JSON string
        // rather than a nested object, e.g. {"handlerName":"applePayment","data":"{}"}.
        send.invoke(page, new org.json.JSONObject().put("handlerName", handler).put("data", data).toString());
        // Settling lets the handler's work finish before the caller asserts on it.
        settle();
    }

    static ActivityController<OpenVideoDetailWebViewActivity> course(String id) throws Exception {
        ActivityController<OpenVideoDetailWebViewActivity> c = controller(OpenVideoDetailWebViewActivity.class,
                extras("bk_open_video_class_id", id));
        // Both conditions must hold: for id 401 the last loaded URL has to end in
        // "/classes/video/401.html", not just the data be present.
        waitFor("the course page", () -> c.get().mData != null
                && String.valueOf(shadowOf(c.get().web_view).getLastLoadedUrl()).endsWith("/classes/video/" + id + ".html"));
        return c;
    }

    static CustomerPayDialog payDialog(OpenVideoDetailWebViewActivity activity) throws Exception {
        // isAdded with a built tv_pay means the dialog's views exist and can be read or clicked.
        waitFor("the payment dialog", () -> activity.mPayDlg != null && activity.mPayDlg.isAdded() && activity.mPayDlg.tv_pay != null);
        return activity.mPayDlg;
    }

    @Test
    public void weChatPaymentStaysUnpaid() throws Exception {
        signIn("video-wechat");
        ActivityController<OpenVideoDetailWebViewActivity> c = course("401");
        pageCalls(c.get().web_view, "applePayment", "{}");
        CustomerPayDialog dialog = payDialog(c.get());
        // lv_pay_width_money is the mixed diamonds-plus-money layout, chosen when the user has no
        // diamonds.
        assertEquals(View.VISIBLE, dialog.lv_pay_width_money.getVisibility()); // no diamonds: WeChat pays the rest
        // The whole price, ¥99.00, falls to WeChat since 0 diamonds are spent.
        assertEquals("实付：0 钻石 + ¥99.00", dialog.tv_pay_info.getText().toString());
        dialog.tv_pay.performClick();
        waitFor("the H5 pay page", () -> c.get().mPayData != null);
        assertTrue(started(com.prinerex.openclass.OpenClassPayH5Activity.class).getStringExtra("bk_url").contains("/classes/pay/"));
        c.pause().resume(); // back from the pay page: the order is checked, and it is unpaid
        waitFor("the question whether it was paid", () -> text(c.get(), "...是否完成付款") != null);
        click(c.get(), "是");
        waitFor("the refusal", () -> "支付未完成".equals(toast()));
        // course opens a new page, so is_buy comes fresh from the server after the unpaid order.
        assertEquals("0", course("401").get().mData.info.is_buy);
    }

    @Test
    public void diamondsBuyTheCourse() throws Exception {
        User user = signIn("video-diamonds");
        // With 120 diamonds and 21 left after the purchase, the course takes 99 diamonds, which is
        // why the diamonds-only layout is shown.
        user.diamonds = 120; // as a recharge would have left
        ActivityController<OpenVideoDetailWebViewActivity> c = course("401");
        pageCalls(c.get().web_view, "applePayment", "{}");
        CustomerPayDialog dialog = payDialog(c.get());
        assertEquals(View.VISIBLE, dialog.lv_pay_only_diamonds.getVisibility());
        dialog.tv_pay.performClick();
        waitFor("the purchase", () -> "购买成功".equals(toast()));
        assertEquals(21, user.diamonds);
        assertEquals("1", course("401").get().mData.info.is_buy);
    }

    @Test
    public void freeCourseNeedsNoPayment() throws Exception {
        signIn("video-free");
        ActivityController<OpenVideoDetailWebViewActivity> c = course("402");
        pageCalls(c.get().web_view, "applePayment", "{}");
        waitFor("the purchase", () -> "购买成功".equals(toast()));
        // A null mPayDlg shows that the free course was bought without the payment dialog ever
        // being built.
        assertTrue(c.get().mPayDlg == null);
    }

    @Test
    public void classListPageShowsTheCustomerServiceQr() throws Exception {
        signIn("video-classes");
        OpenVideoClasslistWebViewActivity page = open(OpenVideoClasslistWebViewActivity.class,
                extras("bk_open_video_url", server().url() + "/classes/video/401.html?jump=classes"));
        assertTrue(String.valueOf(shadowOf(page.web_view).getLastLoadedUrl()).contains("jump=classes"));
        // With a wechat_pic in the data the handler shows the QR dialog; the call below with empty
        // data gives the screenshot toast instead.
        pageCalls(page.web_view, "openWx", "{\"wechat_pic\":\"" + server().url() + "/classes/pic/wechat-401.png\"}");
        waitFor("the QR dialog", () -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomerServiceDialog));
        pageCalls(page.web_view, "openWx", "{}");
        assertEquals("请手动截屏并打开微信进入“扫一扫", toast());
    }

    @Test
    public void missingCourseIdClosesThePage() throws Exception {
        signIn("video-none");
        // Null extras leave the page without bk_open_video_class_id.
        OpenVideoDetailWebViewActivity page = open(OpenVideoDetailWebViewActivity.class, null);
        assertEquals("传参错误", toast());
        assertTrue(page.isFinishing());
    }
}
