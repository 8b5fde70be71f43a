/*
 * Binds one lesson row on the post-payment list and lets rows that are still unsigned lead back to
 * the pay screen. bindData labels tv_price as a sign-up action when is_sign is "0" and as already
 * signed up otherwise. onViewClick repeats that "0" check on the last bound mData, so tapping a
 * signed-up row does nothing. The bundle carries the class id and name passed at construction plus
 * the lesson's id and name.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassPayActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class OpenClassPaySuccessListAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    
    public TextView tv_price;
    public TextView tv_lesson_name;
    
    public String mClassId;
    public String mClassName;
    
    public ModelOpenClassLessonInfo mData;
    
    public OpenClassPaySuccessListAdapterItem(String mClassId, String mClassName) {
        this.mClassId = mClassId;
        this.mClassName = mClassName;
    }
    
    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_lesson_list_pay_success;
    }
    
    @Override
    public void onViewClick(View v) {
        int id = v.getId();
    
        if(id == R.id.tv_price && "0".equals(mData.is_sign)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("bk_class_id", mClassId);
            mBundle.putString("bk_lesson_id", mData.lession_id);
            mBundle.putString("bk_lesson_name", mData.lession_name);
            mBundle.putString("bk_class_name", mClassName);
            
            QsHelper.intent2Activity(OpenClassPayActivity.class, mBundle);
        }
    }
    
    @Override
    public void bindData(ModelOpenClassLessonInfo itemData, int position, int type) {
        mData = itemData;
        
        if("0".equals(mData.is_sign)) {
            tv_price.setText("报名");
            tv_price.setTextColor(0xffdc4335);
        } else {
            tv_price.setText("已报名");
            tv_price.setTextColor(0xff9a9a9a);
        }
        
        // Rows are numbered from 1, so position 2 shows "3." before the lesson name.
        tv_lesson_name.setText(position + 1 + "." + mData.lession_name);
    }
}
