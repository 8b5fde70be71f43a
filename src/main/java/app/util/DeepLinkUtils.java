/*
 * Sends links and home-screen banners to app screens. In handleDeepLink, a URI whose scheme is not
 * the app's own opens in the in-app web view. An app-scheme URI with the expected host is
 * dispatched by its path, and its id query parameter is passed in the extras under the key each
 * target screen uses. isDeepLink and the String overload of handleBannerClick wrap handleDeepLink
 * for text input. The banner-object overload instead routes by a numeric type code and passes
 * detail_id.
 */
package app.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.openclass.OpenClassDetailActivity;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.prinerex.practice.RennoRexDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.event.HomePageHolder;

public class DeepLinkUtils {
    private static final String TAG    = "DeepLinkUtils";
    private static final String SCHEME = "xzxs";
    private static final String HOST   = "com.prinerex";

    /**
     * This is not a pure check: it opens the matching screen. Any non-null URL without the app
     * scheme goes to the web view and returns true.
     */
    public static boolean isDeepLink(String url) {
        return url != null && handleDeepLink(Uri.parse(url));
    }

    public static boolean isAppScheme(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        return SCHEME.equals(uri.getScheme());
    }

    public static boolean handleDeepLink(Uri uri) {
        if (uri == null) return false;
        L.i(TAG, "parseUri....... uri:" + uri.toString());
        String scheme = null;
        String host = null;
        String path = null;
        String id = null;
        // getQueryParameter throws for opaque URIs such as "mailto:x". The catch keeps the parts
        // already read and leaves id null.
        try {
            scheme = uri.getScheme();
            host = uri.getHost();
            path = uri.getPath();
            id = uri.getQueryParameter("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other scheme, or no scheme at all, opens the whole URI in the web view and counts as
        // handled.
        if (!SCHEME.equals(scheme)) {
            Bundle extras = new Bundle();
            extras.putString("bundle_key_url", uri.toString());
            QsHelper.intent2Activity(WebViewActivity.class, extras);
            return true;
        }
        // An app-scheme link with any other host returns false and opens nothing.
        if (!HOST.equals(host)) {
            L.e(TAG, "parseUri....... host not matching");
            return false;
        }
        if (path == null || path.length() == 0) {
            L.e(TAG, "parseUri....... path is empty");
            return false;
        }
        Bundle extras = new Bundle();
        // Every detail path needs a non-empty id and returns false without one. For example, an
        // app-scheme link with the expected host, path "/book/detail" and "?id=42" opens book
        // detail with book_id "42".
        switch (path) {
            case "/book/detail":
                if (TextUtils.isEmpty(id)) return false;
                extras.putString("book_id", id);
                QsHelper.intent2Activity(BookDetailActivity.class, extras);
                return true;
            case "/book/set":
                if (TextUtils.isEmpty(id)) return false;
                extras.putString("book_group_id", id);
                QsHelper.intent2Activity(BookGroupDetailActivity.class, extras);
                return true;
            case "/rennorex/detail":
                if (TextUtils.isEmpty(id)) return false;
                extras.putString("bundle_key_font_book_id", id);
                QsHelper.intent2Activity(RennoRexDetailActivity.class, extras);
                return true;
            case "/activity/detail":
                if (TextUtils.isEmpty(id)) {
                    return false;
                }
                extras.putString("eventId", id);
                QsHelper.intent2Activity(EventInfoActivity.class, extras);
                return true;
            case "/openclassvideo/detail":
                if (TextUtils.isEmpty(id)) return false;
                extras.putString("bk_open_video_class_id", id);
                QsHelper.intent2Activity(OpenVideoDetailWebViewActivity.class, extras);
                return true;
            case "/openclass/detail":
                if (TextUtils.isEmpty(id)) return false;
                extras.putString("bk_class_id", id);
                QsHelper.intent2Activity(OpenClassDetailActivity.class, extras);
                return true;

            // The only path that needs no id. Instead of starting an activity, it posts an event
            // asking the home screen to switch to its open-class tab.
            case "/home/openclasstab":
                QsHelper.eventPost(new HomePageHolder(HomeActivity.HomePages.OPEN_CLASS));
                return true;
            // Paths not listed above fall through to return false.
            default:
                break;
        }
        return false;
    }

    /**
     * A banner or course link given as text (a deep link or a web address); false when there is
     * none or it cannot be routed.
     */
    public static boolean handleBannerClick(String link) {
        // Null or empty text returns false. Otherwise the result and the screen it opens are
        // exactly those of handleDeepLink.
        return !TextUtils.isEmpty(link) && handleDeepLink(Uri.parse(link));
    }

    //首页banner点击跳转: type 1 公告,2 web,3 用户,4 经典字帖详情,6 字帖合集,7 课程详情(公开课),8 课程对应的视频播放页面
    public static void handleBannerClick(ModelBanner.BannerInfo bannerInfo) {
        if (bannerInfo == null) {
            return;
        }
        L.i(TAG, "parseBannerClick......" + bannerInfo.toString());
        Bundle extras = null;
        // Routes by the banner's type string and passes detail_id as given for most types. Type
        // "5" and any type not listed open nothing.
        switch (bannerInfo.type) {
            case "1"://公告
                extras = new Bundle();
                // Here eventId is stored as an int parsed by toIntSafe, so a detail_id that cannot
                // be parsed becomes 0.
                extras.putInt("eventId", ScreenUtils.toIntSafe(bannerInfo.detail_id));
                QsHelper.intent2Activity(EventInfoActivity.class, extras);
                break;
            case "2"://web url
                extras = new Bundle();
                // For web banners, detail_id is the address. It is used both to load the page and
                // as the share link, with the banner picture as the share image.
                extras.putString("bundle_key_url", bannerInfo.detail_id);
                extras.putString("bundle_key_share_url", bannerInfo.detail_id);
                extras.putString("bundle_key_share_image", bannerInfo.pic_url);
                QsHelper.intent2Activity(WebViewActivity.class, extras);
                break;
            case "3"://DetailId表示userid
                extras = new Bundle();
                extras.putString("bundle_key_user_id", bannerInfo.detail_id);
                QsHelper.intent2Activity(UserHomeActivity.class, extras);
                break;
            case "4"://DetailId表示经典字帖bookId
                extras = new Bundle();
                extras.putString("book_id", bannerInfo.detail_id);
                QsHelper.intent2Activity(BookDetailActivity.class, extras);
                break;
            case "5"://暂不跳转
                break;
            case "6"://字帖合集
                extras = new Bundle();
                extras.putString("book_group_id", bannerInfo.detail_id);
                QsHelper.intent2Activity(BookGroupDetailActivity.class, extras);
                break;
            case "7"://课程详情(公开课)
                extras = new Bundle();
                extras.putString("bk_class_id", bannerInfo.detail_id);
                QsHelper.intent2Activity(OpenClassDetailActivity.class, extras);
                break;
            case "8"://课程对应的视频播放页面
                extras = new Bundle();
                extras.putString("bk_open_video_class_id", bannerInfo.detail_id);
                QsHelper.intent2Activity(OpenVideoDetailWebViewActivity.class, extras);
                break;
        }
    }
}
