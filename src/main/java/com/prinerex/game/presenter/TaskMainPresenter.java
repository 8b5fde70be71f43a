package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.model.resp.ModelMainTasksCategoryList;
import com.prinerex.game.TaskMainActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

/**
 * The task categories of the level game, one page each in TaskMainActivity.
 */
public class TaskMainPresenter extends FontWriterPresenter<TaskMainActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void getCategoryData() {
        ModelMainTasksCategoryList model = createHttpRequest(ChallengeTaskHttp.class).requestMainTasksCategoryData();
        if (!isSuccess(model, true) || isViewDetach()) return;
        if (model.info != null && model.info.cates != null && !model.info.cates.isEmpty()) {
            getView().updateView(model.info.cates);
        } else {
            getView().showEmptyView();
        }
    }
}
