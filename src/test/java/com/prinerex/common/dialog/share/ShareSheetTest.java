/*
 * Follows a banner link into the web page screen, opens its share sheet and tries WeChat twice.
 * The first try has no WeChat package installed, so a dialog asks whether the client is installed.
 * The second try comes after the package is registered with the shadow package manager, and the
 * share then completes. The sheet's platform listener is wrapped so the test can see the
 * completion while the sheet's own handling still runs. sheetOf and shown find dialogs by type
 * among the activity's support fragments.
 */
package com.prinerex.common.dialog.share;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.DeepLinkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

/** The share sheet of a screen (a banner's web page): without WeChat the user is told so; with it the share completes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareSheetTest {


    @Test
    public void aWebPageIsSharedToWeChat() throws Exception {
        signIn("分享者");
        ModelBanner.BannerInfo banner = new ModelBanner.BannerInfo();
        banner.type = "2";
        banner.detail_id = server().url() + "/notice.html";
        // handleBannerClick starts an activity instead of returning one, so its intent is taken
        // from the application's shadow and given to buildActivity to set up that same screen.
        DeepLinkUtils.handleBannerClick(banner);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity page = screen.get();

        sheetOf(page).tv_wechat.performClick();
        waitFor("the question", () -> shown(page, CommonDialog.class) != null);
        assertEquals("无法分享，您是否已安装微信客户端？", shown(page, CommonDialog.class).tv_message.getText().toString());
        // Closes the question before the second try; sheetOf waits for a sheet that is showing.
        shown(page, CommonDialog.class).tv_positive.performClick();

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(weChat);
        // The sheet is opened anew after the package is installed, and its title is checked on
        // this fresh instance.
        CommonShareDialog sheet = sheetOf(page);
        assertEquals("分享到", sheet.tv_share_dialog_title.getText().toString());
        List<String> completed = new ArrayList<>();
        // The sheet's original listener is kept, and each wrapped callback forwards to it so the
        // sheet's own reaction still happens; only onComplete also records the platform name that
        // the wait below looks for.
        PlatformActionListener apps = sheet.shareBuilder.platformListener;
        sheet.shareBuilder.platformListener = new PlatformActionListener() {
            @Override public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                apps.onComplete(platform, action, result);
                completed.add(platform.getName());
            }

            @Override public void onError(Platform platform, int action, Throwable error) {
                apps.onError(platform, action, error);
            }

            @Override public void onCancel(Platform platform, int action) {
                apps.onCancel(platform, action);
            }
        };
        sheet.tv_wechat.performClick();
        waitFor("the share", () -> completed.contains(Wechat.NAME));
        // shown returns null once the sheet's dialog no longer shows, so null here means the sheet
        // closed after the share.
        assertNull("the sheet closes", shown(page, CommonShareDialog.class));
        screen.pause().stop().destroy();
    }

    /** the page's share button opens the sheet */
    static CommonShareDialog sheetOf(WebViewActivity page) throws InterruptedException {
        page.findViewById(com.prinerex.R.id.vg_actionbar_right).performClick();
        waitFor("the share sheet", () -> shown(page, CommonShareDialog.class) != null);
        return shown(page, CommonShareDialog.class);
    }

    static <T extends android.support.v4.app.DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only when it has a Dialog that is showing; a dismissed fragment
            // still held by the manager is skipped, and the first match is returned.
            if (type.isInstance(fragment) && type.cast(fragment).getDialog() != null && type.cast(fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
