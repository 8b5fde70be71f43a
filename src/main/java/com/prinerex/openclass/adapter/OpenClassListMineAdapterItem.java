/*
 * Binds one row of the user's own open-class list. Each ValueHolder carries a course and a count
 * flag: count 1 shows a placeholder text instead of the row. Count 0 shows the course picture,
 * name, teacher and participant count. Clicking the row opens the class detail for course_type "1"
 * or the video detail for "2", then records a click event.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ValueHolder;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.openclass.OpenClassDetailActivity;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OpenClassListMineAdapterItem extends QsListAdapterItem<ValueHolder<ModelOpenClassInfo.OpenClassInfo>> {
    public SimpleDateFormat              dateFormat;
    public ViewGroup                     vg_content;
    public TextView                      tv_desc;
    public TextView                      tv_teacher;
    public ImageView                     iv_teacher_header;
    public TextView                      tv_learn_people;
    public View                          view_line;
    public TextView                      tv_empty;
    public ModelOpenClassInfo.OpenClassInfo mData;

    @Override public int getItemLayout() {
        return R.layout.item_my_open_class_list;
    }

    /**
     * Toggles the content group, divider and placeholder as one set. Each visibility is written
     * only when it differs from the current one.
     */
    private void setState(boolean empty) {
        if (empty) {
            if (vg_content.getVisibility() != View.GONE) vg_content.setVisibility(View.GONE);
            if (view_line.getVisibility() != View.GONE) view_line.setVisibility(View.GONE);
            if (tv_empty.getVisibility() != View.VISIBLE) tv_empty.setVisibility(View.VISIBLE);
        } else {
            if (vg_content.getVisibility() != View.VISIBLE) vg_content.setVisibility(View.VISIBLE);
            if (view_line.getVisibility() != View.VISIBLE) view_line.setVisibility(View.VISIBLE);
            if (tv_empty.getVisibility() != View.GONE) tv_empty.setVisibility(View.GONE);
        }
    }

    @Override public void init(View convertView) {
        super.init(convertView);
        dateFormat = new SimpleDateFormat("最近一次公开课MM月dd日HH:mm", Locale.getDefault());
    }

    @Override public void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.vg_content:
                // Ignores clicks with no bound course or an empty course id; these return before
                // the event upload.
                if (mData == null || TextUtils.isEmpty(mData.course_id)) return;
                if ("1".equals(mData.course_type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bk_class_id", mData.course_id);
                    QsHelper.intent2Activity(OpenClassDetailActivity.class, bundle);
                } else if ("2".equals(mData.course_type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bk_open_video_class_id", mData.course_id);
                    QsHelper.intent2Activity(OpenVideoDetailWebViewActivity.class, bundle);
                }
                // Reached for any course_type once the id is present, including types that open no
                // screen.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的公开课点击);
                break;
        }
    }

    @Override public void bindData(ValueHolder<ModelOpenClassInfo.OpenClassInfo> data, int position, int listDataSize) {
        mData = data.value;
        // For any other count value, mData is updated but the views keep whatever the row last
        // showed.
        switch (data.count) {
            case 1://empty
                setState(true);
                break;
            case 0://normal
                setState(false);
                QsHelper.getImageHelper().createRequest().load(data.value.course_pic).circleCrop().into(iv_teacher_header);
                // The "" prefix turns a null name into the text "null" rather than passing null to
                // setText.
                tv_desc.setText(String.valueOf("" + mData.course_name));
                tv_teacher.setText(QsHelper.getString(R.string.open_class_teacher_rep, mData.teacher_name));
                // Hides the divider under the last row; with 3 items, only position 2 has none.
                view_line.setVisibility(position == listDataSize - 1 ? View.GONE : View.VISIBLE);

                // Type "1" uses one participant-count string, and every other type uses the watch
                // variant.
                if ("1".equals(mData.course_type)) {
                    tv_learn_people.setText(QsHelper.getString(R.string.learn_people_count_rep, mData.part_count));
                } else {
                    tv_learn_people.setText(QsHelper.getString(R.string.learn_people_count_rep_watch, mData.part_count));
                }
                break;
        }
    }
}
