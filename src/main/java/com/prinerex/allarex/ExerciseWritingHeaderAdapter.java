/*
 * Pager adapter with exactly two pages, both inflated once in the constructor and reused. The left
 * page is a horizontal strip with one `TextView` per character; the selected one is enlarged,
 * outlined and scrolled toward the screen centre. The right page shows the character image, a
 * contour background, a radar score chart and a dot view. `setData` rebuilds the strip only when
 * the string changes and then selects an index. `instantiateItem` hands out the same view objects
 * each time, so `destroyItem` must detach a page before it can be added again.
 */
package com.prinerex.allarex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.view.CopyWritingDotView;
import com.prinerex.view.xclchart.RadarChart01View;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.ScreenUtils;

import java.io.File;

/**
 * 字帖练习头部adapter
 */

public class ExerciseWritingHeaderAdapter extends PagerAdapter {
    public static final String TAG = "ExerciseWritingHeaderAdapter";
    public HorizontalScrollView hsv_left;
    public ViewGroup vg_word_container;
    public View leftView, rightView;
    public CopyWritingDotView view_fontbookpracticedotview;
    public ImageView iv_fontbookpractice_charshow, iv_font_countour_charshow_bg;
    public RadarChart01View chart_fontbookpractice;
    /**
     * -1 means no item is selected; `setTabTitle` resets it so the next selection always restyles
     * the new items.
     */
    public int mSelectedIndex = -1;
    public String mTitle, mChars;
    public Typeface currentTypeface;

    /**
     * These two instances are shared by every item, which lets `setTabSelectedIndex` compare by
     * reference to skip reassigning unchanged params.
     */
    public LinearLayout.LayoutParams smallLayoutParams;
    public LinearLayout.LayoutParams bigLayoutParams;

    @Override
    public int getCount() {
        return 2;
    }

    public ExerciseWritingHeaderAdapter(Context context) {
        super();
        leftView = View.inflate(context, R.layout.view_practice_header_left, null);
        hsv_left = (HorizontalScrollView) leftView.findViewById(R.id.hsv_left);
        vg_word_container = (ViewGroup) leftView.findViewById(R.id.vg_word_container);

        rightView = View.inflate(context, R.layout.view_practice_header_right, null);
        iv_font_countour_charshow_bg = (ImageView) rightView.findViewById(R.id.iv_font_countour_charshow_bg);
        iv_fontbookpractice_charshow = (ImageView) rightView.findViewById(R.id.iv_fontbookpractice_charshow);
        chart_fontbookpractice = (RadarChart01View) rightView.findViewById(R.id.chart_fontbookpractice);
        view_fontbookpracticedotview = (CopyWritingDotView) rightView.findViewById(R.id.view_fontbookpracticedotview);
        chart_fontbookpractice.setColor(0xff333333, 0xff81c3b1);
        hsv_left.setEnabled(false);
        // Selected items are 55 dp square and the rest 35 dp, e.g. 165 px and 105 px at a density
        // of 3.
        int bigSize = ScreenUtils.dpToPx(55f);
        int smallSize = ScreenUtils.dpToPx(35f);
        bigLayoutParams = new LinearLayout.LayoutParams(bigSize, bigSize);
        smallLayoutParams = new LinearLayout.LayoutParams(smallSize, smallSize);
    }

