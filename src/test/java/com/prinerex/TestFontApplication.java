package com.prinerex;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.FontPreferences;
import app.util.ScreenUtils;

/**
 * The app as each test starts it (robolectric.properties): every test has new app files, so the settings kept in
 * static fields are read again from them, as a new process does, not taken over from an earlier test (its last tab,
 * its signed-in user, its open screens, its last tap's time, the screen's size).
 */
public class TestFontApplication extends FontApplication {
    @Override
    public void onCreate() {
        AppConfig.APP_CONFIG = null;
        UserConfig.USER_CONFIG = null;
        FontPreferences.instance = null;
        QsHelper.getScreenHelper().getActivityStack().clear();
        ScreenUtils.lastClickTime = 0; // each test's clock starts anew
        ScreenUtils.screenWidth = 0;
        ScreenUtils.screenHeight = 0;
        ScreenUtils.statusBarHeight = 0;
        super.onCreate();
    }
}
