/*
 * Builds a horizontal slider from an inflated layout: a draggable button label rides over a bar
 * image, with the minimum and maximum printed at the two ends and three tappable markers fixed at
 * values 10, 20 and 30. show must be called first, because it stores the range and computes the
 * pixel geometry (mStartMargin, mLineWidth, mItemWidth and the button size) that updateBar and
 * setProgress both read. Touches on the bar move the button through updateBar, which records the
 * value in mProgressBarNowSelected. The listener receives that value on release or cancel, or at
 * once when a marker is tapped.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;

/**
 * 自定义宽度拖拉按钮
 */
public class CustomProgressBarWidth extends LinearLayout {
    public int mMaxProgress;    // 最大值
    public int mMinProgress;    // 最小值
    /**
     * Pixels per unit of progress, set by show as the button's travel distance divided by the
     * range; updateBar divides by it and setProgress multiplies by it.
     */
    public float mItemWidth;    // 每个进度的宽度
    public int mBtnW;           // 按钮宽度
    public int mBtnH;           // 按钮高度
    public int mLineWidth;      // 进度条宽度
    /**
     * Left margin of the button at the minimum value; show sets it to the start label's width plus
     * its gap.
     */
    public float mStartMargin;   // 开始进度条显示的起点
    public Context mContext;
    public TextView mTextStart; // 最小值
    public TextView mTextEnd;   // 最大值
    public TextView mTextBarBtn;// 按钮
    public ImageView mImgBar;   // 进度条
    public View mMainView;
    public LinearLayout mLayoutXi;
    public LinearLayout mLayoutZhong;
    public LinearLayout mLayoutCu;

    public CustomProgressBarPickerListener mListener; // 滑动中的监听接口
    /**
     * Last value chosen by a drag or a marker tap; setProgress on its own does not change it.
     */
    public int mProgressBarNowSelected; // 当前拖拽过程中提示数字

    public void setOnProgressChangedListener(CustomProgressBarPickerListener listener) {
        mListener = listener;
    }

    public interface CustomProgressBarPickerListener {
        public void onCustomProgressBarPicker(int num);
    }

