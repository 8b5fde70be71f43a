/*
 * Binds one row of a challenge ranking list for each copy entry, showing the avatar as a circle,
 * the name, the score with any combo, the stars, a two-digit rank and a crown for the top three.
 * bindData stores the entry in mData. onViewClick reads mData when the avatar is tapped and opens
 * the user's home page with that entry's user id, so a click always refers to the entry bound
 * last.
 */
package com.prinerex.function.writingcopyfinish.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.ScreenUtils;

public class ChallengeSuccessFragmentListAdapter extends QsListAdapterItem<ModelBookCopyUserList.CopiesModel> {
    public int mFullMarks;
    public ImageView copyitem_photo;
    public TextView copyitem_name;
    public TextView copyitem_score;
    public StarsShowView copyitem_stars;
    public TextView copyitem_rank;
    public ImageView ic_king_hat;

    public ChallengeSuccessFragmentListAdapter(int fullMarks) {
        mFullMarks = fullMarks;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_challenge_copyrank;
    }

    public ModelBookCopyUserList.CopiesModel mData;

    @Override
    public void bindData(ModelBookCopyUserList.CopiesModel data, int position, int viewType) {
        mData = data;
        QsHelper.getImageHelper()
                .createRequest()
                .load(data.user_img_url)
                .circleCrop()
                .into(copyitem_photo);
        copyitem_name.setText(data.user_name);
        // A positive combo puts the combo count and the score into one formatted string, for
        // example combo 5 and score 280. A combo of zero or less shows only the score with its
        // suffix.
        if (data.combo > 0) {
            copyitem_score.setText(String.format("连击%d/%d分", data.combo, data.score));
        } else copyitem_score.setText(data.score + "分");
        // star_num is converted with toIntSafe, and any exception from showStars is caught and
        // printed, so the rank and crown below are still bound.
        try {
            copyitem_stars.showStars(ScreenUtils.toIntSafe(data.star_num), 2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rank is 1-based and comes from the list position, so position 0 shows "01".
        copyitem_rank.setText(getRankStr(position + 1));
        if (position == 0) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat1);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat2);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat3);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else ic_king_hat.setVisibility(View.GONE);
    }

    /**
     * Numbers below 10 get a leading zero: 7 becomes "07", and 12 stays "12".
     */
    private String getRankStr(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.lv_copyitem_photo) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_user_id", mData.user_id);
            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
        }
    }
}
