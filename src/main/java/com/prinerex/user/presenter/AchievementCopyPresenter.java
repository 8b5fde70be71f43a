/*
 * Loads the rows for AchievementCopyFragment, either as a fresh list or as the next page. The
 * public requestAchievementCopyData packs its arguments and a join point into a closure and passes
 * it to ThreadAspect's onCheckNetHttpExecutor. When that advice runs the closure, control goes
 * through requestAchievementCopyData_aroundBody0 into the private body, which reads the shown
 * rows, sends the request and fills the fragment. The static join-point part is created in the
 * static initializer, so it exists before the first call.
 */
package com.prinerex.user.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelAchievementCopyList;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.user.fragment.AchievementCopyFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * The copies others made of a user's copybooks, paged by the copy_id of the last one received.
 */
public class AchievementCopyPresenter extends FontWriterPresenter<AchievementCopyFragment> {
    /**
     * Describes public void requestAchievementCopyData(boolean loadMore, String userId); each
     * call's JoinPoint is built from this static part.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("AchievementCopyPresenter.java", AchievementCopyPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestAchievementCopyData", "com.prinerex.user.presenter.AchievementCopyPresenter", "boolean:String", "loadMore:userId", "", "void"), 0);
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestAchievementCopyData(boolean loadMore, String userId) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new AchievementCopyPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(loadMore), userId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(loadMore), userId)}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestAchievementCopyData_aroundBody0(AchievementCopyPresenter target, boolean loadMore, String userId, JoinPoint point) {
        target.requestAchievementCopyData$body(loadMore, userId);
    }

    private void requestAchievementCopyData$body(boolean loadMore, String userId) {
        String minId = "0";
        List<ModelBookInfo> shown = getView().getData();
        // A first load, or a load-more while nothing is shown, sends "0" as the cursor; otherwise
        // it sends the copy_id of the last row, e.g. rows ending at copy_id 57 send 57.
        if (loadMore && !shown.isEmpty()) minId = shown.get(shown.size() - 1).copy_id;
        ModelAchievementCopyList model = createHttpRequest(UserHttp.class).requestAchievementCopyList(minId, "0", userId);
        // The view is checked after the response arrives because the fragment may detach while the
        // request runs; a failed result leaves the shown rows as they were.
        if (isViewDetach() || !isSuccess(model, true)) return;
        if (loadMore) {
            getView().addData(model.copies);
        } else {
            getView().setData(model.copies);
        }
        // paging is given only this page's rows, not the merged list.
        paging(model.copies);
    }
}
