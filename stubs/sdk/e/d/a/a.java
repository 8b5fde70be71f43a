// Stand-in for the shanyan one-key login SDK's manager, under the SDK's short name e.d.a.a (g() is its
// instance, e() closes the authorisation page). It can't reach a carrier: it answers as a device without a
// SIM card, unless system property stubs.onekey.phone gives this device's number (README, "Stand-ins").
// Codes: 1022 set-up done / number pre-fetched, 1000 page shown / signed in (result {"token": ...}),
// 1011 page cancelled by the user, 1023 failed (no SIM, not set up, no screen to show the page on).
package e.d.a;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class a {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_CANCELLED = 1011;
    private static final int CODE_PREPARED = 1022;
    private static final int CODE_FAILED = 1023;
    private static final String PHONE_SETTING = "stubs.onekey.phone";
    private static final a INSTANCE = new a();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private WeakReference<Activity> resumed = new WeakReference<>(null);
    private e.d.a.f.a uiConfig;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;
    private Dialog page;

    public static a g() {
        return INSTANCE;
    }

    /** Sets the SDK up; the page is later shown over the app's resumed activity. */
    public void init(Context context, String appId, InitListener listener) {
        if (application != context.getApplicationContext()) { // a new process's application (each test has its own)
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        // The appId is ignored here and set-up always reports 1022, whereas the SDK checks the
        // appId and can report a failure.
        if (listener != null) listener.getInitStatus(CODE_PREPARED, json("message", "init done"));
    }

    /** Pre-fetches this device's number from the carrier. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String phone = phone();
        if (application == null) {
            listener.getPhoneInfoStatus(CODE_FAILED, json("message", "init was not called"));
        } else if (phone == null) {
            listener.getPhoneInfoStatus(CODE_FAILED, json("message", "no SIM card"));
        } else {
            listener.getPhoneInfoStatus(CODE_PREPARED, json("number", masked(phone)));
        }
    }

    public void setAuthThemeConfig(e.d.a.f.a config) {
        uiConfig = config;
    }

    /**
     * Opens the authorisation page with the config set before. openListener hears whether it opened;
     * loginListener hears the sign-in (login button) or the cancel (back key). With closeOnLogin the page
     * closes itself after a sign-in, else it stays until e().
     */
    public void openLoginAuth(final boolean closeOnLogin, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        onMain(new Runnable() {
            @Override
            public void run() {
                String phone = phone();
                Activity activity = resumed.get();
                String failure = application == null ? "init was not called"
                        : phone == null ? "no SIM card"
                        : activity == null ? "no activity to show the page on" : null;
                if (failure != null) {
                    if (a.this.openListener != null) a.this.openListener.getOpenLoginAuthStatus(CODE_FAILED, json("message", failure));
                    return;
                }
                e();
                page = buildPage(activity, phone, closeOnLogin);
                page.show();
                if (a.this.openListener != null) a.this.openListener.getOpenLoginAuthStatus(CODE_SUCCESS, json("message", "page shown"));
            }
        });
    }

    /** Closes the authorisation page, telling no listener. */
    public void e() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (page != null) {
                    Dialog closing = page;
                    page = null;
                    closing.dismiss();
                }
            }
        });
    }

    public void removeAllListener() {
        openListener = null;
        loginListener = null;
    }

    private Dialog buildPage(Activity activity, final String phone, final boolean closeOnLogin) {
        final e.d.a.f.a config = uiConfig != null ? uiConfig : new e.d.a.f.a.b_2().a();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(config.backgroundColor);
        for (final e.d.a.f.a.CustomView custom : config.customViews) {
            detach(custom.view);
            root.addView(custom.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (custom.listener != null || custom.finish) {
                custom.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (custom.listener != null) custom.listener.onClick(v.getContext(), v);
                        if (custom.finish) e();
                    }
                });
            }
        }

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView number = new TextView(activity);
        number.setText(masked(phone));
        number.setTextColor(config.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.numberTextSize);
        panel.addView(number);
        Button login = new Button(activity);
        login.setText(config.loginText);
        login.setTextColor(config.loginTextColor);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.loginTextSize);
        if (config.loginBackground != null) login.setBackground(config.loginBackground);
        panel.addView(login);
        final CheckBox privacy = new CheckBox(activity);
        privacy.setChecked(config.privacyChecked);
        privacy.setText(privacyLine(config));
        privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
        panel.addView(privacy);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        final View loading = config.loadingView;
        if (loading != null) {
            detach(loading);
            root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!privacy.isChecked()) {
                    Toast.makeText(v.getContext(), "请先阅读并同意服务条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loading != null) loading.setVisibility(View.VISIBLE);
                if (closeOnLogin) e();
                // The token is made on the device from "onekey:" and the full, unmasked number,
                // whereas the SDK's token comes through the carrier.
                if (loginListener != null) loginListener.getOneKeyLoginStatus(CODE_SUCCESS, json("token", "onekey:" + phone));
            }
        });
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (page == dialog) page = null;
            if (loginListener != null) loginListener.getOneKeyLoginStatus(CODE_CANCELLED, json("message", "cancelled by the user"));
        });
        return dialog;
    }

    /**
     * Only privacyTexts[0] and [4] are used, around one fixed agreement name; the three middle
     * texts, which the SDK puts between its agreements' names, are dropped.
     */
    private static CharSequence privacyLine(e.d.a.f.a config) {
        SpannableStringBuilder line = new SpannableStringBuilder(config.privacyTexts[0]);
        int start = line.length();
        line.append("《认证服务条款》");
        line.setSpan(new ForegroundColorSpan(config.privacyLinkColor), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        line.append(config.privacyTexts[4]);
        line.setSpan(new ForegroundColorSpan(config.privacyColor), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return line;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    private static String phone() {
        String phone = System.getProperty(PHONE_SETTING);
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    private static String masked(String phone) {
        if (phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else mainHandler.post(runnable);
    }

    /** Knows the resumed activity (the page's host) and closes the page when its host goes. */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (page != null && page.getOwnerActivity() == activity) e();
            if (resumed.get() == activity) resumed = new WeakReference<>(null);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
