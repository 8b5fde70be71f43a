/*
 * Checks that a signed-in user survives a simulated restart: nulling both config singletons makes
 * each getInstance build its config anew from what was stored. Each test starts with that nulling
 * and ends by putting back the instances that were current when the test object was made, so later
 * tests keep them.
 */
package app.config;

import static com.prinerex.home.HomeTestSupport.signIn;
import static org.junit.Assert.*;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.User;

/** What the app keeps of a signed-in user is read back by the next process. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRestartTest {

    final AppConfig appConfig = AppConfig.APP_CONFIG;
    final UserConfig userConfig = UserConfig.USER_CONFIG;

    @Before
    public void aNewProcess() {
        restart();
    }

    @After
    public void backToTheSingletonsOfEarlierTests() {
        AppConfig.APP_CONFIG = appConfig;
        UserConfig.USER_CONFIG = userConfig;
    }

    /** a new process: both are read from the app's files again */
    static void restart() {
        AppConfig.APP_CONFIG = null;
        UserConfig.USER_CONFIG = null;
    }

    @Test
    public void aSignedInUserIsStillSignedInAfterARestart() throws Exception {
        User user = signIn("常客");
        // Drops the instances signIn filled so the asserts see only what was persisted.
        restart();
        assertEquals(user.user_id, AppConfig.getInstance().loggedInUserId);
        assertTrue(UserConfig.getInstance().isLogin());
        assertEquals(user.user_id, UserConfig.getInstance().userId);
        assertEquals("常客", UserConfig.getInstance().nikeName);
        assertEquals(user.user_phone, UserConfig.getInstance().userPhone);
    }
}
