/*
 * Supplies a two-page pager whose two views are inflated once in the constructor and reused. The
 * left page is a horizontal strip with one TextView per practice character. The right page shows
 * the current character's image, its contour image and a radar score chart. setData flattens the
 * template's pages into a string of first characters, rebuilds the strip only when that string
 * changes, and then highlights the selection. Later selections come through setTabSelectedIndex,
 * which turns a page and in-page index into a strip position by skipping blank entries, enlarges
 * that item, and scrolls it toward the screen centre when the row is wider than the screen.
 */
package com.prinerex.practice.write.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.practice.write.model.RennoRexTemplete;
import com.prinerex.practice.write.model.RennoRexTemplete.RennoRexTempletePager;
import com.prinerex.practice.write.model.RennoRexTemplete.RennoRexTempletePagerChar;
import com.prinerex.view.CopyWritingDotView;
import com.prinerex.view.xclchart.RadarChart01View;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.ScreenUtils;

import java.io.File;
import java.util.List;

public class RennoRexPracticeHeaderAdapter extends PagerAdapter {
    public static final String TAG = "RennoRexPracticeHeaderAdapter";
    /**
     * Both page views are created once and returned by instantiateItem every time, so destroyItem
     * must detach a view before it can be added to a container again.
     */
    public               View   leftView;
    public               View   rightView;


    public HorizontalScrollView  hsv_left;
    public ViewGroup             vg_word_container;
    public ImageView             iv_fontbookpractice_charshow;
    public ImageView             iv_font_countour_charshow_bg;
    public RadarChart01View      chart_fontbookpractice;
    public CopyWritingDotView    view_fontbookpracticedotview;
    /**
     * Every unselected item shares the single smallLayoutParams instance, which lets
     * setTabSelectedIndex compare by identity and skip reassigning it.
     */
    public LinearLayout.LayoutParams smallLayoutParams;
    public LinearLayout.LayoutParams bigLayoutParams;

    public RennoRexTemplete mInfo;
    /**
     * This is the strip position of the highlighted item, and -1 means none. setTabTitle resets it
     * when the strip is rebuilt, so the next selection always repaints.
     */
    public int              mSelectedIndex     = -1;
    public String           mTitle;
    public Typeface         currentTypeface;

    public RennoRexPracticeHeaderAdapter(Context context) {
        leftView = View.inflate(context, R.layout.view_practice_header_left, null);
        hsv_left = (HorizontalScrollView) leftView.findViewById(R.id.hsv_left);
        vg_word_container = (ViewGroup) leftView.findViewById(R.id.vg_word_container);

        rightView = View.inflate(context, R.layout.view_practice_header_right, null);
        iv_font_countour_charshow_bg = (ImageView) rightView.findViewById(R.id.iv_font_countour_charshow_bg);
        iv_fontbookpractice_charshow = (ImageView) rightView.findViewById(R.id.iv_fontbookpractice_charshow);
        chart_fontbookpractice = (RadarChart01View) rightView.findViewById(R.id.chart_fontbookpractice);
        view_fontbookpracticedotview = (CopyWritingDotView) rightView.findViewById(R.id.view_fontbookpracticedotview);
        chart_fontbookpractice.setColor(Color.parseColor("#FF333333"), Color.parseColor("#FF81C3B1"));

        hsv_left.setEnabled(false);

        // Selected items are 55dp squares and the others are 35dp. scrollToPosition relies on
        // these same widths to compute the row width and the scroll target.
        int w1 = ScreenUtils.dpToPx(55);
        int w2 = ScreenUtils.dpToPx(35);
        bigLayoutParams = new LinearLayout.LayoutParams(w1, w1);
        smallLayoutParams = new LinearLayout.LayoutParams(w2, w2);
    }


