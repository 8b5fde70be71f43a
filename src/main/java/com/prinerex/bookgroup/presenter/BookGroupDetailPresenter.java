/*
 * Loads a book group's header, its newest and hot book lists, and sends follow or unfollow
 * requests. Each public request method packs its arguments and a join point into a closure and
 * hands it to ThreadAspect.onCheckNetHttpExecutor; the closure's run calls the matching static
 * aroundBody method, which does the work and reports to the view. The bodies share mutable fields:
 * a lazily created HTTP client, the hot-list page number, the newest-list cursor lastInfoId,
 * nowData, mSetId and isFollow. After each successful list load, updateFollowInfo records the
 * follow locally when isFollow, nowData and mSetId are all set. A follow request that fails with
 * an exception makes methodError reload the header.
 */
package com.prinerex.bookgroup.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.model.detail.BookGroupFollowChangedEvent;
import app.util.BookGroupFollowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class BookGroupDetailPresenter extends FontWriterPresenter<BookGroupDetailFragment> {
    /**
     * One static part per intercepted method, filled by ajc$preClinit from the static initializer;
     * each request method passes its own part to Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_2 = null;
    public static JoinPoint.StaticPart ajc$tjp_3 = null;
    /**
     * Created on first use by the header and list bodies; the follow body builds its own tagged
     * request instead of using this one.
     */
    public BookGroupHttp http;
    /**
     * Next hot-list page to request. A refresh sets it to 1 and raises it to 2 on success, so any
     * value below 2 means no first page has loaded; the newest-list body also resets it to 1.
     */
    public int           page;
    /**
     * Newest-list paging cursor: the info_id of the last book received, as a string. It starts
     * null, and the hot-list body resets it to "0" on every call.
     */
    public String        lastInfoId;
    /**
     * Copied from the nowdate of the latest successful list response; updateFollowInfo skips the
     * local record while it is empty.
     */
    public String        nowData;// 列表刷新时间

    /**
     * Set id of the latest header or newest-list request; methodError reloads the header for it.
     */
    public String mSetId;
    /**
     * Changed only by a successful header response (is_follow == 1); a failed header load keeps
     * the previous value.
     */
    public boolean isFollow;
    /**
     * Lock held for a whole follow request, so overlapping follow calls on this presenter send,
     * report and post their events one at a time.
     */
    public final Object followLocker = new Object();

    static {
        ajc$preClinit();
    }

    /**
     * Builds the four static parts, each naming its method, parameter types and parameter names;
     * the static initializer runs it, so the parts exist before any request method can use them.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("BookGroupDetailPresenter.java", BookGroupDetailPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestHeaderData", "com.prinerex.bookgroup.presenter.BookGroupDetailPresenter",
                "java.lang.String", "setId", "", "void"), 43);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestNewestListData",
                "com.prinerex.bookgroup.presenter.BookGroupDetailPresenter", "java.lang.String:boolean",
                "setId:isLoadingMore", "", "void"), 61);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestHotListData",
                "com.prinerex.bookgroup.presenter.BookGroupDetailPresenter", "java.lang.String:boolean",
                "setId:isLoadingMore", "", "void"), 97);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestFollow", "com.prinerex.bookgroup.presenter.BookGroupDetailPresenter",
                "boolean:java.lang.String", "follow:setId", "", "void"), 143);
    }

    // Hands the request body to ThreadAspect, which runs it on the HTTP thread.
    @ThreadPoint(ThreadType.HTTP) public void requestHeaderData(String setId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, setId);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The order must match the indices AjcClosure1.run reads: presenter, set id, join
            // point.
            Object[] os = {this, setId, point};
            aspect.onCheckNetHttpExecutor(new BookGroupDetailPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the aspect throws, checked or not, propagates unchanged without being
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public static final void requestHeaderData_aroundBody0(BookGroupDetailPresenter presenter, String setId, JoinPoint point) {
        presenter.mSetId = setId;
        if (presenter.http == null) presenter.http = presenter.createHttpRequest(BookGroupHttp.class);
        ModelBookGroupInfo model = presenter.http.requestBookGroupHeaderData(setId);
        // The view gets the model whether or not the response succeeded; only isFollow waits on
        // isSuccess.
        presenter.getView().updateHeader(model);
        if (presenter.isSuccess(model)) {
            presenter.isFollow = model.is_follow == 1;
        }
        presenter.updateFollowInfo();
    }

    @ThreadPoint(ThreadType.HTTP) public void requestNewestListData(String setId, boolean isLoadingMore) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, setId, Conversions.booleanObject(isLoadingMore));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The flag is boxed so it fits the Object[] state; AjcClosure3 unboxes it from index
            // 2.
            Object[] os = {this, setId, Conversions.booleanObject(isLoadingMore), point};
            aspect.onCheckNetHttpExecutor(new BookGroupDetailPresenter$AjcClosure3(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Refresh asks with cursor "0" and replaces the view's data; load-more asks with lastInfoId
     * and appends. On success the cursor moves to the last book's info_id, so if that book has
     * info_id 357, the next load-more sends "357". A failed response changes nothing but still
     * closes the loading indicator.
     */
    public static final void requestNewestListData_aroundBody2(BookGroupDetailPresenter presenter, String setId, boolean isLoadingMore, JoinPoint point) {
        presenter.mSetId = setId;
        // Because of this reset, a hot-list load-more that follows this call stops at its page < 2
        // check.
        presenter.page = 1;
        if (presenter.http == null) presenter.http = presenter.createHttpRequest(BookGroupHttp.class);

        if (isLoadingMore) {
            // An empty cursor means no newest page has loaded yet; the body shows a toast, pauses
            // like the normal path and closes loading without any request.
            if (TextUtils.isEmpty(presenter.lastInfoId)) {
                QsToast.show("网络异常，请下拉刷新");
                SystemClock.sleep(500);
                presenter.getView().loadingClose();
                return;
            }

            ModelBookList model = presenter.http.requestBookGroupBookListNewestData(setId, presenter.lastInfoId);
            if (presenter.isSuccess(model, true)) {
                // createBeautyData turns the flat list into rows of two before the view appends
                // them.
                presenter.getView().addData(presenter.createBeautyData(model.fontlist));
                presenter.getView().updateBookNum(model.font_num);
                presenter.paging(model.fontlist);
                presenter.setLastInfoId(model.fontlist);
                presenter.nowData = model.nowdate;
                presenter.updateFollowInfo();
            }
        } else {
            // A refresh asks from the start with "0" and restarts the cursor only when it succeeds;
            // setLastInfoId leaves "0" in place when the first page comes back empty.
            ModelBookList model = presenter.http.requestBookGroupBookListNewestData(setId, "0");
            if (presenter.isSuccess(model, true)) {
                presenter.lastInfoId = "0";
                presenter.getView().setData(presenter.createBeautyData(model.fontlist), false);
                presenter.getView().updateBookNum(model.font_num);
                presenter.paging(model.fontlist);
                presenter.setLastInfoId(model.fontlist);
                presenter.nowData = model.nowdate;
                presenter.updateFollowInfo();
            }
        }
        // Both branches pause 500 ms on this background thread, so the indicator closes no sooner
        // than that after the response.
        SystemClock.sleep(500);
        presenter.getView().loadingClose();
    }

    @ThreadPoint(ThreadType.HTTP) public void requestHotListData(String setId, boolean isLoadingMore) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, setId, Conversions.booleanObject(isLoadingMore));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] os = {this, setId, Conversions.booleanObject(isLoadingMore), point};
            aspect.onCheckNetHttpExecutor(new BookGroupDetailPresenter$AjcClosure5(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Pages by number: a refresh asks for page 1 and sets page to 2 on success; a load-more then
     * asks for 2 and sets it to 3. A failed response leaves page unchanged, so the next load-more
     * asks for the same page again.
     */
    public static final void requestHotListData_aroundBody4(BookGroupDetailPresenter presenter, String setId, boolean isLoadingMore, JoinPoint point) {
        // Runs on every hot request, so a newest-list load-more after this sends "0" instead of a
        // real cursor.
        presenter.lastInfoId = "0";
        if (presenter.http == null) presenter.http = presenter.createHttpRequest(BookGroupHttp.class);
        if (isLoadingMore) {
            // Below 2 only when no hot refresh has succeeded since page was last reset, here or by
            // the newest-list body.
            if (presenter.page < 2) {
                QsToast.show("网络异常，请下拉刷新");
                SystemClock.sleep(500);
                presenter.getView().loadingClose();
                return;
            }
            ModelBookList model = presenter.http.requestBookGroupBookListHotData(setId, presenter.page);
            if (presenter.isSuccess(model, true)) {
                presenter.page++;
                presenter.getView().addData(presenter.createBeautyData(model.fontlist));
                presenter.getView().updateBookNum(model.font_num);
                presenter.paging(model.fontlist);
                presenter.nowData = model.nowdate;
                presenter.updateFollowInfo();
            }
        } else {
            presenter.page = 1;
            ModelBookList model = presenter.http.requestBookGroupBookListHotData(setId, presenter.page);
            if (presenter.isSuccess(model, true)) {
                presenter.page++;
                presenter.getView().setData(presenter.createBeautyData(model.fontlist), false);
                presenter.getView().updateBookNum(model.font_num);
                presenter.paging(model.fontlist);
                presenter.nowData = model.nowdate;
                presenter.updateFollowInfo();
            }
        }
        SystemClock.sleep(500);
        presenter.getView().loadingClose();
    }

    /*
     关注
     */
    @ThreadPoint(ThreadType.HTTP) public void requestFollow(boolean follow, String setId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, Conversions.booleanObject(follow), setId);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // Flag before set id here, the reverse of the list methods, matching the indices
            // AjcClosure7.run reads.
            Object[] os = {this, Conversions.booleanObject(follow), setId, point};
            aspect.onCheckNetHttpExecutor(new BookGroupDetailPresenter$AjcClosure7(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A server result of "0" counts as success. The view hears the outcome first, and the
     * BookGroupFollowChangedEvent is posted only on success.
     */
    public static final void requestFollow_aroundBody6(BookGroupDetailPresenter presenter, boolean follow, String setId, JoinPoint point) {
        synchronized (presenter.followLocker) {
            HashMap<String, String> map = new HashMap<>();
            // concern is "1" to follow and "0" to unfollow; the user id comes from the UserConfig
            // singleton.
            map.put("concern", follow ? "1" : "0");
            map.put("set_id", setId);
            map.put("user_id", UserConfig.getInstance().getUserId());
            // Each call builds a new request tagged "requestFollow"; methodError matches that tag
            // when the request fails with an exception.
            boolean isSuccess = "0".equals(presenter.createHttpRequest(BookGroupHttp.class, "requestFollow").requestFollow(map).getResult());

            presenter.getView().onRequestFollowCallback(follow, isSuccess);
            if (isSuccess) {
                if (follow) {
                    // Following waits 1000 ms while still holding followLocker before posting, so
                    // a queued follow call waits too; unfollow posts at once.
                    SystemClock.sleep(1000);
                    QsHelper.eventPost(new BookGroupFollowChangedEvent(setId, true));
                } else {
                    QsHelper.eventPost(new BookGroupFollowChangedEvent(setId, false));
                }
            }
        }
    }

    /**
     * Groups the books into rows of two for the view, with a last row of length 1 when the count
     * is odd; null gives an empty list. For 5 books: i=0 starts [b0,_], i=1 fills and adds
     * [b0,b1], then [b2,b3], and i=4 is both even and last, so a one-slot [b4] is added at once.
     */
    private ArrayList<ModelBookInfo[]> createBeautyData(List<ModelBookInfo> list) {
        ArrayList<ModelBookInfo[]> beautyData = new ArrayList<>();
        if (list != null) {
            ModelBookInfo[] data = new ModelBookInfo[2];
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ModelBookInfo dimension = list.get(i);
                if (i % 2 == 0) {
                    // The even index decides the row size: 1 when this book is the last one,
                    // otherwise 2, so no row ever has an empty slot.
                    data = new ModelBookInfo[i == size - 1 ? 1 : 2];
                    data[0] = dimension;
                    if (i == size - 1) beautyData.add(data);
                } else {
                    data[1] = dimension;
                    beautyData.add(data);
                }
            }
        }
        return beautyData;
    }

    /**
     * A null or empty page leaves the cursor where it was, so the next load-more repeats the same
     * cursor.
     */
    private void setLastInfoId(List<ModelBookInfo> list) {
        if (list != null && !list.isEmpty()) {
            lastInfoId = String.valueOf(list.get(list.size() - 1).info_id);
        }
    }

    /**
     * Called after each successful list load and after every header load; writes through
     * BookGroupFollowUtils.addFollow only when isFollow is true and both nowData and mSetId are
     * non-empty, otherwise it only logs.
     */
    private void updateFollowInfo() {
        L.i(initTag(), "updateFollowInfo.......  isFollow:" + isFollow + "   nowData:" + nowData);
        if (isFollow && !TextUtils.isEmpty(nowData) && !TextUtils.isEmpty(mSetId)) {
            BookGroupFollowUtils.addFollow(mSetId, nowData);
        }
    }

    /**
     * Runs the base handling first; a follow request that failed with an exception then reloads
     * the header for the last set id, which resets the view's header and isFollow from the server.
     */
    @Override public void methodError(QsException e) {
        super.methodError(e);
        if ("requestFollow".equals(e.getRequestTag())) {
            requestHeaderData(mSetId);
        }
    }

    // Rethrows a checked Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
