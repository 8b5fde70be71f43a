/*
 * Opens the open-class screens against the stub server, with a freshly signed-in user in each
 * test. The tests check what a class's detail shows before and after buying a lesson, its share
 * sheet, the error for an unknown class, and the list of the user's classes. Lessons are bought
 * directly through the server with buyFree before a screen opens, and every wait polls the screen
 * while advancing the main looper.
 */
package com.prinerex.openclass;

import static com.prinerex.openclass.ClassesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.garletix.qsbase.mvp.model.QsConstants;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.prinerex.common.dialog.share.ShareBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import stubserver.User;

/** My open classes, an open class's detail: what a user sees before and after buying. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassDetailTest {

    @Test
    public void newUserMeetsEnrollOnly() throws Exception {
        signIn("detail-new");
        OpenClassDetailActivity activity = open(OpenClassDetailActivity.class, extras("bk_class_id", "301"));
        // Class 301 is served by the stub server; the wait ends once its name is bound into the
        // title view.
        waitFor("the class", () -> "楷书入门公开课".contentEquals(((TextView) byId(activity, "tv_class_name")).getText()));
        assertEquals(View.VISIBLE, byId(activity, "tv_enroll").getVisibility());
        // With no lesson bought, only the enrol button shows and the operations stay hidden.
        assertEquals(View.GONE, byId(activity, "vg_operation_container").getVisibility());
        activity.fragment.getView().findViewById(com.prinerex.R.id.tv_enroll).performClick();
        // started reads and discards started intents until one names this class.
        assertNotNull("enroll opens the purchase", started(OpenClassPayActivity.class));
    }

    /** the share button's sheet, Weibo: the share goes out with the teacher's picture fetched */
    @Test
    public void shareWithThePicture() throws Exception {
        signIn("detail-share");
        OpenClassDetailActivity activity = open(OpenClassDetailActivity.class, extras("bk_class_id", "301"));
        waitFor("the class", () -> "楷书入门公开课".contentEquals(((TextView) byId(activity, "tv_class_name")).getText()));
        byId(activity, "vg_actionbar_right").performClick();
        waitFor("the share sheet", () -> activity.getSupportFragmentManager().findFragmentByTag("CommonShareDialog") != null);
        CommonShareDialog sheet = (CommonShareDialog) activity.getSupportFragmentManager().findFragmentByTag("CommonShareDialog");
        ShareBuilder share = sheet.shareBuilder;
        List<String> shared = new CopyOnWriteArrayList<>();
        // The replacement listener records each platform whose share completes; the copy-on-write
        // list lets the test thread poll it while another thread may add to it.
        share.platformListener = new PlatformActionListener() {
            @Override public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                shared.add(platform.getName());
            }

            @Override public void onError(Platform platform, int action, Throwable error) {
            }

            @Override public void onCancel(Platform platform, int action) {
            }
        };
        sheet.tv_weibo.performClick();
        // The wait needs both the completed share and a non-empty image file, so the teacher's
        // picture must have been fetched by then.
        waitFor("the share", () -> shared.contains(SinaWeibo.NAME) && share.imageFile.length() > 0);
    }

    @Test
    public void unknownClassShowsTheError() throws Exception {
        signIn("detail-unknown");
        // The server has no class 999; its message reaches the user as a toast while the fragment
        // switches to its error view.
        OpenClassDetailActivity activity = open(OpenClassDetailActivity.class, extras("bk_class_id", "999"));
        waitFor("the error view and the server's word", () -> activity.fragment.currentViewState() == QsConstants.VIEW_STATE_ERROR
                && "课程不存在".equals(toast()));
    }

    @Test
    public void boughtLessonOpensOperations() throws Exception {
        User user = signIn("detail-bought");
        // Buying lesson 3011 before the screen opens makes the server report it as bought, and
        // that brings up the operations.
        buyFree(user, "301", "3011");
        OpenClassDetailActivity activity = open(OpenClassDetailActivity.class, extras("bk_class_id", "301"));
        waitFor("the operations", () -> byId(activity, "vg_operation_container").getVisibility() == View.VISIBLE);
        byId(activity, "vg_operation_question").performClick();
        assertNotNull(started(OpenClassOperationActivity.class));
    }

    @Test
    public void myClassesListTheBoughtClass() throws Exception {
        User user = signIn("mine");
        OpenClassListActivity empty = open(OpenClassListActivity.class, null);
        waitFor("the empty row", () -> text(empty, "还没有报名公开课") != null);
        buyFree(user, "301", "3011");
        // A new list screen is opened because the first one loaded before the purchase.
        OpenClassListActivity list = open(OpenClassListActivity.class, null);
        waitFor("the class row", () -> text(list, "楷书入门公开课") != null);
        // click climbs from the title text to its first clickable parent, the row.
        click(list, "楷书入门公开课");
        assertEquals("301", started(OpenClassDetailActivity.class).getStringExtra("bk_class_id"));
    }
}
