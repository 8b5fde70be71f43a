/*
 * Binds one question in a lesson's question list, choosing between two layouts depending on
 * whether the current user posted the question. bindData stores the item, fills either the "my" or
 * the "others" views, and hides the other set. onViewClick handles the like area of either layout
 * through the callback given at construction. The callback only reports a like request with the
 * question id; this row never changes is_liked or like_count itself, so the views update only when
 * bindData runs again with new data.
 */
package com.prinerex.openclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class OpenClassQuestionListAdapterItem
        extends QsListAdapterItem<ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo> {
    
    /**
     * Implemented by the list's owner to carry out a like request; this row only ever calls it
     * with isFavour set to true.
     */
    public interface OpenClassQuestionListAdapterItemCallback {
        /**
         * 点赞
         */
        void doFavour(boolean isFavour, String questionId);
    }
    
    public OpenClassQuestionListAdapterItemCallback mCallback;
    
    public LinearLayout vg_container;
    public LinearLayout layout_others_question;
    public LinearLayout layout_my_question;
    
    public ImageView image_others_user_head;
    public ImageView image_others_favour;
    public ImageView image_my_head;
    public ImageView image_my_favour;
    
    public TextView tv_others_user_name;
    public TextView tv_others_user_question;
    public TextView tv_others_favour_count;
    public TextView tv_my_name;
    public TextView tv_my_question;
    public TextView tv_my_favour_count;
    
    public OpenClassQuestionListAdapterItem(OpenClassQuestionListAdapterItemCallback mCallback) {
        this.mCallback = mCallback;
    }
    
    public ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo mData;
    
    @Override
    public int getItemLayout() {
        return R.layout.item_open_class_lesson_question_list;
    }
    
    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        
        // Both like areas share one path. If the callback or mData is null, the click is ignored;
        // an item already liked shows a toast instead of calling the callback again.
        if(id == R.id.layout_my_favour || id == R.id.layout_others_favour) {
            if(null != mCallback && null != mData) {
                if(mData.is_liked) {
                    QsToast.show("您已赞过");
                } else {
                    mCallback.doFavour(true, mData.question_id);
                }
            }
        }
    }
    
    @Override
    public void bindData(ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo itemData, int position, int type) {
        mData = itemData;
        
        // The first row gets the width_30 dimension as top padding and every later row gets
        // width_15. Padding is set on every bind, so a view that once showed position 0 does not
        // keep the larger value when bound to another position.
        vg_container.setPadding(0, (int) ((position == 0)?
            QsHelper.getApplication().getResources().getDimension(R.dimen.width_30) :
            QsHelper.getApplication().getResources().getDimension(R.dimen.width_15)), 0, 0);
        
        // The user id from UserConfig is compared with the question's user_id; a match shows the
        // "my" layout, and anything else shows the "others" layout.
        if(UserConfig.getInstance().getUserId().equals(mData.user_id)) {
            layout_others_question.setVisibility(View.GONE);
            layout_my_question.setVisibility(View.VISIBLE);
    
            QsHelper.getImageHelper().createRequest().load(mData.user_img_url).circleCrop().into(image_my_head);
            tv_my_name.setText(mData.user_name);
            tv_my_question.setText(mData.content);
            image_my_favour.setSelected(mData.is_liked);
            tv_my_favour_count.setText(mData.like_count);
        } else {
            layout_others_question.setVisibility(View.VISIBLE);
            layout_my_question.setVisibility(View.GONE);
    
            QsHelper.getImageHelper().createRequest().load(mData.user_img_url).circleCrop().into(image_others_user_head);
            tv_others_user_name.setText(mData.user_name);
            tv_others_user_question.setText(mData.content);
            image_others_favour.setSelected(mData.is_liked);
            tv_others_favour_count.setText(mData.like_count);
        }
    }
}
