/*
 * Full-screen dialog that announces earned achievement badges, one badge per dialog. Items are
 * queued with the addType overloads before showing. initData shows the first item's badge image,
 * starts a looping background animation, plays a sound and fills the title and subtitle. Tapping
 * continue dismisses this dialog and, if items remain, shows a new dialog with the rest, carrying
 * over the listener and guide flag, so the queue is worked through one dialog at a time.
 */
package com.prinerex.common.dialog;

import android.support.annotation.AnimRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.copyTransform.CopySoundPool;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AchievementUpgradeDialog extends QsDialogFragment {
    public ImageView iv_bg;
    public ImageView iv_content_bg;
    public TextView  tv_sub_title;
    public TextView  tv_title;
    public View      tv_goon;

    public AchievementClickListener mListener;
    /**
     * Queue of badges still to show; index 0 is the one this dialog displays.
     */
    public List<AchievementItem>    achievementItems;
    /**
     * Copied onto each follow-up dialog in applyGoon.
     */
    public boolean                  isShowNoviceGuide; // 是否展示新手引导

    @Override public int layoutId() {
        return R.layout.dialog_achievement_medal_upgrade;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_Achievement;
    }

    @Override public void initData() {
        // With nothing queued, the dialog closes itself straight away instead of showing blank
        // views.
        if (achievementItems == null || achievementItems.isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }
        // Back presses and outside taps cannot close it, so the continue tap is how the user
        // advances through the queue.
        setCancelable(false);
        AchievementItem item = achievementItems.get(0);
        setViewDrawable(iv_content_bg, item.achievementType.getImageResId());
        setViewAnim(iv_bg, R.anim.dialog_achievement_bg);
        CopySoundPool.getInstance().play(CopySoundPool.Music.ACHIEVEMENT_RECEIVE_MEDAL);
        setTitle(item);
    }

    /**
     * A non-null custom subtitle takes precedence; otherwise the template is formatted with one or
     * two numbers. With no template or no numbers, the subtitle view is hidden.
     */
    private void setTitle(AchievementItem item) {
        AchievementType achievementType = item.achievementType;
        int[] numbers = item.numbers;
        if (tv_title != null) {
            tv_title.setText(achievementType.getTitle());
        }

        if (tv_sub_title != null) {
            String customSubTitle = item.customSubTitle;
            if (customSubTitle != null) {
                tv_sub_title.setText(customSubTitle);
                return;
            }

            // E.g. 曹全碑_1 has an empty template, so its subtitle is hidden even when numbers were
            // passed.
            if (TextUtils.isEmpty(achievementType.getSubTitle()) || numbers == null || numbers.length <= 0) {
                tv_sub_title.setVisibility(View.GONE);
                return;
            }

            String subTitle = "";
            try {
                // Only one or two numbers are formatted. Three or more leave the subtitle empty,
                // as does a format exception, which is only printed.
                if (numbers.length == 1) {
                    subTitle = String.format(achievementType.getSubTitle(), numbers[0]);
                } else if (numbers.length == 2) {
                    subTitle = String.format(achievementType.getSubTitle(), numbers[0], numbers[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_sub_title.setText(subTitle);
        }
    }

    @Override public void onViewClick(View v) {
        applyGoon();
    }

    /**
     * This dialog is dismissed first, then a fresh dialog gets items 1 to n-1. With three items,
     * the next dialog holds the last two and shows the second.
     */
    private void applyGoon() {
        dismissAllowingStateLoss();
        if (achievementItems.size() > 1) {
            AchievementUpgradeDialog dialog = new AchievementUpgradeDialog();
            dialog.achievementItems = new ArrayList<>();
            for (int i = 1; i < achievementItems.size(); i++) {
                dialog.achievementItems.add(achievementItems.get(i));
            }
            dialog.setListener(mListener);
            dialog.setShowNoviceGuide(isShowNoviceGuide);
            dialog.show();
        }

        // Runs once for every dialog in the chain, since each follow-up gets the same listener,
        // and receives the dialog being closed.
        if (mListener != null) {
            mListener.onClick(this);
        }
    }


    @Override public void setAttribute(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
    }

    /**
     * Each call appends one item whose numbers fill the subtitle template; a null type is ignored.
     */
    public void addType(AchievementType type, int... numbers) {
        if (type == null) return;
        if (achievementItems == null) {
            achievementItems = new ArrayList<>();
        }
        AchievementItem item = new AchievementItem();
        item.achievementType = type;
        item.numbers = numbers;
        achievementItems.add(item);
    }

    /**
     * Type and level pairs unknown to AchievementType.getAchievementType are dropped without
     * notice.
     */
    public void addType(String type, String level, String customSubTitle) {
        AchievementType achievementType = AchievementType.getAchievementType(type, level);
        if (achievementType != null) {
            addType(achievementType, customSubTitle);
        }
    }

    public void addType(AchievementType type, String customSubTitle) {
        if (type == null) return;
        if (achievementItems == null) {
            achievementItems = new ArrayList<>();
        }
        AchievementItem item = new AchievementItem();
        item.achievementType = type;
        item.customSubTitle = customSubTitle;
        achievementItems.add(item);
    }

    public void addType(String type, String level, int... numbers) {
        AchievementType achievementType = AchievementType.getAchievementType(type, level);
        if (achievementType != null) {
            addType(achievementType, numbers);
        }
    }

    public List<AchievementItem> getTypes() {
        return achievementItems;
    }

    public void setShowNoviceGuide(boolean showNoviceGuide) {
        isShowNoviceGuide = showNoviceGuide;
    }

    public void setListener(AchievementClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Resource id 0 counts as no image and leaves the view unchanged.
     */
    private void setViewDrawable(ImageView view, @DrawableRes int drawableRes) {
        if (view != null && drawableRes != 0) {
            view.setImageResource(drawableRes);
        }
    }

    /**
     * Makes the view visible and loops the animation indefinitely; a null view or zero id does
     * nothing.
     */
    private void setViewAnim(final View v, @AnimRes int animId) {
        if (v == null || animId == 0) return;
        v.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
        if (animation != null) {
            // The background keeps animating until the view goes away.
            animation.setRepeatCount(Animation.INFINITE);
            v.startAnimation(animation);
        }
    }

    /**
     * One queued badge: its type, its template numbers, or a custom subtitle that overrides the
     * template.
     */
    public class AchievementItem {
        public AchievementType achievementType;
        public int[]           numbers;
        public String          customSubTitle;
    }
}
