/*
 * Binds one lesson row of an open-class list and makes its action button lead to the next screen,
 * based on the lesson's sign-up and state fields. bindData stores the item in mData and labels the
 * button. onViewClick reads that same mData along with the class id and name given at
 * construction, so a click acts on whichever lesson was bound last. The label chosen in bindData
 * and the activity opened in onViewClick follow the same two checks, so both must be changed
 * together.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.image.TimeUtils;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassPayActivity;
import com.prinerex.openclass.OpenClassPaySuccessActivity;
import com.prinerex.openclass.OpenClassReLookActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class OpenClassOperationVisitLessonAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    public String mClassId;
    public String mClassName;
    
    public TextView tv_lesson_title;
    public TextView tv_lesson_time;
    public TextView tv_operation;
    
    /**
     * Holds the lesson last bound to this row; onViewClick reads it to fill the bundle.
     */
    public ModelOpenClassLessonInfo mData;
    
    public OpenClassOperationVisitLessonAdapterItem(String mClassId, String mClassName) {
        this.mClassId = mClassId;
        this.mClassName = mClassName;
    }
    
    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_operation_list;
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
    
        if(id == R.id.tv_operation) {
            Bundle mBundle = new Bundle();
            mBundle.putString("bk_class_id", mClassId);
            mBundle.putString("bk_lesson_id", mData.lession_id);
            mBundle.putString("bk_lesson_name", mData.lession_name);
            mBundle.putString("bk_class_name", mClassName);
    
            // When is_sign equals "1", a lession_state of "2" opens the replay screen and any
            // other state opens the pay-success screen. Any other is_sign value, including null,
            // opens the pay screen.
            if("1".equals(mData.is_sign)) {
                if("2".equals(mData.lession_state)) {
                    QsHelper.intent2Activity(OpenClassReLookActivity.class, mBundle);
                } else {
                    QsHelper.intent2Activity(OpenClassPaySuccessActivity.class, mBundle);
                }
            } else {
                QsHelper.intent2Activity(OpenClassPayActivity.class, mBundle);
            }
        }
    }
    
    @Override
    public void bindData(ModelOpenClassLessonInfo itemData, int position, int type) {
        mData = itemData;
    
        // Numbering starts at 1. position + 1 is evaluated before the string concatenation because
        // the expression runs left to right, so position 0 shows as "1." followed by the lesson
        // name.
        tv_lesson_title.setText(position + 1 + "." + mData.lession_name);
        tv_lesson_time.setText("上课时间：" + TimeUtils.formatDateTime(mData.lession_time));
    
        if("1".equals(itemData.is_sign)) {
            if("2".equals(mData.lession_state)) {
                tv_operation.setText("回看");
                tv_operation.setTextColor(0xffe5bd89);
            } else {
                tv_operation.setText("听课");
                tv_operation.setTextColor(0xff7abb4d);
            }
        } else {
            tv_operation.setText("报名");
            tv_operation.setTextColor(0xffdc4335);
        }
    }
}
