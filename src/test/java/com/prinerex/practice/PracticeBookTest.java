/*
 * Robolectric tests for the practice book, its font library and the recommended texts, run with
 * native graphics so that drawn pixels and bitmaps are real. setUp obtains the shared StubServer
 * and signs in before each test. Most tests first call download, which opens the font library,
 * taps a font row's download button and waits until TypefaceManager records the font as
 * DOWNLOAD_COMPLETE; the book screen then uses it. typedTextStarted types a text on the book
 * screen and returns the writing intent it starts, which the writing tests open. openFirstDetail,
 * assertBar, face and childList find the pages, the bar state, a pixel colour and the visible
 * recommended list that the assertions read.
 */
package com.prinerex.practice;

import static com.prinerex.practice.PracticeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.allarex.ExerciseWritingActivity;
import com.prinerex.allarex.ExerciseWritingHeaderAdapter;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.allarex.ExerciseShareActivity;
import com.prinerex.bookdetail.BooksTestSupport;
import com.prinerex.practice.fragment.PracticeBookFragment;
import com.prinerex.practice.fragment.PracticeContentRecommendChildFragment;
import com.prinerex.practice.fragment.PracticeContentRecommendFragment;
import com.prinerex.practice.fragment.TypefaceDetailFragment;
import com.prinerex.practice.fragment.TypefaceManagerListFragment;
import com.prinerex.practice.fragment.TypefaceListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.account.UserSession;
import app.download.db.TypefaceModel;
import app.download.manager.TypefaceManager;
import app.font.util.FontPreferences;
import stubserver.StubServer;

