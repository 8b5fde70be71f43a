package com.prinerex.home;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prinerex.account.MyAccountActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.homeachievement.HomeAchievementActivity;
import com.prinerex.openclass.OpenClassDetailActivity;
import com.prinerex.ranking.BookRankingGuideActivity;
import com.prinerex.home.fragment.CommunityHotFragment;
import com.prinerex.home.widget.AdDialog;
import com.prinerex.searcher.SearcherActivity;
import com.prinerex.web.WebViewActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Book;
import stubserver.User;

/** The home shell and its four tabs, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeShellTest {
    @org.junit.After
    public void takeBack() throws Exception {
        unpublishAll();
    }

    /** The home tab's user and its entries; a new fan counted on the mine tab with its news badge */
    @Test
    public void homeAndMine() throws Exception {
        User me = signIn("小明");
        org.robolectric.android.controller.ActivityController<HomeActivity> screen = org.robolectric.Robolectric.buildActivity(HomeActivity.class).create().start().postCreate(null).resume();
        HomeActivity home = screen.get();
        int[] firstFrame = {0, 0}; // the name's colour and its ground's when the header first draws, before the game's data comes
        home.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
            android.widget.ImageView ground = home.findViewById(com.prinerex.R.id.iv_background);
            if (ground != null && firstFrame[0] == 0) {
                firstFrame[0] = ((android.widget.TextView) home.findViewById(com.prinerex.R.id.tv_user_name)).getCurrentTextColor();
                // with no picture the light page shows through
                firstFrame[1] = ground.getDrawable() == null ? 0xFFFFFFFF : ((android.graphics.drawable.BitmapDrawable) ground.getDrawable()).getBitmap().getPixel(0, 0);
            }
            return true;
        });
        screen.visible();
        assertTrue("the header dark under the name from its first frame", android.support.v4.graphics.ColorUtils.calculateContrast(firstFrame[0], firstFrame[1]) >= 4.5);
        waitFor("the home tab's user", () -> text(home, "小明") != null && text(home, "Lv.1") != null);
        waitFor("the game's line: its open tier and that tier's levels", () -> text(home, "一横一竖：初级共 2 关") != null);
        shot(home, "tab0");
        byId(home, "iv_add_diamonds").performClick();
        assertNotNull("the diamonds open the account", started(MyAccountActivity.class));
        click(home, "Lv.1");
        assertNotNull("the level opens the achievements", started(HomeAchievementActivity.class));

        User fan = user("小红");
        send(fan, "Friendships/addfriends", "friends_id", me.user_id, "delete_tag", "0");
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.core.main.event.CheckHasNewsEvent()); // as the 2-minute poll does
        click(home, "我的");
        android.widget.TextView fans = (android.widget.TextView) byId(home, "tv_fans"), news = (android.widget.TextView) byId(home, "tv_fans_tips");
        waitFor("the new fan's badge", () -> news.getVisibility() == View.VISIBLE && "1".equals(news.getText().toString()));
        Thread.sleep(2100); // the mine tab drops a refresh within 2 s of the last one
        screen.pause().resume(); // back on the mine tab, it shows the counts again
        waitFor("the new fan counted", () -> "1".equals(fans.getText().toString()));
        shot(home, "tab3");
    }

    /** the mine tab's "my moments" opens the user's own home page */
    @Test
    public void myMomentsOpenMyHome() throws Exception {
        User me = signIn("小强");
        HomeActivity home = open(HomeActivity.class, null);
        click(home, "我的");
        click(home, "我的动态");
        assertEquals(me.user_id, started(com.prinerex.user.UserHomeActivity.class).getStringExtra("bundle_key_user_id"));
    }

    /** Courses on the course tab; the community's hot copybooks, banners and entries */
    @Test
    public void courseAndCommunity() throws Exception {
        signIn("小刚");
        User author = user("书法家");
        Book book = publish(author, "永字八法");
        for (int i = 0; i < 50; i++) like(author, book); // the hottest, whatever other tests left in the store
        HomeActivity home = open(HomeActivity.class, null);
        click(home, "课程");
        waitFor("the recommended courses", () -> text(home, "楷书入门公开课") != null);
        shot(home, "tab1");
        click(home, "楷书入门公开课");
        Intent course = started(OpenClassDetailActivity.class);
        assertEquals("301", course.getStringExtra("bk_class_id"));

        click(home, "社区");
        waitFor("the hot copybooks", () -> text(home, "永字八法") != null);
        shot(home, "tab2");
        CommunityHotFragment hot = homePage(home, CommunityHotFragment.class);
        com.prinerex.home.presenter.CommunityHotPresenter feed = hot.getPresenter();
        int next = feed.page;
        feed.requestData(true); // a later page
        waitFor("the later page", () -> feed.page == next + 1);
        feed.requestData(false); // pulled to refresh: the first page again
        CommunityHotFragment list = hot;
        waitFor("the first page again", () -> feed.page == 2 && !list.getData().isEmpty() && "永字八法".equals(list.getData().get(0).desc));
        click(home, "永字八法");
        assertEquals(book.book_id, started(BookDetailActivity.class).getStringExtra("book_id"));
        click(home, "排行榜");
        assertNotNull(started(BookRankingGuideActivity.class));
        click(home, "搜索");
        assertNotNull(started(SearcherActivity.class));
    }

    /** the community's promo banner, its picture shown; tapped, an entry does what its type says (the stand-in shows the first) */
    @Test
    public void communityPromoBanner() throws Exception {
        signIn("小华");
        List<Map<String, String>> promos = store().promoBanners, kept = new ArrayList<>(promos);
        try {
            HomeActivity home = open(HomeActivity.class, null);
            click(home, "社区");
            waitFor("the community page", () -> homePage(home, CommunityHotFragment.class) != null && homePage(home, CommunityHotFragment.class).iv_link_info != null);
            CommunityHotFragment hot = homePage(home, CommunityHotFragment.class);
            waitFor("the banner's wide picture, not the square placeholder", () -> hot.lv_link_info.getVisibility() == View.VISIBLE
                    && hot.iv_link_info.getDrawable().getIntrinsicWidth() > 2 * hot.iv_link_info.getDrawable().getIntrinsicHeight());
            shot(home, "promo-banner");
            Thread.sleep(700);
            hot.iv_link_info.performClick(); // "1": its H5 page in the app
            String page = started(WebViewActivity.class).getStringExtra("bundle_key_url");
            assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("暑期练字营"));

            promos.add(promos.remove(0)); // "2" first: its page in the phone's browser
            hot.onRefresh();
            waitFor("the next entry", () -> hot.linkInfo != null && "2".equals(hot.linkInfo.type));
            Thread.sleep(700);
            hot.iv_link_info.performClick();
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(page.replace("camp", "shop"), browser.getDataString());

            promos.add(promos.remove(0)); // "0" first: the mini program, which needs WeChat
            hot.onRefresh();
            waitFor("the next entry", () -> hot.linkInfo != null && "0".equals(hot.linkInfo.type));
            Thread.sleep(700);
            hot.iv_link_info.performClick();
            assertEquals("请安装微信", toast());
        } finally {
            promos.clear();
            promos.addAll(kept);
        }
    }

    /** Home's ad, once a day to a user past the novice guide; its picture opens its page */
    @Test
    public void dailyAd() throws Exception {
        User me = signIn("小丽");
        send(me, "/founder/xzxs/game/update/userGameChild.json", "levelId", "10111", "isSuccess", "1", "isNoviceGuid", "1", "score", "95",
                "combo", "3", "coinNum", "0"); // the novice guide's level played
        HomeActivity home = open(HomeActivity.class, null);
        AdDialog[] ad = new AdDialog[1];
        waitFor("the ad", () -> (ad[0] = adDialog(home)) != null && ad[0].img_pic != null);
        shot(home, "ad");
        ad[0].img_pic.performClick();
        String page = started(WebViewActivity.class).getStringExtra("bundle_key_url");
        assertTrue(new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("名家字帖限时免费"));

        HomeActivity again = open(HomeActivity.class, null); // the same day
        waitFor("the home tab's user", () -> text(again, "Lv.1") != null);
        settle();
        assertNull("once a day", adDialog(again));
    }

    private static AdDialog adDialog(HomeActivity home) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof AdDialog) return (AdDialog) f;
        return null;
    }
}
