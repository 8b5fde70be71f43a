/*
 * Hosts a scrolling timeline of stroke items, a mark line, a column of round word thumbnails, a
 * time label and a play button, and keeps playback time and scroll position in step. setData turns
 * each line's start and end times into pixel top and bottom using pxPerMillis, builds one
 * thumbnail per word that has lines, and seeds the selected word. onScalableScroll turns scrollY
 * back into milliseconds for the label and currentMarkTime, shows or hides item images, and
 * selects the word under the mark line. Player progress goes the other way, from milliseconds to
 * scrollY through a posted ScrollRunnable. setData must come before any scroll or progress call,
 * because those read mData.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.challenge.FastBitmapCache;
import app.util.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CopyTransformView extends FrameLayout implements CopyMediaPlayer.OnMusicPlaybackListener {
    public               String                TAG            = "CopyTransformView";
    public static        boolean               isDebug        = false;
    public               CopyTransformScrollView scrollView;
    public               CopyMarkView          markView;
    public               CopyScalableView      scalableView;
    public               LinearLayout          rightViewGroup;
    public               TextView              timeProgress;
    public               ImageView             displayView;
    public               CopyTransformWordView topWordView;
    public               CopyTransformData     mData;
    /**
     * Formats a duration in milliseconds; the UTC zone set in init keeps the local offset out, so
     * 62500 prints as 01:02:500.
     */
    public               SimpleDateFormat      timeFormat;
    public               String                totalTimeStr;
    public               float                 density;
    /**
     * Playback position under the mark line in milliseconds, written only by updateProgressText
     * and read by start to seek the player.
     */
    public               int                   currentMarkTime;
    /**
     * Created on the first start() with the musicId current at that moment, so later setMusicId
     * calls do not reach an existing player.
     */
    public               CopyMediaPlayer       mediaPlayer;
    public OnAnyEventListener anyClickListener;
    public OnAnyEventListener globeAnyEventListener;
    /**
     * One reused instance: several progress posts that queue before it runs all scroll to the last
     * value set.
     */
    public ScrollRunnable     scrollRunnable;
    public String             musicId;

    public CopyTransformView(@NonNull Context context) {
        super(context);
        init();
    }

    public CopyTransformView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyTransformView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        timeFormat = new SimpleDateFormat("mm:ss:SSS", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        scrollRunnable = new ScrollRunnable();
        density = getResources().getDisplayMetrics().density;
        View rootView = FrameLayout.inflate(getContext(), R.layout.view_copy_transform, this);
        scrollView = (CopyTransformScrollView) rootView.findViewById(R.id.sv_left);
        markView = (CopyMarkView) rootView.findViewById(R.id.mark_view);
        scalableView = (CopyScalableView) rootView.findViewById(R.id.scalable_view);
        rightViewGroup = (LinearLayout) rootView.findViewById(R.id.vg_word_container);
        timeProgress = (TextView) rootView.findViewById(R.id.tv_time);
        View demoView = rootView.findViewById(R.id.tv_demo);
        displayView = (ImageView) rootView.findViewById(R.id.iv_display);
        topWordView = (CopyTransformWordView) rootView.findViewById(R.id.view_top_word);

        scrollView.bind(this);
        // Every click source in this view ends here: PLAY toggles playback, PAUSE pauses and DEMO
        // is only logged. Afterwards every code, including ones not handled here, is passed on to
        // anyClickListener if one is set.
        globeAnyEventListener = new OnAnyEventListener() {
            @Override public void onAnyEvent(int code) {
                switch (code) {
                    case OnAnyEventListener.CODE_DEMO:
                        L.i(TAG, "onAnyEvent..... CODE_DEMO");
                        break;
                    case OnAnyEventListener.CODE_PLAY:
                        L.i(TAG, "onAnyEvent..... CODE_PLAY");
                        if (isPlaying()) {
                            pause();
                        } else {
                            start();
                        }
                        break;
                    case OnAnyEventListener.CODE_PAUSE:
                        L.i(TAG, "onAnyEvent..... CODE_PAUSE");
                        pause();
                        break;
                    default:
                        break;
                }
                if (anyClickListener != null) anyClickListener.onAnyEvent(code);
            }
        };

        OnAnyEventListener scalableListener = new OnAnyEventListener() {
            @Override public void onAnyEvent(int code) {
                globeAnyEventListener.onAnyEvent(code);
            }
        };
        scalableView.setOnAnyClickListener(scalableListener);
        demoView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                globeAnyEventListener.onAnyEvent(OnAnyEventListener.CODE_DEMO);
            }
        });
        displayView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                globeAnyEventListener.onAnyEvent(OnAnyEventListener.CODE_PLAY);
            }
        });
    }

    public void start() {
        if (mediaPlayer == null) {
            mediaPlayer = new CopyMediaPlayer(musicId);
            mediaPlayer.setListener(this);
        }
        int markCurrentTime = getMarkCurrentTime();
        // Positions the player at the time under the mark line, so playback picks up wherever the
        // user has scrolled to.
        mediaPlayer.seek(markCurrentTime);
    }

    public void pause() {
        // Guarded by isPlaying, which also covers a player not yet created.
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Empties the shared bitmap cache that the top word view and item images load from.
        FastBitmapCache.clearCache();
    }

    /**
     * time in milliseconds at the current markLine
     */
    public int getMarkCurrentTime() {
        return currentMarkTime;
    }

    public OnAnyEventListener getGlobeAnyEventListener() {
        return globeAnyEventListener;
    }

    private void scrollToWordPosition(final CopyTransformData.ModelWord word) {
        // Posted so the scalable items have been laid out and have positions before the scroll is
        // measured. The word's first line top is moved to the scroll origin.
        scrollView.post(new Runnable() {
            @Override public void run() {
                CopyScalableItem scalableItem = scalableView.getFirstScalableItem(word.wordIndex);
                scrollView.scrollTo(0, (int) scalableItem.getModelLine().top);
            }
        });
    }

    private View getRightItemView(final CopyTransformData.ModelWord word) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setBackgroundResource(R.drawable.shape_circle_lightgray);
        // 3dp padding inside the 36dp circle set up in setData.
        int padding = (int) (3 * density);
        iv.setPadding(padding, padding, padding, padding);
        // The thumbnail stays a bare grey circle when the path is empty or the file is missing.
        if (!TextUtils.isEmpty(word.imagePath)) {
            File file = new File(word.imagePath);
            if (file.exists()) {
                QsHelper.getImageHelper().createRequest().load(file).circleCrop().noDiskCache().noMemoryCache().into(iv);
            }
        }

        iv.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Pauses playback before jumping, so a running player does not pull the scroll
                // position straight back.
                globeAnyEventListener.onAnyEvent(OnAnyEventListener.CODE_PAUSE);
                scrollToWordPosition(word);
            }
        });
        return iv;
    }

    public void onScalableScroll(int scrollY) {
        updateProgressText(scrollY);
        softSetItemImage(scrollY);
    }

    /**
     * items within one screen height from scrollY : image show, others : image hide
     * words at the markLine : selected, top-image updated
     * other words : unselected
     *
     * @param scrollY current scroll position
     */
    private void softSetItemImage(int scrollY) {
        // An item's image is kept only while its [top, bottom] range overlaps the window from
        // scrollY to scrollY plus one screen height. For example, with a 1920px screen and scrollY
        // 600, an item spanning 2600–2700 is dismissed.
        List<CopyScalableItem> itemList = scalableView.getScalableItemList();
        for (CopyScalableItem item : itemList) {
            if (item.getModelLine().bottom < scrollY || item.getModelLine().top > scrollY + ScreenUtils.getScreenHeight()) {
                item.dismissImage();
            } else {
                item.showImage();
            }
        }

        int viewIndex = -1;
        for (CopyTransformData.ModelWord word : mData.wordList) {
            // Only words with lines have a right-hand item, added in list order.
            if (word == null || word.lineList == null || word.lineList.isEmpty()) continue;
            // viewIndex counts only words that have lines, matching the order in which setData
            // added thumbnails, so it indexes rightViewGroup correctly even when words are
            // skipped.
            viewIndex++;
            // Same scale as pxPerMillis in setData: with markSize 30px and markDuration 100, a
            // word starting at 2000 ms starts at 600px.
            float startLine = word.startTime * mData.markSize / mData.markDuration;
            float endLine = word.endTime * mData.markSize / mData.markDuration;
            // The 1px margin on each side keeps a word selected when scrollY lands exactly on a
            // boundary or is off by rounding.
            if (startLine <= scrollY + 1 && endLine >= scrollY - 1) {
                View childAt = rightViewGroup.getChildAt(viewIndex);
                changeSelectedWordIfNeed(word, childAt, true);
                for (CopyTransformData.ModelLine line : word.lineList) {
                    // Lines of the selected word that start at or above the mark are stacked onto
                    // the top view and later ones removed, so the word builds up stroke by stroke
                    // while scrolling.
                    if (line.top <= scrollY) {
                        topWordView.addBitmap(FastBitmapCache.loadBitmap(line.imagePath));
                    } else {
                        topWordView.removeBitmap(FastBitmapCache.loadBitmap(line.imagePath));
                    }
                }
            } else {
                View childAt = rightViewGroup.getChildAt(viewIndex);
                changeSelectedWordIfNeed(word, childAt, false);
            }
        }
    }

    private void changeSelectedWordIfNeed(CopyTransformData.ModelWord word, View view, boolean isSelected) {
        if (isSelected) {
            // Acts only when the state changes, so the repeated calls from scrolling do not reset
            // the top view or redraw the items.
            if (!word.selected) {
                word.selected = true;
                view.setBackgroundResource(R.drawable.shape_circle_red_ring);
                // On selection the top view is rebuilt: it is cleared, seeded with the first
                // line's image, and given the word's outline as background.
                topWordView.removeAllBitmap();
                if (word.lineList != null && !word.lineList.isEmpty()) {
                    topWordView.addBitmap(FastBitmapCache.loadBitmap(word.lineList.get(0).imagePath));
                }
                topWordView.setBackgroundBitmap(FastBitmapCache.loadBitmap(word.outlineImagePath));
                scalableView.updateItemViewSelectedState();
            }
        } else {
            if (word.selected) {
                word.selected = false;
                view.setBackgroundResource(R.drawable.shape_circle_lightgray);
                scalableView.updateItemViewSelectedState();
            }
        }
    }

    private void updateProgressText(int scrollY) {
        // Inverse of the time-to-pixel mapping. At 0.3 px/ms, scrollY 600 gives 2000 ms and the
        // label reads "00:02:000/…".
        int millis = (int) (scrollY / (mData.markTotalSize / mData.totalTimeMillis));
        String curTime = timeFormat.format(millis);
        timeProgress.setText(curTime + "/" + totalTimeStr);
        currentMarkTime = millis;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setData(CopyTransformData data) {
        // Empty or null data is ignored and any earlier data stays in place.
        if (data == null || data.wordList == null || data.wordList.isEmpty()) return;
        if (isDebug) L.i(TAG, "setData..... " + data.toString());
        mData = data;
        // One mark spans 15dp; at density 2 that is 30px.
        mData.markSize = density * 15.0F;

        if (mData.totalTimeMillis > 0) {
            // A zero markDuration falls back to 100 ms per mark. With 60000 ms total and a 30px
            // mark this gives a markTotalSize of 18000px.
            if (mData.markDuration == 0) mData.markDuration = 100;
            mData.markTotalSize = (mData.totalTimeMillis * mData.markSize / mData.markDuration);
            totalTimeStr = timeFormat.format(mData.totalTimeMillis);
            timeProgress.setText("00:00:000" + "/" + totalTimeStr);
        }

        int iv_size = (int) (36 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv_size, iv_size);
        params.bottomMargin = (int) (16 * density);
        int index = 0;
        // Pixels per millisecond, equal to markSize / markDuration; 30 / 100 gives 0.3.
        float pxPerMillis = mData.markTotalSize / mData.totalTimeMillis;
        // Clears thumbnails from earlier data so that child positions line up again with the
        // viewIndex used in softSetItemImage.
        rightViewGroup.removeAllViews();
        for (int i = 0, size = data.wordList.size(); i < size; i++) {
            CopyTransformData.ModelWord word = data.wordList.get(i);
            if (word == null || word.lineList == null || word.lineList.isEmpty()) continue;
            View itemView = getRightItemView(word);
            rightViewGroup.addView(itemView, params);
            // The position in the full wordList, skipped words included, which
            // scrollToWordPosition passes to getFirstScalableItem.
            word.wordIndex = i;  //word's index in wordList
            // Only the first word, and only when it starts at 0 ms, begins selected. Every other
            // word starts unselected until scrolling reaches it.
            changeSelectedWordIfNeed(word, itemView, (i == 0 && word.startTime == 0));
            for (int j = 0, size1 = word.lineList.size(); j < size1; j++) {
                CopyTransformData.ModelLine line = word.lineList.get(j);
                // Copied after the call above so each line carries its word's starting selection.
                line.selected = word.selected;
                // Runs across all words, giving each line a unique sequential index in
                // scalable-item order.
                line.index = index;   //scalable item index
                line.wordIndex = i; //save wordModel's index
                line.lineIndex = j; //wordModel's lineModel's index
                line.millisHeight = pxPerMillis;  //per millisecond height
                // A line from 2000 to 2500 ms at 0.3 px/ms gets top 600 and bottom 750.
                line.top = line.startTime * pxPerMillis;
                line.bottom = line.endTime * pxPerMillis;
                index++;
            }
        }
        scalableView.setData(data);
        markView.setData(data);
        // Scrolls the first word's first line to the top once layout has completed.
        scrollToWordPosition(data.wordList.get(0));
    }

    public CopyTransformData getData() {
        return mData;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setOnAnyClickListener(OnAnyEventListener listener) {
        this.anyClickListener = listener;
    }

    @Override public void onMediaStart() {
        if (isDebug) L.i(TAG, "onMediaStart........ ");
        // Posted so that the icon change runs on the view's UI thread, whichever thread the
        // callback arrives on.
        post(new Runnable() {
            @Override public void run() {
                displayView.setImageResource(R.mipmap.ic_copy_transform_display_pause);
            }
        });
    }

    @Override public void onMediaStop() {
        if (isDebug) L.i(TAG, "onMediaStop........ ");
        post(new Runnable() {
            @Override public void run() {
                displayView.setImageResource(R.mipmap.ic_copy_transform_display_play);
            }
        });
    }

    @Override public void onMediaProgress(int current, boolean isPreload) {
        // The player's position in milliseconds becomes scrollY: 2000 ms at 0.3 px/ms gives 600.
        // The isPreload flag is not used here.
        scrollRunnable.setScrollY((int) (current * mData.markTotalSize / mData.totalTimeMillis));
        post(scrollRunnable);
    }

    @Override public void onMediaResume() {
    }

    /**
     * Applies the latest scrollY set by onMediaProgress to the scroll view when it runs on the UI
     * thread.
     */
    public class ScrollRunnable implements Runnable {
        public int scrollY;

        @Override public void run() {
            scrollView.scrollTo(0, scrollY);
        }

        public final void setScrollY(int scrollY) {
            this.scrollY = scrollY;
        }
    }


}
