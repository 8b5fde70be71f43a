/*
 * Robolectric tests drive the open-class pay screen against a stub server. A charged lesson goes
 * through WeChat H5 pay, a user without WeChat is refused, and a free lesson goes straight to the
 * success page and on to its operations screen. Each test signs a user in, builds the pay activity
 * with a class id and a sign type, waits in payScreen for the fragment's lesson data and then taps
 * the buy button. Pausing and resuming the controller plays the return from the pay page, and the
 * server's record of whether the order was paid decides what follows.
 */
package com.prinerex.openclass;

import static com.prinerex.openclass.ClassesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.openclass.fragment.OpenClassPayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** Buying lessons (WeChat H5 pay, answered unpaid) and the lesson operations behind the purchase. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassPurchaseTest {

    /**
     * Returns the first fragment of the pay activity once it exists and its mData is loaded; the
     * size check comes before the cast so an empty fragment list is never indexed.
     */
    static OpenClassPayFragment payScreen(ActivityController<OpenClassPayActivity> c) throws Exception {
        waitFor("the lessons", () -> c.get().getSupportFragmentManager().getFragments().size() > 0
                && ((OpenClassPayFragment) c.get().getSupportFragmentManager().getFragments().get(0)).mData != null);
        return (OpenClassPayFragment) c.get().getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void unpaidOrderLeavesTheLessonsUnbought() throws Exception {
        User user = signIn("buyer");
        installWeChat();
        ActivityController<OpenClassPayActivity> c = controller(OpenClassPayActivity.class,
                extras("bk_class_id", "302", "bk_class_sign_type", "bv_class_sign_type_charge"));
        OpenClassPayFragment pay = payScreen(c);
        // The label must show the charged lesson's price before the tap, so the tap acts on loaded
        // data.
        waitFor("the buy button", () -> "报名课程 ¥39.80".equals(pay.tv_btn_buy.getText().toString()));
        tap(pay.getView().findViewById(com.prinerex.R.id.vg_btn_buy));
        // A non-null mPayData means an order was created; its orderNumber is then expected inside
        // the H5 page's bk_url.
        waitFor("the H5 pay page", () -> pay.mPayData != null);
        Intent h5 = started(OpenClassPayH5Activity.class);
        assertTrue(h5.getStringExtra("bk_url").contains("/classes/pay/" + pay.mPayData.data.orderNumber));
        c.pause().resume(); // back from the pay page: the order is asked for, and it is unpaid
        waitFor("the question whether it was paid", () -> text(c.get(), "已完成付款") != null);
        click(c.get(), "已完成付款");
        waitFor("the refusal", () -> String.valueOf(toast()).startsWith("购买失败"));
        // A fresh detail screen reads the lesson from the server, so is_buy shows whether the
        // refused order changed anything.
        OpenClassDetailActivity detail = open(OpenClassDetailActivity.class, extras("bk_class_id", "302"));
        waitFor("the detail", () -> detail.fragment.mInfo != null);
        assertEquals("0", detail.fragment.mInfo.is_buy);

        // a payment that completed (only a test can say so): back from the pay page the order is found paid
        tap(pay.getView().findViewById(com.prinerex.R.id.vg_btn_buy));
        waitFor("a second order", () -> pay.mPayData != null);
        // Adding the order number to the stub store's paidOrders makes the next order check answer
        // paid.
        server().store.paidOrders.add(pay.mPayData.data.orderNumber);
        c.pause().resume();
        waitFor("the pay-success page", () -> started(OpenClassPaySuccessActivity.class) != null);
    }

    @Test
    public void pricedLessonsNeedWeChat() throws Exception {
        signIn("no-wechat");
        ActivityController<OpenClassPayActivity> c = controller(OpenClassPayActivity.class,
                extras("bk_class_id", "302", "bk_class_sign_type", "bv_class_sign_type_charge"));
        OpenClassPayFragment pay = payScreen(c);
        tap(pay.getView().findViewById(com.prinerex.R.id.vg_btn_buy));
        // No installWeChat here, so the tap is expected to give this toast at once, with no wait
        // before the assertion.
        assertEquals("没有安装微信，无法购买课程", toast());
    }

    @Test
    public void freeLessonIsBoughtAtOnce() throws Exception {
        signIn("free");
        ActivityController<OpenClassPayActivity> c = controller(OpenClassPayActivity.class,
                extras("bk_class_id", "301", "bk_class_sign_type", "bv_class_sign_type_free"));
        OpenClassPayFragment pay = payScreen(c);
        // Class 301 with the free sign type is priced at ¥0, so the tap below needs no pay page.
        waitFor("the free lesson chosen", () -> pay.tv_btn_buy.getText().toString().startsWith("报名课程 ¥0"));
        tap(pay.getView().findViewById(com.prinerex.R.id.vg_btn_buy));
        waitFor("the pay-success page", () -> started(OpenClassPaySuccessActivity.class) != null);
        OpenClassOperationActivity ops = open(OpenClassOperationActivity.class, operation(0));
        waitFor("the lessons", () -> text(ops, "tv_operation", "提问") != null);
        text(ops, "tv_operation", "提问").performClick();
        // Tapping 提问 starts the question list for lesson 3011.
        assertEquals("3011", started(OpenClassQuestionListActivity.class).getStringExtra("bk_lesson_id"));
        text(ops, "tv_operation", "报名").performClick();
        // A row offering 报名 leads back to the pay activity.
        assertNotNull("an unbought lesson leads to the purchase", started(OpenClassPayActivity.class));
    }

    /**
     * Extras for class 301 plus the operation type as an int, e.g. operation(0) gives bk_class_id
     * "301" and bk_class_operation_type 0.
     */
    static android.os.Bundle operation(int type) {
        android.os.Bundle b = extras("bk_class_id", "301");
        b.putInt("bk_class_operation_type", type);
        return b;
    }
}
