/*
 * Shows a slider whose button label is dragged across a bar image spanning the full width passed
 * to show, without end labels or markers. The range, the button size capped by the entry height,
 * the root and bar sizes, and mItemWidth all come from show, which must be called before any touch
 * or setProgress call. updateBar turns touch positions into a button margin and a value kept in
 * mProgressBarNowSelected, and the listener gets that value once the gesture ends.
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
public class CustomProgressBarWidthNewUI extends LinearLayout {
    public int mMaxProgress;    // 最大值
    public int mMinProgress;    // 最小值
    public float mItemWidth;    // 每个进度的宽度
    public int mBtnW;           // 按钮宽度
    public int mBtnH;           // 按钮高度
    public int mLineWidth;      // 进度条宽度
    /**
     * Not set anywhere in this class, so it keeps its default of 0 and button margins count from
     * 0.
     */
    public float mStartMargin;   // 开始进度条显示的起点
    public Context mContext;
    public TextView mTextBarBtn;// 按钮
    public ImageView mImgBar;   // 进度条
    public View mMainView;

    public CustomProgressBarPickerListener mListener; // 滑动中的监听接口
    public int mProgressBarNowSelected; // 当前拖拽过程中提示数字

    public void setOnProgressChangedListener(CustomProgressBarPickerListener listener) {
        mListener = listener;
    }

    public interface CustomProgressBarPickerListener {
        public void onCustomProgressBarPicker(int num);
    }

    public CustomProgressBarWidthNewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomProgressBarWidthNewUI(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // No parent is passed, so the root carries no XML layout params until the addView call at
        // the end of init supplies LinearLayout defaults.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_custom_progressbar_width_newui, null);
        mTextBarBtn = (TextView) mMainView.findViewById(R.id.text_customprogressbar_bar);
        mImgBar = (ImageView) mMainView.findViewById(R.id.view_customprogressbar_bar);
        mImgBar.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) { // 实现按钮拖拽
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        updateBar(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mListener != null)
                            mListener.onCustomProgressBarPicker(mProgressBarNowSelected);// 返回当前选中数字
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateBar(event.getX(), event.getY());
                        break;
                }
                // Returning true claims the gesture from ACTION_DOWN, so MOVE and UP keep arriving
                // here.
                return true;
            }
        });
        addView(mMainView);
    }

    /**
     * Puts the button's right edge under the touch x by subtracting mBtnW, then keeps the offset
     * within 0..mLineWidth - mBtnW. Example with lineW 230, button 30 and range 0..20 (mItemWidth
     * 10): x 95 gives offset 65 and value 6 after truncation; x 300 clamps to 200, giving value
     * 20.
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
     * Pins value to the range before positioning; it changes only the button's position and text,
     * not mProgressBarNowSelected, and does not call the listener.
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
            params.setMargins((int) (mStartMargin + mLineWidth - mBtnW), 0, 0, 0);
            mTextBarBtn.setLayoutParams(params);
        } else {
            // Example: mItemWidth 10, min 0 and value 7 give left 70.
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
     * @param lineW   线条显示的总宽度
     * @param minProg 最小的进度
     * @param maxProg 最大进度
     */
    public void show(int entryH, int lineW, int minProg, int maxProg) {
        mMaxProgress = maxProg;
        mMinProgress = minProg;
        int barH = (int) getResources().getDimension(R.dimen.width_30);
        // Caps the button height at the entry height, so a 30px dimension in a 24px entry becomes
        // 24.
        if(barH > entryH){
            barH = entryH;
        }
        int barW = (int) getResources().getDimension(R.dimen.width_30);
        int barGap = (int) getResources().getDimension(R.dimen.width_5);   // 进度条上下与按钮之间的大小
        mBtnH = barH;
        mBtnW = barW;
        // 计算每个item之间的宽度
        mLineWidth = lineW;
        // The button's travel distance split over the range; lineW 230, barW 30 and range 0..20
        // give 10 px per unit. A zero range makes this float division produce infinity or NaN.
        mItemWidth = (float) (lineW - barW) / (float) (maxProg - minProg); // 阀门可以移动的总距离/可以动的最大 最小差值

        // 总宽度
        ViewGroup.LayoutParams paramMain = mMainView.getLayoutParams();
        paramMain.height = entryH;
        paramMain.width = lineW;
        mMainView.setLayoutParams(paramMain);

        ViewGroup.LayoutParams paramsBar = mImgBar.getLayoutParams();
        paramsBar.width = lineW;
        paramsBar.height = barH;
        mImgBar.setLayoutParams(paramsBar);
        mImgBar.setPadding(0, barGap, 0, barGap);

        // 选中的按钮
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBtnW, mBtnH);    // 右移
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins((int) mStartMargin, 0, 0, 0);
        mTextBarBtn.setLayoutParams(params);
        // Resets only the label to the minimum; the stored selection is left as it was.
        mTextBarBtn.setText("" + mMinProgress);
    }
}