    private TextView createItemView() {
        TextView textView = new TextView(vg_word_container.getContext());
        textView.setLayoutParams(smallLayoutParams);
        textView.setTextColor(QsHelper.getColor(R.color.font_dark));
        textView.setTextSize(30);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Estimates the strip width with one big item and scrolls only if it overflows the screen.
     * `targetX` is roughly the centre of item `index`, and the scroll puts it at mid-screen. At
     * 1080 px with twelve 105 px items, one of them big (165 px), the strip needs 1320 px; for
     * index 5, `targetX` = 82 + 525 = 607, so the scroll goes to 67. The scroll is posted, delayed
     * 200 ms when `isAnim` is true.
     */
    private void scrollToPosition(int index, boolean isAnim) {
        final int childCount = vg_word_container.getChildCount();
        if (childCount <= 1) return;
        int needWidth = smallLayoutParams.width * (childCount - 1) + bigLayoutParams.width;
        final int screenWidth = ScreenUtils.getScreenWidth();
        if (needWidth < screenWidth) return;
        final int targetX = bigLayoutParams.width / 2 + smallLayoutParams.width * index;
        hsv_left.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hsv_left != null) hsv_left.smoothScrollTo(targetX - screenWidth / 2, 0);
            }
        }, isAnim ? 200 : 0);
    }

    /**
     * 修改选中的Tab
     *
     * @param charIndex 要选中的Tab的索引
     */
    @ThreadPoint(ThreadType.MAIN)
    private void setTabSelectedIndex(int charIndex, boolean delay) {
        // The index is stored before the bounds check, so an out-of-range value is remembered but
        // leaves the items unstyled and unscrolled.
        if (mSelectedIndex != charIndex) {
            mSelectedIndex = charIndex;
            int childCount = vg_word_container.getChildCount();
            if (charIndex < 0 || charIndex >= childCount) return;
            for (int i = 0; i < childCount; i++) {
                TextView option = (TextView) vg_word_container.getChildAt(i);
                if (i == charIndex) {
                    option.setBackgroundResource(R.drawable.shape_rect_red_stroke);
                    option.setTextSize(35);
                    option.setLayoutParams(bigLayoutParams);
                } else {
                    option.setBackgroundDrawable(null);
                    option.setTextSize(25);
                    // Reference comparison against the shared small params avoids resetting them
                    // on items that already use them.
                    if (option.getLayoutParams() != smallLayoutParams) {
                        option.setLayoutParams(smallLayoutParams);
                    }
                }
            }
            scrollToPosition(charIndex, delay);
        }
    }

    public void setTabSelectedIndex(int charIndex) {
        setTabSelectedIndex(charIndex, false);
    }

    /**
     * 给tab设置标题
     */
    private void setTabTitle(String title) {
        // The same string returns early and keeps the current selection. A new string clears the
        // strip and creates one item per character, tagged with its position and given the current
        // typeface if one is set.
        if (title == null) return;
        if (title.equals(this.mTitle)) return;
        this.mTitle = title;
        mSelectedIndex = -1;
        vg_word_container.removeAllViews();
        int length = title.length();
        for (int i = 0; i < length; i++) {
            TextView textView = createItemView();
            textView.setText(String.valueOf(title.charAt(i)));
            if (currentTypeface != null) {
                textView.setTypeface(currentTypeface);
            }
            textView.setTag(i);
            vg_word_container.addView(textView);
        }
    }

    /**
     * 设置字体typeFace
     */
    public void setTabTypeface(Typeface typeface) {
        // Typefaces are compared by identity; a new one is applied to all existing items and to
        // items created later.
        if (typeface == null) return;
        if (currentTypeface == typeface) return;
        currentTypeface = typeface;
        int childCount = vg_word_container.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) vg_word_container.getChildAt(i);
            textView.setTypeface(typeface);
        }
    }

    /**
     * An empty or null string is ignored; the selection passes `delay` = true, so the scroll waits
     * 200 ms.
     */
    public void setData(String chars, int currentIndex) {
        if (TextUtils.isEmpty(chars)) return;
        mChars = chars;
        setTabTitle(chars);
        setTabSelectedIndex(currentIndex, true);
    }

    public void updateCharShow(Bitmap iconBitmap) {
        if (null == iconBitmap) {
            iv_fontbookpractice_charshow.setImageResource(R.mipmap.pic_empty);
        } else
            iv_fontbookpractice_charshow.setImageBitmap(iconBitmap);
    }

    /**
     * A null path shows the empty placeholder; otherwise the image is loaded from the file with
     * both caches and the holder disabled.
     */
    public void updateCharShow(String charDir) {
        if (null == charDir) {
            iv_fontbookpractice_charshow.setImageResource(R.mipmap.pic_empty);
        } else {
            QsHelper.getImageHelper().createRequest().enableHolder(false).noMemoryCache().noDiskCache().load(new File(charDir)).into(iv_fontbookpractice_charshow);
        }
    }

    public void updateCharCountourShow(File file) {
        if (null == file) {
            iv_font_countour_charshow_bg.setImageResource(R.mipmap.pic_empty);
        } else {
            QsHelper.getImageHelper().createRequest().enableHolder(false).noMemoryCache().noDiskCache().load(file).into(iv_font_countour_charshow_bg);
        }
    }

    /**
     * Unlike `updateCharCountourShow`, this passes the file straight to the loader with no null
     * placeholder.
     */
    public void showCharCountour(File file) {
        QsHelper.getImageHelper().createRequest().enableHolder(false).noMemoryCache().noDiskCache().load(file).into(iv_font_countour_charshow_bg);
    }

    /**
     * A null score array shows the dot view and a non-null one hides it; in both cases the chart
     * gets the array and is redrawn.
     */
    public void showScoreInChar(int[] ints) {
        if (ints == null) {
            view_fontbookpracticedotview.setVisibility(View.VISIBLE);
            chart_fontbookpractice.chartDataSet(ints);
            chart_fontbookpractice.invalidate();
        } else {
            view_fontbookpracticedotview.setVisibility(View.GONE);
            chart_fontbookpractice.chartDataSet(ints);
            chart_fontbookpractice.invalidate();
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // `default` falls into case 0, so every position except 1 gets the left view; after adding
        // the page, the container is allowed to intercept touches again.
        switch (position) {
            default:
            case 0: {
                view = leftView;
                break;
            }
            case 1: {
                view = rightView;
                break;
            }
        }
        container.addView(view);
        container.requestDisallowInterceptTouchEvent(false);
        return view;
    }
}
