/*
 * Horizontal value picker built from an inflated layout: start and end labels, a bar image, a
 * thumb moved by its left margin, and a label that shows the current value. show must be called
 * first, because it sizes the parts and computes the pixel geometry (mStartMargin, mLineWidth,
 * mItemWidth, mBtnW, mBtnH) that updateBar and setProgress rely on. Touching the bar moves the
 * thumb through updateBar on ACTION_DOWN and ACTION_MOVE. The chosen value reaches the listener
 * only on release or cancel.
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


public class CustomProgressBarAlpha extends LinearLayout {

    public Context mContext;
    public View mMainView;
    public TextView mTextStart;
    public TextView mTextEnd;
    public TextView mTextProgress;
    public LinearLayout mLayoutBtn;
    public ImageView mImgBar;
    /**
     * Left margin of the thumb at the minimum value, equal to one label width (text size plus
     * margin).
     */
    public float mStartMargin;
    /**
     * Pixels per value step; the thumb's own width is left out so the thumb can reach the maximum
     * without running past the bar.
     */
    public float mItemWidth;
    public int mMinProgress;
    public int mMaxProgress;
    /**
     * Last value picked by touch; setProgress does not change it.
     */
    public int mProgressBarNowSelected;
    public int mBtnH;
    public int mBtnW;
    public int mLineWidth;
    public CustomProgressBarPickerListener mListener;

    public CustomProgressBarAlpha(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CustomProgressBarAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void setOnProgressChangedListener(
            CustomProgressBarPickerListener listener) {
        mListener = listener;
    }

    private void init() {
        mMainView = LayoutInflater.from(mContext).inflate(
                R.layout.view_custom_progressbar_alpha, null);
        mTextStart = (TextView) mMainView
                .findViewById(R.id.text_customprogressbar_start);
        mTextEnd = (TextView) mMainView
                .findViewById(R.id.text_customprogressbar_end);
        mTextProgress = (TextView) mMainView
                .findViewById(R.id.text_customprogressbar);
        mLayoutBtn = (LinearLayout) mMainView
                .findViewById(R.id.layout_customprogressbar_btn);
        mImgBar = (ImageView) mMainView.findViewById(R.id.view_customprogressbar_bar);
        // Every event is consumed, so the bar keeps the whole gesture, and the listener hears once
        // per gesture with the last value from updateBar.
        mImgBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        updateBar(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateBar(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (mListener != null) {
                            mListener
                                    .onCustomProgressBarPicker(mProgressBarNowSelected);
                        }
                        break;
                }
                return true;
            }
        });
        addView(mMainView);
    }

    /**
     * x is measured from the bar image's left edge and the finger sits at the thumb's right edge.
     * With mBtnW 30, mLineWidth 520, mStartMargin 40, mItemWidth 10 and a minimum of 0, x = 135
     * gives l = 105, a margin of 145 and the value 10. Any x up to 30 gives the minimum, and l is
     * capped at 490, which gives 49.
     */
    private void updateBar(float x, float y) {
        float l = x - mBtnW;
        if (l > 0) {
            if (l - mLineWidth + mBtnW > 0) {
                l = mLineWidth - mBtnW;
            }
            RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                    mBtnW, mBtnH);
            vl.setMargins((int) (mStartMargin + l), 0, 0, 0);
            mLayoutBtn.setLayoutParams(vl);
            mProgressBarNowSelected = (int) (l / mItemWidth) + mMinProgress ;
        } else {
            RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                    mBtnW, mBtnH);
            vl.setMargins((int) mStartMargin, 0, 0, 0);
            mLayoutBtn.setLayoutParams(vl);
            mProgressBarNowSelected = mMinProgress;
        }
        mTextProgress.setText("" + mProgressBarNowSelected);
    }

    /**
     * Clamps the value into [mMinProgress, mMaxProgress] and places the thumb without notifying
     * the listener or updating mProgressBarNowSelected.
     */
    public void setProgress(int nowProgress) {
        int now ;
        if(nowProgress < mMinProgress){
            now = mMinProgress;
        }else if(nowProgress > mMaxProgress){
            now = mMaxProgress;
        }else{
            now = nowProgress;
        }
        if (now == mMinProgress) {
            RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                    mBtnW, mBtnH);
            vl.setMargins((int) (mStartMargin), 0, 0, 0);
            mLayoutBtn.setLayoutParams(vl);
        } else if (now == mMaxProgress) {
            RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                    mBtnW, mBtnH);
            // Pinned to mLineWidth - mBtnW, the same position updateBar caps the thumb at.
            vl.setMargins((int) (mStartMargin + mLineWidth - mBtnW), 0, 0, 0);
            mLayoutBtn.setLayoutParams(vl);
        } else {
            // With the numbers above, a value of 20 gives l = 200 and a margin of 240.
            float l = (now - mMinProgress) * mItemWidth;
            RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                    mBtnW, mBtnH);
            vl.setMargins((int) (l + mStartMargin), 0, 0, 0);
            mLayoutBtn.setLayoutParams(vl);
        }
        mTextProgress.setText(now + "");
    }

    public void show(int progressBarWidth, int progressBarMin, int progressBarMax) {
        mMinProgress = progressBarMin;
        mMaxProgress = progressBarMax;
        mTextStart.setText(progressBarMin + "");
        ViewGroup.LayoutParams l;
        int textSize = (int) getResources().getDimension(R.dimen.width_30);
        int margin = (int) getResources().getDimension(R.dimen.width_10);
        int lyh = (int) getResources().getDimension(R.dimen.width_60);
        int btnw = (int) getResources().getDimension(R.dimen.width_30);
        int imgPad = (int) getResources().getDimension(R.dimen.width_28);
        // The bar gets the width left after both labels: with a total of 600 and dimensions
        // resolving to 30 and 10 px, linew is 600 - 60 - 20 = 520.
        int linew = progressBarWidth - textSize * 2 - margin * 2;
        mBtnH = lyh;
        mBtnW = btnw;
        mStartMargin = textSize + margin;
        mLineWidth = linew;
        // With that width, a 30 px thumb and a range of 0 to 49, each step is (520 - 30) / 49 = 10
        // px.
        mItemWidth = (linew * 1.0f - btnw) / (progressBarMax - progressBarMin);
        l = mTextStart.getLayoutParams();
        l.width = textSize + margin;
        l.height = textSize;
        mTextStart.setLayoutParams(l);
        mTextStart.setPadding(0, 0, margin, 0);
        l = mTextEnd.getLayoutParams();
        l.width = textSize + margin;
        l.height = textSize;
        mTextEnd.setLayoutParams(l);
        mTextEnd.setPadding(margin, 0, 0, 0);
        mTextEnd.setText(progressBarMax + "");
        l = mImgBar.getLayoutParams();
        l.width = linew;
        l.height = lyh;
        mImgBar.setLayoutParams(l);
        mImgBar.setPadding(0, imgPad, 0, imgPad);
        // Starts the thumb at the minimum, matching the progress text set below.
        RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                btnw, lyh);
        vl.setMargins((int) (mStartMargin), 0, 0, 0);
        mLayoutBtn.setLayoutParams(vl);
        mTextProgress.setText(progressBarMin + "");
    }

    public interface CustomProgressBarPickerListener {
        void onCustomProgressBarPicker(int nowProgress);
    }

}
