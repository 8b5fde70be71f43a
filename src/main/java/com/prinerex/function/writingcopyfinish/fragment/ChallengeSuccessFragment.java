/*
 * Shows the result of a finished challenge copy. initData asks the presenter to upload the copy;
 * the presenter answers through onUploadSuccess or uploadCopyPicError, both marked for the main
 * thread. A successful upload fills in the score, stars, combo, stroke-rating counts,
 * achievements, coins and treasure-box progress, and builds a signed share link. In a novice guide
 * it also posts a task that inflates a cutout guide over the treasure box. Receiving the treasure
 * ends in showReceiveTreasureDialog, which empties the box and moves the guide to the continue
 * button. Continuing replaces this fragment with the ranking fragment, and onDestroy resets the
 * copy data and clears its written characters.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.AchievementType;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelChallengeCopyCreateResponse;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.http.model.resp.ModelReceiveTreasure;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.common.widget.imageview.AchievementReceiveImageView;
import com.prinerex.common.widget.imageview.StarScoreImageView;
import com.prinerex.common.widget.imageview.TreasureBoxImageView;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeSuccessShareActivity;
import com.prinerex.function.writingcopyfinish.presenter.ChallengeSuccessPresenter;
import com.prinerex.view.StarsShowView;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.util.ScreenUtils;
import app.image.SignUtils;

/**
 * Function:挑战成功页面
 *
 * @see ChallengeSuccessRankingFragment
 */
@Presenter(ChallengeSuccessPresenter.class)
public class ChallengeSuccessFragment extends BaseFragment<ChallengeSuccessPresenter> {
    public TextView tv_score;
    public TextView tv_max_combo;
    public TextView tv_continue;
    public TextView tv_count5;
    public TextView tv_count4;
    public TextView tv_count3;
    public TextView tv_count2;
    public TextView tv_count1;
    public View noviceGuideView;

    public StarScoreImageView ssiv_star;
    public AchievementReceiveImageView iv_achievement_receive;
    public TreasureBoxImageView iv_treasure_box;

    /**
     * These values stay at their defaults until onUploadSuccess assigns them, and the share click
     * sends them as they are at that moment.
     */
    public int mScore;
    public int mStarCount;
    public String mCopyId, mShareUrl, mCopyPicPath;
    public ImageView ic_king_hat;
    public ImageView copy_photo;
    public TextView copy_name;
    public TextView copy_score;
    public StarsShowView copy_stars;
    public TextView copy_rank;

