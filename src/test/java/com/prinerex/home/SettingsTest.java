/*
 * Robolectric tests for the profile, feedback, settings, update and logout screens. Each test
 * signs a user in, then checks the feedback shown on screen (toasts, texts, dialogs) and the
 * lasting effect: the user record, SharedPreferences, AppConfig or UserConfig, the server's stored
 * objects, or downloaded files. A screen launched by another one is built from the intent that
 * screen started. Results go back through receiveResult or onActivityResult. The tests share the
 * server's release map, which leave clears after every test, so a version set by one update test
 * does not reach the next.
 */
package com.prinerex.home;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.service.AppUpdateService;
import com.prinerex.feedback.FeedbackEditActivity;
import com.prinerex.function.personal.EditInfoChangeNickNameActivity;
import com.prinerex.function.personal.UserInfoActivity;
import com.prinerex.function.settings.SettingsActivity;
import com.prinerex.function.settings.SettingsOthersActivity;
import com.prinerex.function.settings.SettingsPushActivity;
import com.prinerex.function.settings.SettingsWritingActivity;
import com.prinerex.old.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.User;

/** Profile, feedback, the settings screens, the update check and its download, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {
    @After
    public void leave() throws Exception {
        store().release.clear();
    }

    /** A new nickname, refused while empty, is saved and shown on the profile */
    @Test
    public void nickname() throws Exception {
        User me = signIn("小明");
        UserInfoActivity profile = open(UserInfoActivity.class, null);
        waitFor("the profile", () -> text(profile, "小明") != null);
        shot(profile, "profile");
        byId(profile, "layout_persional_change_nickname").performClick();
        // The nickname screen is started for a result, so its intent comes from the next
        // started-for-result entry; receiveResult later matches that same intent.
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        EditInfoChangeNickNameActivity screen = Robolectric.buildActivity(EditInfoChangeNickNameActivity.class, edit).setup().get();
        EditText name = (EditText) byId(screen, "edit_settings_change_nickname");
        // A single space counts as empty, and saving is refused with the enter-nickname toast.
        name.setText(" ");
        byId(screen, "img_editinfo_save").performClick();
        assertEquals("请输入昵称", toast());
        name.setText("小明同学");
        byId(screen, "img_editinfo_save").performClick();
        shot(screen, "nickname");
        // The edit screen must finish before the user record is checked for the new name.
        waitFor("saved", screen::isFinishing);
        assertEquals("小明同学", me.user_name);
        // Hands the edit screen's result back to the profile as RESULT_OK; this is how the profile
        // comes to show the new name.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertNotNull(text(profile, "小明同学"));
    }

    /** Feedback needs a type and a text; sent with a screenshot, its picture is uploaded */
    @Test
    public void feedback() throws Exception {
        signIn("小明");
        FeedbackEditActivity screen = open(FeedbackEditActivity.class, null);
        // Submitting an empty form is refused for the missing type first. After the first type is
        // chosen, it is refused for the missing text.
        click(screen, "提交");
        assertEquals("请选择反馈类型", toast());
        byId(screen, "layout_radio_one").performClick();
        click(screen, "提交");
        assertEquals("请填写反馈内容", toast());

        ((EditText) byId(screen, "edit_text")).setText("字帖下载后打不开");
        // A real 40x60 PNG in the cache directory, so the upload has a readable file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // nine pictures hide the add button; a selection cleared in the picker brings it back
        ArrayList<String> nine = new ArrayList<>(java.util.Collections.nCopies(9, picture.getAbsolutePath()));
        // The picker's answer is given by calling onActivityResult directly, with request code 256
        // and the path list under bundle_key_max_selected_path.
        screen.onActivityResult(256, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_key_max_selected_path", nine));
        settle();
        assertEquals(android.view.View.GONE, byId(screen, "img_addpic").getVisibility());
        screen.onActivityResult(256, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_key_max_selected_path", new ArrayList<String>()));
        settle();
        assertEquals(android.view.View.VISIBLE, byId(screen, "img_addpic").getVisibility());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        screen.onActivityResult(256, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_key_max_selected_path", chosen));
        shot(screen, "feedback");
        // Uploaded objects are counted before submitting; feedback sent with one picture must add
        // exactly one.
        int objects = store().ossObjects.size();
        click(screen, "提交");
        waitFor("sent", () -> "感谢您的反馈！".equals(toast()) && screen.isFinishing());
        assertEquals(objects + 1, store().ossObjects.size());
    }

    /** The push switch and the writing delay are kept */
    @Test
    public void pushAndWritingSettings() throws Exception {
        signIn("小明");
        SettingsPushActivity push = open(SettingsPushActivity.class, null);
        CheckBox on = (CheckBox) byId(push, "checkbox_settings_push_switch");
        // Flipping first makes the box pass through unchecked with a change event, whatever it
        // started as. It goes true to false by the flip, or false, true, false. The isPushClose
        // check then holds either way.
        on.setChecked(!on.isChecked());
        on.setChecked(false);
        assertTrue(AppConfig.getInstance().isPushClose);
        on.setChecked(true);
        assertFalse(AppConfig.getInstance().isPushClose);

        ActivityController<SettingsWritingActivity> writing = controller(SettingsWritingActivity.class, null);
        CheckBox auto = (CheckBox) byId(writing.get(), "auto_checkbox");
        // The auto box is flipped from whatever state was stored, and its final state is the value
        // expected in the preferences.
        auto.setChecked(!auto.isChecked());
        boolean chosen = auto.isChecked();
        ((SeekBar) byId(writing.get(), "writing_setting_seekbar")).setProgress(30);
        settle();
        shot(writing.get(), "writing");
        // The preferences are read only after pause, the lifecycle step at which the screen is
        // expected to have stored them.
        writing.pause();
        android.content.SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("writing_sp", Context.MODE_PRIVATE);
        // The default !chosen makes a missing key fail the check instead of passing by chance.
        assertEquals(chosen, sp.getBoolean("auto", !chosen));
        // Seekbar progress 30 must be stored under auto_time as 1.5, within 0.001.
        assertEquals(1.5f, sp.getFloat("auto_time", 0), 0.001f);
    }

    /** "check new version" finds the newer release; updating downloads it from the server */
    @Test
    public void updateCheckAndDownload() throws Exception {
        signIn("小明");
        HomeActivity home = open(HomeActivity.class, null); // Home answers the check
        SettingsOthersActivity about = open(SettingsOthersActivity.class, null);
        byId(about, "layout_settings_check_new").performClick();
        // With the release map cleared, the first check finds nothing newer.
        waitFor("up to date", () -> text(about, "已是最新版本") != null);
        click(about, "确定");

        // Version 99.0.0 in the server's release map makes a newer release available to the second
        // check.
        store().release.put("version", "99.0.0");
        Thread.sleep(700);
        byId(about, "layout_settings_check_new").performClick();
        waitFor("the new version", () -> text(about, "发现新版本") != null);
        shot(about, "update");
        click(about, "立即更新");
        // Updating starts a service rather than an activity. Its intent must name AppUpdateService
        // and carry a download URL that ends in the new version's apk.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("app_update_download_url").endsWith("99.0.0.apk"));

        // Robolectric does not run started services by itself, so the service is built from that
        // intent and onStartCommand is called by hand.
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class, download).create().get();
        File dir = new File(service.downloadFileDir);
        File[] before = dir.listFiles();
        service.onStartCommand(download, 0, 1);
        // before is null when the directory did not exist yet, and then counts as zero files; the
        // download shows as one more file than that.
        waitFor("the package downloaded", () -> dir.listFiles() != null && dir.listFiles().length > (before == null ? 0 : before.length));
        // A normal update leaves Home open.
        assertFalse(home.isFinishing());
    }

    /** A forced update leaves only updating or quitting */
    @Test
    public void forcedUpdate() throws Exception {
        signIn("小明");
        store().release.put("version", "99.0.0");
        // forced=1 with a newer version makes Home show an update dialog in which declining closes
        // the app.
        store().release.put("forced", "1");
        HomeActivity home = open(HomeActivity.class, null);
        waitFor("the forced update", () -> text(home, "立即更新") != null);
        shot(home, "forced-update");
        click(home, "以后再说");
        waitFor("the app closed", home::isFinishing);
    }

    /** The cache is measured and cleared; with none left, clearing says so */
    @Test
    public void clearCache() throws Exception {
        signIn("小明");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes make the cache non-empty, so the measured size shown is not 无.
            out.write(new byte[4096]);
        }
        SettingsActivity settings = open(SettingsActivity.class, null);
        android.widget.TextView size = (android.widget.TextView) byId(settings, "text_settings_cache");
        waitFor("the cache measured", () -> size.getText().length() > 0 && !"无".equals(size.getText().toString()));
        click(settings, "清除缓存");
        waitFor("the question", () -> !org.robolectric.shadows.ShadowDialog.getShownDialogs().isEmpty());
        click(settings, "清除缓存"); // the dialog's button (the dialogs are searched first)
        waitFor("cleared", () -> "缓存已清除".equals(toast()));
        assertFalse(cached.exists());
        Thread.sleep(700);
        // With the file deleted, a third tap gets the no-cache toast right away.
        click(settings, "清除缓存");
        assertEquals("没有缓存", toast());
    }

    /** Binding Weibo through the sign-in stand-in turns its button to unbinding; without an account it fails */
    @Test
    public void bindWeibo() throws Exception {
        signIn("小明");
        SettingsActivity settings = open(SettingsActivity.class, null);
        android.widget.Button weibo = (android.widget.Button) byId(settings, "btn_settings_sian_bind");
        // With no Weibo account configured, binding fails and the button keeps its bind label.
        weibo.performClick();
        waitFor("refused", () -> "绑定失败".equals(toast()));
        assertEquals("绑定", weibo.getText().toString());
        // This system property gives the Weibo sign-in an account for the second attempt; finally
        // clears it.
        System.setProperty("stubs.sharesdk.SinaWeibo.userId", "wb-1");
        try {
            Thread.sleep(700);
            weibo.performClick();
            waitFor("bound", () -> "绑定成功".equals(toast()) && !"绑定".equals(weibo.getText().toString()));
        } finally {
            System.clearProperty("stubs.sharesdk.SinaWeibo.userId");
            // Unbinding in finally keeps the binding from carrying into later tests, even when the
            // wait fails.
            com.prinerex.openplatform.PlatformLogic.getInstance().unbind(cn.sharesdk.sina.weibo.SinaWeibo.NAME);
        }
    }

    /** Logging out leaves Home for the welcome screen's login */
    @Test
    public void logout() throws Exception {
        signIn("小明");
        HomeActivity home = open(HomeActivity.class, null);
        SettingsActivity settings = open(SettingsActivity.class, null);
        shot(settings, "settings");
        byId(settings, "btn_settings_logout").performClick();
        waitFor("the question", () -> text(settings, "确定要退出登录吗？") != null);
        // Confirming must clear the login and finish both Home and Settings.
        click(settings, "退出登录");
        assertFalse(UserConfig.getInstance().isLogin());
        assertTrue(home.isFinishing() && settings.isFinishing());
        Intent welcome = started(WelcomeActivity.class);
        // The welcome screen is started with hideAnim set to true.
        assertTrue(welcome.getBooleanExtra("hideAnim", false));
        // Built from that intent, the welcome screen must not finish by itself, since the user is
        // now logged out.
        WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        assertFalse("the welcome screen stays for the login", start.isFinishing());
    }
}
