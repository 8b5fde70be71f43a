/*
 * Loads two paged lists into MessageListFragment, the user's messages and the system notices, and
 * keeps a paging cursor for each in fields that persist between calls. The public request methods
 * only hand the work to ThreadAspect, and the request itself runs in the matching $body method. A
 * refresh replaces the list, saves the newest entry's id or date in UserConfig and zeroes that
 * list's unread count. A load-more appends the page. Both paths then advance their cursor from the
 * last item. A null response goes through isSuccess, which shows the network error state through
 * resetViewState, which is marked for the main thread.
 */
package com.prinerex.user.presenter;

import android.text.TextUtils;

import app.core.common.event.NewsChangedEvent;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.MessageListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingFooter;

import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class MessageListPresenter extends FontWriterPresenter<MessageListFragment> {
    /**
     * Static join-point descriptors for the three intercepted methods, filled once by
     * ajc$preClinit from the static block and passed to Factory.makeJP on every call so the aspect
     * receives the method signature and arguments.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MessageListPresenter.java", MessageListPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestMessageData", "com.prinerex.user.presenter.MessageListPresenter", "boolean", "isLoadingMore", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestNoticeData", "com.prinerex.user.presenter.MessageListPresenter", "boolean", "isLoadingMore", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "resetViewState", "com.prinerex.user.presenter.MessageListPresenter", "", "", "", "void"), 0);
    }

    /**
     * Paging cursors: mLastMessageId for messages, and mLastNoticeId with mLastNoticeData as a
     * pair for notices; each is read as the position of the next page on load-more.
     */
    public String mLastMessageId, mLastNoticeId, mLastNoticeData;
    /**
     * Created on the first request of either kind and then shared by both request paths.
     */
    public HomeHttp http;

    @ThreadPoint(ThreadType.HTTP)
    public void requestMessageData(boolean isLoadingMore) {
        // Builds a closure holding this, the argument and a join point, and passes it to
        // ThreadAspect's HTTP executor; the request itself runs in requestMessageData$body,
        // reached through requestMessageData_aroundBody0.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MessageListPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isLoadingMore), Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isLoadingMore))}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestMessageData_aroundBody0(MessageListPresenter target, boolean isLoadingMore, JoinPoint point) {
        target.requestMessageData$body(isLoadingMore);
    }

    private void requestMessageData$body(boolean isLoadingMore) {
        // A refresh requests the first page with an empty id, and clears the cursor only when it
        // succeeds.
        String lastId = isLoadingMore ? mLastMessageId : "";
        if (http == null) http = createHttpRequest(HomeHttp.class);

        ModelMessageData data = http.requestMessageListData(lastId, 0L);

        if (isSuccess(data)) {
            // Example: a load-more with cursor "17" that returns an empty page keeps "17"; a
            // refresh that returns an empty page leaves "".
            mLastMessageId = lastId;
            if (isLoadingMore) {
                getView().addData(data.msg);
            } else {
                // Only a refresh records the newest id and clears the unread count, because only
                // it starts from the top of the list.
                getView().setData(data.msg);
                saveLastMessageId(data.msg);
                resetMessageNews();
            }
            paging(data.msg);

            if (data.msg != null && !data.msg.isEmpty()) {
                // The next load-more continues after the last entry of this page.
                mLastMessageId = data.msg.get(data.msg.size() - 1).info_id;
            }
        }
    }

    private void resetMessageNews() {
        // Acts only when the count is positive, so an already-zero count causes no commit and no
        // NewsChangedEvent.
        if (UserConfig.getInstance().messageNews > 0) {
            UserConfig.getInstance().messageNews = 0;
            UserConfig.getInstance().commit();
            QsHelper.eventPost(new NewsChangedEvent());
        }
    }

    private void resetNoticeNews() {
        if (UserConfig.getInstance().noticeNews > 0) {
            UserConfig.getInstance().noticeNews = 0;
            UserConfig.getInstance().commit();
            QsHelper.eventPost(new NewsChangedEvent());
        }
    }

    /**
     * Only the first entry with a non-null model and a non-empty info_id counts; for example
     * [null, {info_id ""}, {info_id "42"}, ...] stores "42" and stops. It commits only when that
     * id differs from the stored one.
     */
    private void saveLastMessageId(List<ModelMessageData.MsgModel> list) {
        if (list != null && !list.isEmpty()) {
            String lastId = UserConfig.getInstance().lastMessageNewsId;
            for (ModelMessageData.MsgModel model : list) {
                if (model != null && !TextUtils.isEmpty(model.info_id)) {
                    if (!model.info_id.equals(lastId)) {
                        UserConfig.getInstance().lastMessageNewsId = model.info_id;
                        UserConfig.getInstance().commit();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Same rule as saveLastMessageId but keyed on date, with log lines for the old value, the new
     * value and the unchanged case.
     */
    private void saveLastNoticeId(List<ModelMessageData.MsgModel> list) {
        if (list != null && !list.isEmpty()) {
            String oldData = UserConfig.getInstance().lastNoticeDate;
            L.i(initTag(), "saveLastNoticeId......old notice data:" + oldData);
            for (ModelMessageData.MsgModel model : list) {
                if (model != null && !TextUtils.isEmpty(model.date)) {
                    L.i(initTag(), "saveLastNoticeId......new notice data:" + model.date);
                    if (!model.date.equals(oldData)) {
                        UserConfig.getInstance().lastNoticeDate = model.date;
                        UserConfig.getInstance().commit();
                    } else {
                        L.i(initTag(), "saveLastNoticeId......not have new notice data");
                    }
                    return;
                }
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestNoticeData(boolean isLoadingMore) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MessageListPresenter$AjcClosure3(new Object[]{this, Conversions.booleanObject(isLoadingMore), Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(isLoadingMore))}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestNoticeData_aroundBody2(MessageListPresenter target, boolean isLoadingMore, JoinPoint point) {
        target.requestNoticeData$body(isLoadingMore);
    }

    private void requestNoticeData$body(boolean isLoadingMore) {
        // Notice paging uses an id and a date pair; a refresh requests with both null, and resets
        // them only when it succeeds.
        String lastNoticeId = isLoadingMore ? mLastNoticeId : null;
        // On a refresh both parts of the cursor are null together, so the server gets either a
        // full pair or neither.
        String lastNoticeData = isLoadingMore ? mLastNoticeData : null;
        if (http == null) http = createHttpRequest(HomeHttp.class);

        ModelMessageData data = http.requestNoticeListData(lastNoticeId, lastNoticeData);

        if (isSuccess(data)) {
            // Restores the pair that was sent; if the page is empty it is not replaced below, so
            // an empty load-more keeps its position.
            mLastNoticeId = lastNoticeId;
            mLastNoticeData = lastNoticeData;
            if (isLoadingMore) {
                getView().addData(data.msg);
            } else {
                getView().setData(data.msg);
                saveLastNoticeId(data.msg);
                resetNoticeNews();
            }
            paging(data.msg);

            if (data.msg != null && !data.msg.isEmpty()) {
                ModelMessageData.MsgModel model = data.msg.get(data.msg.size() - 1);
                // The id and the date both come from the same last entry, so the two parts of the
                // cursor stay matched.
                mLastNoticeId = String.valueOf(model.info_id);
                mLastNoticeData = String.valueOf(model.date);
            }
        }
    }

    /**
     * An empty but non-null msg list still counts as success. Only a null response or a null list
     * fails, and the error state is shown only while the view is attached.
     */
    public boolean isSuccess(ModelMessageData data) {
        if (data == null || data.msg == null) {
            if (!isViewDetach()) resetViewState();
            return false;
        }
        return true;
    }

    @ThreadPoint(ThreadType.MAIN)
    private void resetViewState() {
        ThreadAspect.aspectOf().onMainExecutor(new MessageListPresenter$AjcClosure5(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void resetViewState_aroundBody4(MessageListPresenter target, JoinPoint point) {
        target.resetViewState$body();
    }

    /**
     * Checks attachment again in its own body, so the fragment is touched only if it is still
     * attached when this runs on the main thread.
     */
    private void resetViewState$body() {
        if (!isViewDetach()) {
            MessageListFragment fragment = getView();
            fragment.stopRefreshing();
            fragment.setLoadingState(LoadingFooter.State.NetWorkError);
            // The error view is shown unless currentViewState() returns 1; refreshing is stopped,
            // the footer is set to NetWorkError and loading is closed in every case.
            if (fragment.currentViewState() != 1) {
                fragment.showErrorView();
            }
            fragment.loadingClose();
        }
    }
}