    public CustomProgressBarWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomProgressBarWidth(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so the root's XML layout params are not applied; the addView
        // call at the end gives it this LinearLayout's default params.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_progressbar_width, null);
        mTextStart = (TextView) mMainView.findViewById(R.id.text_customprogressbar_start);
        mTextEnd = (TextView) mMainView.findViewById(R.id.text_customprogressbar_end);
        mTextBarBtn = (TextView) mMainView.findViewById(R.id.text_customprogressbar_bar);
        mImgBar = (ImageView) mMainView.findViewById(R.id.view_customprogressbar_bar);
        mLayoutXi = (LinearLayout) mMainView.findViewById(R.id.layout_customprogressbarwidth_xi);
        mLayoutCu = (LinearLayout) mMainView.findViewById(R.id.layout_customprogressbarwidth_cu);
        mLayoutZhong = (LinearLayout) mMainView.findViewById(R.id.layout_customprogressbarwidth_zhong);
        mImgBar.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) { // 实现按钮拖拽
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        updateBar(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The listener hears the value only when the finger lifts or the gesture
                        // is cancelled, not on each move.
                        if (mListener != null)
                            mListener.onCustomProgressBarPicker(mProgressBarNowSelected);// 返回当前选中数字
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateBar(event.getX(), event.getY());
                        break;
                }
                // Returning true consumes ACTION_DOWN, which makes Android keep sending MOVE and
                // UP events for the same gesture to this listener.
                return true;
            }
        });
        addView(mMainView);
    }

    /**
     * Maps a touch x, relative to the bar image, to a button position and a value; y is not read.
     * Subtracting mBtnW puts the button's right edge under the finger, and offset is clamped to
     * 0..mLineWidth - mBtnW, the travel distance. Example with mStartMargin 40, mLineWidth 520,
     * mBtnW 30, mItemWidth 10 and min 0: x 135 gives offset 105, left margin 145 and value 10; x
     * 600 clamps offset to 490, giving value 49.
     */
    private void updateBar(float x, float y) {
        int left;
        float offset = x - mBtnW;
        if (offset > 0) {
            if (offset - mLineWidth + mBtnW > 0)
                offset = mLineWidth - mBtnW;
            left = (int) (mStartMargin + offset);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBtnW, mBtnH);    // 右移
            params.setMargins(left, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mTextBarBtn.setLayoutParams(params);
            // The cast truncates, so offset 489.9 gives 48, and the maximum is reached only at the
            // clamp.
            mProgressBarNowSelected = (int) (offset / mItemWidth) + mMinProgress;
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBtnW, mBtnH);    // 右移
            params.setMargins((int) (mStartMargin), 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mTextBarBtn.setLayoutParams(params);
            mProgressBarNowSelected = mMinProgress;
        }
        mTextBarBtn.setText("" + mProgressBarNowSelected);
    }

    /**
     * Clamps value into [mMinProgress, mMaxProgress], moves the button and shows the value as
     * text; mProgressBarNowSelected and the listener are left untouched, so callers update them if
     * needed.
     */
    public void setProgress(int value) {
        if (value < mMinProgress)
            value = mMinProgress;
        else if (value > mMaxProgress)
            value = mMaxProgress;
        if (value == mMinProgress) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBtnW, mBtnH);    // 右移
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins((int) mStartMargin, 0, 0, 0);
            mTextBarBtn.setLayoutParams(params);
        } else if (value == mMaxProgress) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBtnW, mBtnH);    // 右移
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // This is the same right-end position that updateBar uses after clamping, so a drag to
            // the end and setProgress(max) line up.
            params.setMargins((int) (mStartMargin + mLineWidth - mBtnW), 0, 0, 0);
            mTextBarBtn.setLayoutParams(params);
        } else {
            // Example with mItemWidth 10, min 0 and mStartMargin 40: value 20 gives left 240.
            float left = mItemWidth * (value - mMinProgress) + mStartMargin;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBtnW, mBtnH);    // 右移
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins((int) left, 0, 0, 0);
            mTextBarBtn.setLayoutParams(params);
        }
        mTextBarBtn.setText("" + value);
    }

    /**
     * 必须先调用
     *
     * @param entryH  条目的高度
     * @param lineW   线条显示的宽度
     * @param minProg 最小的进度
     * @param maxProg 最大进度
     */
    public void show(int entryH, int lineW, int minProg, int maxProg) {
        mMaxProgress = maxProg;
        mMinProgress = minProg;
        mTextStart.setText("" + minProg);
        int textSize = ((int) getResources().getDimension(R.dimen.width_30));
        int btnGap = (int) getResources().getDimension(R.dimen.width_10); // 按钮与两端文字的间距
        int barH = (int) getResources().getDimension(R.dimen.width_30);
        int barW = (int) getResources().getDimension(R.dimen.width_30);
        int barGap = (int) getResources().getDimension(R.dimen.width_5);   // 进度条上下与按钮之间的大小

        // Bar width is the total width minus one label and one gap at each end; lineW 600 with a
        // 30px label and a 10px gap gives 520.
        int lineWidth = lineW - textSize * 2 - btnGap * 2;

        mBtnH = barH;
        mBtnW = barW;
        mStartMargin = textSize + btnGap; // 开始的位置
        // 计算每个item之间的宽度
        mLineWidth = lineWidth;
        // Divides the button's travel (bar width minus button width) by the range; 520, 30 and a
        // range of 0..49 give 10 px per unit. If minProg equals maxProg, this float division
        // yields infinity or NaN.
        mItemWidth = (float) (lineWidth - barW) / (float) (maxProg - minProg); // 阀门可以移动的总距离/可以动的最大 最小差值
        int luoDingW = (int) getResources().getDimension(R.dimen.width_100);
        int luoDingLineW = (int) getResources().getDimension(R.dimen.width_20);
        // The x for marker 10 uses the setProgress scale plus a quarter of the marker width; with
        // mItemWidth 10, min 0, margin 40 and a 20px marker this is 100 + 40 + 5 = 145.
        // luoDingLineW / 4 is integer division.
        float xiConsX = mItemWidth * (10 - mMinProgress) + mStartMargin + luoDingLineW / 4;
        RelativeLayout.LayoutParams paramXi = new RelativeLayout.LayoutParams(luoDingLineW, luoDingW / 2);    // 右移
        paramXi.setMargins((int) xiConsX, 0, 0, 0);
        mLayoutXi.setLayoutParams(paramXi);
        mLayoutXi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgress(10);
                // setProgress does not record the value, so it is stored here before the listener
                // is told; the other two markers repeat this.
                mProgressBarNowSelected = 10;
                if (mListener != null)
                    mListener.onCustomProgressBarPicker(mProgressBarNowSelected);

            }
        });
        // Same formula as the first marker, for value 20; value 30 follows below.
        float zhongConsX = mItemWidth * (20 - mMinProgress) + mStartMargin + luoDingLineW / 4;
        RelativeLayout.LayoutParams paramZhong = new RelativeLayout.LayoutParams(luoDingLineW, luoDingW / 2);    // 右移
        paramZhong.setMargins((int) zhongConsX, 0, 0, 0);
        mLayoutZhong.setLayoutParams(paramZhong);
        mLayoutZhong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgress(20);
                mProgressBarNowSelected = 20;
                if (mListener != null)
                    mListener.onCustomProgressBarPicker(mProgressBarNowSelected);

            }
        });
        float cuConsX = mItemWidth * (30 - mMinProgress) + mStartMargin + luoDingLineW / 4;
        RelativeLayout.LayoutParams paramCu = new RelativeLayout.LayoutParams(luoDingLineW, luoDingW / 2);    // 右移
        paramCu.setMargins((int) cuConsX, 0, 0, 0);
        mLayoutCu.setLayoutParams(paramCu);
        mLayoutCu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgress(30);
                mProgressBarNowSelected = 30;
                if (mListener != null)
                    mListener.onCustomProgressBarPicker(mProgressBarNowSelected);

            }
        });
        // 文字要处于居中的状态
        ViewGroup.LayoutParams paramsText = mTextStart.getLayoutParams();
        // The start label spans its text plus the gap, with right padding equal to the gap, so it
        // ends where the bar begins at mStartMargin.
        paramsText.width = textSize + btnGap;
        paramsText.height = textSize;
        mTextStart.setLayoutParams(paramsText);
        mTextStart.setPadding(0, 0, btnGap, 0);

        // 结束的文字
        ViewGroup.LayoutParams paramsTextEnd = mTextEnd.getLayoutParams();
        paramsTextEnd.width = textSize + btnGap;
        paramsTextEnd.height = textSize;
        mTextEnd.setLayoutParams(paramsTextEnd);
        mTextEnd.setPadding(btnGap, 0, 0, 0);
        mTextEnd.setText("" + maxProg);

        // The bar image takes the computed bar width, and vertical padding of barGap insets its
        // drawable inside the button height.
        ViewGroup.LayoutParams paramsBar = mImgBar.getLayoutParams();
        paramsBar.width = lineWidth;
        paramsBar.height = barH;
        mImgBar.setLayoutParams(paramsBar);
        mImgBar.setPadding(0, barGap, 0, barGap);

        // 选中的按钮
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBtnW, mBtnH);    // 右移
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins((int) mStartMargin, 0, 0, 0);
        mTextBarBtn.setLayoutParams(params);
        // Both the button label and the stored value start at the minimum.
        mProgressBarNowSelected = minProg;
        mTextBarBtn.setText("" + minProg);
    }
}
