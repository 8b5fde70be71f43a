/*
 * Robolectric tests of the write-practice screen for book 101 in its two modes. In type "0", a
 * character is drawn with touch events on the board. In type "1", a page photographed on paper
 * arrives as one camera preview frame. Each test signs in a new user and waits with await for
 * scoring and uploads, which run on real background threads. It then reads progress back from the
 * server with detail. The helpers build the input: drawCross and stroke make finger strokes,
 * writeEveryCell and frame draw a page and encode it as NV21, and scoredElsewhere edits the record
 * stored on the server.
 */
package com.prinerex.practice;

import static com.prinerex.practice.PracticeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexInfoReq;
import com.prinerex.common.http.model.req.ModelRennoRexUpdateReq;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.common.model.RennoRexHistoryConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.write.RennoRexWritePracticeDetailActivity;
import com.prinerex.practice.write.RennoRexWritePracticeReviewDetailActivity;
import com.prinerex.practice.write.util.RennoRexUpdateUtil;
import com.prinerex.practice.write.adapter.RennoRexPracticeHeaderAdapter;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeReviewDetailFragment;
import com.prinerex.practice.write.fragment.RennoRexCameraPracticeDetailFragment;
import com.prinerex.practice.write.fragment.RennoRexWritePracticeDetailFragment;
import com.prinerex.practice.write.model.RennoRexRecordInfo;
import com.prinerex.practice.write.model.RennoRexTemplete;
import com.prinerex.practice.write.util.RennoRexUtil;
import com.garletix.qsbase.common.utils.QsHelper;
import com.google.gson.Gson;

