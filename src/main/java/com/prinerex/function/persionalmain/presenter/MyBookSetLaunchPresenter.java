/*
 * Fetches pages of the book groups a user launched and feeds them to the fragment. Paging uses a
 * cursor: lastId holds the set_id of the last group received and is sent with the next load-more,
 * while a refresh starts from "0". The public request method does not run the body directly. It
 * wraps the body in a closure with a join point and hands it to
 * ThreadAspect.onCheckNetHttpExecutor.
 */
package com.prinerex.function.persionalmain.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.function.persionalmain.fragment.MyBookSetLaunchFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class MyBookSetLaunchPresenter extends FontWriterPresenter<MyBookSetLaunchFragment> {
    /**
     * Describes requestBookSetLaunchData. It is built once when the class loads and reused to make
     * the join point for every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MyBookSetLaunchPresenter.java", MyBookSetLaunchPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestBookSetLaunchData", "com.prinerex.function.persionalmain.presenter.MyBookSetLaunchPresenter", "boolean:String", "isLoadingMore:userId", "", "void"), 0);
    }


    /**
     * Starts as null, so a load-more before any successful refresh sends null as the cursor.
     */
    public String lastId;

    @ThreadPoint(ThreadType.HTTP) public void requestBookSetLaunchData(boolean isLoadingMore, String userId) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MyBookSetLaunchPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isLoadingMore), userId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isLoadingMore), userId)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The closure calls this entry point, which forwards to the body. The join point is not used
     * here.
     */
    public static final void requestBookSetLaunchData_aroundBody0(MyBookSetLaunchPresenter target, boolean isLoadingMore, String userId, JoinPoint point) {
        target.requestBookSetLaunchData$body(isLoadingMore, userId);
    }

    private void requestBookSetLaunchData$body(boolean isLoadingMore, String userId) {
        UserHttp http = createHttpRequest(UserHttp.class);
        if (isLoadingMore) {
            ModelBookGroupList.BookGroupListInfo result = http.requestMyBookSetLaunchList(lastId, "0", userId);
            // When this check fails, neither the list nor lastId changes.
            if (isSuccess(result, true)) {
                getView().addData(result.fontset);
                paging(result.fontset);
                // An empty or null page leaves the cursor where it was, so the next load-more
                // repeats the same request.
                if (result.fontset != null && !result.fontset.isEmpty()) {
                    lastId = result.fontset.get(result.fontset.size() - 1).set_id;
                }
            }
        } else {
            // A refresh asks from the start with "0" and resets the cursor only when it succeeds.
            ModelBookGroupList.BookGroupListInfo result = http.requestMyBookSetLaunchList("0", "0", userId);
            if (isSuccess(result, true)) {
                // The cursor is reset before the tail is read, so an empty refresh leaves it at
                // the start rather than at the old list's end.
                lastId = "0";
                getView().setData(result.fontset);
                paging(result.fontset);
                if (result.fontset != null && !result.fontset.isEmpty()) {
                    lastId = result.fontset.get(result.fontset.size() - 1).set_id;
                }
            }
        }
    }

}
