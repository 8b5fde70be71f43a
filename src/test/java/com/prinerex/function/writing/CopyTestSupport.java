package com.prinerex.function.writing;

import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.ScreenUtils;

import stubserver.StubServer;
import stubserver.User;

/** What the copy tests share: the stand-in, a signed-in user, the process-wide state reset. */
final class CopyTestSupport {
    static StubServer server() throws Exception {
        return StubServer.shared();
    }

    /** the screen size the app keeps once read (ScreenUtils) is this test's display's, and the framework's screen stack
     * (the process's) holds this test's screens only, before and after it */
    static void resetScreen() {
        QsHelper.getScreenHelper().getActivityStack().clear();
        ScreenUtils.screenWidth = 0;
        ScreenUtils.screenHeight = 0;
        ScreenUtils.statusBarHeight = 0;
    }

    /** a user of the stand-in, signed in as the app keeps a user after logging in */
    static User signIn(String name) throws Exception {
        StubServer server = server();
        User user = new User();
        user.user_id = server.store.nextId();
        user.user_name = name;
        user.login_name = name;
        server.store.users.put(user.user_id, user);
        ModelUserInfo info = new ModelUserInfo();
        info.user_id = user.user_id;
        info.user_name = name;
        UserConfig.getInstance().updateUserInfo(info);
        return user;
    }
}
