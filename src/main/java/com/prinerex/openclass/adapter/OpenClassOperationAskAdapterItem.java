/*
 * Binds one lesson row in the Q&A list, numbered from 1, with its start time and an action button.
 * When is_sign is "1", the button offers a question and opens the lesson's question list.
 * Otherwise it offers signup and opens the pay screen. Both targets get the same bundle of lesson
 * and class ids and names.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.image.TimeUtils;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassPayActivity;
import com.prinerex.openclass.OpenClassQuestionListActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

/**
 * 公开课章节问答 item
 */

public class OpenClassOperationAskAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    public String                   mClassId;
    public String                   mClassName;
    public ModelOpenClassLessonInfo mData;
    public TextView                 tv_lesson_title;
    public TextView                 tv_lesson_time;
    public TextView                 tv_operation;

    /**
     * Class id and name are fixed per item and copied into every launched bundle; the lesson data
     * supplies only the lesson fields.
     */
    public OpenClassOperationAskAdapterItem(String classId, String className) {
        this.mClassId = classId;
        this.mClassName = className;
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_operation_list;
    }


    @Override public void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.tv_operation:
                Bundle bundle = new Bundle();
                bundle.putString("bk_lesson_id", mData.lession_id);
                bundle.putString("bk_class_id", mClassId);
                bundle.putString("bk_lesson_name", mData.lession_name);
                bundle.putString("bk_class_name", mClassName);
                // Reads is_sign at click time, so the target follows the data from the latest
                // bind.
                if ("1".equals(mData.is_sign)) {
                    //提问
                    QsHelper.intent2Activity(OpenClassQuestionListActivity.class, bundle);
                } else {
                    //报名
                    QsHelper.intent2Activity(OpenClassPayActivity.class, bundle);
                }
                break;
        }
    }

    @Override public void bindData(ModelOpenClassLessonInfo data, int position, int listDataSize) {
        mData = data;
        // position is 0-based, so the first row shows "1." followed by the lesson name.
        tv_lesson_title.setText((position + 1) + "." + mData.lession_name);
        tv_lesson_time.setText("上课时间：" + TimeUtils.formatDateTime(mData.lession_time));
        // Button text and colour must match the branch in onViewClick, which tests the same field.
        if ("1".equals(data.is_sign)) {
            tv_operation.setText("提问");
            tv_operation.setTextColor(0xFF5AB5D5);
        } else {
            tv_operation.setText("报名");
            tv_operation.setTextColor(0xFFDC4335);
        }
    }
}
