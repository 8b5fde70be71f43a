/*
 * Tests the template and background libraries against the stub server and the user's folder on
 * external storage. Most tests first copy out the bundled templates and backgrounds, as the first
 * run does. They then open library screens and tap row buttons, and check the files written under
 * the user's folder, the button texts and the update times kept in FontPreferences. Further tests
 * check the order of local background pictures, a sort order kept across a recreate, and a broken
 * archive. The broken archive is served from a temporary data directory chosen through a system
 * property.
 */
package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.os.Environment;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import app.account.UserSession;
import app.font.util.FontPreferences;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import app.bgpic.download.BgpicDownloader;
import com.prinerex.function.templetebglib.BgpicLibActivity;
import com.prinerex.function.templetebglib.TemplateLibActivity;
import com.prinerex.local.fontbg.LogicLocalFontBg;
import com.prinerex.local.modelxml.LogicLocalModel;

import java.io.File;

import app.template.model.ItemGroup;

import app.account.UserSession;

import org.junit.Test;

/** The template library and the background library: an online item is downloaded and becomes usable; the update check. */
public class LibrariesTest extends CreateTestBase {

    /**
     * The path is the external storage directory, then the session's user directory, then sub.
     * Passing "bgs/shuimo" gives that folder inside the user's directory.
     */
    File userFolder(String sub) {
        return new File(Environment.getExternalStorageDirectory(), UserSession.getInstance().getUserDir() + "/" + sub);
    }

