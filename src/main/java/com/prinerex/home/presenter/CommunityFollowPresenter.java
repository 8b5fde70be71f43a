/*
 * Loads the followed-community feed page by page and starts sharing of a feed item.
 * requestFollowListData and showShareDialog do no work themselves: each packs its arguments and a
 * join point into a closure and hands it to ThreadAspect, whose onCheckNetHttpExecutor or
 * onMainExecutor leads to the static body method. The follow-list body reads the cursor fields
 * mLastId, mLastDate and mLastHotType when loading more, and rewrites them after each successful
 * page. Before any successful request the cursor strings are null. requestShare chooses between an
 * in-app share dialog and a signed web link.
 */
package com.prinerex.home.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.http.model.resp.ModelCommunityHotList.CommunityInfo;
import com.prinerex.home.fragment.CommunityFollowFragment;
import com.prinerex.view.OperaDlgFont;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;

import app.image.SignUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class CommunityFollowPresenter extends FontWriterPresenter<CommunityFollowFragment> {

    /**
     * Created on the first follow-list request and reused by later ones.
     */
    public HomeHttp http;
    /**
     * Cursor for the next load-more. It is set to "0" by a successful refresh, then to the date of
     * the last item of each successful non-empty page.
     */
    public String mLastDate;
    /**
     * Cursor id, kept in step with mLastDate: the info_id of the last item of the latest
     * successful non-empty page.
     */
    public String mLastId;
    /**
     * Cursor hot_type, kept in step with the other two cursor fields. It stays 0 after a
     * successful refresh that returns an empty page.
     */
    public int mLastHotType;
    /**
     * Built once in initJoinPoints. Each call to requestFollowListData makes its own JoinPoint
     * from it.
     */
    public static JoinPoint.StaticPart requestFollowListPoint;
    public static JoinPoint.StaticPart showShareDialogPoint;
    static {
        // Runs once at class load, so both static parts exist before any wrapper builds a join
        // point from them.
        initJoinPoints();
    }
    public static void initJoinPoints() {
        Factory factory = new Factory("CommunityFollowPresenter.java", CommunityFollowPresenter.class);
        // Describes requestFollowListData as a method-execution join point that takes one boolean
        // named isLoadingMore and returns void.
        requestFollowListPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestFollowListData", "com.prinerex.home.presenter.CommunityFollowPresenter", "boolean", "isLoadingMore", "", "void"), 32);
        showShareDialogPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "showShareDialog", "com.prinerex.home.presenter.CommunityFollowPresenter", "com.prinerex.common.http.model.resp.ModelCommunityHotList$CommunityInfo:java.lang.String:java.lang.String", "info:picPath:userHeaderPath", "", "void"), 94);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowListData(boolean isLoadingMore) {
        try {
            // The flag is boxed because join point arguments are objects.
            JoinPoint jPointObject = Factory.makeJP(requestFollowListPoint, this, this, Conversions.booleanObject(isLoadingMore));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // This order must match the indexes that RequestFollowListDataClosure.run reads:
            // presenter at 0, flag at 1, join point at 2.
            Object[] state = {this, Conversions.booleanObject(isLoadingMore), jPointObject};
            // The body is reached only through this closure. ThreadAspect decides how and where it
            // runs.
            aspect.onCheckNetHttpExecutor(new CommunityFollowPresenter$RequestFollowListDataClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever was thrown, checked throwables included, without declaring them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A refresh asks for the start of the feed with "0", "0" and 0, and resets the cursor only when
     * it succeeds. Loading more sends the cursor left by the last successful page.
     */
    public static final void requestFollowListDataBody(CommunityFollowPresenter presenter, boolean isLoadingMore, JoinPoint point) {
        // On a refresh the request is always ("0", "0", 0), whatever the cursor holds. On a
        // load-more after a page whose last item is X, it is (X.info_id, X.date, X.hot_type).
        String lastId = isLoadingMore ? presenter.mLastId : "0";
        String lastDate = isLoadingMore ? presenter.mLastDate : "0";
        int lastHotType = isLoadingMore ? presenter.mLastHotType : 0;

        if (presenter.http == null) {
            presenter.http = presenter.createHttpRequest(HomeHttp.class);
        }

        ModelCommunityHotList list = presenter.http.requestCommunityFollowData(lastId, lastDate, lastHotType);
        if (presenter.isSuccess(list)) {
            // On success the cursor first takes the values just sent. An empty page therefore
            // leaves it at the request's values, and a refresh resets it to "0", "0", 0.
            presenter.mLastId = lastId;
            presenter.mLastDate = lastDate;
            presenter.mLastHotType = lastHotType;
            if (isLoadingMore) {
                presenter.getView().addData(list.info);
            } else {
                presenter.getView().setData(list.info);
            }

            // Receives the page list as returned, which may be null or empty.
            presenter.paging(list.info);
            // A null or empty page keeps the cursor set just above, so the next load-more repeats
            // the same request.
            if (list.info != null && !list.info.isEmpty()) {
                // The last item of the page becomes the cursor for the following load-more.
                CommunityInfo lastInfo = list.info.get(list.info.size() - 1);
                presenter.mLastId = lastInfo.info_id;
                presenter.mLastDate = lastInfo.date;
                presenter.mLastHotType = lastInfo.hot_type;
            }
        }

    }

    /**
     * Private; it is called only from requestShare for items whose hot_type is 1.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showShareDialog(CommunityInfo info, String picPath, String userHeaderPath) {
        try {
            JoinPoint jPointObject = Factory.makeJP(showShareDialogPoint, this, this, new Object[]{info, picPath, userHeaderPath});
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // This order must match what ShowShareDialogClosure.run reads: presenter, info,
            // picPath, userHeaderPath, join point.
            Object[] state = {this, info, picPath, userHeaderPath, jPointObject};
            aspect.onMainExecutor(new CommunityFollowPresenter$ShowShareDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * info must not be null, because its fields are read for logging before the dialog is built
     * and shown.
     */
    public static final void showShareDialogBody(CommunityFollowPresenter presenter, CommunityInfo info, String picPath, String userHeaderPath, JoinPoint point) {
        L.i(presenter.initTag(), "user_name:" + info.user_name + "  book_text:" + info.desc);
        L.i(presenter.initTag(), "picUrl:" + picPath);
        L.i(presenter.initTag(), "userHeaderUrl:" + userHeaderPath);
        (new OperaDlgFont(presenter.getContext(), true, info.info_id, picPath, userHeaderPath, info.user_name, info.desc, 0, 0, 0, 0)).show();
    }

    /**
     * Items with hot_type 1 open the share dialog with the item's s_pic and user_img. Any other
     * item is shared as a signed link through the inherited four-argument requestShare, with the
     * launcher icon as its image.
     */
    public void requestShare(CommunityInfo info) {
        if (info.hot_type == 1) {
            this.showShareDialog(info, info.s_pic, info.user_img);
        } else {
            if (TextUtils.isEmpty(info.h5_path)) {
                // The fallback is written onto the item itself, so later shares of the same object
                // skip this branch.
                info.h5_path = "http://share.example/mobile.php?m=Share&a=tweetDetail";
                L.e(this.initTag(), "h5_path is empty, so use local share url..... local url:" + info.h5_path);
            }

            // The current time in milliseconds is sent as t and is also part of the signed input.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String sys = this.getSys();
            String clientSW = this.getClientSW();
            // The token is a nested signature. The inner one signs sys + info_id + user_id; the
            // outer one signs timestamp + inner signature + clientSW. Every input except the inner
            // signature is also appended to the link.
            String token = SignUtils.sign(timeStamp + SignUtils.sign(sys + info.info_id + info.user_id) + clientSW);
            StringBuilder builder = new StringBuilder();
            // Each parameter is joined with '&'. dynamic_id carries the item's info_id.
            builder.append(info.h5_path).append("&user_id=").append(info.user_id).append("&dynamic_id=").append(info.info_id).append("&sys=").append(sys).append("&t=").append(timeStamp).append("&token=").append(token).append("&clientSW=").append(clientSW);
            // The launcher icon is decoded again on every share of this kind.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_launcher);
            this.requestShare(this.getString(R.string.common_share_title), info.user_name + " 邀请你一起玩练字学字大师", builder.toString(), bitmap);
        }

    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
