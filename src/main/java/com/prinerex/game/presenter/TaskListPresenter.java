/*
 * Loads every page of a category's tasks, claims a task's coins and makes a task the current one,
 * each over GameHttp. Each public request method only builds an AspectJ JoinPoint and hands
 * ThreadAspect a closure holding (this, argument, JoinPoint). When proceeded, the closure calls
 * the matching static _aroundBody method, which makes the HTTP call and reports to the
 * TaskListFragment. Each body checks isViewDetach after the request and before touching the view.
 * Results reach the caller only through view callbacks and posted events, never as return values.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelGameCategory;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelReceiveTreasureJava;
import com.prinerex.game.fragment.TaskListFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import app.core.common.event.TaskIdHolder;
import app.model.detail.TextDetail;

/**
 * The tasks of one category page: all its pages of tasks, claiming the coins of an unlocked task and taking a task
 * as the current one.
 */
public class TaskListPresenter extends FontWriterPresenter<TaskListFragment> {
    /**
     * One static part per advised method, built once in ajc$preClinit and shared by every
     * instance; each call pairs it with its own arguments in Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2;

    static {
        // Runs at class load, so the static parts exist before any request method builds a
        // JoinPoint from them.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("TaskListPresenter.java", TaskListPresenter.class);
        String type = "com.prinerex.game.presenter.TaskListPresenter";
        // The signature strings give the method name, declaring type, parameter type, parameter
        // name and void return; renaming a method or parameter leaves these strings stale.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestTaskList", type,
                "java.lang.String", "categoryId", "", "void"), 46);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestReceiveTaskCoin", type,
                "com.prinerex.common.http.model.resp.ModelGameTask", "task", "", "void"), 69);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestExchangeTask", type,
                "java.lang.String", "taskId", "", "void"), 90);
    }

    /** every page of the category's tasks, pages counted from 1 */
    public static final void requestTaskList_aroundBody0(TaskListPresenter presenter, String categoryId, JoinPoint point) {
        GameHttp http = presenter.createHttpRequest(GameHttp.class);
        List<ModelGameTask> tasks = new ArrayList<>();
        // Pages start at 1, and the total is read again from each response, so the last page
        // fetched decides when the loop stops.
        int page = 1;
        int totalPage;
        do {
            ModelGameCategory model = http.requestTaskListData(page, categoryId);
            // Any failed response, null data or detached view ends the whole load: tasks gathered
            // so far are dropped and updateTasks is never called.
            if (!presenter.isSuccess(model, true) || model.data == null || presenter.isViewDetach()) return;
            // A page with null content adds nothing but still counts as a page.
            if (model.data.content != null) tasks.addAll(model.data.content);
            totalPage = model.data.totalPage;
        } while (page++ < totalPage);
        // One list of all pages' tasks in page order, which may be empty.
        presenter.getView().updateTasks(tasks);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestTaskList(String categoryId) {
        // this is passed as both the executing object and the target, followed by the single
        // argument.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, categoryId);
        // The array order (this, categoryId, point) is the order in which the closure casts the
        // values back; the call returns at once, and the result arrives later through updateTasks.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new TaskListPresenter$AjcClosure1(new Object[]{this, categoryId, point}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestReceiveTaskCoin_aroundBody2(TaskListPresenter presenter, ModelGameTask task, JoinPoint point) {
        // task must not be null, since its taskId is read here.
        ModelReceiveTreasureJava model = presenter.createHttpRequest(GameHttp.class).requestReceiveTaskCoin(task.taskId);
        // A detached view gets nothing, not even loadingClose.
        if (presenter.isViewDetach()) return;
        // The loading state closes on success and on failure alike.
        presenter.getView().loadingClose();
        if (presenter.isSuccess(model) && model.data != null) {
            // Marks the same object the caller passed, so any list holding that reference now sees
            // it as claimed.
            task.setReceivedCoin();
            presenter.getView().onTaskCoinReceived(model.data);
            // Posts the claimed coinNum as a TextDetail event for any subscriber.
            QsHelper.eventPost(new TextDetail(model.data.coinNum));
        } else if (model != null) {
            QsToast.show(model.getMessage());
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestReceiveTaskCoin(ModelGameTask task) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, task);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new TaskListPresenter$AjcClosure3(new Object[]{this, task, point}).linkClosureAndJoinPoint(69648));
    }

    /** the task becomes the current one: home hears of it (TaskIdHolder) and the task list closes */
    public static final void requestExchangeTask_aroundBody4(TaskListPresenter presenter, String taskId, JoinPoint point) {
        // The server is asked to switch tasks before anything changes locally.
        BaseModel model = presenter.createHttpRequest(GameHttp.class).requestExchangeChallengeTask(taskId);
        if (presenter.isViewDetach()) return;
        presenter.getView().loadingClose();
        // On success the TaskIdHolder event is posted before activityFinish; on failure the screen
        // stays open.
        if (presenter.isSuccess(model)) {
            QsHelper.eventPost(new TaskIdHolder(taskId));
            presenter.getView().activityFinish();
        } else if (model != null) {
            QsToast.show(model.getMessage());
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestExchangeTask(String taskId) {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, taskId);
        // Same pattern as requestTaskList, with taskId in the second slot for the closure to cast
        // back.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new TaskListPresenter$AjcClosure5(new Object[]{this, taskId, point}).linkClosureAndJoinPoint(69648));
    }
}
