package com.prinerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.ThreadHelper;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import app.font.util.FontPreferences;
import app.image.SystemUtils;
import app.util.ScreenUtils;

/**
 * The app as each test starts it (robolectric.properties): every test has new app files, so the settings kept in
 * static fields are read again from them, as a new process does, not taken over from an earlier test (its last tab,
 * its signed-in user, its open screens, its last tap's time, the screen's size). A test ends when the app's
 * background work has ended too, so none of it lands in the next test.
 */
public class TestFontApplication extends FontApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        AppConfig.APP_CONFIG = null;
        UserConfig.USER_CONFIG = null;
        FontPreferences.instance = null;
        QsHelper.getScreenHelper().getActivityStack().clear();
        ScreenUtils.lastClickTime = 0; // each test's clock starts anew
        SystemUtils.lastClickTime = 0;
        ScreenUtils.screenWidth = 0;
        ScreenUtils.screenHeight = 0;
        ScreenUtils.statusBarHeight = 0;
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Runs the main thread till the app's thread pools are idle, at most 10 s. */
    @Override
    public void afterTest(Method method) {
        ThreadHelper threads = QsHelper.getThreadHelper();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (ThreadPoolExecutor pool : new ThreadPoolExecutor[]{threads.getWorkThreadPoll(), threads.getHttpThreadPoll(), threads.getSingleThreadPoll()}) {
                busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            }
            if (!busy) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
