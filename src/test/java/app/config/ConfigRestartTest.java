package app.config;

import static com.prinerex.home.HomeTestSupport.signIn;
import static org.junit.Assert.*;

import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.User;

/** J44: what the app keeps of a signed-in user is read back by the next process. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRestartTest {

    @After
    public void signOut() {
        UserConfig.getInstance().logout();
    }

    @Test
    public void aSignedInUserIsStillSignedInAfterARestart() throws Exception {
        User user = signIn("常客");
        AppConfig.APP_CONFIG = null; // a new process: both are read from their files again
        UserConfig.USER_CONFIG = null;
        assertEquals(user.user_id, AppConfig.getInstance().loggedInUserId);
        assertTrue(UserConfig.getInstance().isLogin());
        assertEquals(user.user_id, UserConfig.getInstance().userId);
        assertEquals("常客", UserConfig.getInstance().nikeName);
        assertEquals(user.user_phone, UserConfig.getInstance().userPhone);
    }
}
