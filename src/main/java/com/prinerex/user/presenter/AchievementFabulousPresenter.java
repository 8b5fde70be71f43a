/*
 * Loads the rows for AchievementFabulousFragment, either as a fresh list or as the next page. The
 * public method wraps its arguments and a join point in a closure and hands it to ThreadAspect's
 * onCheckNetHttpExecutor. When the advice runs the closure, control reaches the private body
 * through requestAchievementFabulousData_aroundBody0. The body builds a request object, sends it,
 * and sets or appends the returned rows. The static join-point part is built in the static
 * initializer before any call.
 */
package com.prinerex.user.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.req.ModelAchievementFabulousListReq;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo;
import com.prinerex.user.fragment.AchievementFabulousFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * The likes a user's works received, paged by the date of the last one received.
 */
public class AchievementFabulousPresenter extends FontWriterPresenter<AchievementFabulousFragment> {
    /**
     * Describes public void requestAchievementFabulousData(boolean loadMore, String userId); each
     * call's JoinPoint is made from it.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AchievementFabulousPresenter.java", AchievementFabulousPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestAchievementFabulousData", "com.prinerex.user.presenter.AchievementFabulousPresenter", "boolean:String", "loadMore:userId", "", "void"), 0);
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestAchievementFabulousData(boolean loadMore, String userId) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new AchievementFabulousPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(loadMore), userId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(loadMore), userId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestAchievementFabulousData_aroundBody0(AchievementFabulousPresenter target, boolean loadMore, String userId, JoinPoint point) {
        target.requestAchievementFabulousData$body(loadMore, userId);
    }

    private void requestAchievementFabulousData$body(boolean loadMore, String userId) {
        ModelAchievementFabulousListReq req = new ModelAchievementFabulousListReq();
        req.get_user_id = userId;
        // An empty last_date marks a first page; it is also what a load-more sends when the list
        // is still empty.
        req.last_date = "";
        List<ModelAchievementFabulousListItemInfo> shown = getView().getData();
        // The cursor is the date of the last shown row, so a list ending in a row dated d asks
        // with last_date d.
        if (loadMore && !shown.isEmpty()) req.last_date = shown.get(shown.size() - 1).date;
        ModelAchievementFabulousList model = createHttpRequest(UserHttp.class).requestAchievementFabulousList2(req);
        // The view is checked after the response because the fragment may detach while the request
        // runs; on failure the shown rows stay untouched.
        if (isViewDetach() || !isSuccess(model, true)) return;
        // The rows sit one level down in info.data. A missing info block yields null, and that
        // null is what setData or addData and paging then receive.
        List<ModelAchievementFabulousListItemInfo> items = model.info == null ? null : model.info.data;
        if (loadMore) {
            getView().addData(items);
        } else {
            getView().setData(items);
        }
        paging(items);
    }
}
