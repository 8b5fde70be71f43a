/*
 * Robolectric tests that drive the account, achievement and ranking screens, then check both what
 * the screens show and what the server records through store(), send and publish. Each test signs
 * a user in first. It then opens or builds an activity, taps views by text or id, and waits on
 * conditions before asserting. takeBack calls unpublishAll after every test, as the teardown that
 * pairs with the publish calls in the achievement and ranking tests.
 */
package com.prinerex.home;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.prinerex.account.MyAccountActivity;
import com.prinerex.account.RechargeHistoryActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.homeachievement.HomeAchievementActivity;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.prinerex.ranking.BookRankingActivity;
import com.prinerex.ranking.BookRankingGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Book;
import stubserver.User;

/** Buying diamonds (unpaid until paid), the recharge history, achievements and emblems, copybook rankings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MoneyAndRankingTest {
    @org.junit.After
    public void takeBack() throws Exception {
        unpublishAll();
    }

    /** An order goes to the pay page; back unpaid, no diamonds (and no loading left up); once paid, they are counted, and the history lists it alone */
    @Test
    public void buyDiamonds() throws Exception {
        User me = signIn("小明");
        ActivityController<MyAccountActivity> controller = controller(MyAccountActivity.class, null);
        MyAccountActivity screen = controller.get();
        waitFor("the goods", () -> text(screen, "6.0 钻石") != null);
        shot(screen, "recharge");
        click(screen, "6.0 钻石");
        waitFor("the pay dialog", () -> text(screen, "支付") != null);
        click(screen, "支付");
        // A one-slot array lets the lambda given to waitFor store the started intent, because a
        // lambda can only capture effectively final locals.
        Intent[] pay = new Intent[1];
        waitFor("the pay page", () -> (pay[0] = started(OpenClassPayH5Activity.class)) != null);
        String url = pay[0].getStringExtra("bk_url");
        // The order id is the last path segment of the pay URL, without its extension. For a URL
        // ending in /pay/12345.html it is 12345. It is kept to check, at the end, that this unpaid
        // order never reached paidOrders.
        String order = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));

        controller.pause().resume(); // back from the pay page without paying
        // Resuming asks whether the payment was finished. Answering yes while the order is unpaid
        // must bring the not-completed toast and leave the balance at zero.
        waitFor("the question", () -> text(screen, "是否完成付款？") != null);
        click(screen, "是");
        waitFor("not paid", () -> "支付未完成".equals(toast()));
        assertEquals(0, me.diamonds);
        // The goods list is the first fragment of the account screen; the cast lets the test call
        // its loading methods directly.
        com.prinerex.account.fragment.RechargeGoodsListFragment goods = (com.prinerex.account.fragment.RechargeGoodsListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        goods.loading(); // the next check's answer in before its loading dialog is added
        goods.loadingClose();
        settle();
        // After settle, no view may still carry the loading text, so loadingClose called right
        // after loading must still remove the dialog.
        assertNull("the loading closed", text(screen, "加载中..."));

        click(screen, "6.0 钻石");
        waitFor("the pay dialog", () -> text(screen, "支付") != null);
        click(screen, "支付");
        waitFor("the pay page", () -> (pay[0] = started(OpenClassPayH5Activity.class)) != null);
        // Second order: its id is added to the server's paidOrders before the screen resumes, so
        // the check made on resume finds it paid.
        String second = pay[0].getStringExtra("bk_url");
        store().paidOrders.add(second.substring(second.lastIndexOf('/') + 1, second.lastIndexOf('.'))); // the payment made (test only)
        controller.pause().resume();
        TextView balance = (TextView) byId(screen, "tv_diamonds_count");
        // The toast and the balance view must agree; the balance reads 6 for the 6.0 package.
        waitFor("the diamonds counted", () -> "支付成功".equals(toast()) && "6".equals(balance.getText().toString()));
        assertEquals(6, me.diamonds);

        click(screen, "充值记录");
        assertNotNull(started(RechargeHistoryActivity.class));
        RechargeHistoryActivity history = open(RechargeHistoryActivity.class, null);
        // Today's date as yyyy-MM-dd, to be found in the paid order's row, since the order was
        // paid during this test.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        waitFor("the paid order", () -> text(history, "x6.0") != null);
        shot(history, "recharge-history");
        assertNotNull("paid today", text(history, "..." + today));
        com.prinerex.account.fragment.RechargeHistoryFragment list = (com.prinerex.account.fragment.RechargeHistoryFragment) history.getSupportFragmentManager().getFragments().get(0);
        // Only the second order was paid, so the history fragment's data holds exactly one entry,
        // and the first order id must still be absent from paidOrders.
        assertEquals("the unpaid order is no recharge", 1, list.getData().size());
        assertFalse(store().paidOrders.contains(order));
    }

    /** A published copybook earns an emblem, which the user chooses to show */
    @Test
    public void achievements() throws Exception {
        User me = signIn("小明");
        // The copybook published here is what earns the emblem looked for below.
        publish(me, "上善若水");
        HomeAchievementActivity screen = open(HomeAchievementActivity.class, null);
        waitFor("the emblems", () -> text(screen, "孜孜不倦") != null && text(screen, "LV1") != null);
        shot(screen, "achievements");
        waitFor("the new emblem's pop-up", () -> text(screen, "继续") != null);
        shot(screen, "new-emblem");
        click(screen, "继续");
        waitFor("the pop-up closed", () -> text(screen, "继续") == null);
        Thread.sleep(600); // the list ignores a tap within 600 ms of the last (ScreenUtils.isDoubleClick, on the wall clock)
        click(screen, "孜孜不倦");
        waitFor("the emblem's levels", () -> text(screen, "展示此徽章") != null);
        shot(screen, "emblem");
        click(screen, "展示此徽章");
        waitFor("the emblem shown", () -> "徽章展示设置成功".equals(toast()));
        // The server's user detail must now contain zzbj, so the choice is stored on the server
        // and not only toasted.
        assertTrue(send(me, "Users/guserdetail", "get_user_id", me.user_id).contains("zzbj"));
    }

    /** A fan earns the emblem of fans and likes, whose pop-up names it */
    @Test
    public void aFanEarnsItsEmblem() throws Exception {
        User me = signIn("小明");
        // Another user follows me through the server directly, with no screen involved, so the
        // achievement screen must see the new fan when it opens.
        send(user("小红"), "Friendships/addfriends", "friends_id", me.user_id);
        HomeAchievementActivity screen = open(HomeAchievementActivity.class, null);
        waitFor("the new emblem's pop-up", () -> text(screen, "继续") != null);
        // The search starts at the root view of the 继续 button, that is the pop-up's own window,
        // and looks there for the emblem's name.
        assertNotNull("the pop-up names the emblem", find(text(screen, "继续").getRootView(), "万众瞩目"));
    }

    /** The week's ranking puts the most copied copybook first, which opens its detail */
    @Test
    public void rankings() throws Exception {
        signIn("小明");
        Book book = publish(user("书家"), "厚德载物");
        // Five different users each copy the book with the value 80, which puts it first in the
        // week's ranking.
        for (int i = 0; i < 5; i++) copy(user("临摹者" + i), book, 80);
        BookRankingGuideActivity guide = open(BookRankingGuideActivity.class, null);
        click(guide, "周热门");
        Intent week = started(BookRankingActivity.class);
        // The guide passes the week ranking as the string 1 under bundle_key_ranking.
        assertEquals("1", week.getStringExtra("bundle_key_ranking"));
        // The ranking activity is built from the very intent the guide started, so it gets the
        // same extras.
        BookRankingActivity ranking = org.robolectric.Robolectric.buildActivity(BookRankingActivity.class, week).setup().get();
        waitFor("the copybook ranked", () -> text(ranking, "厚德载物") != null);
        shot(ranking, "ranking");
        click(ranking, "厚德载物");
        // Tapping the ranked row must start the detail with this book's id.
        assertEquals(book.book_id, started(BookDetailActivity.class).getStringExtra("book_id"));
    }
}
