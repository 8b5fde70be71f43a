package com.prinerex.game.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.common.http.model.resp.ModelReceiveTreasureJava;
import com.prinerex.common.widget.imageview.TagImageView;
import com.prinerex.game.adapter.TaskListAdapterItem;
import com.prinerex.game.presenter.TaskListPresenter;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

import app.config.ValueHolder;
import app.util.ScreenUtils;

/**
 * One task category of TaskMainActivity: its tasks, the current one marked, over the category's
 * background. A locked category shows a lock over its background; its tasks are locked too.
 */
@Presenter(TaskListPresenter.class)
public class TaskListFragment extends BaseListFragment<TaskListPresenter, ValueHolder<ModelGameTask>> {
    public View         vg_background;
    public TagImageView tiv_background;

    public String  categoryId, locationTaskId, selectedCategoryId, selectedTaskId;
    public int     fragmentIndex;
    public boolean isCategoryLocked;

    @Override public int layoutId() {
        return R.layout.fragment_task_list;
    }

    @Override public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) isCategoryLocked = getArguments().getBoolean("bk_is_category_locked");
        tiv_background.clearTagView();
        if (isCategoryLocked) tiv_background.addTagView(R.mipmap.ic_task_locked, 0.5f, 0.5f);
        getPresenter().requestTaskList(categoryId);
    }

    @Override public QsListAdapterItem<ValueHolder<ModelGameTask>> getListAdapterItem(int type) {
        return new TaskListAdapterItem(this);
    }

    /** The tasks of this category; the selected task is marked (count 1) and the list shows the located one. */
    public void updateTasks(List<ModelGameTask> tasks) {
        List<ValueHolder<ModelGameTask>> list = new ArrayList<>(tasks.size());
        int location = -1;
        for (ModelGameTask task : tasks) {
            ValueHolder<ModelGameTask> holder = new ValueHolder<>(task);
            if (task.taskId != null && task.taskId.equals(selectedTaskId)) holder.count = 1;
            if (task.taskId != null && task.taskId.equals(locationTaskId)) location = list.size();
            list.add(holder);
        }
        setData(list);
        final int position = location;
        // setData fills the list on the main thread's queue, so the selection follows it there.
        if (position >= 0) getListView().post(new Runnable() {
            @Override public void run() {
                getListView().setSelection(position);
            }
        });
    }

    /** From a row: the coin hint of a finished task claims its coins; the row takes the task as the current one. */
    public void onItemViewClick(View v, ModelGameTask task) {
        if (v.getId() == R.id.tv_lock_desc) {
            if (task.awardCoinNum > 0 && !task.isReceivedCoin) {
                loading();
                getPresenter().requestReceiveTaskCoin(task);
            }
        } else if (task.taskId != null && task.taskId.equals(selectedTaskId)) {
            activityFinish();
        } else {
            loading();
            getPresenter().requestExchangeTask(task.taskId);
        }
    }

    /** The claimed coins: the row drops its hint and the coins are shown. */
    public void onTaskCoinReceived(final ModelReceiveTreasureJava.TreasureInfo info) {
        notifyDataSetChanged();
        QsHelper.post(new Runnable() {
            @Override public void run() {
                ReceiveChallengeTreasureDialog dialog = new ReceiveChallengeTreasureDialog();
                dialog.setCoinCount(ScreenUtils.toIntSafe(info.awardCoinNum));
                dialog.show(getActivity());
            }
        });
    }

    /** 1 on the page in view, 0 on a neighbour out of view: the page's background fades with it. */
    public void setShadowAlpha(float alpha) {
        if (vg_background != null) vg_background.setAlpha(alpha);
    }
}
