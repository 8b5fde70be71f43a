/*
 * Binds one lesson row in the homework list, using the same layout as the Q&A row: numbered title,
 * start time and an action button. With is_sign "1", the button offers viewing and opens the
 * lesson's homework list. Otherwise it offers signup and opens the pay screen. Both get the lesson
 * and class ids and names.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.image.TimeUtils;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassHomeworkListActivity;
import com.prinerex.openclass.OpenClassPayActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

/**
 * 公开课 课文作业 item
 */

public class OpenClassOperationHomeworkAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    public String                   mClassId;
    public String                   mClassName;
    public ModelOpenClassLessonInfo mData;
    public TextView                 tv_lesson_title;
    public TextView                 tv_lesson_time;
    public TextView                 tv_operation;

    public OpenClassOperationHomeworkAdapterItem(String classId, String className) {
        this.mClassId = classId;
        this.mClassName = className;
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_operation_list;
    }

    @Override public void onViewClick(View clickView) {
        // The bundle is built before the id check, so every click routed to this item reads mData,
        // not only clicks on tv_operation.
        Bundle bundle = new Bundle();
        bundle.putString("bk_class_id", mClassId);
        bundle.putString("bk_lesson_id", mData.lession_id);
        bundle.putString("bk_lesson_name", mData.lession_name);
        bundle.putString("bk_class_name", mClassName);
        switch (clickView.getId()) {
            case R.id.tv_operation:
                if ("1".equals(mData.is_sign)) {
                    //查看
                    QsHelper.intent2Activity(OpenClassHomeworkListActivity.class, bundle);
                } else {
                    //报名
                    QsHelper.intent2Activity(OpenClassPayActivity.class, bundle);
                }
                break;
        }
    }

    @Override public void bindData(ModelOpenClassLessonInfo data, int position, int listDataSize) {
        mData = data;
        // Numbering starts at 1 from the 0-based position.
        tv_lesson_title.setText((position + 1) + "." + mData.lession_name);
        tv_lesson_time.setText("上课时间：" + TimeUtils.formatDateTime(mData.lession_time));
        // Button text and colour must agree with the branch in onViewClick, which tests the same
        // field.
        if ("1".equals(data.is_sign)) {
            tv_operation.setText("查看");
            tv_operation.setTextColor(0xFF7ABB4D);
        } else {
            tv_operation.setText("报名");
            tv_operation.setTextColor(0xFFDC4335);
        }
    }
}