    @Override
    public boolean isOpenEventBus() {
        return false;
    }

    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_challenge_success;
    }

    /**
     * Both must be assigned before initData runs, because it passes them straight to the upload.
     * mCopyData is also read on success, on continue, on share and on destroy.
     */
    public CopyData mCopyData;
    public CopyTransformData mCopyTransformData;

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().uploadCopyPic(mCopyData, mCopyTransformData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the copy data is reset only when the fragment is going
        // away.
        clearHistory(); //清除缓存
    }

    /**
     * 清除缓存
     */
    private void clearHistory() {
        // Any exception here, such as a null mCopyData or word list, is caught and printed so that
        // destroying the fragment does not throw.
        try {
            mCopyData.reset();
            FontInfo.clearWritenCharacters(mCopyData.bookId, mCopyData.words.size(), mCopyData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(final ModelChallengeCopyCreateResponse.ModelChallengeCopyCreateResponseInfo info, final int[] strokeRating) {
        showContentView();
        mCopyPicPath = info.copyTempPicPath;
        mCopyId = info.copy_id;
        mScore = info.score;
        String t = String.valueOf(System.currentTimeMillis());

        // the share link carries the copy id, a timestamp and a signature over both
        String param = "copy_id=" + mCopyId + "&t=" + t;
        String sign = SignUtils.sign(param);
        // A base link without a query gets "?copy_id=…&t=…&sign=…", and one that already has a "?"
        // gets the same parameters after "&".
        if (!info.challenge_share_url.contains("?")) {
            mShareUrl = info.challenge_share_url + "?" + param + "&sign=" + sign;
        } else {
            mShareUrl = info.challenge_share_url + "&" + param + "&sign=" + sign;
        }
        L.i(initTag(), "share url=" + mShareUrl);
        // Full marks are 100 per word, so a 4-word copy is rated against 400.
        mStarCount = StarsShowView.getStarCount(mScore, mCopyData.words.size() * 100);
        ssiv_star.setCurrent(mStarCount);
        tv_score.setText(QsHelper.getString(R.string.score_replace, String.valueOf(mScore)));
        tv_max_combo.setText(QsHelper.getString(R.string.max_combo_rep, mCopyData.combo));
        // The array is shown in reverse: tv_count1 gets index 4 and tv_count5 gets index 0, so it
        // needs at least five entries.
        tv_count1.setText(String.valueOf(strokeRating[4]));
        tv_count2.setText(String.valueOf(strokeRating[3]));
        tv_count3.setText(String.valueOf(strokeRating[2]));
        tv_count4.setText(String.valueOf(strokeRating[1]));
        tv_count5.setText(String.valueOf(strokeRating[0]));
        // A level-up item is added and the player level is reported only when level is present and
        // says it went up.
        if (info.level != null && info.level.isLevelUp()) {
            iv_achievement_receive.addLevelUpItem("Lv." + info.level.curr_val);
            EventUploadUtils.setPlayerLevel(ScreenUtils.toIntSafe(info.level.curr_val));
        }
        if (info.emblems != null && !info.emblems.isEmpty()) {
            for (ModelEmblemsAll.ModelEmblem emblem : info.emblems) {
                // Emblems whose type and level map to no AchievementType are skipped.
                AchievementType achievementType = AchievementType.getAchievementType(emblem.emblem_type, emblem.emblem_level);
                if (achievementType != null) {
                    iv_achievement_receive.addAchievementItem(achievementType);
                }
            }
        }
        int coinNum = ScreenUtils.toIntSafe(info.coin_num);
        // The coin item is added only for a positive amount, so a missing or zero coin_num adds
        // nothing.
        if (coinNum > 0) iv_achievement_receive.addReceiveCoinItem("x" + coinNum);

        // Called after every item has been added, so the queued level, emblem and coin items are
        // shown together.
        iv_achievement_receive.show();
        iv_treasure_box.setProgress(ScreenUtils.toIntSafe(info.chest_rate));

        if (mCopyData.isNoviceGuide) {
            // The guide is posted to tv_continue, so it is built on a later main-thread pass
            // instead of inside this call, and getViewRect measures the treasure box then.
            tv_continue.post(new ShowNoviceGuideTask(this));
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.新手引导_完成);
        }
    }

    /**
     * Inflates the guide stub at most once, because noviceGuideView is non-null afterwards. It
     * returns early if the fragment has no view or the stub is missing. It cuts a rounded hole
     * over the treasure box: a tap inside requests the treasure with a double-click guard, and
     * taps outside are ignored.
     */
    final void showNoviceGuideView() {
        if (getView() == null) return;
        if (noviceGuideView == null) {
            ViewStub viewStub = getView().findViewById(R.id.vs_novice_guide);
            if (viewStub == null) return;
            noviceGuideView = viewStub.inflate();
            NoviceGuideFrameView guideFrameView = noviceGuideView.findViewById(R.id.ng_frame);
            View ivFinger = noviceGuideView.findViewById(R.id.iv_finger);
            TextView tv_desc = noviceGuideView.findViewById(R.id.tv_desc);

            tv_desc.setText(getCharSequence(R.string.receive_treasure_tips));

            RectF fingerRect = getViewRect(iv_treasure_box);

            L.i(initTag(), "showNoviceGuideView....button rect:" + fingerRect.toShortString());
            // A half-height radius rounds the ends fully: a box 120 high gets a radius of 60.
            float radius = fingerRect.height() / 2;
            guideFrameView.clipRoundRect(fingerRect, radius, radius, true);
            guideFrameView.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
                @Override
                public void onClipInnerClick(NoviceGuideFrameView noviceGuideFrameView) {
                    if (ScreenUtils.isDoubleClick()) return;
                    loading();
                    getPresenter().requestReceiveTreasure(true);
                }

                @Override
                public void onClipOutClick(NoviceGuideFrameView noviceGuideFrameView) {

                }
            });
            startFingerAnim(ivFinger, fingerRect, true);
        }
    }

    private CharSequence getCharSequence(int res) {
        String html = QsHelper.getString(res);
        // FROM_HTML_MODE_COMPACT exists from Android N on; older versions use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        return Html.fromHtml(html);
    }

    /**
     * Builds the view's rectangle in window coordinates from its top-left corner and size: a
     * location of (40, 900) with a size of 200×80 gives (40, 900, 240, 980).
     */
    private RectF getViewRect(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int w = view.getWidth();
        int h = view.getHeight();
        return new RectF(loc[0], loc[1], loc[0] + w, loc[1] + h);
    }

    @Override
    public void onViewClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_continue) {
            // With a full box, continuing first asks whether to give up the reward; otherwise it
            // goes straight to the ranking page.
            if (iv_treasure_box.isFullProgress()) {
                showUnReceiveTipsDialog();
            } else goNextView();
        } else if (i == R.id.iv_treasure_box) {
            // Tapping the box does nothing until it is full. A full box shows loading and requests
            // the treasure unless the tap counts as a double click.
            if(iv_treasure_box.isFullProgress()){
                if (ScreenUtils.isDoubleClick()) return;
                loading();
                getPresenter().requestReceiveTreasure(true);
            }
        } else if (i == R.id.img_share) {
            // The share screen receives the link, picture path, stars and score set on upload, and
            // the share is reported to the presenter with the book and copy ids.
            Bundle bundle = new Bundle();
            bundle.putString("share_url", mShareUrl);
            bundle.putString("share_pic_path", mCopyPicPath);
            bundle.putInt("share_star_count", mStarCount);
            bundle.putInt("share_score", mScore);
            intent2Activity(ChallengeSuccessShareActivity.class, bundle);
            getPresenter().shareCopyStatistics(mCopyData.bookId, mCopyId);
        }
    }

    private void showUnReceiveTipsDialog() {
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setMessage("有宝箱奖励还未领取哦! 放弃后宝箱需要重新收集");
        builder.setNegativeButton(0, "放弃", 18, R.color.font_gray);
        builder.setPositiveButton(1, "去领取", 18, R.color.font_dark);
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0, the negative button, tells the presenter the treasure is given up
                // and then continues. Position 1 only uploads an event and stays on this page.
                if (position == 0) {
                    getPresenter().requestReceiveTreasure(false);
                    goNextView();
                } else if (position == 1) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.宝箱_去领取);
                }
            }
        });
        builder.show();
    }

    /**
     * Replaces this fragment with the ranking fragment and passes the book id under "bk_level_id".
     */
    final void goNextView() {
        Bundle bundle = new Bundle();
        bundle.putString("bk_level_id", mCopyData.bookId);
        ChallengeSuccessRankingFragment fragment = new ChallengeSuccessRankingFragment();
        fragment.setArguments(bundle);
        commitFragment(fragment);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_继续);
    }

    /**
     * Places the finger through its margins, with left at the rect's center x and top at its
     * center y or at its top edge. The finger is shown and animated only when its layout params
     * are MarginLayoutParams; otherwise nothing changes.
     */
    private void startFingerAnim(final View ivFinger, RectF fingerRect, boolean fingerModeCenter) {
        if (ivFinger == null || fingerRect == null) return;
        ViewGroup.LayoutParams params = ivFinger.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ivFinger.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
            margin.leftMargin = (int) fingerRect.centerX();
            margin.topMargin = (int) (fingerModeCenter ? fingerRect.centerY() : fingerRect.top);
            ivFinger.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_guide_finger));
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void uploadCopyPicError(String error, String message) {
        // The "-4" branch finishes first and shows the message only when it is non-empty, without
        // the failure event. Any other error shows the message, or network_bad when it is empty,
        // finishes, and uploads the submit-failure event.
        if ("-4".equals(error)) {
            activityFinish();
            if (!TextUtils.isEmpty(message)) {
                QsToast.show(message);
            }
        } else {
            if (!TextUtils.isEmpty(message)) QsToast.show(message);
            else QsToast.show(R.string.network_bad);
            activityFinish();
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战成功_提交失败);
        }
    }

    /**
     * Empties the treasure box and shows the coin dialog. If the guide is visible, it moves the
     * cutout to the continue button and swaps the click listener to GoNextClickListener. The
     * finger is then anchored at the button's top edge instead of its center.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void showReceiveTreasureDialog(ModelReceiveTreasure.TreasureInfo info) {
        if (iv_treasure_box != null) {
            iv_treasure_box.setProgress(0);
        }
        ReceiveChallengeTreasureDialog dialog = new ReceiveChallengeTreasureDialog();
        dialog.setCoinCount(ScreenUtils.toIntSafe(info.award_coin_num));
        dialog.show(getActivity());

        if (noviceGuideView != null && noviceGuideView.getVisibility() == View.VISIBLE) {
            NoviceGuideFrameView guideFrameView = noviceGuideView.findViewById(R.id.ng_frame);
            View ivFinger = noviceGuideView.findViewById(R.id.iv_finger);
            TextView tv_desc = noviceGuideView.findViewById(R.id.tv_desc);

            tv_desc.setText(getCharSequence(R.string.challenge_success_guide_tips));

            RectF fingerRect = getViewRect(tv_continue);

            L.i(initTag(), "showNoviceGuideView....button rect:" + fingerRect.toShortString());
            float radius = fingerRect.height() / 2;
            guideFrameView.clipRoundRect(fingerRect, radius, radius, true);
            guideFrameView.setOnClipSpaceClickListener(new GoNextClickListener(this));
            startFingerAnim(ivFinger, fingerRect, false);
        }
    }
}
