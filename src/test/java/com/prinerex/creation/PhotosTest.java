/*
 * Tests the photo picker, the full-screen photo viewer and the saving of a lesson replay's
 * picture. picture writes real PNG files into DCIM on external storage. gallery puts those files
 * in the static galleryFiles array and registers Gallery under MediaStore's authority, so the
 * picker's image queries are answered from that array. Each test opens a screen with the helpers
 * inherited from CreateTestBase, drives it by taps and then checks either the result intent or the
 * files written. A save is detected through scanRequest, which looks for the media-scanner
 * broadcast the app sends.
 */
package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prinerex.R;
import com.prinerex.photo.PhotoChooseActivity;
import com.prinerex.photo.PhotoViewpagerActivity;
import com.prinerex.openclass.OpenClassReLookActivity;
import com.prinerex.openclass.fragment.OpenClassReLookListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Picking photos from the gallery, viewing them full screen and saving one, a picture previewed large and saved. */
public class PhotosTest extends CreateTestBase {

    /**
     * Writes a w by h ARGB_8888 bitmap, every pixel one colour, as a PNG at DCIM/name under the
     * external storage root and returns the file, so tests can compare paths and byte lengths with
     * what the app reports.
     */
    static File picture(String name, int w, int h) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        // Creates DCIM on first use; later calls find it already there.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF8D6E63);
        // Try-with-resources closes the stream, so the file is complete before any screen reads
        // it; PNG is lossless and ignores the quality argument of 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Shared by gallery, which replaces it, and by every Gallery query, which reads it at query
     * time; it starts empty, so a query made before any gallery call returns no rows.
     */
    static File[] galleryFiles = new File[0];

