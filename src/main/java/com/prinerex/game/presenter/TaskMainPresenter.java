/*
 * Fetches the level game's task categories over ChallengeTaskHttp and shows them in
 * TaskMainActivity, or shows its empty view when none come back. getCategoryData only wraps the
 * call in a JoinPoint and a closure for ThreadAspect. getCategoryData_aroundBody0 makes the
 * request and updates the view.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.model.resp.ModelMainTasksCategoryList;
import com.prinerex.game.TaskMainActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The task categories of the level game, one page each in TaskMainActivity.
 */
public class TaskMainPresenter extends FontWriterPresenter<TaskMainActivity> {
    /**
     * Static part for getCategoryData, set once at class load by ajc$preClinit.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("TaskMainPresenter.java", TaskMainPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCategoryData",
                "com.prinerex.game.presenter.TaskMainPresenter", "", "", "", "void"), 33);
    }

    public static final void getCategoryData_aroundBody0(TaskMainPresenter presenter, JoinPoint point) {
        ModelMainTasksCategoryList model = presenter.createHttpRequest(ChallengeTaskHttp.class).requestMainTasksCategoryData();
        // A failed request or a detached view leaves the view untouched, showing neither a list
        // nor the empty view.
        if (!presenter.isSuccess(model, true) || presenter.isViewDetach()) return;
        // Null info, null cates and an empty list all lead to the empty view.
        if (model.info != null && model.info.cates != null && !model.info.cates.isEmpty()) {
            presenter.getView().updateView(model.info.cates);
        } else {
            presenter.getView().showEmptyView();
        }
    }

    // the body runs through ThreadAspect on the HTTP executor
    @ThreadPoint(ThreadType.HTTP)
    public void getCategoryData() {
        // With no arguments, the JoinPoint carries only this, as both executing object and target.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        // The array {this, point} must match the two casts in TaskMainPresenter$AjcClosure1.run.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new TaskMainPresenter$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }
}
