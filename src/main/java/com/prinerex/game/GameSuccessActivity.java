/*
 * Shows the result screen after a successful challenge. initData uploads the game data through the
 * presenter, and onUploadSuccess draws an upload result: score, stars, stroke counts, level, badge
 * and coin rewards, and treasure progress. Each of the two @ThreadPoint methods builds a join
 * point and a closure and hands them to ThreadAspect, and the closures call back into the static
 * *_aroundBody methods that hold the real work. A full treasure box can be claimed, and leaving
 * with a full box asks first. For novice players a guide overlay points first at the box, then,
 * after the treasure dialog, at the continue button, which swaps this view for the ranking
 * fragment.
 */
package com.prinerex.game;

import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.imageview.AchievementReceiveImageView;
import com.prinerex.common.widget.imageview.StarScoreImageView;
import com.prinerex.common.widget.imageview.TreasureBoxImageView;
import com.prinerex.game.fragment.GameRankingFragment;
import com.prinerex.game.presenter.GameSuccessPresenter;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * description：挑战成功的结果页面
 */
@Presenter(GameSuccessPresenter.class) public class GameSuccessActivity extends BaseActivity<GameSuccessPresenter> {
    /**
     * Static descriptions of the two wrapped methods. ajc$preClinit fills them once when the class
     * loads, and every Factory.makeJP call in the wrappers reuses them.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    public TextView tv_score, tv_max_combo, tv_continue;
    public ImageView copy_photo, ic_king_hat;
    public TextView copy_name, copy_score, copy_rank;
    public StarsShowView copy_stars;

    public TextView tv_count1, tv_count2, tv_count3, tv_count4, tv_count5;
    public StarScoreImageView ssiv_star;
    public TreasureBoxImageView iv_treasure_box;
    public View vg_success_view;
    public AchievementReceiveImageView iv_achievement_receive;
    /**
     * Data of the finished game. onUploadSuccess reads its words, combo and baseData without
     * checks, so it must be non-null by then; it is also passed to the presenter and to the
     * ranking fragment.
     */
    public GameData gameData;
    /**
     * Stays null until showNoviceGuideView inflates the stub. Once set, later calls to that method
     * do nothing, and the treasure dialog body uses it to detect the guide.
     */
    public View noviceGuideView;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("GameSuccessActivity.java", GameSuccessActivity.class);
        // Each static part records the method's modifiers, name, declaring class, parameter types
        // and names, exceptions and return type, so the parameter strings must stay in step with
        // the real signatures.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onUploadSuccess", "com.prinerex.game.GameSuccessActivity",
                        "com.prinerex.common.http.model.resp.ModelLevelChallengeResult$ResultInfo:int:[I",
                        "info:score:strokeRating", "", "void"), 138);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "showReceiveTreasureDialog", "com.prinerex.game.GameSuccessActivity",
                        "com.prinerex.common.http.model.resp.ModelReceiveTreasure$TreasureInfo", "info", "", "void"), 183);
    }

    /**
     * Turns an HTML string resource into styled text. API 24 and later use the overload with
     * compact-mode flags, and older releases use the single-argument form.
     */
    private CharSequence getCharSequence(@StringRes int id) {
        String html = QsHelper.getString(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Returns the view's bounds in window coordinates. A view at (100, 200) sized 300 by 80 gives
     * left 100, top 200, right 400, bottom 280, and a view not yet laid out has zero width and
     * height.
     */
    private RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int width = view.getWidth();
        int height = view.getHeight();
        return new RectF(location[0], location[1], location[0] + width, location[1] + height);
    }

    @Override public void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        getWindow().setBackgroundDrawableResource(R.mipmap.bg_game_success);
        // Nothing else in initData fills the views; the result fields are set only in
        // onUploadSuccess.
        getPresenter().uploadGameData(gameData);
    }

    /**
     * This method is only a wrapper. It packs the activity, the arguments and a join point as
     * [activity, info, boxed score, strokes, join point], which must match the casts in
     * GameSuccessActivity$AjcClosure1.run, and rethrow$ passes on any Throwable unchanged.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(ModelLevelChallengeResult.ResultInfo info, int sumScore, int[] strokesScore) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{info, Conversions.intObject(sumScore), strokesScore});
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, info, Conversions.intObject(sumScore), strokesScore, point};
            // runs the body on the main thread
            aspect.onMainExecutor(new GameSuccessActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Real body of onUploadSuccess, reached through the closure. info, gameData and every view
     * field are dereferenced without checks.
     */
    public static final void onUploadSuccess_aroundBody0(GameSuccessActivity activity,
            ModelLevelChallengeResult.ResultInfo info, int sumScore, int[] strokesScore, JoinPoint point) {
        activity.showContentView();
        // Stars are rated against a ceiling of 100 points per word, so a three-word game compares
        // sumScore against 300.
        int starCount = StarsShowView.getStarCount(sumScore, activity.gameData.words.size() * 100);
        activity.ssiv_star.setCurrent(starCount);

        //set stroke score
        activity.tv_score.setText(QsHelper.getString(R.string.score_replace, String.valueOf(sumScore)));
        activity.tv_max_combo.setText(QsHelper.getString(R.string.max_combo_rep, activity.gameData.combo));
        // The counts are shown in reverse: tv_count1 takes index 4 and tv_count5 takes index 0.
        // strokesScore therefore needs at least five entries, or this throws
        // ArrayIndexOutOfBoundsException.
        activity.tv_count1.setText(String.valueOf(strokesScore[4]));
        activity.tv_count2.setText(String.valueOf(strokesScore[3]));
        activity.tv_count3.setText(String.valueOf(strokesScore[2]));
        activity.tv_count4.setText(String.valueOf(strokesScore[1]));
        activity.tv_count5.setText(String.valueOf(strokesScore[0]));

        //升级提示
        ModelLevelChallengeResult.UserLevelInfo levelInfo = info.level;
        // The level-up item and the player-level event are added only when level info is present
        // and reports a level up.
        if (levelInfo != null && levelInfo.isLevelUp()) {
            activity.iv_achievement_receive.addLevelUpItem("Lv." + info.level.userLv);
            EventUploadUtils.setPlayerLevel(info.level.userLv);
        }

        //徽章提示
        List<ModelLevelChallengeResult.EmblemsModel> emblemsModels = info.emblems;
        // A null or empty emblem list adds nothing, and emblems whose type and level map to no
        // AchievementType are skipped one by one.
        if (emblemsModels != null && !emblemsModels.isEmpty()) {
            for (ModelLevelChallengeResult.EmblemsModel model : info.emblems) {
                AchievementType achievement = AchievementType.getAchievementType(model.emblemType, String.valueOf(model.emblemLevel));
                if (achievement != null) {
                    activity.iv_achievement_receive.addAchievementItem(achievement);
                }
            }
        }

        //金币提示
        if (info.coinNum > 0) {
            // A coin count of zero or less adds no item; 15 coins shows as x15.
            activity.iv_achievement_receive.addReceiveCoinItem("x" + info.coinNum);
        }

        //show receive anime
        activity.iv_achievement_receive.show();

        //treasure
        activity.iv_treasure_box.setProgress(info.chestRate);

        //novice guide
        if (activity.gameData.baseData.isNoviceGuide) {
            // The guide is posted rather than called, so it is built after the current main-thread
            // work and the views can be laid out before their window rectangles are measured.
            activity.tv_continue.post(new NoviceGuideRunnable(activity));
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.新手引导_完成);
        }
    }

    /**
     * A tap on the treasure box requests a claim only when the box is full and the tap is not a
     * double click, with loading() shown first. Continue asks for confirmation while a full box is
     * unclaimed and otherwise moves on.
     */
    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_treasure_box:
                if (iv_treasure_box.isFullProgress() && !ScreenUtils.isDoubleClick()) {
                    loading();
                    getPresenter().requestReceiveTreasure(true, gameData);
                }
                break;
            case R.id.tv_continue:
                if (iv_treasure_box.isFullProgress()) {
                    showUnReceiveTipsDialog();
                } else {
                    goNextView();
                }
                break;
        }
    }

    /**
     * Button 0 gives up the treasure: it sends the request with false and leaves at once. Button 1
     * only logs the choice and leaves the user on this screen to tap the box.
     */
    private void showUnReceiveTipsDialog() {
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setMessage("有宝箱奖励还未领取哦! 放弃后宝箱需要重新收集");
        builder.setNegativeButton(0, "放弃", 18, R.color.font_gray);
        builder.setPositiveButton(1, "去领取", 18, R.color.font_dark);
        builder.setClickListener(new SimpleClickListener() {
            @Override public void onItemClick(int position) {
                if (position == 0) {
                    getPresenter().requestReceiveTreasure(false, gameData);
                    goNextView();
                } else if (position == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_去领取);
                }
            }
        });
        builder.show();
    }

    /**
     * If the stub is missing, the method returns without setting noviceGuideView.
     */
    final void showNoviceGuideView() {
        if (noviceGuideView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.vs_novice_guide);
            if (stub == null) return;

            noviceGuideView = stub.inflate();
            NoviceGuideFrameView guideFrameView = (NoviceGuideFrameView) noviceGuideView.findViewById(R.id.ng_frame);
            View iv_finger = noviceGuideView.findViewById(R.id.iv_finger);
            TextView tv_desc = (TextView) noviceGuideView.findViewById(R.id.tv_desc);
            tv_desc.setText(getCharSequence(R.string.receive_treasure_tips));
            RectF rect = getViewRect(iv_treasure_box);
            L.i(initTag(), "showNoviceGuideView....button rect:" + rect.toShortString());
            // A radius of half the height on both axes cuts a pill-shaped hole, so an
            // 80-pixel-high box gets a radius of 40.
            guideFrameView.clipRoundRect(rect, rect.height() / 2, rect.height() / 2, true);
            // A tap inside the hole claims the treasure like a tap on the box, but without the
            // full-progress check; taps outside are ignored.
            guideFrameView.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
                @Override public void onClipInnerClick(NoviceGuideFrameView v) {
                    if (!ScreenUtils.isDoubleClick()) {
                        loading();
                        getPresenter().requestReceiveTreasure(true, gameData);
                    }
                }

                @Override public void onClipOutClick(NoviceGuideFrameView v) {

                }
            });

            startFingerAnim(iv_finger, rect, true);
        }
    }

    /**
     * Same wrapper scheme as onUploadSuccess; the array [activity, info, join point] must match
     * GameSuccessActivity$AjcClosure3.run.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void showReceiveTreasureDialog(ModelReceiveTreasure.TreasureInfo info) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, info);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, info, point};
            // runs the body on the main thread
            aspect.onMainExecutor(new GameSuccessActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    public static final void showReceiveTreasureDialog_aroundBody2(GameSuccessActivity activity,
            ModelReceiveTreasure.TreasureInfo info, JoinPoint point) {
        // Emptying the box makes isFullProgress false, so continue no longer warns about an
        // unclaimed treasure.
        if (activity.iv_treasure_box != null) activity.iv_treasure_box.setProgress(0);

        ReceiveChallengeTreasureDialog dialog = new ReceiveChallengeTreasureDialog();
        dialog.setCoinCount(ScreenUtils.toIntSafe(info.award_coin_num));
        dialog.show(activity);

        // If the guide is still visible, it moves to the continue button with new text, and a tap
        // inside now leaves through NextViewClickListener.
        if (activity.noviceGuideView != null && activity.noviceGuideView.getVisibility() == View.VISIBLE) {
            NoviceGuideFrameView guideFrameView = (NoviceGuideFrameView) activity.noviceGuideView.findViewById(R.id.ng_frame);
            View iv_finger = activity.noviceGuideView.findViewById(R.id.iv_finger);
            TextView tv_desc = (TextView) activity.noviceGuideView.findViewById(R.id.tv_desc);
            tv_desc.setText(activity.getCharSequence(R.string.challenge_success_guide_tips));

            RectF rect = activity.getViewRect(activity.tv_continue);
            L.i(activity.initTag(), "showNoviceGuideView....button rect:" + rect.toShortString());
            guideFrameView.clipRoundRect(rect, rect.height() / 2, rect.height() / 2, true);
            guideFrameView.setOnClipSpaceClickListener(new NextViewClickListener(activity));
            // false puts the finger at the button's top edge instead of its centre.
            activity.startFingerAnim(iv_finger, rect, false);
        }
    }

    /**
     * Places the finger using margins taken from the rect. With left 100, top 200, right 400 and
     * bottom 280 it gets leftMargin 250, and topMargin 240 when lookCenter is true or 200
     * otherwise. Layout params that are not margin params leave the finger untouched and
     * unanimated.
     */
    private void startFingerAnim(View iv_finger, RectF rect, boolean lookCenter) {
        if (iv_finger == null || rect == null) return;
        ViewGroup.LayoutParams layoutParams = iv_finger.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            iv_finger.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.leftMargin = (int) rect.centerX();
            if (lookCenter) {
                params.topMargin = (int) rect.centerY();
            } else {
                params.topMargin = (int) rect.top;
            }
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_guide_finger);
            iv_finger.startAnimation(animation);
        }
    }

    /**
     * Hands gameData to GameRankingFragment under bk_game_data and commits it. The success view is
     * made invisible, so it keeps its space in the layout.
     */
    final void goNextView() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bk_game_data", gameData);
        Fragment rankingFragment = new GameRankingFragment();
        rankingFragment.setArguments(bundle);
        commitFragment(rankingFragment);
        vg_success_view.setVisibility(View.INVISIBLE);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_继续);
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * These are the layouts for the error and loading states; loading() is called before each
     * treasure claim request.
     */
    @Override public int errorLayoutId() {
        return R.layout.game_error_view;
    }

    @Override public int loadingLayoutId() {
        return R.layout.game_loading_view;
    }

    @Override public int layoutId() {
        return R.layout.activity_game_success;
    }

    /**
     * Throws any Throwable, checked or not, as it is. The cast to T is erased, so no checked
     * exception has to be declared, and the return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
