/*
 * Shows the player's own result and two ranking tabs on the challenge success screen. initData
 * asks the presenter for the world and friend rankings of levelId. updateView then hands both
 * models to ThreadAspect, which runs updateView_aroundBody0 through its main executor. That body
 * fills the header views from the world model and the user config. It then builds a friends tab
 * and a national tab, each a SuccessRankingListFragment holding one model, and installs them in
 * the view pager.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseViewpagerFragment;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.writingcopyfinish.presenter.ChallengeSuccessRankingPresenter;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/***
 *
 *
 * 挑战成功界面-排行榜
 * @Layout R.layout.fragment_challenge_success_ranking
 */
@Presenter(ChallengeSuccessRankingPresenter.class)
public class ChallengeSuccessRankingFragment extends BaseViewpagerFragment<ChallengeSuccessRankingPresenter> {
    /**
     * Static join-point description of updateView, built once in the static initialiser by
     * ajc$preClinit. updateView passes it to Factory.makeJP on every call, so it must exist before
     * the first call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Level whose rankings initData requests. It is read only there, so it has to be assigned
     * before initData runs or both requests receive null.
     */
    public String levelId;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("ChallengeSuccessRankingFragment.java", ChallengeSuccessRankingFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateView",
                        "com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessRankingFragment",
                        "com.prinerex.common.http.model.resp.ModelBookCopyUserList:com.prinerex.common.http.model.resp.ModelBookCopyUserList",
                        "worldData:friendData", "", "void"), 64);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_challenge_success_ranking;
    }


    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }


    @Override
    public QsModelPager[] getModelPagers() {
        // No pagers are supplied at creation; the tabs are installed only later, through
        // initViewPager in updateView_aroundBody0.
        return null;
    }

    @Override
    public int getTabsIndicatorColor() {
        return 0;
    }

    @Override
    public int getTabsSelectedTitleColor() {
        return -4085909;
    }

    @Override
    public int getTabsTitleColor() {
        return -10398925;
    }

    @Override
    public int getTabsTitleSize() {
        return 18;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both rankings are requested for the same levelId; updateView later takes the two results
        // together, world first and friends second.
        getPresenter().requestWorldRankingData(levelId);
        getPresenter().requestFriendRankingData(levelId);
    }

    /**
     * These views are dereferenced without checks in updateView_aroundBody0, so they must be bound
     * before that body runs.
     */
    public ImageView iv_user_header;
    public TextView tv_user_name;
    public StarsShowView ssv_stars;
    public TextView tv_score;
    public TextView tv_rank;
    public ImageView iv_king_hat;


    @Override
    public void onViewClick(View v) {
        // Any click handled here closes the activity and then records the next-level event; the
        // clicked view is not inspected.
        activityFinish();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_下一关);
    }

    /***
     * 加载列表页面
     */
    private SuccessRankingListFragment createListFragment(ModelBookCopyUserList data) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("bk_ranking_data", data);

        SuccessRankingListFragment tf = new SuccessRankingListFragment();
        tf.setArguments(mBundle);

        return tf;
    }


    /**
     * Real body of updateView, invoked by ChallengeSuccessRankingFragment$AjcClosure1. The world
     * model alone supplies the user's stars, score and rank, so it must be non-null. The friend
     * model is only forwarded to its tab.
     */
    public static final void updateView_aroundBody0(ChallengeSuccessRankingFragment fragment,
            ModelBookCopyUserList worldRankingModel, ModelBookCopyUserList FRankingModel, JoinPoint point) {
        fragment.showContentView();
        QsHelper.getImageHelper().createRequest().load(UserConfig.getInstance().userPhotoUrl).circleCrop().into(fragment.iv_user_header);
        fragment.tv_user_name.setText(UserConfig.getInstance().nikeName);
        fragment.ssv_stars.showStars(ScreenUtils.toIntSafe(worldRankingModel.star_num), 2, false);
        // Combo text is used only when user_combo converts to a positive number. For example,
        // combo 5 with score 90 gives 连击5/90分, while combo 0 shows just 90分.
        if (ScreenUtils.toIntSafe(worldRankingModel.user_combo) > 0) {
            fragment.tv_score.setText(String.format("连击%s/%s分", worldRankingModel.user_combo, worldRankingModel.user_score));
        } else {
            fragment.tv_score.setText(worldRankingModel.user_score + "分");
        }
        // Any exception from the rank text or the crown image is printed and swallowed, so the
        // pager below is still built.
        try {
            fragment.tv_rank.setText(fragment.getRankStr(worldRankingModel.user_order));
            // Ranks 1 to 3 each get their own crown image and make it visible; any other rank,
            // including 0, hides the crown.
            if (worldRankingModel.user_order == 1) {
                fragment.iv_king_hat.setImageResource(R.mipmap.ic_king_hat1);
                fragment.iv_king_hat.setVisibility(View.VISIBLE);
            } else if (worldRankingModel.user_order == 2) {
                fragment.iv_king_hat.setImageResource(R.mipmap.ic_king_hat2);
                fragment.iv_king_hat.setVisibility(View.VISIBLE);
            } else if (worldRankingModel.user_order == 3) {
                fragment.iv_king_hat.setImageResource(R.mipmap.ic_king_hat3);
                fragment.iv_king_hat.setVisibility(View.VISIBLE);
            } else {
                fragment.iv_king_hat.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tabs are rebuilt on every call, so each call creates new list fragments.
        QsModelPager[] pagerList = fragment.createModelPagers(worldRankingModel, FRankingModel);

        fragment.initViewPager(pagerList, 3);
    }

    // Runs updateView_aroundBody0 on the main thread through ThreadAspect
    @ThreadPoint(ThreadType.MAIN)
    public void updateView(ModelBookCopyUserList worldRankingModel, ModelBookCopyUserList FRankingModel) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, worldRankingModel, FRankingModel);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, worldRankingModel, FRankingModel, point};
            // The body is not called directly. The closure carrying this, both models and the join
            // point, in the order the closure unpacks them, is handed to
            // ThreadAspect.onMainExecutor.
            aspect.onMainExecutor(new ChallengeSuccessRankingFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The friends tab comes first and the national tab second in the returned array; both get
     * position 0 as set here.
     */
    private QsModelPager[] createModelPagers(ModelBookCopyUserList worldRankingModel, ModelBookCopyUserList FRankingModel) {

        QsModelPager mFriendsModel = new QsModelPager();
        mFriendsModel.fragment = createListFragment(FRankingModel);
        mFriendsModel.position = 0;
        mFriendsModel.title = "好友排行";

        QsModelPager mWorldModel = new QsModelPager();
        mWorldModel.fragment = createListFragment(worldRankingModel);
        mWorldModel.position = 0;
        mWorldModel.title = "全国排行";


        return new QsModelPager[]{mFriendsModel, mWorldModel,};
    }


    /**
     * Pads ranks below 10 with a leading zero: 7 gives 07 and 0 gives 00, while 12 stays 12.
     */
    private String getRankStr(int rank) {
        return rank < 10 ? 0 + String.valueOf(rank) : String.valueOf(rank);
    }

    /**
     * Rethrows any Throwable unchanged. The cast to T is erased, so checked throwables from the
     * aspect leave updateView without wrapping, and the declared RuntimeException is never
     * actually returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
