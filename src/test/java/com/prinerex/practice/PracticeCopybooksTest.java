/*
 * Robolectric tests of the practice screens, run against the shared StubServer. Before each test,
 * setUp signs in a newly created user. Tests that need progress post it first through the app's
 * own HTTP interface, using start and then update. Each test then opens a screen with open, waits
 * for its background load with await, and checks fragment fields or the intent the screen started.
 * The layOut method here measures the whole window at 1080x1920 so that list rows exist before a
 * test clicks them.
 */
package com.prinerex.practice;

import static com.prinerex.practice.PracticeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexStartPracticeReq;
import com.prinerex.common.http.model.req.ModelRennoRexUpdateReq;
import com.prinerex.practice.fragment.AddRennoRexListFragment;
import com.prinerex.practice.fragment.MyRennoRexListFragment;
import com.prinerex.practice.fragment.RennoRexDetailFragment;
import com.prinerex.practice.fragment.RennoRexListFragment;
import com.prinerex.practice.fragment.RennoRexPracticeRankingListFragment;
import com.prinerex.practice.write.RennoRexWritePracticeDetailActivity;
import com.prinerex.practice.write.RennoRexWritePracticeReviewActivity;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewFragment;
import com.garletix.qsbase.common.utils.QsHelper;

import com.prinerex.practice.fragment.PracticeMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.User;

