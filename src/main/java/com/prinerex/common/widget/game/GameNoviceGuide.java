/*
 * Shows the steps of a first-time tutorial over a game screen. A NoviceGuideFrameView covers the
 * screen and cuts out a highlighted circle or rectangle, while tips text, a character image and a
 * blinking "click" hint sit on top. Several steps, such as showFirstLineBeforeTips and
 * showFirstLineCompleteTips, install their own click listener on the frame to advance to a
 * follow-up step before handing control back to the caller's listener. setFirstLinePointData must
 * be called before the first-line step if the animated finger should trace a line; without point
 * data, no finger animation runs. dismiss hides the overlay and stops the finger, and release
 * frees the frame and animations.
 */
package com.prinerex.common.widget.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.garletix.qsbase.common.log.L;

public class GameNoviceGuide extends FrameLayout implements GameRecyclable {

    public ValueAnimator fingerTranslateAnim;

    /**
     * Holds 100 points resampled evenly along the caller's line; it stays null until
     * setFirstLinePointData gets a non-empty array.
     */
    public float[][] firstLinePoint; // translate animation point data, [100][2]
    public TextView tv_desc;
    public View     tv_headset_tips;
    public View     vg_tips;
    public View     tv_click_tips;
    public View     view_finger;
    public View     iv_boy;

    public NoviceGuideFrameView frameView;
    public Animation            twinkleAnim;
    public float                density;


    public GameNoviceGuide(Context context) {
        super(context);
        init();
    }

