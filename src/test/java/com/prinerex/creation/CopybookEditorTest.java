package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.prinerex.R;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.common.dialog.HiddenFunctionTipDialog;
import com.prinerex.creation.fragment.BookSourceResultFragment;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.history.LocalBookDraftsListActivity;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserBookList;

import stubserver.Book;

import app.account.UserSession;
import app.image.AppInitializer;
import app.image.StackBlur;
import app.template.fontxml.FontSpec;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The copybook editor and publishing. */
public class CopybookEditorTest extends CreateTestBase {

    @Test
    public void writeAndPublish() throws Exception {
        CreateCopybookEditActivity editor = openEditor();
        settle(500);
        shot("editor");
        writeAll(editor, 3);
        shot("written");
        tap(editor.mImgTitleFinish);
        await("the publish page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        FontUploadActivity upload = (FontUploadActivity) follow();
        settle(500);
        shot("upload");
        // an empty title is refused before anything is sent
        tap(byId("iv_actionbar_right"));
        assertEquals(upload.getString(R.string.str_writing_enter_name), ShadowToast.getTextOfLatestToast());
        assertNull(published());
        ((TextView) byId("edit_fontupload_text")).setText("我的第一本字帖");
        tap(byId("iv_actionbar_right"));
        await("the published copybook", () -> published() != null && published().confirmed);
        Book book = published();
        assertEquals("我的第一本字帖", book.book_text);
        assertEquals("3", book.fontcount);
        for (String key : new String[]{book.zip_key, book.show_key, book.bg_key}) {
            assertTrue("uploaded " + key, server.store.ossObjects.containsKey(key));
        }
        // the user's page lists it (the request of its book list, UserBookListPresenter's)
        ModelUserBookList page = offMain(() -> QsHelper.getHttpHelper().create(UserHttp.class).requestUserBookList(user.user_id, ""));
        assertEquals(1, page.totalcount);
        assertEquals(book.book_id, page.books.get(0).book_id);
        assertEquals("我的第一本字帖", page.books.get(0).book_text);
    }

    /** The writing board's grid menu: its items read their words, and 米格 shows on the board over its paper. */
    @Test
    public void gridMenuDrawsOverPaper() throws Exception {
        CreateCopybookEditActivity editor = openEditor();
        editor.mLayoutTopModel.getChildAt(0).performClick();
        await("the writing board", () -> editor.mLayoutWritingMain.getVisibility() == View.VISIBLE);
        tap(editor.findViewById(R.id.img_writing_opera));
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        for (String word : new String[]{"确定", "Grid线", "米格", "2格", "11格"}) assertNotNull(word, find(menu, word));
        View mi = menu.findViewById(R.id.layout_popmenus_copywriting_mi);
        tap(mi); // on at first: off
        int paper = boardQuarter(editor);
        tap(mi);
        assertNotEquals(paper, boardQuarter(editor));
    }

    /** 背景's and 格线's chosen tabs and the chosen brush card: their words read on their art, which tells them from the others. */
    @Test
    public void chosenTabsAndBrushRead() throws Exception {
        CreateCopybookEditActivity editor = openEditor();
        layoutMenu(editor, R.id.layout_menucopybookedit_bg);
        settle(1000);
        shot("bg-tab");
        TextView photo = (TextView) editor.mLayoutBgTopItems.getChildAt(0);
        assertEquals("拍照", photo.getText().toString());
        assertReads(photo, photo, null);
        editor.onBackPressed();
        settle(1000);
        layoutMenu(editor, R.id.layout_menucopybookedit_middle);
        settle(1000);
        shot("line-tab");
        assertReads(editor.mTextLineStyleNew, editor.mTextLineStyleNew, editor.mTextLineColorNew);
        assertReads(editor.mTextLineColorNew, editor.mTextLineColorNew, null); // and an unchosen one
        editor.onBackPressed();
        settle(1000);
        tap(editor.findViewById(R.id.layout_copybookedit_painttype));
        settle(1000);
        shot("brush");
        ViewGroup chosen = editor.mLayoutLastSelectedPaintType, cards = (ViewGroup) chosen.getParent();
        assertReads(chosen, (TextView) ((ViewGroup) chosen.getChildAt(0)).getChildAt(1), cards.getChildAt(cards.indexOfChild(chosen) + 1));
    }

    /** The editor's back with unsaved work asks to save; the button that only closes the question reads 取消, not the editor's 撤销 (undo). */
    @Test
    public void saveQuestionCancels() throws Exception {
        CreateCopybookEditActivity editor = openEditor();
        writeAll(editor, 1);
        AlertDialog question = saveQuestion(editor, 2);
        assertTrue(question != null && question.isShowing());
        assertEquals("取消", question.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        tap(question.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(!question.isShowing() && !editor.isFinishing());
    }

    /** 草稿箱: a draft saved again (恢复成功) takes a new time, and the list on screen shows it at once: its row opens the saved draft. */
    @Test
    public void draftSavedAgainListedAnew() throws Exception {
        CreateCopybookEditActivity editor = openEditor();
        writeAll(editor, 1);
        saveAndLeave(editor, 2);
        open(LocalBookDraftsListActivity.class, new Intent());
        await("the draft's row", () -> top().get().findViewById(R.id.vg_item) != null);
        tap(byId("vg_item"));
        CreateCopybookEditActivity again = (CreateCopybookEditActivity) follow();
        await("the draft's characters", () -> again.mLayoutTopModel != null && again.mLayoutTopModel.getChildCount() == 3);
        tap(oneCellTemplate(again));
        tap(again.mImgModelOk);
        saveAndLeave(again, 1);
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        stack.remove(stack.size() - 1).pause().stop().destroy(); // the editor, finished by its save
        top().resume();
        settle(1000);
        tap(byId("vg_item"));
        String time = shadowOf(app()).getNextStartedActivity().getStringExtra("draftTime");
        assertTrue(new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/drafts/" + time).exists());
    }

    /** The editor's back, as often as it takes to reach the save question; returns the question. */
    static AlertDialog saveQuestion(CreateCopybookEditActivity editor, int backs) throws Exception {
        for (int i = 0; i < backs; i++) {
            editor.onBackPressed();
            settle(1000);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The save question's 保存. */
    static void saveAndLeave(CreateCopybookEditActivity editor, int backs) throws Exception {
        tap(saveQuestion(editor, backs).getButton(DialogInterface.BUTTON_POSITIVE));
        await("the draft saved", editor::isFinishing);
    }

    /** 版式 → 模板: a template of fewer cells than the characters written asks first; 取消 keeps all, 确定 drops the surplus (image and small copy); ✕ brings the previous template back, and one that holds them all is applied at once. */
    @Test
    public void smallerTemplateAsksFirst() throws Exception {
        CreateCopybookEditActivity editor = openEditor();
        writeAll(editor, 2);
        editor.onBackPressed();
        settle(1000);
        View oneCell = oneCellTemplate(editor);
        tap(oneCell);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        tap(question.getButton(DialogInterface.BUTTON_POSITIVE)); // 取消
        assertEquals(3, editor.mModel.fontCount);
        assertTrue(new File(FontCharacterInfo.getWritenImage("-100", 2)).exists());
        tap(oneCell);
        question = ShadowAlertDialog.getLatestAlertDialog();
        tap(question.getButton(DialogInterface.BUTTON_NEGATIVE)); // 确定
        assertEquals(1, editor.mModel.fontCount);
        assertEquals(1, editor.mLayoutTopModel.getChildCount());
        assertTrue(!new File(FontCharacterInfo.getWritenImage("-100", 2)).exists());
        assertTrue(!new File(FontCharacterInfo.getWritenSmallImage("-100", 2)).exists()); // its small copy too: the editor counts either as written
        tap(editor.mImgModelCancel);
        assertEquals(3, editor.mModel.fontCount);
        tap(oneCellTemplate(editor));
        assertEquals(1, editor.mModel.fontCount); // no question: one character is left
        tap(editor.mImgModelOk);
        settle(1000);
        shot("template-one");
        tap(editor.mLayoutTopModel.getChildAt(0));
        await("the writing board", () -> editor.mLayoutWritingMain.getVisibility() == View.VISIBLE);
        assertEquals("1/1", editor.mTextWritingCountShow.getText() + "" + editor.mTextWritingCountAllShow.getText());
    }

    /** 版式 → 模板 → the tab 大字: its first tile, the 1-cell template. */
    static View oneCellTemplate(CreateCopybookEditActivity editor) throws InterruptedException {
        layoutMenu(editor, R.id.layout_menucopybookedit_modle);
        await("the templates", () -> editor.mLayoutModelScroll.getChildCount() > 0 && editor.mLayoutModelScroll.isShown());
        tap(find(editor.mLayoutModelTopItems, "大字"));
        return ((ViewGroup) editor.mLayoutModelScroll.getChildAt(0)).getChildAt(0);
    }

    /** The word's colour reaches 4.5:1 against the chosen view's art where the word sits, and that art is not the other's (if one is given). */
    static void assertReads(View chosen, TextView word, View other) {
        int[] at = new int[2], w = new int[2];
        chosen.getLocationInWindow(at);
        word.getLocationInWindow(w);
        int back = behind(chosen, w[0] - at[0] + word.getWidth() / 2, w[1] - at[1] + word.getHeight() / 2);
        double ratio = ColorUtils.calculateContrast(word.getCurrentTextColor(), back);
        assertTrue(word.getText() + " reads at " + ratio, ratio >= 4.5);
        if (other != null) assertNotEquals(back, behind(other, other.getWidth() / 2, other.getHeight() / 2));
    }

    static int behind(View v, int x, int y) {
        Bitmap art = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.WHITE);
        v.getBackground().setBounds(0, 0, v.getWidth(), v.getHeight());
        v.getBackground().draw(new Canvas(art));
        return art.getPixel(x, y);
    }

    /** 底图's photo tab shows the camera, the phone's pictures and the gallery tile; a picture from the gallery tile, then one of the strip, cropped, becomes the page's background; then a character is written. */
    @Test
    public void ownPictureBecomesBackground() throws Exception {
        File own = PhotosTest.picture("own.png", 200, 150);
        PhotosTest.gallery(own);
        CreateCopybookEditActivity editor = openEditor();
        layoutMenu(editor, R.id.layout_menucopybookedit_bg);
        await("the picture and the gallery tile", () -> editor.mLayoutBgLocalPics.getChildCount() == 2 && editor.mLayoutMenuBg.isShown());
        assertTrue(editor.mImgBgLocalCamera.isShown());
        View gallery = ((ViewGroup) editor.mLayoutBgLocalPics.getChildAt(1)).getChildAt(0);
        assertTrue(gallery.isShown());
        tap(gallery);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(43, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(own)));
        crop(editor, 0xFF2E7D32, "bg-gallery");
        tap(((ViewGroup) editor.mLayoutBgLocalPics.getChildAt(0)).getChildAt(0));
        crop(editor, 0xFF1565C0, "bg-strip");
        tap(editor.findViewById(R.id.img_copybookedit_bg_ok));
        tap(editor.mLayoutTopModel.getChildAt(0));
        await("the writing board", () -> editor.mLayoutWritingMain.getVisibility() == View.VISIBLE && editor.mWritingViewTouch.writeEnable);
        Thread.sleep(300); // the board clears itself on its drawing thread
        stroke(editor.mWritingViewTouch, 100, 300, 800, 300);
        await("the stroke on the board", () -> editor.mWritingViewTouch.getBihuaCount() >= 1);
        boardQuarter(editor); // draws the board over its background
        shot("bg-written");
    }

    /** A gallery row without a path (a picture the provider has no file for) is left out of 底图's strip; the pictures after it still show. */
    @Test
    public void galleryRowWithoutPathIsSkipped() throws Exception {
        PhotosTest.gallery(null, PhotosTest.picture("own.png", 200, 150));
        CreateCopybookEditActivity editor = openEditor();
        layoutMenu(editor, R.id.layout_menucopybookedit_bg);
        await("the picture and the gallery tile", () -> editor.mLayoutBgLocalPics.getChildCount() == 2 && editor.mLayoutMenuBg.isShown());
    }

    /** The crop app: writes a square of one colour where it is told to, and the page's top then shows that colour. */
    void crop(CreateCopybookEditActivity editor, int colour, String screen) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(44, crop.requestCode);
        Bitmap square = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        square.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        settle(0);
        shot(screen);
        View top = editor.mLayoutTop;
        Bitmap shown = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(shown));
        int seen = shown.getPixel(4, 4);
        assertTrue(Integer.toHexString(seen), Math.abs(Color.red(seen) - Color.red(colour)) + Math.abs(Color.green(seen) - Color.green(colour)) + Math.abs(Color.blue(seen) - Color.blue(colour)) < 12);
    }

    /** Opens the editor on its template, its three characters laid out. */
    CreateCopybookEditActivity openEditor() throws Exception {
        CreateCopybookEditActivity editor = open(CreateCopybookEditActivity.class, new Intent());
        await("the template's characters", () -> editor.mLayoutTopModel != null && editor.mLayoutTopModel.getChildCount() == 3);
        return editor;
    }

    /** Taps 版式, then the item of its menu. */
    static void layoutMenu(CreateCopybookEditActivity editor, int item) throws InterruptedException {
        tap(editor.findViewById(R.id.layout_copybookedit_model));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** What the board shows a quarter of the way down its diagonal, where 米格 has a line. */
    static int boardQuarter(CreateCopybookEditActivity editor) {
        View board = editor.mWriteViewParent;
        Bitmap shown = Bitmap.createBitmap(editor.mLayoutWritingMain.getWidth(), editor.mLayoutWritingMain.getHeight(), Bitmap.Config.ARGB_8888);
        editor.mLayoutWritingMain.draw(new Canvas(shown));
        return shown.getPixel(board.getLeft() + board.getWidth() / 4, board.getTop() + board.getHeight() / 4);
    }

    /** The creation home's hidden function: in source-book mode the editor's characters are traced from words picked in a source book. */
    @Test
    public void pickTracingWordsFromSourceBook() throws Exception {
        AppInitializer.initLocalData(); // the start installs the factory source book
        // the creation home's hidden function: "create" held for five seconds, then the tip's "I know"
        open(CreationHomeActivity.class, new Intent());
        long t = SystemClock.uptimeMillis();
        byId("view_create_book").dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle(5200);
        await("the hidden function's tip", () -> tip() != null && tip().getView() != null);
        tip().getView().findViewById(R.id.iv_i_know).performClick();
        settle(0);
        CreateCopybookEditActivity editor = (CreateCopybookEditActivity) follow();
        assertTrue(editor.isFontSourceBook);
        await("the template's characters", () -> editor.mLayoutTopModel != null && editor.mLayoutTopModel.getChildCount() == 3);
        editor.mLayoutTopModel.getChildAt(0).performClick();
        await("the source book", () -> shadowOf(app()).peekNextStartedActivity() != null);
        follow();
        ((EditText) byId("et_input")).setText("永字帖");
        ListView rows = top().get().findViewById(android.R.id.list);
        await("a row for each character", () -> rows.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            tap(((ViewGroup) rows.getChildAt(i).findViewById(R.id.vg_container)).getChildAt(0));
            settle(1000);
        }
        assertEquals("3", ((TextView) byId("tv_tips")).getText().toString());
        tap(byId("vg_actionbar_right"));
        await("the preview", () -> preview() != null && preview().getView() != null);
        assertEquals(3, preview().miv_content.getData().size());
        tap(preview().getView().findViewById(R.id.vg_actionbar_right));
        await("the words in the editor", () -> editor.mRennoRexSourceDataWords != null && editor.mRennoRexSourceDataWords.size() == 3);
        assertEquals("27704", editor.mRennoRexSourceDataWords.get(0).wordCode);
        assertEquals("24086", editor.mRennoRexSourceDataWords.get(2).wordCode);
    }

    Fragment tip() {
        return ((FragmentActivity) top().get()).getSupportFragmentManager().findFragmentByTag(HiddenFunctionTipDialog.class.getSimpleName());
    }

    BookSourceResultFragment preview() {
        for (Fragment f : ((FragmentActivity) top().get()).getSupportFragmentManager().getFragments()) {
            if (f instanceof BookSourceResultFragment && f.isAdded()) return (BookSourceResultFragment) f;
        }
        return null;
    }

    /** One stroke across the board, as a finger draws it. */
    static void stroke(View board, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 180, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Writes the template's first characters (two strokes each) on the board, as a person does. */
    static void writeAll(CreateCopybookEditActivity editor, int count) throws Exception {
        ViewGroup chars = editor.mLayoutTopModel;
        chars.getChildAt(0).performClick();
        await("the writing board", () -> editor.mLayoutWritingMain.getVisibility() == View.VISIBLE);
        settle(1000);
        View board = editor.mWritingViewTouch;
        for (int c = 0; c < count; c++) {
            final int position = c;
            await("the board for character " + (c + 1), () -> editor.currentPosition == position && editor.mWritingViewTouch.writeEnable);
            Thread.sleep(300); // the board clears itself on its drawing thread
            stroke(board, 100, 300, 800, 300);
            stroke(board, 450, 100, 450, 800);
            await("the strokes on the board", () -> editor.mWritingViewTouch.getBihuaCount() >= 2 && editor.mIsWritingBeforeDelayed && !editor.mBiHuaCountCleard);
            tap(editor.mBtnWritingNext);
            final int written = c + 1;
            await("character " + written + " saved", () -> new File(FontCharacterInfo.getWritenImage("-100", written)).exists()
                    && new File(FontCharacterInfo.getWritenSmallImage("-100", written)).length() > 0);
            settle(500);
        }
    }

    /** a character's picture smaller than its place is enlarged whole (StackBlur), not left mostly blank */
    @Test
    public void smallCharacterPictureEnlargedWhole() {
        Bitmap small = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.BLACK);
        Bitmap big = StackBlur.blur(small, 5, 5);
        for (int y = 0; y < 5; y++) for (int x = 0; x < 5; x++) assertEquals(x + "," + y, Color.BLACK, big.getPixel(x, y));
    }

    /** a text of the copybook with an & in it is read back whole from its template.xml, its shadow colour too */
    @Test
    public void templateTextWithAmpersandReadBack() {
        FontSpec font = new FontSpec();
        font.text = "春&秋";
        font.shadowColor = Color.RED;
        Template template = new Template();
        template.fonts = new java.util.ArrayList<>();
        template.fonts.add(font);
        template.innerbox = new int[4];
        String path = new File(app().getCacheDir(), "template.xml").getPath();
        assertTrue(TemplateFile.save(template, path));
        FontSpec read = TemplateFile.load(path).fonts.get(0);
        assertEquals("春&秋", read.text);
        assertEquals(Color.RED, read.shadowColor);
    }

    Book published() {
        for (Book book : server.store.books.values()) if (user.user_id.equals(book.user_id)) return book;
        return null;
    }
}
