/*
 * Binds one entry of a font book activity feed: a circular user avatar, the font book picture, the
 * user name, a relative time and a description. The description is built from the page number, the
 * score and a comment chosen by score band. The position is stored as a tag on the picture, and
 * taps on the picture are forwarded to mFragment, so that fragment can read which entry was
 * tapped. Tapping the avatar opens UserHomeActivity for the entry's user id.
 */
package com.prinerex.practice.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelRennoRexDynamicInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsIFragment;

import app.image.TimeUtils;
import app.util.ScreenUtils;

/**
 * 字帖动态    适配器
 *
 */
public class RennoRexDynamicAdapterItem extends QsListAdapterItem<ModelRennoRexDynamicInfo> {
    /**
     * Receives picture taps; when it is null those taps are dropped.
     */
    public final QsIFragment mFragment;
    public ImageView               iv_user_header;
    public TextView                tv_user_name;
    public TextView                tv_time;
    public TextView                tv_desc;
    public ImageView               iv_font_book_img;
    public ModelRennoRexDynamicInfo mInfo;


    public RennoRexDynamicAdapterItem(QsIFragment fragment) {
        mFragment = fragment;
    }

    @Override public int getItemLayout() {
        return R.layout.item_font_book_dynamic;
    }

    @Override public void bindData(ModelRennoRexDynamicInfo data, int p, int headerCount) {
        // A null item leaves all views and mInfo as they were.
        if (data != null) {
            mInfo = data;
            QsHelper.getImageHelper().createRequest().load(mInfo.user_img).circleCrop().into(iv_user_header);
            QsHelper.getImageHelper().createRequest().load(mInfo.b_pic).into(iv_font_book_img);

            tv_user_name.setText(mInfo.user_name);
            tv_time.setText(TimeUtils.formatTimeAgo(mInfo.date));
            tv_desc.setText(getDescMessage(mInfo));

            // The tag is keyed by the view id and holds the position p, so a fragment handling the
            // tap can read it back from the view.
            iv_font_book_img.setTag(R.id.iv_font_book_img, Integer.valueOf(p));
        }
    }

    /**
     * Picks the comment by integer score: up to 60, 61 to 65, 66 to 75, 76 to 85, 86 to 90 and 91
     * to 95, with anything above 95 falling to the last branch; e.g. "88" lands in 86 to 90. The
     * raw score string, not the parsed int, goes into the final text.
     */
    private String getDescMessage(ModelRennoRexDynamicInfo info) {
        String evaluate;
        String score = info.score;
        int intScore = ScreenUtils.toIntSafe(score);

        if (intScore <= 60) {
            evaluate = "真的没认真！";
        } else if (intScore >= 61 && intScore <= 65) {
            evaluate = "加油！加油！";
        } else if (intScore >= 66 && intScore <= 75) {
            evaluate = "还可以更好的！";
        } else if (intScore >= 76 && intScore <= 85) {
            evaluate = "坚持下去就是胜利！";
        } else if (intScore >= 86 && intScore <= 90) {
            evaluate = "已经小有成就了~";
        } else if (intScore >= 91 && intScore <= 95) {
            evaluate = "堪称练字达人";
        } else {
            evaluate = "堪称练字王者";
        }
        return QsHelper.getString(R.string.font_dynamic_desc_replace, info.page_num, info.score, evaluate);
    }

    @Override public void onViewClick(View v) {
        // Taps are ignored while no item has been bound.
        if (mInfo == null) return;
        switch (v.getId()) {
            case R.id.iv_font_book_img:
                if (mFragment != null) {
                    mFragment.onViewClick(v);
                }
                break;
            case R.id.iv_user_header:
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }
}
