/*
 * Binds one row of a practice ranking: a circular avatar, a zero-padded rank, the user name and a
 * description whose form depends on whether the user completed the book. Tapping anywhere on a
 * bound row opens UserHomeActivity with that user's id.
 */
package com.prinerex.practice.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelPracticePeopleInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

/**
 * 字帖练习人排行榜   适配器
 *
 */
public class RennoRexPracticeRankingAdapterItem extends QsListAdapterItem<ModelPracticePeopleInfo> {
    public ModelPracticePeopleInfo mPeopleInfo;
    public ImageView               iv_user_header;
    public TextView                tv_ranking;
    public TextView                tv_user_name;
    public TextView                tv_desc;

    @Override public int getItemLayout() {
        return R.layout.item_font_book_practice_ranking;
    }

    @Override public void bindData(ModelPracticePeopleInfo data, int p, int headerCount) {
        mPeopleInfo = data;
        QsHelper.getImageHelper().createRequest().load(mPeopleInfo.user_img).circleCrop().into(iv_user_header);
        int rankingIndex = mPeopleInfo.rankingIndex;
        String sRankingIndex;
        // Ranks below 10 get a leading zero so single digits line up with two-digit ranks; e.g. 7
        // becomes "07" while 12 stays "12".
        if (rankingIndex < 10) {
            sRankingIndex = String.valueOf("0" + rankingIndex);
        } else {
            sRankingIndex = String.valueOf(rankingIndex);
        }
        tv_ranking.setText(sRankingIndex);

        tv_user_name.setText(mPeopleInfo.user_name);

        // Users who have completed the book show only their average score; others show page_count
        // together with the average score.
        if (mPeopleInfo.isComplete()) {
            tv_desc.setText(QsHelper.getString(R.string.practice_ranking_complete_replace, mPeopleInfo.average_score));
        } else {
            tv_desc.setText(QsHelper.getString(R.string.practice_ranking_desc_replace, mPeopleInfo.page_count, mPeopleInfo.average_score));
        }


    }

    @Override public void onViewClick(View v) {
        // Rows with no bound item do nothing on tap.
        if (mPeopleInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_user_id", mPeopleInfo.user_id);
        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
    }
}