    @Override
    public int getCount() {
        // There are always two pages: position 1 is the score page, and any other position is the
        // strip.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (position != 1) {
            view = leftView;
        } else {
            view = rightView;
        }
        container.addView(view);
        // Passing false allows the parents of the pager to intercept touch events again.
        container.requestDisallowInterceptTouchEvent(false);
        return view;
    }

    public void setData(RennoRexTemplete mInfo, int pageIndex, int charIndex) {
        // A null template leaves the previous data, strip and selection untouched.
        if (mInfo == null) return;
        this.mInfo = mInfo;
        setTabTitle(getTotalChar());
        // The first selection after new data scrolls after a 200 ms delay, while selections made
        // through the public overload scroll at once.
        setTabSelectedIndex(pageIndex, charIndex, true);
    }

    public void setTabSelectedIndex(int pageIndex, int charIndex) {
        setTabSelectedIndex(pageIndex, charIndex, false);
    }

    public void setTabTypeface(Typeface typeface) {
        // The call is skipped for null or for the typeface already applied. The typeface is stored
        // even when the strip is empty, so setTabTitle applies it to items built later.
        if (typeface != null && currentTypeface != typeface) {
            this.currentTypeface = typeface;
            int childCount = vg_word_container.getChildCount();
            if (childCount <= 0) return;
            for (int i = 0; i < childCount; i++) {
                TextView textView = (TextView) vg_word_container.getChildAt(i);
                textView.setTypeface(typeface);
            }
        }
    }

    /**
     * 显示轮廓图
     *
     * @param imgBgPicFile 轮廓图文件
     */
    public void showCharCountour(File imgBgPicFile) {
        // The image loads with no placeholder and with memory and disk caching turned off, so a
        // file rewritten at the same path is read again.
        QsHelper.getImageHelper().createRequest().enableHolder
                (false).noMemoryCache().noDiskCache().load(imgBgPicFile).into
                (iv_font_countour_charshow_bg);
    }

    public void showScoreInChar(int[] score) {
        // A null score shows the dot view and clears the chart. An array hides the dot view and
        // plots the array on the chart.
        if (score == null) {
            view_fontbookpracticedotview.setVisibility(View.VISIBLE);
            chart_fontbookpractice.chartDataSet(null);
            chart_fontbookpractice.invalidate();
        } else {
            view_fontbookpracticedotview.setVisibility(View.GONE);
            chart_fontbookpractice.chartDataSet(score);
            chart_fontbookpractice.invalidate();
        }
    }

    public void updateCharCountourShow(File pic) {
        // A null file shows the empty placeholder image in place of the contour.
        if (pic == null) {
            iv_font_countour_charshow_bg.setImageResource(R.mipmap.pic_empty);
        } else {
            QsHelper.getImageHelper().createRequest().enableHolder
                    (false).noMemoryCache().noDiskCache().load(pic).into
                    (iv_font_countour_charshow_bg);
        }
    }

    public void updateCharShow(String filePath) {
        if (filePath == null) {
            iv_fontbookpractice_charshow.setImageResource(R.mipmap.pic_empty);
        } else {
            QsHelper.getImageHelper().createRequest().enableHolder
                    (false).noMemoryCache().noDiskCache().load(new File(filePath)).into
                    (iv_fontbookpractice_charshow);
        }
    }

    public void updateCharShow(Bitmap bitmap) {
        if (bitmap == null) {
            iv_fontbookpractice_charshow.setImageResource(R.mipmap.pic_empty);
        } else {
            iv_fontbookpractice_charshow.setImageBitmap(bitmap);
        }
    }

    /**
     * @param charIndex 页内字符索引
     */
    @ThreadPoint(ThreadType.MAIN)
    private void setTabSelectedIndex(int pageIndex, int charIndex, boolean delay) {
        // For pages holding 5 and 8 non-blank characters, page 1 with index 2 maps to position 7,
        // which is the eighth item in the strip.
        int selectedIndex = getCharIndex(pageIndex, charIndex);
        // Selecting the current position again does nothing at all, including no scroll.
        if (mSelectedIndex == selectedIndex) return;
        mSelectedIndex = selectedIndex;
        int totalCount = vg_word_container.getChildCount();
        L.i(TAG, "setTabSelectedIndex....pageIndex:" + pageIndex + "  charIndex:" + charIndex + "  " +
                "selectedIndex:" + selectedIndex + "  totalCount:" + totalCount);
        // An out-of-range position is still stored in mSelectedIndex. Repeating that same position
        // therefore returns early at the check above.
        if (selectedIndex < 0 || selectedIndex >= totalCount) return;
        for (int i = 0; i < totalCount; i++) {
            TextView textView = (TextView) vg_word_container.getChildAt(i);
            if (i == selectedIndex) {
                textView.setBackgroundResource(R.drawable.shape_rect_red_stroke);
                textView.setTextSize(35);
                textView.setLayoutParams(bigLayoutParams);
            } else {
                textView.setBackgroundDrawable(null);
                textView.setTextSize(25);
                // The identity check works because all unselected items share one params instance.
                if (textView.getLayoutParams() != smallLayoutParams)
                    textView.setLayoutParams(smallLayoutParams);
            }
        }
        scrollToPosition(selectedIndex, delay);
    }

    private void scrollToPosition(int position, boolean isInit) {
        int count = vg_word_container.getChildCount();
        if (count <= 1) return;
        // This is the full row width: one big item plus count-1 small ones. For 20 items that is
        // 55 + 19×35 = 720dp. If the row fits on the screen, no scroll happens.
        int offset = bigLayoutParams.width + (count - 1) * smallLayoutParams.width;
        int screenWidth = ScreenUtils.getScreenWidth();
        if (offset < screenWidth) return;
        // This is the centre of the selected item: half a big item plus one small width for each
        // item before it. Subtracting half the screen width centres it. For position 10 on a 360dp
        // screen, 27 + 350 − 180 gives about 197dp. The target can be negative near the start.
        final int width = bigLayoutParams.width / 2 + position * smallLayoutParams.width;
        final int finalWidth = width - (screenWidth / 2);

        hsv_left.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hsv_left == null) return;
                hsv_left.smoothScrollTo(finalWidth, 0);
            }
        }, isInit ? 200 : 0);
    }

    /**
     * Takes the first character of each trimmed, non-blank entry across all pages, in order. Blank
     * entries therefore get no strip item, which is why getCharIndex subtracts them.
     */
    private String getTotalChar() {
        if (mInfo == null) return null;
        List<RennoRexTempletePager> pageList = mInfo.pages;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pageList.size(); i++) {
            List<RennoRexTempletePagerChar> charList = pageList.get(i).chars;
            for (int j = 0; j < charList.size(); j++) {
                String character = charList.get(j).character;
                if (character != null) {
                    character = character.trim();
                    if (character.length() > 0) {
                        builder.append(character.charAt(0));
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Sums the non-blank character counts of earlier pages and adds charIndex less the blank
     * entries before it, matching the strip. For pages of 5 and 8 chars, (1, 2) gives 7. A missing
     * template or out-of-range page gives 0, and charIndex is not range-checked.
     */
    private int getCharIndex(int pageIndex, int charIndex) {
        if (mInfo == null) return 0;
        if (pageIndex < 0 || pageIndex >= mInfo.pages.size()) return 0;
        List<RennoRexTempletePager> pageList = mInfo.pages;
        int result = 0;
        for (int i = 0; i < pageList.size(); i++) {
            RennoRexTempletePager pagerBean = pageList.get(i);
            if (i < pageIndex) {
                result += pagerBean.chars.size() - countBlank(pagerBean.chars, pagerBean.chars.size());
            } else {
                if (pageIndex == i) {
                    result += charIndex - countBlank(pagerBean.chars, charIndex);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Counts null or whitespace-only entries among the first end items. The count stops at the
     * list size, so an oversized end is harmless.
     */
    private int countBlank(List<RennoRexTempletePagerChar> charList, int end) {
        int count = 0;
        for (int j = 0; j < end && j < charList.size(); j++) {
            String character = charList.get(j).character;
            if (character == null || character.trim().length() == 0) count++;
        }
        return count;
    }

    private void setTabTitle(String title) {
        // An unchanged string keeps the existing views and the current selection in place.
        if (title == null || title.equals(mTitle)) return;
        mTitle = title;
        // This reset stops the following setTabSelectedIndex from returning early on a position
        // left over from the previous strip.
        mSelectedIndex = -1;
        vg_word_container.removeAllViews();
        int len = title.length();
        for (int i = 0; i < len; i++) {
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
     * New items start at the shared small size with 30sp text, and setTabSelectedIndex then
     * switches them to 25sp or 35sp.
     */
    private TextView createItemView() {
        TextView view = new TextView(vg_word_container.getContext());
        view.setLayoutParams(smallLayoutParams);
        view.setTextColor(QsHelper.getColor(R.color.font_dark));
        view.setTextSize(30);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
