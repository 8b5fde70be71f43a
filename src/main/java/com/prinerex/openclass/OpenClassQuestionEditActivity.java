/*
 * Lets the user type a question for one lesson and send it through the presenter. The text is
 * capped at 2000 characters, and a counter view shows how many remain. Sending is refused with a
 * toast while the box is empty. Leaving by the back key or the action bar goes through onBack,
 * which asks for confirmation only when text has been typed.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.EditTextLimiter;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.openclass.presenter.OpenClassQuestionEditActivityPresenter;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

/**
 * 提出问题编辑界面
 */

@Presenter(OpenClassQuestionEditActivityPresenter.class) public class OpenClassQuestionEditActivity extends BaseABActivity<OpenClassQuestionEditActivityPresenter> {
    public String    mLessonId;
    public String    mClassId;
    public String    mLessonName;
    public TextView  tv_actionbar_title;
    public ImageView iv_actionbar_right;
    public EditText  edit_text;
    public TextView  text_left;

    @Override public void initData(Bundle intentData) {
        super.initData(intentData);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_title.setText(mLessonName);
        // Limit of 2000 with text_left as the counter. The watcher callback is empty, so nothing
        // else reacts to edits.
        new EditTextLimiter().bind(edit_text, getString(R.string.str_writing_des_too_long), 2000, text_left, new EditTextWatcher() {
            @Override public void afterChanged() {
            }
        });
    }

    @Override public int layoutId() {
        return R.layout.activity_open_class_question_upload;
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Sends the system back key through the same discard check as the action-bar button.
     */
    @Override public void onBackPressed() {
        onBack();
    }

    @Override public void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.iv_actionbar_right:
                if (TextUtils.isEmpty(edit_text.getText())) {
                    QsToast.show("请输入问题内容");
                    return;
                }
                // Sends mLessonId, not mClassId, with the full text. This method does not finish
                // the activity after the call.
                getPresenter().uploadQuestions(mLessonId, edit_text.getText().toString());
                break;
        }
    }

    private void onBack() {
        if (!TextUtils.isEmpty(edit_text.getText())) {
            CommonDialog.DialogBuilder dialogBuilder = CommonDialog.createBuilder();
            dialogBuilder.setTitle("提示");
            dialogBuilder.setMessage("确定要放弃本次编辑？");
            dialogBuilder.setPositiveButton(0, "放弃");
            dialogBuilder.setNegativeButton(1, "取消");
            dialogBuilder.setClickListener(new SimpleClickListener() {
                @Override public void onItemClick(int position) {
                    // Position 0 is the positive button registered as "放弃"; any other position
                    // leaves the screen open.
                    if (position == 0) {
                        finish();
                    }
                }
            });
            dialogBuilder.show();
        } else {
            finish();
        }
    }
}
