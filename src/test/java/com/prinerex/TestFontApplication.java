package com.prinerex;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;

/**
 * The app as each test starts it (robolectric.properties): every test has new app files, so the settings kept in
 * static fields are read again from them, as a new process does, not taken over from an earlier test (its last tab,
 * its signed-in user).
 */
public class TestFontApplication extends FontApplication {
    @Override
    public void onCreate() {
        AppConfig.APP_CONFIG = null;
        UserConfig.USER_CONFIG = null;
        super.onCreate();
    }
}