/** The practice home, adding a copybook, a group's and my copybooks, a copybook's detail and its ranking. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeCopybooksTest {

    /**
     * Each test runs as a user created for it alone, with a user id taken from the server store's
     * nextId.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.shared();
        signIn();
    }

    @Test
    public void practiceHomeShowsTheRecommendedGroupsAndNoBookYet() throws Exception {
        RennoRexHomeActivity home = open(RennoRexHomeActivity.class, null);
        PracticeMainFragment fragment = (PracticeMainFragment) home.getSupportFragmentManager().getFragments().get(0);
        // The home loads its groups in the background, so the test waits until the container holds
        // exactly two children before looking for the two names.
        await("the recommended groups", () -> fragment.vg_font_book_container.getChildCount() == 2);
        assertNotNull(find(fragment.vg_font_book_container, "唐诗楷书"));
        assertNotNull(find(fragment.vg_font_book_container, "行书精选"));
        // The signed-in user has started no book, so the accumulated count reads "0" and the empty
        // view for my practice is shown.
        assertEquals("0", fragment.tv_accumulative_word.getText().toString());
        assertEquals(View.VISIBLE, fragment.vg_my_practice_empty.getVisibility());
    }

    @Test
    public void addingACopybookListsTheBooksNotYetPractisedAndOpensOne() throws Exception {
        AddRennoRexListActivity activity = open(AddRennoRexListActivity.class, null);
        AddRennoRexListFragment list = (AddRennoRexListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The test waits for exactly nine books. The click below opens book 101, so 101 is
        // expected to be the first row.
        await("the copybooks", () -> list.getData().size() == 9);
        // Without a measured and laid-out window, the ListView has no children, and getChildAt(0)
        // would return null.
        layOut(activity);
        list.getListView().getChildAt(0).findViewById(R.id.vg_container).performClick();
        // started returns null when no activity was launched, and then getComponent() would throw
        // before the assertion runs.
        Intent detail = started(activity);
        assertEquals(RennoRexDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("bundle_key_font_book_id"));
    }

    @Test
    public void aGroupListsItsBooks() throws Exception {
        Bundle group = new Bundle();
        group.putString("bundle_key_font_book_group_id", "1");
        group.putString("bundle_key_font_book_group_name", "唐诗楷书");
        RecommendRennoRexListActivity activity = open(RecommendRennoRexListActivity.class, group);
        RennoRexListFragment list = (RennoRexListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The group's book list loads asynchronously, and the test expects seven books with 静夜思
        // first.
        await("the group's books", () -> list.getData().size() == 7);
        assertEquals("静夜思", list.getData().get(0).book_name);
    }

    @Test
    public void aStartedCopybookIsInMyCopybooksAndMyHistory() throws Exception {
        // Book 102 is started as type "0". Both list types, "0" and "1", are then expected to show
        // it as their only entry.
        start("102", "0");
        for (String type : new String[]{"0", "1"}) {
            Bundle extras = new Bundle();
            extras.putString("bundle_key_my_practice_type", type);
            // A fresh activity is opened on each pass, so the second list type is not read from
            // the first screen's data.
            MyRennoRexListActivity activity = open(MyRennoRexListActivity.class, extras);
            MyRennoRexListFragment list = (MyRennoRexListFragment) activity.getSupportFragmentManager().getFragments().get(0);
            await("my copybooks", () -> list.getData().size() == 1);
            assertEquals("春晓", list.getData().get(0).book_name);
        }
    }

    @Test
    public void aCopybooksDetailShowsItsProgressAndStartsThePractice() throws Exception {
        start("103", "0");
        // With four characters written at an average of 88, the detail header is expected to show
        // "88" as its average score.
        update("103", "4", "88");
        // A null type leaves out bundle_key_font_book_type, and the practice intent is then still
        // expected to carry type "0".
        RennoRexDetailActivity activity = open(RennoRexDetailActivity.class, book("103", null));
        RennoRexDetailFragment page = (RennoRexDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // getText returns a CharSequence, so contentEquals compares the text without needing
        // toString.
        await("the header", () -> "登鹳雀楼".contentEquals(page.tv_font_book_name.getText()));
        assertEquals("88", page.tv_average_score.getText().toString());
        layOut(activity);
        // The start button exists as a view only after layOut, and clicking it hands the book's
        // name and type to the practice screen.
        page.getView().findViewById(R.id.vg_start_practise).performClick();
        Intent practice = started(activity);
        assertEquals(RennoRexWritePracticeDetailActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("登鹳雀楼", practice.getStringExtra("bundle_key_font_book_name"));
        assertEquals("0", practice.getStringExtra("bundle_key_font_book_type"));
    }

    /**
     * The qualifiers give 360x640 dp at xxhdpi, which is 1080x1920 pixels at three pixels per dp.
     * This matches the size that layOut measures.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCopybooksPaperTabTipsItsDownloadAndReadsScanUpload() throws Exception {
        RennoRexDetailActivity activity = open(RennoRexDetailActivity.class, book("106", null));
        activity.findViewById(R.id.tv_title_right).performClick(); // 纸笔
        // Idling runs the click's posted work, so the first-visit tip dialog exists before
        // getLatestDialog reads it.
        idle();
        // the first visit's tip says what it tips, and 知道了 closes it
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(find(tip.getWindow().getDecorView(), activity.getString(R.string.rennorex_download_tip)));
        tip.findViewById(R.id.view_i_know).performClick();
        idle();
        assertFalse(tip.isShowing());
        // The paper tab's page is taken from the view pager adapter at index 1, because the
        // fragment manager's first fragment is the on-screen tab.
        RennoRexDetailFragment page = (RennoRexDetailFragment) activity.getViewPagerAdapter().getAllData()[1].fragment;
        await("the paper tab's header", () -> "扫描上传".contentEquals(page.tv_start_practise.getText()));
        layOut(activity);
        // 扫描上传 and 回顾 each whole on one line, beside icon-sized pictures
        assertEquals(1, page.tv_start_practise.getLineCount());
        assertEquals(1, page.tv_see_back.getLineCount());
    }

    @Test
    public void theRankingListsThePractisingUsers() throws Exception {
        // The first user writes 3 characters at an average of 90. The second user writes 5 at 70
        // and is expected at the top of the list, so the order the test expects follows the count
        // written and not the score.
        start("104", "0");
        update("104", "3", "90");
        // signIn replaces the current user, so the start and update that follow are recorded for
        // the second user.
        User other = signIn();
        start("104", "0");
        update("104", "5", "70");
        RennoRexPracticeRankingActivity activity = open(RennoRexPracticeRankingActivity.class, book("104", "0"));
        RennoRexPracticeRankingListFragment list =
                (RennoRexPracticeRankingListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await("the ranking", () -> list.getData().size() == 2);
        assertEquals(other.user_name, list.getData().get(0).user_name);
    }

    @Test
    public void theReviewShowsTheBooksProgress() throws Exception {
        start("105", "0");
        update("105", "6", "80");
        RennoRexWritePracticeReviewActivity review = open(RennoRexWritePracticeReviewActivity.class, book("105", "0"));
        RennoRexWritePracticeReviewFragment page = (RennoRexWritePracticeReviewFragment) review.getSupportFragmentManager().getFragments().get(0);
        await("the review", () -> "悯农".contentEquals(page.tv_rennorex_review_bookname.getText()));
        assertEquals("80", page.tv_rennorex_review_score.getText().toString());
        // The finished count is shown with a trailing slash, which is why the text reads "6/" for
        // six characters written.
        assertEquals("6/", page.tv_rennorex_review_unfinished_countfinish.getText().toString());
    }

    /** Starts practising a copybook as the practice screen's presenter asks the server. */
    static void start(String bookId, String type) {
        ModelRennoRexStartPracticeReq req = new ModelRennoRexStartPracticeReq();
        req.book_id = bookId;
        req.type = type;
        // A result other than "0" fails the test here, rather than leaving a later await to time
        // out.
        assertEquals("0", http().requestRennoRexInfoBeforeStartPractice(req).getResult());
    }

    /** Reports the characters written so far, as the upload after each character does. */
    static void update(String bookId, String count, String average) {
        ModelRennoRexUpdateReq req = new ModelRennoRexUpdateReq();
        req.book_id = bookId;
        // Every call reports one new character, while complete_count carries the running total
        // that the screens display.
        req.new_count = "1";
        req.complete_count = count;
        req.average_score = average;
        req.complete_state = "0";
        assertEquals("0", http().requesRennoRexUpdate(req).getResult());
    }

    static RennoRexHttp http() {
        // A new interface instance is created on each call, and its methods return the response
        // model directly, on the calling thread.
        return QsHelper.getHttpHelper().create(RennoRexHttp.class);
    }

    /** Measures and lays out the activity's window at a phone's size, so that list rows exist. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Idling after layout runs any work that was posted during measure or layout, such as list
        // row binding.
        idle();
    }
}
