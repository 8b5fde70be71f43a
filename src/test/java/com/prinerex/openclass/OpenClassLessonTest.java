/*
 * Exercises the screens of a bought open-class lesson against the stub server: asking and liking
 * questions, the replay of the lesson's messages and its rich text view, the lesson page with its
 * contact screen, and handing in homework with a picture. Each test signs in a new user and most
 * buy lesson 3011 of class 301 through the server. They then open activities with the extras
 * lesson builds and poll them while advancing the main looper. Intents are checked through
 * started, which consumes the queue of started activities, so each started activity can be found
 * only once.
 */
package com.prinerex.openclass;

import static com.prinerex.openclass.ClassesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.EditText;

import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.common.widget.textview.WeChatTextView;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.openclass.fragment.OpenClassHomeworkListFragment;
import com.prinerex.openclass.fragment.OpenClassQuestionListFragment;
import com.prinerex.openclass.fragment.OpenClassReLookListFragment;
import com.prinerex.photo.PhotoChooseActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.mvp.model.QsConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.User;

/** What a lesson holds once bought: questions, its replay, the lesson page, homework; customer service. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassLessonTest {

    static android.os.Bundle lesson(String id) {
        // Every screen here reads the class and lesson from these four extras; only the lesson id
        // varies, between 3011, which tests buy, and 3012, which stays unbought.
        return extras("bk_class_id", "301", "bk_class_name", "楷书入门公开课", "bk_lesson_id", id, "bk_lesson_name", "第一课");
    }

    @Test
    public void askLikeAndAskOnlyOnce() throws Exception {
        User user = signIn("asker");
        buyFree(user, "301", "3011");
        OpenClassQuestionListActivity list = open(OpenClassQuestionListActivity.class, lesson("3011"));
        OpenClassQuestionListFragment questions = list.mFragment;
        waitFor("the empty list", () -> questions.currentViewState() == QsConstants.VIEW_STATE_EMPTY);
        byId(list, "vg_actionbar_right").performClick();
        Intent ask = started(OpenClassQuestionEditActivity.class);
        assertNotNull(ask);

        // The editor is built from the intent the list started, so it receives the same extras the
        // app would pass.
        ActivityController<OpenClassQuestionEditActivity> edit = controller(OpenClassQuestionEditActivity.class, ask.getExtras());
        byId(edit.get(), "iv_actionbar_right").performClick();
        assertEquals("请输入问题内容", toast()); // an empty question is not sent
        ((EditText) byId(edit.get(), "edit_text")).setText("横画起笔怎么写？");
        byId(edit.get(), "iv_actionbar_right").performClick();
        waitFor("the question sent", () -> edit.get().isFinishing());

        waitFor("the question listed", () -> questions.getData().size() == 1);
        assertEquals("横画起笔怎么写？", questions.getData().get(0).content);
        // settle runs the looper for about a second in ten short steps before the like is tapped.
        settle();
        byId(list, "layout_my_favour").performClick();
        // like_count is a string, so the check compares it with "1".
        waitFor("the like", () -> "1".equals(questions.getData().get(0).like_count));
        byId(list, "layout_my_favour").performClick();
        assertEquals("您已赞过", toast());
        byId(list, "vg_actionbar_right").performClick();
        assertEquals("请勿重复提问", toast());
        // The editor intent found earlier was consumed by started, so null here means the repeated
        // ask opened no editor.
        assertNull(started(OpenClassQuestionEditActivity.class));
    }

    @Test
    public void replayOfABoughtLessonOnly() throws Exception {
        User user = signIn("replay");
        buyFree(user, "301", "3011");
        OpenClassReLookActivity replay = open(OpenClassReLookActivity.class, lesson("3011"));
        OpenClassReLookListFragment messages = (OpenClassReLookListFragment) replay.getSupportFragmentManager().getFragments().get(0);
        waitFor("the messages", () -> messages.getData().size() == 5);
        assertEquals("image", messages.getData().get(1).type);
        waitFor("the text shown", () -> text(replay, "...同学们好") != null);
        android.widget.ListView list = messages.getListView();
        // Adapter positions count the list's header views first, so data index 3 lies at the
        // header count plus 3.
        int video = list.getHeaderViewsCount() + 3;
        // getView builds a fresh row for that position, and a click on its video area starts the
        // download.
        list.getAdapter().getView(video, null, list).findViewById(com.prinerex.R.id.vg_video).performClick();
        File downloaded = new File(app.font.util.StoragePaths.videoDir + "3011/3011-4");
        waitFor("the video downloaded", downloaded::exists);

        OpenClassReLookActivity unbought = open(OpenClassReLookActivity.class, lesson("3012"));
        OpenClassReLookListFragment none = (OpenClassReLookListFragment) unbought.getSupportFragmentManager().getFragments().get(0);
        // Even after the looper has run for about a second, an unbought lesson must show no
        // messages.
        settle();
        assertTrue(none.getData().isEmpty());
    }

    @Test
    public void onlyALinkInAReplayMessageOpensIt() throws Exception {
        buyFree(signIn("replay-link"), "301", "3011");
        OpenClassReLookActivity replay = open(OpenClassReLookActivity.class, lesson("3011"));
        waitFor("the text shown", () -> text(replay, "...同学们好") != null);
        WeChatTextView shown = (WeChatTextView) text(replay, "...同学们好");
        ModelOpenClassReLookList.TextModel word = new ModelOpenClassReLookList.TextModel(), link = new ModelOpenClassReLookList.TextModel();
        word.type = "text";
        word.val = "见";
        link.type = "link";
        link.title = "作业";
        link.val = "https://example.com/homework";
        // The word becomes item 0 and the link's two-character title items 1 and 2, which is why
        // the taps below address indices up to 2.
        shown.setText(java.util.Arrays.asList(word, link));
        // Measuring with zero, which is an unspecified spec, lays out the items so each gets the x
        // and y the taps aim at.
        shown.measure(0, 0);
        // a tap on the word before the link opens nothing; a press on the link lifted on its next character opens it
        int[] items = {0, 0, 1, 2};
        for (int t = 0; t < items.length; t++) {
            WeChatTextView.TextItem at = shown.mList.get(items[t]);
            // Even rounds press and odd rounds lift: down and up on item 0, then down on item 1
            // and up on item 2, each 1 px inside the item's corner.
            shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, t % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, at.x + 1, at.y + 1, 0));
            if (t == 1) assertNull(started(WebViewActivity.class));
        }
        assertNotNull(started(WebViewActivity.class));
    }

    @Test
    public void anEmojiStillLoadingWhenTheMessageChangesIsKeptUnderItsOwnKey() throws Exception {
        buyFree(signIn("replay-emoji"), "301", "3011");
        OpenClassReLookActivity replay = open(OpenClassReLookActivity.class, lesson("3011"));
        OpenClassReLookListFragment messages = (OpenClassReLookListFragment) replay.getSupportFragmentManager().getFragments().get(0);
        waitFor("the text shown", () -> text(replay, "...同学们好") != null);
        WeChatTextView shown = (WeChatTextView) text(replay, "...同学们好");
        ModelOpenClassReLookList.TextModel emoji = new ModelOpenClassReLookList.TextModel(), word = new ModelOpenClassReLookList.TextModel();
        emoji.type = "emoji";
        // The emoji uses the image message's URL, which the server can serve, so its load
        // succeeds.
        emoji.val = messages.getData().get(1).url;
        word.type = "link";
        word.title = "见";
        word.val = "https://example.com/homework";
        // the work threads are busy while the message is set twice, so its emoji loads after its item went to the next text
        java.util.concurrent.ThreadPoolExecutor pool = com.garletix.qsbase.common.utils.QsHelper.getThreadHelper().getWorkThreadPoll();
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        // Fills every worker thread with a task parked on the latch, so the emoji load waits
        // behind them until countDown.
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) pool.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
        shown.setText(java.util.Collections.singletonList(emoji));
        // The key the item was given for the emoji, read before the second setText replaces the
        // items.
        String key = shown.mList.get(0).imageKey;
        shown.setText(java.util.Collections.singletonList(word));
        busy.countDown();
        waitFor("the emoji loaded", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        settle();
        // The loaded emoji must be stored under the key it was requested with and no other, though
        // its item has moved on to the link.
        assertEquals(java.util.Collections.singleton(key), shown.mImageMap.keySet());
    }

    @Test
    public void lessonPageListsTheLessonsAndLeadsToTheTeacher() throws Exception {
        User user = signIn("lesson-page");
        buyFree(user, "301", "3011");
        OpenClassPaySuccessActivity page = open(OpenClassPaySuccessActivity.class, lesson("3011"));
        // Buying 3011 gives its row the bought label, while unbought lessons keep the plain enrol
        // label checked next.
        waitFor("the lessons", () -> text(page, "tv_price", "已报名") != null);
        assertNotNull(text(page, "tv_price", "报名"));
        assertTrue(text(page, "tv_start_time", "...上课时间") != null);
        byId(page, "tv_connect_me").performClick();
        Intent service = started(OpenClassConnectServerActivity.class);
        // The contact screen receives a URL of a picture named for class 301.
        assertTrue(service.getStringExtra("bk_url").contains("/classes/pic/wechat-301"));

        // the QR code is saved and WeChat opened; without WeChat the user is told to install it
        OpenClassConnectServerActivity connect = open(OpenClassConnectServerActivity.class, service.getExtras());
        waitFor("the QR code", () -> connect.img_qr.getDrawable() != null);
        byId(connect, "tv_open_wx").performClick();
        // No messaging app is installed in this test, so opening it ends in a toast asking the
        // user to install it.
        waitFor("the answer", () -> "请安装微信".equals(toast()));
    }

    @Test
    public void homeworkIsCheckedThenHandedIn() throws Exception {
        User user = signIn("homework");
        buyFree(user, "301", "3011");
        ActivityController<OpenClassHomeworkEditActivity> c = controller(OpenClassHomeworkEditActivity.class, lesson("3011"));
        OpenClassHomeworkEditActivity edit = c.get();
        byId(edit, "iv_actionbar_right").performClick();
        // Sending checks the text first and the pictures second, each refusal shown as a toast.
        assertEquals("请填写作业内容", toast());
        ((EditText) byId(edit, "edit_moment_text")).setText("第一课作业");
        byId(edit, "iv_actionbar_right").performClick();
        assertEquals("请插入作业图片", toast());

        byId(edit, "img_moment_addpic").performClick();
        settle();
        click(edit, "从相册选择");
        // Choosing from the album starts the photo chooser for a result, which the test answers
        // with one chosen path under the chooser's result key.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PhotoChooseActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo().getAbsolutePath());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_key_max_selected_path", chosen));
        settle();
        byId(edit, "iv_actionbar_right").performClick();
        waitFor("the homework moment", () -> started(MomentDetailActivity.class) != null || "作业发布成功".equals(toast()));
        // After sending, the server's store holds exactly one moment for lesson 3011, and the
        // homework list then shows its text first.
        assertEquals(1, server().store.moments.stream().filter(m -> "3011".equals(m.get("lesson_id"))).count());

        OpenClassHomeworkListActivity list = open(OpenClassHomeworkListActivity.class, lesson("3011"));
        OpenClassHomeworkListFragment works = (OpenClassHomeworkListFragment) list.getSupportFragmentManager().getFragments().get(0);
        waitFor("the homework listed", () -> works.getData().size() >= 1);
        assertEquals("第一课作业", works.getData().get(0).s_desc);
    }

    /** The system closes the editor while the camera is in front; the photo still joins the homework */
    @Test
    public void aPhotoTakenWhileTheEditorWasClosedIsAdded() throws Exception {
        signIn("camera");
        ActivityController<OpenClassHomeworkEditActivity> c = controller(OpenClassHomeworkEditActivity.class, lesson("3011"));
        c.get().mFileTakePoto = photo(); // the camera's file, as startTakePhoto names it, and the camera writes it
        // recreate saves the instance state and restores it into a new editor, which must keep the
        // photo's file.
        c.recreate(); // a new editor, from its saved state
        // The result comes with request code 257 and no data intent, so the file restored from
        // saved state is all the new editor has for adding the picture.
        c.get().onActivityResult(257, Activity.RESULT_OK, null);
        assertEquals(1, c.get().mPicsSelected.size());
    }

    /** a photo of the homework, as the gallery holds it */
    static File photo() throws Exception {
        // Every call writes the same cache file, so a later photo overwrites an earlier one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
