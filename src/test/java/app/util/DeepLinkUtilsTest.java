/*
 * Tests link routing: handleDeepLink and handleBannerClick are called with links of the app's
 * scheme, web addresses and banner records, and each started Intent is taken from the application
 * shadow by next() to check its target class and id extra. Screens opened through show() are
 * collected and torn down around each test. Other tests open Home or a web page with a link,
 * download and play a linked book's music, and switch Home's tab through an event.
 */
package app.util;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.openclass.OpenClassDetailActivity;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.prinerex.practice.RennoRexDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.web.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.db.MusicModel;
import app.download.manager.MusicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Links of the app (xzxs://com.prinerex/...), push and banner targets route to their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DeepLinkUtilsTest {

    /**
     * Every controller made by show(); freshStart pauses, stops and destroys each one.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Runs both before and after, so each test starts and ends with no screens open and an empty
     * list.
     */
    @Before
    @After
    public void freshStart() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        screens.clear();
    }

    <T extends android.app.Activity> T show(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume, so its handling of the
        // intent has run before the caller looks at it.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** a link the app is opened with reaches Home, which opens the book it names */
    @Test
    public void aLinkOpensItsBook() throws Exception {
        signIn("读者");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setData(Uri.parse("xzxs://com.prinerex/book/detail?id=302"));
        show(HomeActivity.class, link);
        Intent book = started(BookDetailActivity.class);
        assertNotNull("the book's screen", book);
        assertEquals("302", book.getStringExtra("book_id"));
    }

    /**
     * the book a link opens plays its music: the music is downloaded into its file and row, and the event
     * that says so (MusicDownloadedEvent) reaches the book's page, which plays it
     */
    @Test
    public void theLinkedBooksMusicIsDownloadedAndPlayed() throws Exception {
        signIn("读者");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // given at the start
        MusicManager.getInstance().getDao().deleteByKey("101"); // the music database outlives a test
        // MediaInfo(60_000, 0) gives every source a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0)); // the phone plays any file
        assertTrue(DeepLinkUtils.handleDeepLink(Uri.parse("xzxs://com.prinerex/book/detail?id=302")));
        // The Intent that handleDeepLink started is used to build a real BookDetailActivity.
        BookDetailActivity page = show(BookDetailActivity.class, next());
        // The music helper is null until the fragment creates it, so both conditions are polled
        // together.
        waitFor("the book's music", () -> page.mBookDetailFragment.mMusicHelper != null
                && page.mBookDetailFragment.mMusicHelper.isMusicPlaying());
        MusicModel music = MusicManager.getInstance().queryByKey("101");
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, music.getDownloadState());
        assertTrue(new File(music.getFilePath()).length() > 0);
    }

    @Test
    public void eachLinkRoutesWithItsExtraAndOthersGoToTheWebPage() {
        // Each row holds a link path, the screen it must open and the extra that must carry the
        // id.
        Object[][] routes = {
                {"/book/detail", BookDetailActivity.class, "book_id"},
                {"/book/set", BookGroupDetailActivity.class, "book_group_id"},
                {"/rennorex/detail", RennoRexDetailActivity.class, "bundle_key_font_book_id"},
                {"/activity/detail", EventInfoActivity.class, "eventId"},
                {"/openclassvideo/detail", OpenVideoDetailWebViewActivity.class, "bk_open_video_class_id"},
                {"/openclass/detail", OpenClassDetailActivity.class, "bk_class_id"},
        };
        for (Object[] route : routes) {
            // With id 7 each path must start its screen and pass "7" as a String extra.
            assertTrue(route[0] + " routed", DeepLinkUtils.handleDeepLink(Uri.parse("xzxs://com.prinerex" + route[0] + "?id=7")));
            Intent next = next();
            assertEquals(route[0] + " opens", ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            assertEquals(route[0] + " passes the id", "7", next.getStringExtra((String) route[2]));
            // A refused link is expected to start nothing, which the null check after the loop
            // relies on.
            assertFalse(route[0] + " without an id", DeepLinkUtils.handleDeepLink(Uri.parse("xzxs://com.prinerex" + route[0])));
        }
        assertFalse(DeepLinkUtils.handleDeepLink(Uri.parse("xzxs://com.prinerex/no/such/page?id=7")));
        // The path is a known one but the host differs, so the link is refused.
        assertFalse(DeepLinkUtils.handleDeepLink(Uri.parse("xzxs://elsewhere/book/detail?id=7")));
        // One null check covers every refused link since the loop, as the shadow would still hold
        // any Intent they had started.
        assertNull("an unknown link opens nothing", next());

        String page = "https://example.org/notice.html";
        // A web address returns true and goes to WebViewActivity with the address as its extra.
        assertTrue(DeepLinkUtils.handleDeepLink(Uri.parse(page)));
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("bundle_key_url"));
    }

    @Test
    public void bannersRouteByTheirType() {
        // Each row holds a banner type, the screen it must open and the extra that must carry
        // detail_id "9".
        Object[][] banners = {
                {"3", UserHomeActivity.class, "bundle_key_user_id"},
                {"4", BookDetailActivity.class, "book_id"},
                {"6", BookGroupDetailActivity.class, "book_group_id"},
                {"7", OpenClassDetailActivity.class, "bk_class_id"},
                {"8", OpenVideoDetailWebViewActivity.class, "bk_open_video_class_id"},
        };
        for (Object[] b : banners) {
            DeepLinkUtils.handleBannerClick(banner((String) b[0], "9"));
            Intent next = next();
            assertEquals("type " + b[0], ((Class<?>) b[1]).getName(), next.getComponent().getClassName());
            assertEquals("type " + b[0], "9", next.getStringExtra((String) b[2]));
        }
        DeepLinkUtils.handleBannerClick(banner("1", "9"));
        // Type 1 passes the id as an int extra, so "9" arrives as 9; the default 0 would mean it
        // was missing.
        assertEquals("a notice's id is a number", 9, next().getIntExtra("eventId", 0));
        DeepLinkUtils.handleBannerClick(banner("5", "9"));
        assertNull("type 5 opens nothing", next());

        // a course's "more" link: a link opens its screen, none leaves the caller to say so
        assertTrue(DeepLinkUtils.handleBannerClick("xzxs://com.prinerex/openclass/detail?id=301"));
        assertEquals("301", next().getStringExtra("bk_class_id"));
        // An empty string is refused.
        assertFalse(DeepLinkUtils.handleBannerClick(""));
    }

    /** a link of the app in a web page opens its screen in place of being loaded */
    @Test
    public void aLinkInAWebPageOpensItsScreen() throws Exception {
        signIn("读者");
        WebViewActivity page = show(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("bundle_key_url", server().url() + "/notice.html"));
        WebView web = page.getWebView();
        // Returning true keeps the WebView from loading the link itself; the screen it opened is
        // checked next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xzxs://com.prinerex/book/set?id=5"));
        assertEquals("5", started(BookGroupDetailActivity.class).getStringExtra("book_group_id"));
    }

    /** the open-class tab's link is an event that Home, already shown, takes to change its tab */
    @Test
    public void theOpenClassTabLinkTurnsHomesTab() throws Exception {
        signIn("学员");
        HomeActivity home = show(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Home begins on the index page; the link changes its tab through an event, and settle
        // runs before the tab is read so the event has been handled.
        assertEquals(HomeActivity.HomePages.INDEX.index, home.getViewPager().getCurrentItem());
        assertTrue(DeepLinkUtils.handleDeepLink(Uri.parse("xzxs://com.prinerex/home/openclasstab")));
        settle();
        assertEquals(HomeActivity.HomePages.OPEN_CLASS.index, home.getViewPager().getCurrentItem());
    }

    /**
     * Only type and detail_id are set; other banner fields keep their defaults.
     */
    static ModelBanner.BannerInfo banner(String type, String detailId) {
        ModelBanner.BannerInfo banner = new ModelBanner.BannerInfo();
        banner.type = type;
        banner.detail_id = detailId;
        return banner;
    }

    /**
     * Takes the oldest started Intent not yet read, or null when none is left; each call consumes
     * one.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
