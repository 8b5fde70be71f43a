/*
 * Shows one model line as a white tile with its image centred inside and a thin red bar along the
 * top that is visible only while the line is selected. Taps, first touches and, after a long
 * press, drag moves are forwarded to one OnScalableItemTouchListener. The long press switches
 * mTouchMode to drag, vibrates and stops parents from intercepting the moves that follow.
 * showImage and dismissImage load and drop the bitmap on demand, guarded by isShowImage so that
 * repeated calls do nothing.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

import app.challenge.FastBitmapCache;

public class CopyScalableItem extends FrameLayout {
    public String               TAG = "CopyScalableItem";
    public CopyTransformData.ModelLine modelLine;
    public boolean              isShowImage;
    public ImageView            imageView;
    public View                 topLine;
    public Vibrator             vibrator;
    /**
     * 0 for normal touches, 1 after a long press; every down, up or cancel resets it to 0.
     */
    public int                  mTouchMode;
    public OnScalableItemTouchListener mListener;

    public CopyScalableItem(@NonNull Context context) {
        super(context);
        init();
    }

    public CopyScalableItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyScalableItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topLine = new View(getContext());
        topLine.setBackgroundColor(getResources().getColor(R.color.font_red));
        // The bar is 2 dp tall, for example 6 px at density 3, and sits at the top because
        // FrameLayout children default to the top-left corner.
        addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * density)));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // false marks a completed tap, while the down event in onTouchEvent reports
                    // the same index with true; both read modelLine.index, so setModelLine must
                    // come before touches arrive.
                    mListener.onClick(modelLine.index, false);
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 1: long-press drag mode
                mTouchMode = 1;
                // Keeps parent views from intercepting the drag moves that follow.
                requestDisallowInterceptTouchEvent(true);
                if (vibrator == null) {
                    vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                }
                if (vibrator != null) vibrator.vibrate(50L);
                // The long press is reported as handled, so the release does not also click. The
                // drag is driven by mTouchMode in onTouchEvent, not by this return value.
                return true;
            }
        });
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

    public void setModelLine(CopyTransformData.ModelLine modelLine) {
        this.modelLine = modelLine;
        updateSelectedState();
    }

    public void showImage() {
        // The flag is set even when the cache returns null, so a failed load is not retried until
        // dismissImage resets it.
        if (modelLine != null && !isShowImage) {
            isShowImage = true;
            if (CopyTransformView.isDebug) L.i(TAG, "showImage...wordIndex:" + modelLine.wordIndex + ", lineIndex:" + modelLine.lineIndex);
            Bitmap bitmap = FastBitmapCache.loadBitmap(modelLine.imagePath);
            if (bitmap != null) imageView.setImageBitmap(bitmap);
        }
    }

    public void dismissImage() {
        if (isShowImage) {
            isShowImage = false;
            if (CopyTransformView.isDebug) L.i(TAG, "dismissImage...wordIndex:" + modelLine.wordIndex + ", lineIndex:" + modelLine.lineIndex);
            // Clearing the bitmap drops this view's reference to it.
            imageView.setImageBitmap(null);
        }
    }

    public CopyTransformData.ModelLine getModelLine() {
        return modelLine;
    }

    public void setCustomClickListener(OnScalableItemTouchListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture starts in normal mode; after the switch, the down also reaches
                // super so that tap and long-press detection can begin.
                mTouchMode = 0;
                if (mListener != null) {
                    mListener.onClick(modelLine.index, true);
                    mListener.onItemTouchEvent(this, event);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Up or cancel ends any drag and restores white; super still runs afterwards, so a
                // plain tap completes as a click.
                mTouchMode = 0;
                setBackgroundColor(Color.WHITE);
                if (mListener != null) mListener.onItemTouchEvent(this, event);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // In drag mode, moves are consumed here and never reach super, and the grey
                // background marks the tile being dragged.
                if (mTouchMode == 1) {
                    setBackgroundColor(Color.LTGRAY);
                    if (mListener != null) mListener.onItemTouchEvent(this, event);
                    return true;
                } else return super.onTouchEvent(event);
            }
            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void updateSelectedState() {
        if (modelLine == null) return;
        if (modelLine.selected) {
            // Visibility is set only when it differs; without a model line nothing changes.
            if (topLine.getVisibility() == View.INVISIBLE) {
                topLine.setVisibility(View.VISIBLE);
            }
        } else {
            if (topLine.getVisibility() == View.VISIBLE) {
                topLine.setVisibility(View.INVISIBLE);
            }
        }
    }
}
