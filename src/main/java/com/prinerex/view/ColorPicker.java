/*
 * Horizontal palette picker: a strip of twelve fixed colours with a bar that marks the chosen one.
 * show(w, h) must run before any touch or setShowColor, because it sets the cell width that the
 * position maths divides by and paints the strip. Touching the strip moves the bar to the cell
 * under the finger, and lifting or cancelling reports that cell's int and hex colour to the
 * listener. setShowColor places the bar on a given colour without notifying the listener.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinerex.R;

public class ColorPicker extends LinearLayout {
    public Context mContext;
    public View mMainView;
    public ImageView mImgLine, mImgBar;
    public LinearLayout mLayoutLine;
    public int mLineW, mLineH, mBarW, mBarH;
    public int mItemW;
    /**
     * One index serves COLORS and COLORS_String, which are kept parallel, so it names the same
     * colour in both forms; it starts at 0.
     */
    public int mColorPositionNowSelected;//当前显示的是哪个位置的颜色
    public ColorPickerListener mListener;

    /**
     * Cell i of the strip shows COLORS[i], so the order here is the on-screen order.
     */
    public static final int[] COLORS = new int[]{
            0xFF000000, 0xFF812A21, 0xFFD41318, 0xFFDC9835, 0xFF69B260, 0XFF197EB8, 0XFF241818, 0XFF47464B,
            0XFF706A6A, 0xFF887964, 0xFFF5F9FC, 0xFFFFFFFF};

    public static final String[] COLORS_String = new String[]{
            "#000000", "#812a21", "#d41318", "#dc9835", "#69b260", "#197eb8", "#241818", "#47464b",
            "#706a6a", "#887964", "#f5f9fc", "#ffffff"};

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ColorPicker(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent and then added in init as this layout's child.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.view_color_picker, null);
        mImgLine = mMainView.findViewById(R.id.img_colorpicker_linecolors);
        mImgBar = mMainView.findViewById(R.id.img_colorpicker_bar);
        mLayoutLine = mMainView.findViewById(R.id.layout_colorpicker_linecolors);
        mLayoutLine.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mImgBar.setVisibility(View.VISIBLE);
                        // The bar appears on down and follows moves, but only up or cancel reports
                        // a colour.
                        updateBar((int) event.getX(), (int) event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateBar((int) event.getX(), (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mListener != null) {
                            mListener.onColorSelected(COLORS[mColorPositionNowSelected], COLORS_String[mColorPositionNowSelected]);
                        }
                        break;
                    default:
                        break;
                }
                // Returning true keeps the move and up events of the gesture coming to this
                // listener.
                return true;
            }
        });

        addView(mMainView);
    }

    private void updateBar(int x, int y) {

        // Java's remainder takes the sign of x, so with 30 px cells a touch at x -3 gives -3 and
        // is ignored, while x -30 gives 0 and is clamped to the first cell.
        if (x % mItemW < 0) {

            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemW, mBarH);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Snaps to the cell's left edge: with 30 px cells, x 95 gives dw 90, which is cell 3. A
        // touch past the strip clamps to the last cell.
        int dw = (x / mItemW) * mItemW;
        if (dw < 0) {
            dw = 0;
        } else if (dw > mLineW - mItemW) {
            dw = mLineW - mItemW;
        }
        params.setMargins(dw, 0, 0, 0);
        mImgBar.setLayoutParams(params);
        // After clamping, dw is a multiple of mItemW no larger than mLineW - mItemW, so the index
        // stays within 0 to 11.
        mColorPositionNowSelected = dw / mItemW;
        mImgBar.setBackgroundColor(COLORS[mColorPositionNowSelected]);
    }

    public interface ColorPickerListener {
        void onColorSelected(int color, String colorStr);
    }

    public void setColorPickerListener(ColorPickerListener listener) {
        this.mListener = listener;
    }

    public void setShowColor(int currentColor) {
        boolean result = false;
        int index = 0;
        for (int i = 0; i < COLORS.length; i++) {
            // The difference is zero only when the two ints are equal, so only an exact palette
            // colour moves the bar; any other colour leaves it unchanged.
            if ((COLORS[i] - currentColor) == 0) {
                index = i;
                result = true;
                break;
            }
        }
        if (result) {
            mColorPositionNowSelected = index;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBarW, mBarH);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // After show, mBarW equals mItemW, so this clamp matches the one in updateBar.
            int dw = index * mItemW;
            if (dw < 0) {
                dw = 0;
            } else if (dw > mLineW - mBarW) {
                dw = mLineW - mBarW;
            }
            params.setMargins(dw, 0, 0, 0);
            mImgBar.setLayoutParams(params);
            mImgBar.setBackgroundColor(currentColor);
            mImgBar.setVisibility(View.VISIBLE);
        }
    }

    public void setShowColor(String currentColor) {
        boolean result = false;

        for (int i = 0; i < COLORS.length; i++) {
            if ((COLORS_String[i].equals(currentColor))) {
                result = true;
                break;
            }
        }
        // A string not in the palette, including null or an upper-case form such as "#D41318",
        // falls back to the first entry.
        if (!result) {
            currentColor = COLORS_String[0];
        }

        for (int i = 0; i < COLORS.length; i++) {
            if ((COLORS_String[i].equals(currentColor))) {

                mColorPositionNowSelected = i;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBarW, mBarH);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                int dw = i * mItemW;
                if (dw < 0) {
                    dw = 0;
                } else if (dw > mLineW - mBarW) {
                    dw = mLineW - mBarW;
                }
                params.setMargins(dw, 0, 0, 0);
                mImgBar.setLayoutParams(params);
                mImgBar.setBackgroundColor(COLORS[i]);
                mImgBar.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public void show(int w, int h) {
        // Splits w into twelve equal cells and drops the remainder: w 365 gives 30 px cells and a
        // 360 px strip, shifted (365 - 360) / 2 = 2 px to centre it.
        int LineW = w / COLORS.length;
        int lineW = LineW * COLORS.length;
        RelativeLayout main = mMainView.findViewById(R.id.layout_colorpicker_main);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lineW, h);
        params.setMargins((w - lineW) / 2, 0, 0, 0);
        main.setLayoutParams(params);

        // The bar is two cells tall and the strip one cell tall. The padding centres the strip in
        // h: with h 100 and 30 px cells, diff is 35.
        mBarH = 2 * LineW;
        mLineH = LineW;

        int diff = (h - LineW) / 2;

        ViewGroup.LayoutParams linearLayoutParams = mLayoutLine.getLayoutParams();
        linearLayoutParams.height = h;
        linearLayoutParams.width = lineW;
        mLayoutLine.setLayoutParams(linearLayoutParams);
        mLayoutLine.setPadding(0, diff, 0, diff);

        mLineW = lineW;
        mItemW = LineW;
        mBarW = LineW;
        ViewGroup.LayoutParams lp = mImgLine.getLayoutParams();
        lp.width = mLineW;
        lp.height = mLineH;
        mImgLine.setLayoutParams(lp);
        // Each colour is painted as a line as thick as the strip across its own cell, so the
        // bitmap lines up with the touch cells.
        Bitmap bm = Bitmap.createBitmap(mLineW, mLineH, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(mLineH);
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawLine(i * LineW, mLineH / 2, (i + 1) * LineW, mLineH / 2, paint);
        }
        canvas.save();
        canvas.restore();
        mImgLine.setImageBitmap(bm);
    }

}
