/*
 * Robolectric test of posting a moment with two photos, end to end: the editor, the photo chooser
 * reading the Gallery provider, the moment detail with its full-screen viewer, and Home's
 * community tab. Gallery is a ContentProvider set up under the authority media that answers every
 * query with the paths in its static photos array; photo writes the JPEG files those paths name.
 * The test fills Gallery.photos before setupContentProvider, builds each next screen from the
 * intent the previous one started, and hands the chooser's result back to the editor with
 * receiveResult.
 */
package com.prinerex.moment;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.prinerex.creation.CreationHomeActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.moment.edit.MomentEditActivity;
import com.prinerex.photo.PhotoChooseActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MomentPostTest {
    @Test
    public void postWithTwoPhotos() throws Exception {
        User me = signIn("晨光");
        File a = photo("a.jpg", Color.RED), b = photo("b.jpg", Color.BLUE);
        // photos must be filled before the provider is queried, because query reads it directly.
        Gallery.photos = new File[]{a, b};
        // media is the authority of MediaStore URIs, so the app's MediaStore queries reach
        // Gallery.
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");

        ActivityController<MomentEditActivity> editor = controller(MomentEditActivity.class, null);
        MomentEditActivity edit = editor.get();
        settle();
        ((EditText) byId(edit, "edit_moment_text")).setText("今天写了两页楷书");
        byId(edit, "img_moment_addpic").performClick();
        settle();
        click(edit, "...相册");
        Intent pick = started(PhotoChooseActivity.class);
        assertNotNull(pick);
        ActivityController<PhotoChooseActivity> chooser = org.robolectric.Robolectric.buildActivity(PhotoChooseActivity.class, pick).setup();
        PhotoChooseActivity choose = chooser.get();
        // Waits until the first grid cell, iv_left, exists and is shown before any photo is
        // selected.
        waitFor("the gallery", () -> choose.findViewById(com.prinerex.R.id.iv_left) != null && choose.findViewById(com.prinerex.R.id.iv_left).isShown());
        // Selects two photos, the left cell and the center cell, then confirms with the action
        // bar.
        byId(choose, "iv_left").performClick();
        byId(choose, "iv_center").performClick();
        shot(choose, "choose");
        byId(choose, "vg_actionbar_right").performClick();
        assertTrue(choose.isFinishing());
        // Returns the chooser's own result code and intent to the editor, under the intent that
        // started the chooser.
        shadowOf(edit).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        settle();
        shot(edit, "edit");
        byId(edit, "iv_actionbar_right").performClick();
        // A failure toast ends the wait at once with an assertion that shows its text, instead of
        // running out the wait.
        waitFor("the moment", () -> {
            assertFalse(String.valueOf(toast()), String.valueOf(toast()).startsWith("发布失败"));
            return org.robolectric.shadows.ShadowToast.showedToast("发布成功");
        });
        Intent detail = started(MomentDetailActivity.class);
        assertNotNull(detail);
        // The detail is built from the extras of the intent the editor started.
        MomentDetailActivity shown = controller(MomentDetailActivity.class, detail.getExtras()).get();
        waitFor("the detail", () -> text(shown, "今天写了两页楷书") != null);
        settle();
        shot(shown, "detail");
        // its pictures open full screen
        assertNotNull(text(shown, "1/2"));
        android.view.ViewGroup pictures = (android.view.ViewGroup) byId(shown, "asvp_header");
        waitFor("the pictures laid out", () -> pictures.getChildCount() > 0);
        pictures.getChildAt(0).performClick();
        Intent photos = started(com.prinerex.photo.PhotoViewpagerActivity.class);
        // The viewer must receive both picture URLs in bundle_key_url_string_array.
        assertEquals(2, photos.getExtras().getStringArray("bundle_key_url_string_array").length);

        HomeActivity home = open(HomeActivity.class, null);
        click(home, "社区");
        waitFor("the moment on the community tab", () -> text(home, "今天写了两页楷书") != null);
        shot(home, "community");
    }

    /** the phone's gallery (MediaStore's images) */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Paths served by query, shared through this static field. It is null until a test sets
         * it, and query would then throw.
         */
        static File[] photos;

        /**
         * Returning true reports the provider as ready.
         */
        @Override public boolean onCreate() {
            return true;
        }

        @Override public String getType(android.net.Uri uri) {
            return null;
        }

        /**
         * Writes change nothing here: insert returns null, and delete and update report 0 rows.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order. The cursor always has a single
            // DATA column with one row per photo, in array order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File f : photos) cursor.addRow(new Object[]{f.getAbsolutePath()});
            return cursor;
        }
    }

    /**
     * Writes a solid-colour 1600x1200 JPEG at quality 90 into DCIM on external storage, creating
     * the folder if needed, and returns the file.
     */
    static File photo(String name, int color) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