import app.image.SignUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Practising a copybook: on the screen, a character drawn with the finger, and on paper, a page by the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeWritingTest {

    /**
     * A user created for each test means book 101 starts with no recorded progress, which the "0"
     * counts asserted below depend on.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.shared();
        signIn();
    }

    @Test
    public void aCharacterWrittenOnTheScreenIsScoredAndCounted() throws Exception {
        // Type "0" opens on-screen writing. The book name is also passed so the review opened
        // later with the same extras shows the same book.
        Bundle extras = book("101", "0");
        extras.putString("bundle_key_font_book_name", "静夜思");
        RennoRexWritePracticeDetailActivity host = open(RennoRexWritePracticeDetailActivity.class, extras);
        RennoRexWritePracticeDetailFragment fragment =
                (RennoRexWritePracticeDetailFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Both the template and the pager adapter must be ready, because drawing before the page
        // is bound would land on an empty board.
        await("the copybook's first page", () -> fragment.mTempleteInfo != null && fragment.pager.getAdapter() != null);
        assertEquals("床", fragment.mTempleteInfo.pages.get(0).chars.get(0).character);

        drawCross(fragment.fontbookpractice_demopath);
        // Either sign counts as scored: a positive record on the first character, or a score label
        // that no longer reads "0".
        await("the character's score", () -> fragment.mRecordInfo.pages.get(0).chars.get(0).record > 0
                || !"0".equals(fragment.tv_fontbookpractice_scoreshow.getText().toString()));
        host.findViewById(R.id.fontbookpractice_writing_next).performClick();
        // The next button moves to character 1 and sends the written character up; the server's
        // complete_count reaching "1" confirms the upload.
        await("the next character", () -> fragment.mCurrentCharPosition == 1);
        await("the upload of the character", () -> "1".equals(detail("101", "0").complete_count));
        int record = fragment.mRecordInfo.pages.get(0).chars.get(0).record;
        // the row's other three characters as the user's other device scored them (the review reads the record kept on the server)
        scoredElsewhere(20, record + 1, 81);

        // the review's detail lists the book's characters four to a row, each with its score
        RennoRexWritePracticeReviewDetailActivity review = open(RennoRexWritePracticeReviewDetailActivity.class, extras);
        RennoRexWritePracticeReviewDetailFragment rows =
                (RennoRexWritePracticeReviewDetailFragment) review.getSupportFragmentManager().getFragments().get(0);
        // The review fetches the record again and splits the book into seven rows of up to four
        // characters each.
        await("the review's rows", () -> rows.getData() != null && rows.getData().size() == 7);
        assertEquals(record, rows.getData().get(0).items[0].rank);
        // each cell its picture above its score, one to four from the left; the page's last row holds 2 characters
        ListView list = rows.list;
        // This gives the index, among the list's children, of the first data row. With one header
        // and the first visible position at 0, it is child 1.
        int first = list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        assertEquals(Arrays.asList("图", record + "分", "图", "20分", "图", (record + 1) + "分", "图", "81分"), shown(list.getChildAt(first)));
        // Characters 5 and 6 of page 1 were never written, so both cells show a score of 0.
        assertEquals(Arrays.asList("图", "0分", "图", "0分"), shown(list.getChildAt(first + 1)));
        assertFalse("the pinned scores and pages wait till the header scrolls away",
                rows.tv_rennorex_reviewdetail_score.isShown() || rows.reviewscrollctrl.isShown());
        // scrolled a step at a time, the scores stay in view: the header's till the pinned bar shows them
        float dp = review.getResources().getDisplayMetrics().density;
        // Row 0 is moved up from 0 to 100 dp in 5 dp steps, 21 positions in all. At each one,
        // either the pinned score bar is shown or the header's top is still at or below the
        // window's top.
        for (int y = 0; y <= 100; y += 5) {
            list.setSelectionFromTop(0, -(int) (y * dp));
            // The View layOut lays the list out again in its place, so the new selection offset
            // moves the children before they are checked.
            layOut(list);
            assertTrue("the scores in view at " + y + "dp", rows.tv_rennorex_reviewdetail_score.isShown()
                    || ((View) rows.layout_header.getParent()).getTop() + rows.layout_header.getTop() >= 0);
        }
        // The index strip must be at least as wide as its first number's declared width, or the
        // numbers would be clipped.
        assertTrue("the page numbers whole", rows.reviewscrollctrl.getLayoutParams().width >= rows.reviewscrollctrl.getChildAt(0).getLayoutParams().width);
        // each page number, the last included, takes the list to its page: the page's first row is the top one wholly
        // under the pinned scores, or lower when the list has reached its end
        for (int page = rows.reviewscrollctrl.getChildCount(); page >= 1; page--) {
            // The window is laid out again before each tap, so the number's position reflects
            // where the previous tap scrolled the list.
            layOut(review.getWindow().getDecorView());
            View number = rows.reviewscrollctrl.getChildAt(page - 1);
            // x is half the number's width, which assumes the number starts at the left edge of
            // the strip, while y uses its own top.
            float x = number.getWidth() / 2f, y = number.getTop() + number.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            rows.reviewscrollctrl.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            layOut(review.getWindow().getDecorView()); // the next frame comes while the finger is down
            rows.reviewscrollctrl.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
            // under is the bottom of the pinned bar when it shows, and 0 when it does not. c
            // counts the children that start above that line, so child c is the first row wholly
            // beneath it.
            int under = rows.layout_rennorex_reviewdetail_top.isShown() ? rows.layout_rennorex_reviewdetail_top.getBottom() : 0, c = 0;
            while (list.getChildAt(c).getTop() < under) c++;
            // The child index becomes a data position by adding the first visible position and
            // removing the headers. pageRow is the first row whose count equals the tapped page
            // number.
            int top = list.getFirstVisiblePosition() + c - list.getHeaderViewsCount(), pageRow = 0;
            while (rows.getData().get(pageRow).count != page) pageRow++;
            // The list is at its end when its last item is visible and that item's bottom fits
            // within the list. A page near the end can then only reach a lower row.
            boolean atEnd = list.getLastVisiblePosition() == list.getCount() - 1 && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
            assertTrue("page " + page + " in view", top == pageRow || atEnd && top < pageRow);
        }
    }

    @Test
    public void aBookWrittenToItsLastCharacterOpensThereWhenNoPlaceIsKept() throws Exception {
        Bundle extras = book("101", "0");
        RennoRexWritePracticeDetailActivity host = open(RennoRexWritePracticeDetailActivity.class, extras);
        RennoRexWritePracticeDetailFragment first =
                (RennoRexWritePracticeDetailFragment) host.getSupportFragmentManager().getFragments().get(0);
        await("the copybook's first page", () -> first.mTempleteInfo != null && first.pager.getAdapter() != null);
        drawCross(first.fontbookpractice_demopath);
        await("the character's score", () -> first.mRecordInfo.pages.get(0).chars.get(0).record > 0
                || !"0".equals(first.tv_fontbookpractice_scoreshow.getText().toString()));
        host.findViewById(R.id.fontbookpractice_writing_next).performClick();
        // The test reads state 2 in the saved record as written and uploaded; the edit below uses
        // 1 for written but not yet uploaded.
        await("the upload of the character", () -> {
            RennoRexRecordInfo kept = RennoRexUtil.loadRecordInfo("101", "0");
            return kept != null && kept.pages.get(0).chars.get(0).state == 2;
        });
        // The first screen is closed before the saved record is edited, so only the screen opened
        // below acts on that record.
        host.finish();
        idle();
        // every character written, the last one not yet uploaded, and the place not kept (the app's settings new)
        RennoRexRecordInfo record = RennoRexUtil.loadRecordInfo("101", "0");
        for (RennoRexRecordInfo.RennoRexPracticeInfoPager page : record.pages) {
            for (RennoRexRecordInfo.RennoRexPracticeInfoPagerChar c : page.chars) c.state = 2;
        }
        int lastPage = record.pages.size() - 1, lastChar = record.pages.get(lastPage).chars.size() - 1;
        record.pages.get(lastPage).chars.get(lastChar).state = 1;
        RennoRexUtil.saveRecordInfo("101", "0", record);
        // getPngPath takes 1-based page and character numbers, hence the + 1. The first
        // character's drawing becomes the last character's image, so the reopened screen has a
        // picture to upload.
        Files.copy(Paths.get(RennoRexUtil.getPngPath("101", "0", 1, 1)), Paths.get(RennoRexUtil.getPngPath("101", "0", lastPage + 1, lastChar + 1)));
        // With every kept position cleared, the reopened screen must choose where to start from
        // the record alone.
        RennoRexHistoryConfig.getInstance().lastPosition.clear();

        RennoRexWritePracticeDetailActivity again = open(RennoRexWritePracticeDetailActivity.class, extras);
        RennoRexWritePracticeDetailFragment fragment =
                (RennoRexWritePracticeDetailFragment) again.getSupportFragmentManager().getFragments().get(0);
        // The wait also ends if the screen finishes itself, so that case fails quickly at the next
        // assertion instead of waiting out the 20 s limit.
        await("the book's last character", () -> fragment.mCurrentPagePosition == lastPage || again.isFinishing());
        assertFalse("the screen stays", again.isFinishing());
        assertEquals(lastChar, fragment.mCurrentCharPosition);
        // the reopened screen uploads that last character: let it end here, not in the next test
        await("the last character's upload", () -> {
            RennoRexRecordInfo kept = RennoRexUtil.loadRecordInfo("101", "0");
            // The wait also requires isDoingUploadCharacter to return null, so no upload is still
            // running on its thread once this test ends.
            return kept != null && kept.pages.get(lastPage).chars.get(lastChar).state == 2 && RennoRexUpdateUtil.getInstance().isDoingUploadCharacter() == null;
        });
        again.finish();
        idle();
    }

    /**
     * The user's other device scored characters 2, 3, ... of 静夜思's first page: its record, kept on the server, and its
     * update of the copybook's progress, as RennoRexUpdateUtil sends it (so the review fetches the record again).
     */
    static void scoredElsewhere(int... scores) throws Exception {
        // The server keeps the record under a key built from the current user id, book 101 and
        // type 0, so scoredElsewhere only works after that first upload has stored it.
        String key = "zitie/" + UserConfig.getInstance().getUserId() + "/101/0/record.ini";
        Map<String, byte[]> kept = StubServer.shared().store.ossObjects;
        RennoRexRecordInfo info = new Gson().fromJson(new String(kept.get(key), StandardCharsets.UTF_8), RennoRexRecordInfo.class);
        for (int i = 0; i < scores.length; i++) {
            // Scores start at index 1, leaving character 0 with the score this device's drawing
            // received.
            info.pages.get(0).chars.get(i + 1).record = scores[i];
            info.pages.get(0).chars.get(i + 1).state = 2;
        }
        kept.put(key, new Gson().toJson(info).getBytes(StandardCharsets.UTF_8));
        ModelRennoRexUpdateReq req = new ModelRennoRexUpdateReq();
        req.book_id = "101";
        req.new_count = "1";
        // The total counts the character written here plus each score given, so three scores
        // report "4".
        req.complete_count = String.valueOf(1 + scores.length);
        req.average_score = "50";
        req.complete_state = "0";
        // The token nests signatures over the request's own fields, so it must be computed after
        // those fields are set. The request's result is not checked here.
        req.token = SignUtils.sign(req.book_id + SignUtils.sign(req.average_score + req.new_count + req.sys) + req.user_id);
        QsHelper.getHttpHelper().create(RennoRexHttp.class).requesRennoRexUpdate(req);
    }

    /** What a row shows, in its order: each picture as 图, each text as it reads. */
    static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view and its whole subtree add nothing, so only what is on screen is listed.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof ImageView) out.add("图");
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited depth first in their order, which yields each cell's picture
            // before its score text, left to right.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aPagePhotographedByTheCameraIsCutScoredAndCounted() throws Exception {
        RennoRexCameraPracticeDetailFragment fragment = openCamera();
        // The bitmap is copied as a mutable ARGB_8888 because Canvas can only draw on a mutable
        // bitmap.
        Bitmap page = BitmapFactory.decodeFile(RennoRexUtil.getBjPicPath("101", 1)).copy(Bitmap.Config.ARGB_8888, true);
        writeEveryCell(page, fragment.mTempleteInfo.pages.get(0).chars);
        photograph(fragment, page);
        // All six cells of page 1 are written, so the server's count is expected to reach "6" from
        // one photograph.
        await("the page's upload", () -> "6".equals(detail("101", "1").complete_count));
        assertTrue("the page is scored", Integer.parseInt(detail("101", "1").average_score) > 0);
    }

    @Test
    public void aPageOfAnotherCopybookIsRefused() throws Exception {
        RennoRexCameraPracticeDetailFragment fragment = openCamera();
        Bitmap page;
        // A page of book 102 is fetched from the server, so the picture does not match the book
        // 101 template the camera screen expects.
        try (InputStream in = new URL(StubServer.shared().url() + "/practice/page/102-1.jpg").openStream()) {
            page = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
        }
        writeEveryCell(page, fragment.mTempleteInfo.pages.get(0).chars);
        photograph(fragment, page);
        await("the refusal", () -> "扫描错误：请扫描静夜思字帖".equals(ShadowToast.getTextOfLatestToast()));
        // A refused page records nothing, so the server's count for book 101 stays at "0".
        assertEquals("0", detail("101", "1").complete_count);
    }

    /** a page with an empty cell: the strip, which leaves the cell out, marks the character chosen after it */
    @Test
    public void theStripMarksTheCharacterAfterAnEmptyCell() throws Exception {
        RennoRexPracticeHeaderAdapter header = new RennoRexPracticeHeaderAdapter(RuntimeEnvironment.getApplication());
        // The second character is a space, the empty cell, and index 2 selects 和. The strip leaves
        // the space out, so the child at mSelectedIndex must still read 和.
        header.setData(new Gson().fromJson("{pages:[{chars:[{character:'永'},{character:' '},{character:'和'},{character:'九'}]}]}", RennoRexTemplete.class), 0, 2);
        assertEquals("和", ((TextView) header.vg_word_container.getChildAt(header.mSelectedIndex)).getText().toString());
    }

    /** Paper practice of 静夜思, past the first visit's tips, with the camera's surface up. */
    static RennoRexCameraPracticeDetailFragment openCamera() throws Exception {
        // The camera permission is granted before the screen opens, because the fragment needs it
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Bundle extras = book("101", "1");
        extras.putString("bundle_key_font_book_name", "静夜思");
        RennoRexWritePracticeDetailActivity host = open(RennoRexWritePracticeDetailActivity.class, extras);
        RennoRexCameraPracticeDetailFragment fragment =
                (RennoRexCameraPracticeDetailFragment) host.getSupportFragmentManager().getFragments().get(0);
        // The wait also needs a dialog, the first visit's tip, because its 继续 button is clicked
        // below.
        await("the copybook's pages", () -> fragment.mTempleteInfo != null && ShadowDialog.getLatestDialog() != null);
        SurfaceHolder holder = fragment.surfaceView.getHolder();
        // Each callback registered on the fake holder is called by hand. Iterating a copy keeps
        // the loop valid if a callback adds or removes callbacks meanwhile.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(fragment.surfaceView).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // find returns null when no shown 继续 text exists, and the click would then throw.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续").performClick();
        idle();
        return fragment;
    }

    /** The camera sees the page: one preview frame. */
    static void photograph(RennoRexCameraPracticeDetailFragment fragment, Bitmap page) {
        // The frame is built at the camera's own preview size, so its byte count matches what the
        // preview callback expects.
        Camera.Size size = fragment.camera.getParameters().getPreviewSize();
        shadowOf(fragment.camera).invokePreviewCallback(frame(page, size.width, size.height));
    }

    /** A cross in every cell of the page, in black ink. */
    static void writeEveryCell(Bitmap page, List<RennoRexTemplete.RennoRexTempletePagerChar> cells) {
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setColor(Color.BLACK);
        ink.setStrokeWidth(14);
        Canvas canvas = new Canvas(page);
        for (RennoRexTemplete.RennoRexTempletePagerChar cell : cells) {
            float x = cell.x, y = cell.y, s = cell.size;
            // Each stroke runs from 20% to 80% of the cell. For a cell at (100, 200) of size 50,
            // the horizontal line runs from x 110 to 140 at y 225.
            canvas.drawLine(x + s * 0.2f, y + s * 0.5f, x + s * 0.8f, y + s * 0.5f, ink);
            canvas.drawLine(x + s * 0.5f, y + s * 0.2f, x + s * 0.5f, y + s * 0.8f, ink);
        }
    }

    /**
     * The NV21 frame of a width x height (landscape) camera held upright over the page: the page fills the
     * middle of the picture the app gets after turning the frame a quarter clockwise.
     */
    static byte[] frame(Bitmap page, int width, int height) {
        // The upright picture is height wide and width tall, which is the frame turned to
        // portrait, and starts filled with a light grey.
        Bitmap upright = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        upright.eraseColor(Color.rgb(200, 200, 190));
        // The page fits within 90% of both sides. For a 640x480 frame and a 1000x1400 page, the
        // scale is min(432/1000, 576/1400), about 0.411, so its height is what limits it.
        float scale = Math.min(height * 0.9f / page.getWidth(), width * 0.9f / page.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((height - page.getWidth() * scale) / 2, (width - page.getHeight() * scale) / 2);
        new Canvas(upright).drawBitmap(page, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // NV21 holds a full-size luma plane and then interleaved V and U at half resolution in
        // both directions, 1.5 bytes per pixel. A 640x480 frame gives 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Frame pixel (x, y) reads upright column height-1-y and row x, so turning the
                // frame a quarter clockwise reproduces the upright picture.
                int c = upright.getPixel(height - 1 - y, x), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                // Luma uses the usual 0.299, 0.587 and 0.114 weights, scaled by 1000 to stay in
                // integers.
                nv21[y * width + x] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
                if (x % 2 == 0 && y % 2 == 0) {
                    // Each 2x2 block gets one chroma pair. It sits at row y/2 of the chroma plane,
                    // width bytes per row, at the block's even x, with V first and U next.
                    int i = width * height + (y / 2) * width + x;
                    // Chroma values are shifted by 128 and clamped to 0..255 before the byte cast,
                    // so strong colours do not wrap.
                    nv21[i] = (byte) Math.max(0, Math.min(255, (500 * r - 419 * g - 81 * b) / 1000 + 128));
                    nv21[i + 1] = (byte) Math.max(0, Math.min(255, (-169 * r - 331 * g + 500 * b) / 1000 + 128));
                }
            }
        }
        return nv21;
    }

    /** Two strokes across the board, as a finger draws them. */
    static void drawCross(View board) throws InterruptedException {
        int w = board.getWidth(), h = board.getHeight();
        // A board with no size means the layout has not happened, and the strokes would all fall
        // at (0, 0).
        assertTrue("the writing board is laid out", w > 0 && h > 0);
        stroke(board, w * 0.2f, h * 0.5f, w * 0.8f, h * 0.5f);
        stroke(board, w * 0.5f, h * 0.2f, w * 0.5f, h * 0.8f);
    }

    static void stroke(View board, float x0, float y0, float x1, float y1) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        // Every event of one stroke shares the same down time. The ten moves are 16 ms apart in
        // event time, and the lift comes at 200 ms.
        board.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            float x = x0 + (x1 - x0) * i / 10, y = y0 + (y1 - y0) * i / 10;
            board.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
            // The short sleep spaces the events in real time as well, not only in their
            // timestamps.
            Thread.sleep(5);
        }
        board.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        // Idling after the lift runs whatever the board posted when the stroke ended.
        idle();
    }

    /** The copybook as the server now reports the user's progress, through the app's own request. */
    static ModelRennoRexInfo detail(String bookId, String type) {
        ModelRennoRexInfoReq req = new ModelRennoRexInfoReq();
        req.book_id = bookId;
        req.type = type;
        // The request runs on the calling thread and returns the model, so await can poll it
        // directly for the server's current counts.
        return QsHelper.getHttpHelper().create(RennoRexHttp.class).requestRennoRexDetailData(req);
    }
}