    /** the first row's download/use button of a library list */
    static Button rowButton(ListView list) {
        // getChildAt counts visible children, headers included, so the header count points at the
        // first item row. The callers wait until such a row exists.
        return (Button) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_item_opera);
    }

    /** A template's and a background's detail, with their sample pictures */
    @Test
    public void templateAndBackgroundDetails() throws Exception {
        LogicLocalModel.copyTemplatesToSdcard(); // first run (HomePresenter)
        LogicLocalFontBg.initDefaultBgs();
        // The list of the library activity just opened is passed on. Its detail is opened from it
        // and closed again.
        openDetail(open(TemplateLibActivity.class, new Intent()).mListView, "gvTemplatePic");
        openDetail(open(BgpicLibActivity.class, new Intent()).mListView, "gv_bgpic_pic");
        // top() is still the background detail. It is finishing but stays on the stack, so its
        // label can still be read.
        assertEquals("水墨共1张 · 0.1M", ((TextView) byId("text_item_name")).getText().toString());
    }

    /** opens the first item of a library list, and waits for the detail's sample pictures */
    void openDetail(ListView list, String grid) throws Exception {
        // The list has a child past its headers only after the online items have arrived.
        await("the online item", () -> list.getChildCount() > list.getHeaderViewsCount());
        tap(list.getChildAt(list.getHeaderViewsCount()));
        follow();
        await("the sample pictures", () -> ((GridView) byId(grid)).getChildCount() > 0);
        // one back, the action bar's, and it closes the page
        assertNull(top().get().findViewById(R.id.qs_content_container).findViewById(R.id.vg_actionbar_left));
        tap(byId("vg_actionbar_left"));
        // The back tap finishes the page without destroying it; closeScreens destroys it later.
        assertTrue(top().get().isFinishing());
    }

    @Test
    public void downloadTemplateAndBackground() throws Exception {
        // first run (HomePresenter): the bundled templates and backgrounds are copied out
        LogicLocalModel.copyTemplatesToSdcard();
        // Once the bundled items exist, the editor can compare their times with the server's and
        // show its tip.
        LogicLocalFontBg.initDefaultBgs();
        // the editor tells of templates and backgrounds newer than the user's
        CreateCopybookEditActivity editor = open(CreateCopybookEditActivity.class, new Intent());
        await("the tip of new templates and backgrounds", () -> editor.mImgNewModelBgTip != null && editor.mImgNewModelBgTip.getVisibility() == View.VISIBLE);
        assertTrue(CreateCopybookEditActivity.mHasNewModel && CreateCopybookEditActivity.mHasNewBg);

        // open pauses and stops the editor before this screen starts, as a new screen on a device
        // would.
        TemplateLibActivity templates = open(TemplateLibActivity.class, new Intent());
        await("the online template", () -> templates.mListView.getChildCount() > templates.mListView.getHeaderViewsCount()
                && rowButton(templates.mListView) != null);
        Button download = rowButton(templates.mListView);
        assertEquals(app().getString(R.string.str_templetebglib_download), download.getText().toString());
        tap(download);
        // The row's button text changes from download to use once the files are in place.
        await("the template downloaded", () -> app().getString(R.string.str_templetebglib_use).equals(rowButton(templates.mListView).getText().toString()));
        assertTrue(new File(userFolder("templates/yuanman"), "1/template.xml").exists());
        // name.txt holds the template's display name, read back as UTF-8.
        assertEquals("圆满", new String(java.nio.file.Files.readAllBytes(new File(userFolder("templates/yuanman"), "name.txt").toPath()), "UTF-8"));

        BgpicLibActivity backgrounds = open(BgpicLibActivity.class, new Intent());
        await("the online background", () -> backgrounds.mListView.getChildCount() > backgrounds.mListView.getHeaderViewsCount()
                && rowButton(backgrounds.mListView) != null);
        tap(rowButton(backgrounds.mListView));
        await("the background downloaded", () -> app().getString(R.string.str_templetebglib_use).equals(rowButton(backgrounds.mListView).getText().toString()));
        // A downloaded background is unpacked into its own folder under bgs.
        assertTrue(new File(userFolder("bgs/shuimo"), "1.jpg").exists());

        // with both taken into use, the editor has no news to tell
        tap(rowButton(backgrounds.mListView));
        // The templates screen is no longer on top, but its button is clicked directly, so it
        // still takes the template into use.
        tap(rowButton(templates.mListView));
        int me = UserSession.getInstance().getUserNumber();
        // The update times are kept per user number and must now equal the server's, which is what
        // ends the editor's tip.
        assertEquals("2024-04-01 10:00:00", FontPreferences.getInstance().getTemplateUpdateTime(me));
        assertEquals("2024-04-01 10:00:00", FontPreferences.getInstance().getBgUpdateTime(me));
        CreateCopybookEditActivity again = open(CreateCopybookEditActivity.class, new Intent());
        await("the editor", () -> again.mLayoutTopModel != null && again.mLayoutTopModel.getChildCount() == 3);
        // 1000 ms of looper time lets the editor's update check finish before the tip's visibility
        // is read.
        settle(1000);
        assertEquals(View.GONE, again.mImgNewModelBgTip.getVisibility());
        assertTrue(!CreateCopybookEditActivity.mHasNewModel && !CreateCopybookEditActivity.mHasNewBg);
    }

    /** A background folder's pictures come in the order of their numbers, its cover and name aside */
    @Test
    public void backgroundPicturesInNumberOrder() throws Exception {
        // Forty numbered pictures plus a cover and a name file go in. Only the pictures come back,
        // in the order 1 to 40. Sorting by string would give 1, 10, 11 and so on, and fail the
        // check.
        File mine = userFolder("bgs/mine");
        mine.mkdirs();
        java.util.List<String> names = new java.util.ArrayList<>(java.util.Arrays.asList("name.txt", "cover.jpg"));
        for (int i = 1; i <= 40; i++) names.add(i + ".jpg");
        // The fixed seed makes the shuffled write order the same on each run.
        java.util.Collections.shuffle(names, new java.util.Random(7));
        // Each file's content is its own name. Only the file names matter to the loader.
        for (String name : names) java.nio.file.Files.write(new File(mine, name).toPath(), name.getBytes("UTF-8"));
        java.util.List<ItemGroup> found = new java.util.ArrayList<>();
        LogicLocalFontBg.loadLocalBgs(false, found::addAll);
        // The one folder gives one group, and its items' labels are absolute paths.
        assertEquals(1, found.size());
        for (int i = 0; i < 40; i++) assertEquals(new File(mine, (i + 1) + ".jpg").getAbsolutePath(), found.get(0).items.get(i).label);
    }

    /** the backgrounds' and the templates' new order, rotated before done, is kept */
    @Test
    public void sortOrderOutlivesARotation() throws Exception {
        // The same check runs for the backgrounds' sort screen and for the templates'.
        assertSortOutlivesARotation(com.prinerex.function.templetebglib.MyBgpicSortActivity.class, "bgs/mybgpic", "standard", "stand_ch_name");
        assertSortOutlivesARotation(com.prinerex.function.templetebglib.MyTemplateSortActivity.class, "templates/mytemplate", "template", "template_ch_name");
    }

    private void assertSortOutlivesARotation(Class<? extends android.app.Activity> screen, String file, String array, String label) throws Exception {
        // The order is read from file plus "sortinfo" and expected back in file plus "sinfo". For
        // backgrounds that is bgs/mybgpicsortinfo in and bgs/mybgpicsinfo out.
        File sort = userFolder(file + "sortinfo");
        sort.getParentFile().mkdirs();
        // B is placed before A, so a list that had been re-sorted by name would not match.
        String order = "{\"" + array + "\":[{\"" + label + "\":\"B\"},{\"" + label + "\":\"A\"}]}";
        java.nio.file.Files.write(sort.toPath(), order.getBytes("UTF-8"));
        open(screen, new Intent());
        // recreate stands for a rotation. The done tap then has to save the order the screen held
        // before it.
        top().recreate();
        tap(byId("tv_actionbar_right"));
        // The saved file must match the written order byte for byte.
        assertEquals(order, new String(java.nio.file.Files.readAllBytes(userFolder(file + "sinfo").toPath()), "UTF-8"));
    }

    /** A background whose archive arrives broken stays to be downloaded, and is not kept as the user's */
    @Test
    public void brokenBackgroundArchive() throws Exception {
        LogicLocalFontBg.initDefaultBgs();
        // The stub server is pointed at a fresh directory whose shuimo.zip holds text, not an
        // archive.
        File data = java.nio.file.Files.createTempDirectory("data").toFile();
        new File(data, "create/bgs").mkdirs();
        java.nio.file.Files.write(new File(data, "create/bgs/shuimo.zip").toPath(), "not a zip".getBytes());
        // The earlier value is kept so it can be put back for later tests.
        String served = System.getProperty("prinerex.server.data");
        System.setProperty("prinerex.server.data", data.getPath());
        try {
            BgpicLibActivity backgrounds = open(BgpicLibActivity.class, new Intent());
            await("the online background", () -> backgrounds.mListView.getChildCount() > backgrounds.mListView.getHeaderViewsCount()
                    && rowButton(backgrounds.mListView) != null);
            tap(rowButton(backgrounds.mListView));
            // The downloader's static flag clears when the download ends, whether it succeeded or
            // not.
            await("the download over", () -> !BgpicDownloader.downloading);
            settle(0);
            // After the failure the row offers the download again.
            assertEquals(app().getString(R.string.str_templetebglib_download), rowButton(backgrounds.mListView).getText().toString());
            File mine = new File(userFolder("bgs"), "mybgpicsinfo");
            // The user's background list either does not exist yet or does not name shuimo.
            assertTrue(!mine.exists() || !new String(java.nio.file.Files.readAllBytes(mine.toPath()), "UTF-8").contains("shuimo"));
        } finally {
            // A property that was unset before is cleared rather than set to null.
            // System.setProperty would throw on a null value.
            if (served == null) System.clearProperty("prinerex.server.data");
            else System.setProperty("prinerex.server.data", served);
        }
    }
}
