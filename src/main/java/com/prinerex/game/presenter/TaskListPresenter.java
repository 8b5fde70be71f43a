package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelGameCategory;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelReceiveTreasureJava;
import com.prinerex.game.fragment.TaskListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.List;

import app.core.common.event.TaskIdHolder;
import app.model.detail.TextDetail;

/**
 * The tasks of one category page: all its pages of tasks, claiming a finished task's coins and
 * taking a task as the current one.
 */
public class TaskListPresenter extends FontWriterPresenter<TaskListFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestTaskList(String categoryId) {
        GameHttp http = createHttpRequest(GameHttp.class);
        List<ModelGameTask> tasks = new ArrayList<>();
        int page = 1;
        int totalPage;
        do {
            ModelGameCategory model = http.requestTaskListData(page, categoryId);
            if (!isSuccess(model, true) || model.data == null || isViewDetach()) return;
            if (model.data.content != null) tasks.addAll(model.data.content);
            totalPage = model.data.totalPage;
        } while (page++ < totalPage);
        getView().updateTasks(tasks);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestReceiveTaskCoin(ModelGameTask task) {
        ModelReceiveTreasureJava model = createHttpRequest(GameHttp.class).requestReceiveTaskCoin(task.taskId);
        if (isViewDetach()) return;
        getView().loadingClose();
        if (isSuccess(model) && model.data != null) {
            task.setReceivedCoin();
            getView().onTaskCoinReceived(model.data);
            QsHelper.eventPost(new TextDetail(model.data.coinNum));
        } else if (model != null) {
            QsToast.show(model.getMessage());
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestExchangeTask(String taskId) {
        BaseModel model = createHttpRequest(GameHttp.class).requestExchangeChallengeTask(taskId);
        if (isViewDetach()) return;
        getView().loadingClose();
        if (isSuccess(model)) {
            QsHelper.eventPost(new TaskIdHolder(taskId));
            getView().activityFinish();
        } else if (model != null) {
            QsToast.show(model.getMessage());
        }
    }
}
