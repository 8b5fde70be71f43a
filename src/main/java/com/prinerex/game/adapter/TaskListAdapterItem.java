/*
 * Binds one task row: logo, name, description, two progress bars and a lock/reward area,
 * highlighting the row when the holder's count is 1. bindData stores the task in mData.
 * onViewClick later forwards it to the owning TaskListFragment, but only for unlocked tasks and
 * taps not flagged as double clicks. setTaskState chooses one of four lock/reward layouts from the
 * unlock flag, the coin award and whether the coin was received.
 */
package com.prinerex.game.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.prinerex.game.fragment.TaskListFragment;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.config.ValueHolder;
import app.util.ScreenUtils;

public class TaskListAdapterItem extends QsListAdapterItem<ValueHolder<ModelGameTask>> {
    /**
     * Owning fragment, fixed at construction, which receives clicks on unlocked tasks.
     */
    public final TaskListFragment mFragment;
    public       ModelGameTask    mData;

    public View       view_selected_bg;
    public ImageView  iv_selected_tag;
    public ImageView  iv_task;
    public TextView   tv_task_name;
    public TextView   tv_task_desc;
    public TextView   tv_task_progress;
    public TextView   tv_score_progress;
    public TextView   tv_lock_desc;
    public ProgressBar    pb_task;
    public ProgressBar    pb_score;
    public ViewGroup vg_lock;
    public ImageView  iv_lock_normal;
    public ImageView  iv_lock;

    public TaskListAdapterItem(TaskListFragment fragment) {
        this.mFragment = fragment;
    }


    @Override
    public int getItemLayout() {
        return R.layout.item_task_list;
    }

    @SuppressLint("SetTextI18n")
    private void setProgress(ProgressBar progressBar, TextView textView, int currProgress, int maxProgress) {
        // A non-positive max leaves the bar's max untouched and sets its progress to zero, but the
        // text still shows both raw numbers, e.g. 2 and 0 give "2/0".
        if (maxProgress > 0) {
            progressBar.setMax(maxProgress);
            progressBar.setProgress(currProgress);
        } else {
            progressBar.setProgress(0);
        }
        textView.setText(currProgress + "/" + maxProgress);
    }

    private void setTaskState(final ModelGameTask data) {
        if (data.isUnlock) {
            iv_lock_normal.setVisibility(View.GONE);
            // Unlocked with an unclaimed coin award shows the unlocked icon and a yellow coin
            // label; unlocked with nothing to claim hides the whole lock group.
            if (data.awardCoinNum > 0 && !data.isReceivedCoin) {
                vg_lock.setVisibility(View.VISIBLE);
                iv_lock.setImageResource(R.mipmap.ic_task_unlocked);
                tv_lock_desc.setVisibility(View.VISIBLE);
                tv_lock_desc.setTextColor(0xFFFBDC6F);
                String txt = QsHelper.getString(R.string.get_coin_rep, data.awardCoinNum);
                tv_lock_desc.setText(txt);
                tv_lock_desc.setBackground(QsHelper.getDrawable(R.drawable.shape_rect_yellow_stroke_5radius));
            } else {
                vg_lock.setVisibility(View.GONE);
            }
        } else {
            // Locked with a coin award shows the locked icon and an HTML description built from
            // the unlock text, star count and coin amount. Locked without a reward shows only the
            // plain lock icon.
            if (data.awardCoinNum > 0) {
                vg_lock.setVisibility(View.VISIBLE);
                iv_lock_normal.setVisibility(View.GONE);
                iv_lock.setImageResource(R.mipmap.ic_task_locked);

                String desc = QsHelper.getString(R.string.task_related_task_desc_rep, data.unlockDesc, data.jumpUnlockStarNum, data.awardCoinNum);
                tv_lock_desc.setVisibility(View.VISIBLE);
                tv_lock_desc.setTextColor(0xFFDFD0B3);
                tv_lock_desc.setText(Html.fromHtml(desc));
                // Clears the yellow outline that an earlier unlocked bind may have set.
                tv_lock_desc.setBackground(null);
            } else {
                vg_lock.setVisibility(View.GONE);
                iv_lock_normal.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        if (mData != null) {
            // Taps flagged by isDoubleClick are dropped before any forwarding.
            if (ScreenUtils.isDoubleClick()) return;
            if (mData.isUnlock) {
                mFragment.onItemViewClick(v, mData);
            }
        }
    }

    @Override
    public void bindData(ValueHolder<ModelGameTask> data, int position, int dataSize) {
        mData = data.value;

        if (!TextUtils.isEmpty(mData.logo)) {
            QsHelper.getImageHelper().createRequest().load(mData.logo).into(iv_task);
        }

        tv_task_name.setText(mData.name);
        tv_task_desc.setText(mData.desc);

        // count serves as the selection flag: exactly 1 highlights the row, and any other value
        // restores normal colours and hides both markers.
        if (data.count == 1) {
            tv_task_name.setTextColor(0xFFC1A76B);
            tv_task_desc.setTextColor(0xFFC1A76B);
            view_selected_bg.setVisibility(View.VISIBLE);
            iv_selected_tag.setVisibility(View.VISIBLE);
        } else {
            tv_task_name.setTextColor(0xFF333333);
            tv_task_desc.setTextColor(0xFF333333);
            iv_selected_tag.setVisibility(View.GONE);
            view_selected_bg.setVisibility(View.GONE);
        }

        // 任务进度
        setProgress(pb_task, tv_task_progress, mData.currOrder, mData.childNum);

        // 分数/星星进度
        setProgress(pb_score, tv_score_progress, mData.startNum, 3 * mData.childNum);

        setTaskState(mData);
    }

    /**
     * Always returns false, whatever count flag bindData received.
     */
    public boolean isSelected() {
        return false;
    }
}
