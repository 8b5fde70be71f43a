/*
 * The header is filled in two stages: initData sets the name and photo and hides the hat, then
 * onEvent adds rank, score, stars and hat from each UserInfoHolder it receives. Both pages are
 * built from gameData, which must be set before the pagers are created.
 */
package com.prinerex.game.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.UserInfoHolder;
import app.game.GameCenterHelper;

/**
 * The rankings of a passed level, shown by GameSuccessActivity after its results: the user's own
 * entry on top, all players and friends below, and "next" to the next level of the task.
 */
public class GameRankingFragment extends BaseViewpagerFragment<FontWriterPresenter> {
    public TextView      tv_rank, tv_user_name, tv_score;
    public ImageView     iv_user_header, iv_king_hat;
    public StarsShowView ssv_stars;
    /**
     * createPager reads the level id from this, so it must be set before getModelPagers runs, or
     * that call throws NullPointerException.
     */
    public GameData      gameData;

    @Override public int layoutId() {
        return R.layout.fragment_game_ranking;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Override public QsModelPager[] getModelPagers() {
        // Page 0 is the all-players ranking, type "1"; page 1 is the friends' ranking, type "2".
        return new QsModelPager[]{createPager(0, "全国排行", "1"), createPager(1, "好友排行", "2")};
    }

    private QsModelPager createPager(int position, String title, String type) {
        Bundle bundle = new Bundle();
        // These two keys carry the level and the ranking type to each RankingListFragment.
        bundle.putString("bk_level_id", gameData.baseData.levelId);
        bundle.putString("bk_ranking_type", type);
        RankingListFragment fragment = new RankingListFragment();
        fragment.setArguments(bundle);
        QsModelPager pager = new QsModelPager();
        pager.position = position;
        pager.title = title;
        pager.fragment = fragment;
        return pager;
    }

    @Override public void initData(Bundle savedInstanceState) {
        tv_user_name.setText(UserConfig.getInstance().nikeName);
        QsHelper.getImageHelper().createRequest().load(UserConfig.getInstance().userPhotoUrl).circleCrop().into(iv_user_header);
        iv_king_hat.setVisibility(View.GONE);
        // the pages load their own rankings; the own entry follows with the first of them
        showContentView();
    }

    /** The user's own entry, which the all-players ranking posts. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoHolder holder) {
        ModelLevelChallengeRanking.UserInfo info = holder.userInfo;
        // Skips events with no entry, and any that come while tv_rank is still null.
        if (info == null || tv_rank == null) return;
        // Ranks below 10 get a leading zero: 7 shows "07", while 12 shows "12".
        tv_rank.setText(info.order < 10 ? "0" + info.order : String.valueOf(info.order));
        // A positive combo uses the resource string with combo and score; otherwise only the score
        // followed by 分 is shown, e.g. "85分".
        tv_score.setText(info.combo > 0 ? QsHelper.getString(R.string.comb_rep_score_rep, info.combo, info.score) : info.score + "分");
        ssv_stars.showStars(info.starNum, 2, false);
        int[] hats = {R.mipmap.ic_king_hat1, R.mipmap.ic_king_hat2, R.mipmap.ic_king_hat3};
        // Ranks 1 to 3 pick hats[order - 1], e.g. rank 2 shows ic_king_hat2; any other rank hides
        // the hat, clearing one shown by an earlier event.
        if (info.order >= 1 && info.order <= 3) {
            iv_king_hat.setImageResource(hats[info.order - 1]);
            iv_king_hat.setVisibility(View.VISIBLE);
        } else {
            iv_king_hat.setVisibility(View.GONE);
        }
    }

    @Override public void onViewClick(View v) {
        // v is not checked, so every click reaching here loads the next level, then finishes the
        // activity and logs the event.
        GameCenterHelper.getInstance().loadNextLevel();
        activityFinish();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_下一关);
    }
}
