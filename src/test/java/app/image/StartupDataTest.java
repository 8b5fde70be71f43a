/*
 * Runs WelcomeActivity on wiped state and checks what it installs and the login it carries over.
 * Before starting, the test deletes the rows the start should create, nulls the config singletons
 * so they reload, marks the privacy policy as accepted, and seeds the older app's user table and
 * preferences; it then waits for the default book source and, last, for the login, checking
 * typeface, music, the source's folder and its words. The second test calls
 * readOldUserInfoDataIfNotLogin directly with two users stored, to show the one the preferences
 * name is chosen.
 */
package app.image;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelBookSourceWordDao;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.old.dao.DAO;
import com.prinerex.old.dao.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.download.db.BookSource;
import app.font.util.FontPreferences;
import app.download.db.MusicModel;
import app.download.db.TypefaceModel;
import app.download.manager.BookSourceManager;
import app.download.manager.BookSourceWordManager;
import app.download.manager.MusicManager;
import app.download.manager.TypefaceManager;

/**
 * The start installs what the app carries (the default typeface, the built-in music, the default book source);
 * it carries the login of an install of the older app (its greenDAO user table and preferences) over.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupDataTest {
    final AppConfig appConfig = AppConfig.APP_CONFIG;
    final UserConfig userConfig = UserConfig.USER_CONFIG;
    /**
     * Kept so the teardown can pause, stop and destroy the screen; stays null in the test that
     * never opens it.
     */
    ActivityController<WelcomeActivity> welcome;

    @After
    public void close() {
        if (welcome != null) welcome.pause().stop().destroy();
        AppConfig.APP_CONFIG = appConfig; // what the start set stays with this test
        UserConfig.USER_CONFIG = userConfig;
    }

    @Test
    public void theStartInstallsTheAppsOwnDataAndKeepsAnOldLogin() throws Exception {
        server();
        QsHelper.getScreenHelper().getActivityStack().clear();
        // the databases outlive a test: a new install has none of these rows
        MusicManager.getInstance().getDao().deleteByKey("-1");
        TypefaceManager.getInstance().getDao().deleteByKey("3");
        BookSourceManager.getInstance().getDao().deleteByKey("-1");
        // All words are deleted, not only those of source -1, so the final assert proves the start
        // wrote them.
        BookSourceWordManager.getInstance().getDao().deleteAll();
        AppConfig.APP_CONFIG = null; // read from this install's files
        UserConfig.USER_CONFIG = null;
        AppConfig.getInstance().isShowPrivacyPolicy = true; // agreed to before
        AppConfig.getInstance().commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // the older app kept its user in fontwriter-db and the preferences font_config
        DAO.instance = null;
        DAO.daoSession = null;
        DAO.getInstance();
        // User 5001 with a phone and a nickname; the preferences written next mark this id as
        // logged in with status true.
        DAO.daoSession.getUserInfoDao().insert(new UserInfo(5001, "13900005001", "老用户", "", null));
        RuntimeEnvironment.getApplication().getSharedPreferences("font_config", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 5001).putBoolean("status", true).commit();
        // Cleared so the preferences are read again with the values just written.
        FontPreferences.instance = null;
        Bundle extras = new Bundle();
        extras.putBoolean("hideAnim", true);
        welcome = controller(WelcomeActivity.class, extras);

        // Only the book source is awaited; the typeface and music are asserted without waiting, so
        // the test relies on them being done by then.
        waitFor("the default book source", () -> BookSourceManager.getInstance().queryByKey("-1") != null);
        TypefaceModel typeface = TypefaceManager.getInstance().queryByKey("3");
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, typeface.getDownloadState());
        assertTrue("the typeface file", new File(typeface.getTypefacePath()).length() > 0);
        MusicModel music = MusicManager.getInstance().queryByKey("-1");
        assertEquals(DownloadState.DOWNLOAD_COMPLETE, music.getDownloadState());
        // Both the music's main file and its alternate file must be non-empty.
        assertTrue(new File(music.getFilePath()).length() > 0 && new File(music.getAltFilePath()).length() > 0);
        BookSource source = BookSourceManager.getInstance().queryByKey("-1");
        assertTrue("its folder", new File(source.getUnzipDir()).isDirectory());
        // The stored int 5001 must come back as the String id "5001".
        waitFor("the old login, the start's last step", () -> UserConfig.getInstance().isLogin());
        assertEquals("5001", UserConfig.getInstance().userId);
        assertEquals("老用户", UserConfig.getInstance().nikeName);
        assertFalse("its words", BookSourceWordManager.getInstance().queryByProperty(ModelBookSourceWordDao.Properties.SourceId, "-1").isEmpty());
    }

    /** The older app's table holds other users after the one logged in */
    @Test
    public void theOldLoginIsKeptWhenOtherUsersFollowIt() {
        AppConfig.APP_CONFIG = null;
        UserConfig.USER_CONFIG = null;
        DAO.instance = null;
        DAO.daoSession = null;
        DAO.getInstance();
        DAO.daoSession.getUserInfoDao().insert(new UserInfo(5001, "13900005001", "老用户", "", null));
        // 5002 is inserted after 5001, so a reader taking the last row would get the wrong user;
        // the asserts require the id the preferences name.
        DAO.daoSession.getUserInfoDao().insert(new UserInfo(5002, "13900005002", "另一用户", "", null));
        RuntimeEnvironment.getApplication().getSharedPreferences("font_config", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 5001).putBoolean("status", true).commit();
        FontPreferences.instance = null;
        // Called without WelcomeActivity, with the configs nulled so no user is logged in yet.
        DAO.getInstance().readOldUserInfoDataIfNotLogin();
        assertEquals("5001", UserConfig.getInstance().userId);
        assertEquals("老用户", UserConfig.getInstance().nikeName);
    }
}
