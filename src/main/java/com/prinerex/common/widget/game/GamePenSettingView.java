/*
 * Shows a pen-settings panel that slides down from above, counts down ten seconds, then slides
 * back up and reports completion, letting the user pick a brush type and width meanwhile. setData
 * builds a CountDownTask bound to the given GameData. start begins the timeline, startCountDown
 * and stopCountDown resume or pause the per-second ticking, and release cancels pending callbacks.
 * Each brush change is written to all words in the GameData and announced through
 * PenSettingListener.onChanged; onComplete fires once the panel has slid away.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.ThicknessAdjustmentView;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.List;

public class GamePenSettingView extends FrameLayout implements GameRecyclable {
    public CountDownTask     runnable;
    public PenSettingListener listener;

    public GamePenSettingView(Context context) {
        super(context);
        init();
    }

    public GamePenSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GamePenSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts hidden; the first slide-in frame of CountDownTask makes it visible.
        setVisibility(INVISIBLE);
        GamePenSettingView.inflate(getContext(), R.layout.view_copy_challenge_trail_pen, this);
    }

    @Override public void release() {
        if (runnable != null) {
            runnable.pause();
            removeCallbacks(runnable);
        }
    }

    public void setListener(PenSettingListener listener) {
        this.listener = listener;
    }

    public void start(boolean isReadText) {
        if (runnable != null) runnable.start4(isReadText);
    }

    public void setData(GameData gameData) {
        // The task looks up child views in its constructor, so the layout inflated in init must
        // already be present.
        runnable = new CountDownTask(gameData);
    }

    public void startCountDown() {
        if (runnable != null) runnable.resume();
    }

    public void stopCountDown() {
        if (runnable != null) runnable.pause();
    }

    /**
     * Time-driven state machine posted on this view's message queue. remainingTime counts down
     * from startTime in milliseconds. The first slideDistance ms slide the panel in, in 16 ms
     * steps; the middle part ticks once per second; the final slideDistance ms slide it out.
     */
    public class CountDownTask implements Runnable {
        public float              remainingTime;
        public float              startTime;
        public float              slideDistance = 300f;
        public int                countDownSeconds = 10;
        public int                viewHeight;
        public boolean            running;
        public boolean            counting;
        public final GameData      gameData;
        public TextView           countDownView;
        public List<View>         optionViews = new ArrayList<>(7);

        public CountDownTask(GameData gameData) {
            this.gameData = gameData;
            // Initial brush settings come from the first word, so words must not be empty.
            GameData.ModelWord word = gameData.words.get(0);
            float brushWidth = word.baseWord.brushWidth;
            // A non-positive stored width falls back to 20.
            if (brushWidth <= 0) brushWidth = 20;
            ThicknessAdjustmentView tav = findViewById(R.id.tav_pen);
            tav.setValue((int) brushWidth);
            tav.setOnSizeChangedListener(new ThicknessAdjustmentView.OnSizeChangedListener() {
                @Override public void onSizeChanged(final int size) {
                    for (GameData.ModelWord word : gameData.words) {
                        word.baseWord.brushWidth = size;
                    }
                    if (listener != null) listener.onChanged();
                }
            });

            int brushType = word.baseWord.brushType;
            // Each option view is tagged with its brush type number, and the one matching the
            // first word's current type starts selected.
            addOption(R.id.view_yuantou, 2, brushType);
            addOption(R.id.view_xiuli, 6, brushType);
            addOption(R.id.view_langhao, 3, brushType);
            addOption(R.id.view_yanghao, 4, brushType);
            addOption(R.id.view_gangbi, 1, brushType);
            addOption(R.id.view_qianbi, 0, brushType);
            addOption(R.id.view_labi, 5, brushType);
            findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    skipToEnd();
                }
            });
        }

        @Override public void run() {
            // Height is cached on the first run after layout; while getHeight is still 0 the check
            // repeats on every run.
            if (viewHeight == 0) viewHeight = getHeight();
            if (startTime - remainingTime < slideDistance) {
                // slide in
                float ratio = (startTime - (remainingTime -= 16)) / slideDistance;
                float translationY = -viewHeight * (1f - ratio);
                if (translationY > 0) translationY = 0;
                setTranslationY(translationY);
                postDelayed(this, 16);
                if (getVisibility() != VISIBLE) setVisibility(VISIBLE);
            } else if ((remainingTime - slideDistance) <= 0) {
                // slide out, then finish
                if ((remainingTime -= 16) <= 0) {
                    removeCallbacks(this);
                    if (listener != null) {
                        // The panel is hidden and completion reported only when a listener is set.
                        setVisibility(GONE);
                        listener.onComplete();
                    }
                } else {
                    // Translation goes from 0 at remainingTime 300 to -viewHeight at 0, mirroring
                    // the slide-in.
                    setTranslationY(-viewHeight * (1f - remainingTime / slideDistance));
                    postDelayed(this, 16);
                }
            } else {
                // count down once per second
                setTranslationY(0);
                // Shows the whole seconds left before the slide-out. With the defaults the first
                // tick sees 10296-300 and shows 10, and ticks go down to 1; remainingTime is then
                // 296, so the next run enters the slide-out branch.
                int countDown = Math.round((remainingTime - slideDistance) / 1000f);
                if (countDown < 0) countDown = 0;
                if (countDownView == null) countDownView = findViewById(R.id.tv_count_down);
                countDownView.setText(QsHelper.getString(R.string.trail_pen_count_down, countDown));

                remainingTime -= 1000;
                // Without counting, the shown number holds until resume, which posts at once and
                // so uses up the next second immediately.
                if (counting) postDelayed(this, 1000);
            }
        }

        public final void resume() {
            counting = true;
            // Removing first keeps two chains of this runnable from running at once.
            removeCallbacks(this);
            post(this);
        }

        public final void pause() {
            counting = false;
            removeCallbacks(this);
        }

        public final void addOption(int viewId, int type, int brushType) {
            final View view = findViewById(viewId);
            optionViews.add(view);
            view.setSelected(type == brushType);
            view.setTag(type);
            view.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    for (View optionView : optionViews) {
                        optionView.setSelected(optionView == view);
                    }
                    // The tag set in addOption is the brush type; every word receives it.
                    int brushType = (int) view.getTag();

                    for (GameData.ModelWord word : gameData.words) {
                        word.baseWord.brushType = brushType;
                    }
                    if (listener != null) listener.onChanged();
                }
            });
        }

        public final void start4(boolean isReadText) {
            // Only the first call on a task starts it; a new task from setData can be started
            // again.
            if (running) return;
            running = true;
            // When isReadText is false the panel still slides in, but it holds on its first number
            // until resume.
            counting = isReadText;
            // Total timeline is 300 ms in, 10000 ms counting and 300 ms out, 10600 ms in all.
            remainingTime = startTime = slideDistance * 2 + countDownSeconds * 1000;
            post(CountDownTask.this);
        }

        public final void skipToEnd() {
            // Setting remainingTime to slideDistance makes the next run take the slide-out branch
            // from near the fully shown position; if the slide-out is already under way, nothing
            // changes.
            if (remainingTime > slideDistance) {
                remainingTime = slideDistance;
                removeCallbacks(CountDownTask.this);
                post(CountDownTask.this);
            }
        }
    }

    public interface PenSettingListener {
        void onChanged();

        void onComplete();
    }
}