    /** the gallery (MediaStore's images) as a phone's media provider lists them (a null file: a row without a path) */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true from onCreate marks the provider as loaded, so Robolectric can use it
         * straight away.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns all rows, whatever projection, selection, arguments or sort order is
         * asked for, with only the _ID and DATA columns, in array order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            // _ID is the 1-based array position, so the last file gets the highest id; the tests
            // expect the picker to list the files in reverse (c, b, a); a null entry gives a row
            // whose DATA is null.
            for (int i = 0; i < galleryFiles.length; i++) cursor.addRow(new Object[]{i + 1, galleryFiles[i] == null ? null : galleryFiles[i].getAbsolutePath()});
            return cursor;
        }
        /**
         * The gallery is read-only: getType and insert return null, and delete and update report 0
         * rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Registering under MediaStore.AUTHORITY routes content-resolver queries on MediaStore image
     * URIs to Gallery; each call replaces the whole file list.
     */
    static void gallery(File... files) {
        galleryFiles = files;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void pickTwoPhotos() throws Exception {
        // Three pictures of different sizes, so each gallery row points to a distinct, valid file.
        File a = picture("a.png", 200, 150), b = picture("b.png", 150, 200), c = picture("c.png", 120, 120);
        gallery(a, b, c);
        // The extra caps the selection at 2, so the third tap below must be refused.
        PhotoChooseActivity choose = open(PhotoChooseActivity.class, new Intent().putExtra("bundle_key_max_choose_count", 2));
        // Three photos fill one row of three image views, so the test expects adapter data of size
        // 1 and waits until that row has been laid out.
        await("the gallery's photos", () -> choose.fragment.getData() != null && choose.fragment.getData().size() == 1
                && choose.fragment.getListView().getChildCount() > 0);
        ViewGroup row = (ViewGroup) choose.fragment.getListView().getChildAt(0);
        // newest first: c, b, a
        tap(row.findViewById(R.id.iv_left));
        tap(row.findViewById(R.id.iv_center));
        tap(row.findViewById(R.id.iv_right));
        assertEquals("最多只能选2张图片", ShadowToast.getTextOfLatestToast());
        // The action bar's right button confirms the choice; the picked paths come back in the
        // order they were tapped.
        tap(byId("vg_actionbar_right"));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        ArrayList<String> picked = shadowOf(choose).getResultIntent().getStringArrayListExtra("bundle_key_max_selected_path");
        assertEquals(2, picked.size());
        assertEquals(c.getAbsolutePath(), picked.get(0));
        assertEquals(b.getAbsolutePath(), picked.get(1));
    }

    @Test
    public void galleryWithAPathlessRowAndABrokenPicture() throws Exception {
        // broken.jpg holds plain text bytes, so it has an image extension but cannot be decoded.
        File a = picture("g1.png", 200, 150), broken = new File(a.getParentFile(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        // The null entry is the row without a path; the picker is expected to drop it and show
        // only broken and a.
        gallery(a, null, broken);
        // With a cap of 9, any refusal below must come from the file itself and not from the
        // count.
        PhotoChooseActivity choose = open(PhotoChooseActivity.class, new Intent().putExtra("bundle_key_max_choose_count", 9));
        // The two photos that remain share one row, so data size 1 is expected here too.
        await("the gallery's photos", () -> choose.fragment.getData() != null && choose.fragment.getData().size() == 1
                && choose.fragment.getListView().getChildCount() > 0);
        ViewGroup row = (ViewGroup) choose.fragment.getListView().getChildAt(0);
        // newest first: broken, a
        tap(row.findViewById(R.id.iv_left));
        // The undecodable file raises this toast and stays unselected; only a is returned below.
        assertEquals("图片格式不支持", ShadowToast.getTextOfLatestToast());
        tap(row.findViewById(R.id.iv_center));
        tap(byId("vg_actionbar_right"));
        ArrayList<String> picked = shadowOf(choose).getResultIntent().getStringArrayListExtra("bundle_key_max_selected_path");
        assertEquals(1, picked.size());
        assertEquals(a.getAbsolutePath(), picked.get(0));
    }

    @Test
    public void viewAndSavePhoto() throws Exception {
        File a = picture("v1.png", 300, 200), b = picture("v2.png", 200, 300);
        // The viewer gets both paths and starts at index 1, so b is the photo shown and the one
        // saved.
        Intent intent = new Intent().putExtra("bundle_key_url_string_array", new String[]{a.getAbsolutePath(), b.getAbsolutePath()})
                .putExtra("bundle_key_show_index", 1);
        PhotoViewpagerActivity viewer = open(PhotoViewpagerActivity.class, intent);
        // Lets the pager lay out and settle on its start page before its current item is read.
        settle(500);
        assertEquals(1, viewer.pager.getCurrentItem());
        tap(byId("tv_save"));
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // the media scanner is told last, once the copy is written
        await("the photo saved to the gallery", () -> scanRequest() != null);
        Intent scan = scanRequest();
        // Exactly one file in DCIM/Camera means the save wrote a single copy.
        assertEquals(1, camera.listFiles().length);
        // The scan broadcast must name that same copy, so the gallery learns about the saved file.
        assertEquals(camera.listFiles()[0].getPath(), scan.getData().getPath());
        // Equal byte lengths show that b's file was copied as it was, not re-encoded.
        assertEquals(b.length(), camera.listFiles()[0].length());
    }

    @Test
    public void previewAndSaveAPicture() throws Exception {
        // a free lesson bought, as the purchase screen does (the stand-in signs it at once); its replay holds a picture
        java.net.HttpURLConnection order = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/education/createOrder.json").openConnection();
        // setDoOutput makes the connection send a request body, so the order is sent as a POST.
        order.setDoOutput(true);
        // The form-encoded order: the signed-in user, course 301, lesson 3011, course type 1; the
        // ids must match the extras used to open the replay below.
        order.getOutputStream().write(("user_id=" + user.user_id + "&courseInfoId=301&lessonIdList=3011&courseType=1").getBytes("UTF-8"));
        // The replay is opened only once the order reply contains the quoted value asserted here.
        assertTrue(new String(order.getInputStream().readAllBytes(), "UTF-8").contains("\"201\""));
        OpenClassReLookActivity replay = open(OpenClassReLookActivity.class, new Intent().putExtra("bk_class_id", "301")
                .putExtra("bk_class_name", "楷书入门公开课").putExtra("bk_lesson_id", "3011").putExtra("bk_lesson_name", "第一课"));
        // The replay activity's first fragment is taken as the message list.
        OpenClassReLookListFragment messages = (OpenClassReLookListFragment) replay.getSupportFragmentManager().getFragments().get(0);
        // Waits for all five messages and at least three drawn rows, so the child used below
        // exists.
        await("the messages", () -> messages.getData().size() == 5 && messages.getListView().getChildCount() > 2);
        // The message at data index 1 must be the picture that is about to be tapped.
        assertEquals("image", messages.getData().get(1).type);
        ListView list = messages.getListView();
        // getChildAt counts header views too, so data index 1 is child headers + 1; this holds
        // only while the list is unscrolled, with position 0 as its first visible child.
        tap(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.iv_picture));
        // Gives the large preview a second to open before its button is clicked.
        settle(1000);
        click("保存");
        await("the picture saved to the gallery", () -> scanRequest() != null);
        // A non-empty file at the scanned path shows the picture was written before the gallery
        // was told.
        assertTrue(new File(scanRequest().getData().getPath()).length() > 0);
    }

    /**
     * Returns the first media-scanner request the application has broadcast, or null; await polls
     * it until the app's save has finished.
     */
    static Intent scanRequest() {
        // Iterates over a copy of the recorded broadcasts, so broadcasts sent meanwhile do not
        // disturb the loop.
        for (Intent sent : new ArrayList<>(shadowOf(app()).getBroadcastIntents())) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) return sent;
        }
        return null;
    }
}
