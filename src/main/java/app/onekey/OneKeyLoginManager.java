package app.onekey;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

/**
 * The app's one-key login (carrier number) over the shanyan SDK's manager (e.d.a.a): set-up, number
 * pre-fetch, the authorisation page with the app's own look, and closing it.
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        e.d.a.a.g().init(context, appId, listener);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        e.d.a.a.g().getPhoneInfo(listener);
    }

    public void setCustomUi(e.d.a.f.a config) {
        e.d.a.a.g().setAuthThemeConfig(config);
    }

    public void startLoginAuth(boolean closeOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        e.d.a.a.g().openLoginAuth(closeOnLogin, openListener, loginListener);
    }

    /** Closes the authorisation page. */
    public void dismiss() {
        e.d.a.a.g().e();
    }

    public void release() {
        e.d.a.a.g().removeAllListener();
    }
}