/** The practice book: the font library, a typed text turned into characters to write, the recommended texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeBookTest {

    /**
     * Runs before each test, so every test starts with the shared server and a signed-in user.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.shared();
        signIn();
    }

    @Test
    public void theFontLibraryDownloadsAFont() throws Exception {
        download("201");
        TypefaceModel font = TypefaceManager.getInstance().queryByKey("201");
        // The path is put into the message so a failure shows which file was expected.
        assertTrue("the font file " + font.getTypefacePath(), new File(font.getTypefacePath()).isFile());
    }

    @Test
    public void aTypedTextIsMadeIntoCharactersToWrite() throws Exception {
        Intent writing = typedTextStarted("永和九年");
        assertEquals(ExerciseWritingActivity.class.getName(), writing.getComponent().getClassName());
        assertEquals("永和九年", writing.getStringExtra("bundle_key_practice_text"));
        // The typeface id is that of font 201, which typedTextStarted downloads first.
        assertEquals("201", writing.getStringExtra("bundle_key_typeface_id"));

        // the characters written one by one, each scored against the font's own
        ExerciseWritingActivity exercise = open(ExerciseWritingActivity.class, writing.getExtras());
        await("the first character", () -> exercise.writeView != null && exercise.writeView.getWidth() > 0);
        // drawCross strokes the write view, which gives the character a score to show.
        PracticeWritingTest.drawCross(exercise.writeView);
        // The score must be above zero and shown as the same number in the score text, e.g. 85 and
        // "85".
        await("the character's score", () -> exercise.mCurrentCharScore > 0
                && String.valueOf(exercise.mCurrentCharScore).contentEquals(exercise.tv_fontbookpractice_scoreshow.getText()));
    }

    /** The book screen with the font downloaded, the text typed and 练习 tapped: the writing screen it starts. */
    private Intent typedTextStarted(String text) throws Exception {
        download("201");
        PracticeBookActivity book = open(PracticeBookActivity.class, null);
        // The book screen's first fragment is taken to be PracticeBookFragment.
        PracticeBookFragment fragment = (PracticeBookFragment) fragments(book).get(0);
        fragment.et_input.setText(text);
        fragment.tv_start_practise.performClick();
        // Once the shadow reports a started activity, started(book) returns that intent.
        await("the writing screen", () -> shadowOf(book).peekNextStartedActivity() != null);
        return started(book);
    }

    @Test
    public void aStartPositionSavedFromALongerTextOpensAtTheLastCharacter() throws Exception {
        Intent writing = typedTextStarted("永和九年");
        // where the user left a longer text, as the writing screen keeps it per user
        FontPreferences.getInstance().setExerciseCharIndex(UserSession.getInstance().getUserIdInt(), 9);

        ExerciseWritingActivity exercise = open(ExerciseWritingActivity.class, writing.getExtras());
        // With index 9 against "永和九年", the test expects the last character: index 3, shown as 4/4.
        await("the character to write", () -> "4/4".contentEquals(exercise.tv_fontbookpractice_position.getText()));
        assertEquals(3, exercise.currentPosition);
        // The header adapter's mSelectedIndex must match currentPosition, so the header marks the
        // same character.
        assertEquals("the header marks it", 3, ((ExerciseWritingHeaderAdapter) exercise.pager.getAdapter()).mSelectedIndex);
    }

    @Test
    public void anEmptyOrTooLongTextIsRefused() throws Exception {
        download("201");
        PracticeBookActivity book = open(PracticeBookActivity.class, null);
        PracticeBookFragment fragment = (PracticeBookFragment) fragments(book).get(0);
        fragment.et_input.setText("");
        fragment.tv_start_practise.performClick();
        // An empty input gives the please_input_text toast and starts nothing.
        assertEquals(book.getString(R.string.please_input_text), ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        // 100 characters typed, of which the field keeps 90, so longer text is cut on entry rather
        // than refused at the tap.
        for (int i = 0; i < 100; i++) longText.append('永');
        fragment.et_input.setText(longText);
        assertEquals(90, fragment.et_input.getText().length());
    }

    @Test
    public void aRecommendedTextIsPickedIntoThePracticeBook() throws Exception {
        download("201");
        PracticeBookActivity book = open(PracticeBookActivity.class, null);
        PracticeBookFragment fragment = (PracticeBookFragment) fragments(book).get(0);
        fragment.getView().findViewById(R.id.tv_recommend).performClick();
        idle();
        PracticeContentRecommendFragment recommend = null;
        // The last PracticeContentRecommendFragment found wins.
        for (Fragment f : fragments(book)) if (f instanceof PracticeContentRecommendFragment) recommend = (PracticeContentRecommendFragment) f;
        // A final copy lets the lambda below use the fragment.
        PracticeContentRecommendFragment shown = recommend;
        // The recommendation pager must have its two categories before the child lists are read.
        await("the categories", () -> shown.getViewPager().getAdapter() != null && shown.getViewPager().getAdapter().getCount() == 2);
        // Laying out first gives the list views real children for getChildAt below.
        PracticeCopybooksTest.layOut(book);
        await("the texts", () -> !childList(book).getData().isEmpty());
        // The first text is remembered so the tap below can be checked against the book's input.
        String text = childList(book).getData().get(0).text;
        PracticeCopybooksTest.layOut(book);
        childList(book).getListView().getChildAt(0).findViewById(R.id.tv_content).performClick();
        idle();
        assertEquals(text, fragment.et_input.getText().toString());
    }

    /** after 使用 of a font, 练习本 shows its name picture (300x60) 5:1 and readable (drawn to target/screens with -Dbooks.shots) */
    @Test
    public void theFontInUseShowsItsNameReadably() throws Exception {
        // The first call downloads font 202.
        download("202");
        download("202"); // the row's button now reads 使用
        // isSystemUsing confirms that the second tap put the font in use.
        await("使用", () -> TypefaceManager.getInstance().queryByKey("202").isSystemUsing());
        PracticeBookActivity book = open(PracticeBookActivity.class, null);
        ImageView name = ((PracticeBookFragment) fragments(book).get(0)).iv_typeface_name;
        // The name picture is wider than high, which tells it from the square placeholder.
        await("the name picture, not the square placeholder", () -> name.getDrawable().getIntrinsicWidth() > name.getDrawable().getIntrinsicHeight());
        BooksTestSupport.shot(book, "practice-book");
        // Mapping the drawable's bounds through the image matrix gives the size it is drawn at on
        // screen.
        RectF drawn = new RectF(name.getDrawable().getBounds());
        name.getImageMatrix().mapRect(drawn);
        float dp = book.getResources().getDisplayMetrics().density;
        // The drawn name must be at least 30 dp high, within 0.2 of a 5:1 ratio, and not scaled
        // above its own height. For example, at density 2 a 300x60 picture drawn 300x60 px is 30
        // dp high with ratio 5, and 60 >= 60 - 1.
        assertTrue("drawn " + drawn + " from " + name.getDrawable().getIntrinsicHeight(), drawn.height() >= 30 * dp
                && Math.abs(drawn.width() / drawn.height() - 5) < 0.2f && name.getDrawable().getIntrinsicHeight() >= drawn.height() - 1);
    }

    /** the bar stays above a font's detail and 字体管理 (title, back, close), and reads 字体 with its right button after each */
    @Test
    public void aDownloadedFontNotInUseIsDeleted() throws Exception {
        download("201");
        download("202");
        TypefaceManagerActivity library = open(TypefaceManagerActivity.class, null);
        TypefaceListFragment list = openFirstDetail(library);
        // A font's detail shows its name as the title and hides the right button.
        assertBar(library, list.getData().get(0).getFontName(), View.GONE, "typeface-detail");
        // The left button goes back from the detail to the list.
        library.findViewById(R.id.vg_actionbar_left).performClick();
        idle();
        assertBar(library, "字体", View.VISIBLE, null);
        // On the list, the right button opens 字体管理.
        library.findViewById(R.id.vg_actionbar_right).performClick();
        idle();
        // The newest fragment is the manager list just opened.
        TypefaceManagerListFragment shown = (TypefaceManagerListFragment) fragments(library).get(fragments(library).size() - 1);
        await("the downloaded fonts", () -> shown.getData() != null && shown.getData().size() == 2);
        assertBar(library, "字体管理", View.VISIBLE, "typeface-manager");
        // With nothing selected, the pixel read from 删除 is grey 0x767676.
        assertEquals("删除 looks disabled", Color.rgb(0x76, 0x76, 0x76), face(shown.tv_delete));
        library.findViewById(R.id.vg_actionbar_right).performClick(); // the cross
        idle();
        assertBar(library, "字体", View.VISIBLE, "typeface-list");
        library.findViewById(R.id.vg_actionbar_right).performClick();
        idle();
        TypefaceManagerListFragment manager = (TypefaceManagerListFragment) fragments(library).get(fragments(library).size() - 1);
        await("the downloaded fonts", () -> manager.getData() != null && manager.getData().size() == 2);
        // The row not in use is chosen: if row 0 is in use, row 1 is taken, otherwise row 0.
        int unused = manager.getData().get(0).value.isSystemUsing() ? 1 : 0;
        String fontId = manager.getData().get(unused).value.getFontId();
        PracticeCopybooksTest.layOut(library);
        // Selecting the unused font turns 删除 red, 0xC0392B.
        manager.getListView().getChildAt(unused).findViewById(R.id.vg_container).performClick();
        assertEquals("删除 looks enabled", Color.rgb(0xC0, 0x39, 0x2B), face(manager.tv_delete));
        manager.tv_delete.performClick();
        // Removal counts whether the font's record is gone or no longer DOWNLOAD_COMPLETE.
        await("the font's removal", () -> TypefaceManager.getInstance().queryByKey(fontId) == null
                || TypefaceManager.getInstance().queryByKey(fontId).getDownloadState() != DownloadState.DOWNLOAD_COMPLETE);
        assertBar(library, "字体", View.VISIBLE, null);
    }

    /** a finger on the font detail's empty part, over the third row of the list beneath, opens nothing */
    @Test
    public void theFontDetailTakesTheTouchesOnItsEmptyPart() throws Exception {
        // No download here, so the list shows only the fonts the server lists.
        TypefaceManagerActivity library = open(TypefaceManagerActivity.class, null);
        TypefaceListFragment list = openFirstDetail(library);
        TypefaceDetailFragment detail = (TypefaceDetailFragment) fragments(library).get(fragments(library).size() - 1);
        await("the detail", () -> detail.mTypeface != null);
        PracticeCopybooksTest.layOut(library);
        // Header views come first in the list, so the third font row is at header count + 2.
        View row = list.getListView().getChildAt(list.getListView().getHeaderViewsCount() + 2).findViewById(R.id.vg_container);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The centre of that row in window coordinates, where the finger lands.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap through the whole window.
        library.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        library.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // One back-stack entry and the same detail on top show the tap reached no row of the list
        // beneath.
        assertEquals(1, library.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(detail, fragments(library).get(fragments(library).size() - 1));
    }

    /** opens the first font's detail from the library's list, which it returns */
    static TypefaceListFragment openFirstDetail(TypefaceManagerActivity library) throws Exception {
        TypefaceListFragment list = (TypefaceListFragment) fragments(library).get(0);
        // At least three fonts must be listed before rows are read.
        await("the fonts", () -> list.getData().size() >= 3);
        PracticeCopybooksTest.layOut(library);
        // The first font row is at the header count, just after the header views.
        list.getListView().getChildAt(list.getListView().getHeaderViewsCount()).findViewById(R.id.vg_container).performClick();
        idle();
        return list;
    }

    /** the library's bar shows title and its right button so, above the page on top (drawn to target/screens with -Dbooks.shots) */
    static void assertBar(TypefaceManagerActivity library, String title, int right, String shot) throws Exception {
        // Layout comes before the shot and the reads, so the bar shows its current state.
        PracticeCopybooksTest.layOut(library);
        if (shot != null) BooksTestSupport.shot(library, shot);
        assertEquals(title, library.tv_actionbar_title.getText().toString());
        assertEquals(right, library.iv_actionbar_right.getVisibility());
        ViewParent page = fragments(library).get(fragments(library).size() - 1).getView().getParent();
        while (page instanceof View && ((View) page).getId() != R.id.qs_content_container) page = page.getParent();
        assertTrue("the page under the bar", page instanceof View);
    }

    static int face(View view) {
        // Bitmap.createBitmap throws on zero width or height, so the view must be laid out before
        // this call.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The pixel at (2, 2) sits near the corner, where the button's background colour shows.
        return bitmap.getPixel(2, 2);
    }

    @Test
    public void thePracticeBooksResultIsShared() throws Exception {
        // A 200x200 white PNG in the app's external cache gives the share screen a result picture
        // to read.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "result.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle extras = new Bundle();
        extras.putString("pic_path", picture.getPath());
        extras.putString("font_name", "练字楷体");
        ExerciseShareActivity share = open(ExerciseShareActivity.class, extras);
        // without WeChat on the phone the app says so
        share.findViewById(R.id.layout_popmenus_share_wechat).performClick();
        idle();
        // Without WeChat the latest dialog must contain this message.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无法分享，您是否已安装微信客户端？"));
        // with it, the result card is drawn into the picture that goes to WeChat
        PackageInfo weChat = new PackageInfo();
        // Installing a package named com.tencent.mm is what makes WeChat count as present.
        weChat.packageName = "com.tencent.mm";
        shadowOf(share.getPackageManager()).installPackage(weChat);
        share.findViewById(R.id.layout_popmenus_share_wechat).performClick();
        idle();
        // mFileName names the picture made for WeChat, which must be non-empty.
        assertTrue("the shared picture", new File(share.mFileName).length() > 0);
    }

    static PracticeContentRecommendChildFragment childList(android.support.v4.app.FragmentActivity activity) {
        for (Fragment f : fragments(activity)) {
            if (f instanceof PracticeContentRecommendFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    // Only the child whose user-visible hint is set, the page now shown, is
                    // returned.
                    if (child instanceof PracticeContentRecommendChildFragment && child.getUserVisibleHint()) return (PracticeContentRecommendChildFragment) child;
                }
            }
        }
        // Failing here names what was missing instead of returning null.
        throw new AssertionError("no recommended texts shown");
    }

    /** Downloads a font from the library screen, as its row's download button does. */
    static void download(String fontId) throws Exception {
        TypefaceManagerActivity library = open(TypefaceManagerActivity.class, null);
        TypefaceListFragment list = (TypefaceListFragment) fragments(library).get(0);
        await("the fonts", () -> list.getData().size() >= 3);
        // row stays -1 unless fontId matches, and with several matches the last one wins.
        int row = -1;
        for (int i = 0; i < list.getData().size(); i++) if (fontId.equals(list.getData().get(i).getFontId())) row = i;
        PracticeCopybooksTest.layOut(library);
        // The list position adds the header count to the data index, e.g. data row 1 after one
        // header is child 2.
        list.getListView().getChildAt(row + list.getListView().getHeaderViewsCount()).findViewById(R.id.tv_download).performClick();
        // The font's record must exist and be DOWNLOAD_COMPLETE, as the tap alone only starts the
        // download.
        await("the font's download", () -> {
            TypefaceModel model = TypefaceManager.getInstance().queryByKey(fontId);
            return model != null && model.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE;
        });
    }

    /**
     * Returns the activity's support fragments, in the order the manager gives them.
     */
    static List<Fragment> fragments(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments();
    }
}