    public GameNoviceGuide(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameNoviceGuide(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. The content layout is inflated directly into this FrameLayout,
     * and the blinking animation on the click hint starts immediately.
     */
    private void init() {
        twinkleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_guide_twinkle);
        density = getResources().getDisplayMetrics().density;
        View contentView = inflate(getContext(), R.layout.view_game_novice_guide_content, this);
        tv_headset_tips = contentView.findViewById(R.id.tv_headset_tips);
        frameView = (NoviceGuideFrameView) contentView.findViewById(R.id.ng_frame);
        iv_boy = contentView.findViewById(R.id.iv_boy);
        tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        vg_tips = contentView.findViewById(R.id.vg_tips);
        tv_click_tips = contentView.findViewById(R.id.tv_click_tips);
        view_finger = contentView.findViewById(R.id.view_finger);
        tv_click_tips.startAnimation(twinkleAnim);
    }

    /**
     * Moves the character image only when it sits in a LinearLayout; with other parent layouts it
     * stays where it is.
     */
    private void setBoyLeft() {
        ViewGroup.LayoutParams boyLp = iv_boy.getLayoutParams();
        if (boyLp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) boyLp).gravity = Gravity.START;
            iv_boy.requestLayout();
        }
    }

    private void setBoyRight() {
        ViewGroup.LayoutParams boyLp = iv_boy.getLayoutParams();
        if (boyLp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) boyLp).gravity = Gravity.END;
            iv_boy.requestLayout();
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }


    public void showAfterInkPlate(RectF rect, NoviceGuideFrameView.OnClipSpaceClickListener listener) {
        setVisibility(VISIBLE);
        vg_tips.setVisibility(VISIBLE);
        frameView.setVisibility(VISIBLE);

        tv_desc.setVisibility(VISIBLE);
        tv_click_tips.setVisibility(VISIBLE);
        view_finger.setVisibility(GONE);

        setBoyLeft();
        tv_desc.setText(R.string.challenge_guide_step_h);
        // Passes half the rect height for both corner values; for example, a 40 px tall rect gets
        // 20, which rounds the ends fully.
        frameView.clipRoundRect(rect, rect.height() / 2, rect.height() / 2, true);
        frameView.setOnClipSpaceClickListener(listener);
    }

    public void showBeforeInkPlate(RectF rect, NoviceGuideFrameView.OnClipSpaceClickListener listener) {
        setVisibility(View.VISIBLE);
        vg_tips.setVisibility(VISIBLE);
        // Clears any earlier rectangular cutout before the circular one is applied. The circle's
        // radius is half the rect width, centred on the rect.
        frameView.clipRect(null);
        frameView.setVisibility(VISIBLE);

        tv_desc.setVisibility(VISIBLE);
        tv_click_tips.setVisibility(VISIBLE);
        view_finger.setVisibility(GONE);

        Spanned desc = getSpanned(R.string.challenge_guide_step_g);
        tv_desc.setText(desc);
        frameView.resetBackgroundColor();

        frameView.clipCircle(rect.centerX(), rect.centerY(), rect.width() / 2, true);
        setContentMarginTop(170);

        setBoyRight();

        frameView.setOnClipSpaceClickListener(listener);
    }

    /**
     * show first line before tips
     */
    public void showFirstLineBeforeTips(RectF rectF, final NoviceGuideFrameView.OnClipSpaceClickListener clickListener) {
        if (L.isEnable())
            L.i("ChallengeNoviceGuide", "showFirstLineBeforeTips..........." + rectF.toShortString());
        setVisibility(View.VISIBLE);
        vg_tips.setVisibility(VISIBLE);
        frameView.setVisibility(VISIBLE);

        tv_click_tips.setVisibility(VISIBLE);
        setBoyLeft();
        setContentMarginTop(130);
        tv_desc.setText(R.string.challenge_guide_step_c);
        frameView.clipRoundRect(rectF, 0, 0, true);
        // The wrapper first advances to the follow-up step and then forwards the click to the
        // caller with this guide's frameView. This happens for a click inside or outside the
        // highlighted area alike.
        frameView.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
            @Override
            public void onClipInnerClick(NoviceGuideFrameView noviceGuideFrameView) {
                showFirstLineBeforeTipsNext();
                if (clickListener != null)
                    clickListener.onClipInnerClick(frameView);
            }

            @Override
            public void onClipOutClick(NoviceGuideFrameView noviceGuideFrameView) {
                showFirstLineBeforeTipsNext();
                if (clickListener != null)
                    clickListener.onClipOutClick(frameView);
            }
        });
    }


    /**
     * Hides the frame so the first line can be traced freely, and replaces the blinking hint with
     * the finger animation.
     */
    private void showFirstLineBeforeTipsNext() {
        setBoyLeft();
        setContentMarginTop(40);
        Spanned desc = getSpanned(R.string.challenge_guide_step_d);
        tv_desc.setText(desc);
        tv_click_tips.clearAnimation();
        tv_click_tips.setVisibility(GONE);
        frameView.setVisibility(GONE);

        if (firstLinePoint != null && firstLinePoint.length > 0) {
            view_finger.clearAnimation();
            // Animates the index from 0 to 99 over 1500 ms, repeating forever, so the finger
            // crosses the whole line about every 1.5 s.
            fingerTranslateAnim = ValueAnimator.ofInt(0, firstLinePoint.length - 1).setDuration(1500);
            final int[] lastPoint = new int[1];
            fingerTranslateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int point = (int) animation.getAnimatedValue();
                    // Several frames can round to the same index, so repeated values are skipped.
                    // Because lastPoint starts at 0, the finger first appears at index 1.
                    if (lastPoint[0] == point) return;
                    if (point >= 0 && point < firstLinePoint.length) {
                        lastPoint[0] = point;
                        // The finger is shifted 20 dp left and 5 dp up from each point, so that
                        // its drawn tip lands on the line.
                        view_finger.setX(firstLinePoint[point][0] - density * 20);
                        view_finger.setY(firstLinePoint[point][1] - density * 5);

                        if (view_finger.getVisibility() != VISIBLE) view_finger.setVisibility(VISIBLE);
                    }
                }
            });
            fingerTranslateAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    view_finger.setVisibility(GONE);
                }
            });
            fingerTranslateAnim.setRepeatMode(ValueAnimator.RESTART);
            fingerTranslateAnim.setRepeatCount(ValueAnimator.INFINITE);
            fingerTranslateAnim.start();
        }
    }

    public void showFirstLineCompleteTips(final RectF rectF, final NoviceGuideFrameView.OnClipSpaceClickListener listener) {
        // Stops the first-line finger, then restarts the blinking animation that
        // showFirstLineBeforeTipsNext cleared.
        if (fingerTranslateAnim != null) fingerTranslateAnim.cancel();
        view_finger.setVisibility(GONE);
        setVisibility(VISIBLE);
        vg_tips.setVisibility(VISIBLE);
        frameView.setVisibility(VISIBLE);
        tv_click_tips.startAnimation(twinkleAnim);
        tv_click_tips.setVisibility(VISIBLE);
        setBoyRight();
        setContentMarginTop(40);
        Spanned desc = getSpanned(R.string.challenge_guide_step_e);
        tv_desc.setText(desc);
        frameView.clipRect(null);
        // The caller's listener is not called here. It is only installed on the follow-up step, so
        // the first click on either side just moves the tutorial on.
        frameView.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
            @Override
            public void onClipInnerClick(NoviceGuideFrameView noviceGuideFrameView) {
                showFirstLineCompleteTipsNext(rectF, listener);
            }

            @Override
            public void onClipOutClick(NoviceGuideFrameView noviceGuideFrameView) {
                showFirstLineCompleteTipsNext(rectF, listener);
            }
        });
    }

    private void showFirstLineCompleteTipsNext(RectF rectF, final NoviceGuideFrameView.OnClipSpaceClickListener listener) {
        setBoyLeft();
        setContentMarginTop(80);
        Spanned desc = getSpanned(R.string.challenge_guide_step_f);
        tv_desc.setText(desc);
        // Uses corner values of 2 for a nearly square cutout around the same rect passed in by the
        // caller.
        frameView.clipRoundRect(rectF, 2, 2, true);
        frameView.setOnClipSpaceClickListener(listener);
    }

    /**
     * Changes only the text and the click listener; visibility and the cutout stay as the previous
     * step left them.
     */
    public void showPenSettingTips(NoviceGuideFrameView.OnClipSpaceClickListener listener) {
        String desc = getResources().getString(R.string.challenge_guide_step_a);
        tv_desc.setText(getSpanned(desc));
        frameView.setOnClipSpaceClickListener(listener);
    }

    /**
     * Setting the animator to null lets the next showFirstLineBeforeTipsNext create a fresh one.
     */
    public void dismiss() {
        setVisibility(GONE);

        if (fingerTranslateAnim != null) {
            fingerTranslateAnim.cancel();
            fingerTranslateAnim = null;
        }
    }

    public void showHeadsetTips() {
        tv_headset_tips.setVisibility(VISIBLE);
        vg_tips.setVisibility(GONE);

        frameView.setVisibility(GONE);
        view_finger.setVisibility(GONE);
        // The headset tip hides itself 2000 ms later, whatever step is shown by then.
        tv_headset_tips.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tv_headset_tips != null) tv_headset_tips.setVisibility(GONE);
            }
        }, 2000);
    }

    @Override
    public void release() {
        if (frameView != null) frameView.release();
        if (fingerTranslateAnim != null) fingerTranslateAnim.cancel();
        if (twinkleAnim != null) twinkleAnim.cancel();
    }


    /**
     * The argument is in dp; for example, 40 at a density of 3.0 gives a 120 px top margin.
     * Nothing changes unless vg_tips has margin layout params.
     */
    private void setContentMarginTop(int tips_marginTop) {
        ViewGroup.LayoutParams layoutParams = vg_tips.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).topMargin = (int) (tips_marginTop * getResources().getDisplayMetrics().density);
            vg_tips.requestLayout();
        }
    }

    @SuppressWarnings("deprecation")
    private Spanned getSpanned(String content) {
        // Android N and later use the mode-taking fromHtml with compact spacing; older versions
        // fall back to the deprecated single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        }
        return Html.fromHtml(content);
    }

    private Spanned getSpanned(@StringRes int resId) {
        return getSpanned(getResources().getString(resId));
    }

    /**
     * Builds a polyline through the given points and samples it at 100 equal distances along its
     * length. Null or empty input keeps any earlier samples.
     */
    public void setFirstLinePointData(float[][] ascendingData) {
        if (ascendingData == null || ascendingData.length == 0) return;
        Path path = new Path();
        for (int i = 0; i < ascendingData.length; i++) {
            float[] point = ascendingData[i];
            if (i == 0) {
                path.moveTo(point[0], point[1]);
            } else {
                path.lineTo(point[0], point[1]);
            }
        }
        PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();

        float tan[] = new float[2];
        firstLinePoint = new float[100][2];
        for (int i = 0; i < 100; i++) {
            // The distances run from 0 to 0.99 of the length, so the last sample stops short of
            // the line's end. For example, with a length of 200 px, index 50 lands 100 px along
            // the line. Only the position output is requested, which getPosTan writes into this
            // two-element array.
            pathMeasure.getPosTan(length * i * 0.01f, tan, null);
            firstLinePoint[i][0] = tan[0];
            firstLinePoint[i][1] = tan[1];
        }
    }
}
