/*
 * Binds one ranking row: avatar, name, score text, stars, a zero-padded rank and a crown for the
 * first three positions. Tapping the avatar opens that user's home page using the entry stored by
 * the last bind.
 */
package com.prinerex.game.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

public class RankingListAdapterItem extends QsListAdapterItem<ModelLevelChallengeRanking.UserInfo> {


    public ImageView ic_king_hat;
    public ImageView copyitem_photo;//头像
    public StarsShowView copyitem_stars;//星级
    public TextView copyitem_rank;//排名
    public TextView copyitem_name;//名称
    public TextView copyitem_score;//分数/积分

    public ModelLevelChallengeRanking.UserInfo mData;

    /**
     * Pads ranks below 10 with a leading zero, e.g. 7 becomes "07"; 10 and above stay as they are.
     */
    private String getRankStr(int rank) {
        String rankStr = "";
        if (rank < 10) {
            rankStr = "0" + rank;
        } else {
            rankStr = String.valueOf(rank);
        }
        return rankStr;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_game_ranking;
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.lv_copyitem_photo) {//用户头像
            Bundle bundle = new Bundle();
            // mData is whatever bindData stored last, so the click follows the entry currently
            // shown.
            bundle.putString("bundle_key_user_id", mData.userId);
            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(ModelLevelChallengeRanking.UserInfo data, int _position, int dataSize) {
        mData = data;
        QsHelper.getImageHelper().createRequest().load(data.userImgUrl).circleCrop().into(copyitem_photo);
        copyitem_name.setText(data.userName);

        // A positive combo uses the formatted string with both combo and score; otherwise only the
        // score is shown, followed by the 分 suffix.
        if (data.combo > 0) {
            copyitem_score.setText(QsHelper.getString(R.string.comb_rep_score_rep, data.combo, data.score));
        } else {
            copyitem_score.setText(data.score + "分");
        }

        // A failure in showStars is printed and swallowed so the rest of the row still binds.
        try {
            copyitem_stars.showStars(data.starNum, 2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rank is one-based: position 0 shows "01".
        copyitem_rank.setText(getRankStr(_position + 1));

        if (_position == 0) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat1);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else if (_position == 1) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat2);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else if (_position == 2) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat3);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else {
            // Every position after the third hides the crown explicitly, so it never carries over
            // from an earlier bind of this item.
            ic_king_hat.setVisibility(View.GONE);
        }

    }
}
