/*
 * One selectable row of recommended practice text. bindData shows the text and keeps the model. A
 * tap posts a PracticeContentChosenEvent with the row's text and language id, then backs out of
 * the current activity.
 */
package com.prinerex.practice.adapter;

import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.event.PracticeContentChosenEvent;

/**
 * 推荐内容适配器，点击后发送所选内容并关闭当前页面。
 *
 */
public class PracticeContentRecommendAdapterItem extends QsListAdapterItem<ModelPracticeContent.LanguageModel> {
    public TextView tv_content;
    public ModelPracticeContent.LanguageModel mData;

    @Override public int getItemLayout() {
        return R.layout.item_practice_content_recommend;
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // With no bound model nothing is posted, but the back press below still runs.
        if (mData != null) {
            QsHelper.eventPost(new PracticeContentChosenEvent(mData.text, mData.language_id));
        }
        // Closes whichever activity the screen helper reports as current, which ends the
        // selection.
        QsHelper.getScreenHelper().currentActivity().onBackPressed();
    }

    @Override public void bindData(ModelPracticeContent.LanguageModel data, int p, int headerCount) {
        mData = data;
        tv_content.setText(data.text);
    }
}
