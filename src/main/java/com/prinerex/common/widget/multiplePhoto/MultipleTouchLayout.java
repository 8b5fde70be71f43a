/*
 * Lets the user drag an image out of a bound MultipleImageLayout after a long press. The item
 * under the last touch point is hidden, and an enlarged bitmap copy (touchedItem) follows the
 * finger instead. Callers must call bindImageLayout first, pass every event to parseTouchEvent,
 * and call parseOnLongClick during a gesture, because the hit test reads the position recorded by
 * those events. On release, the listener can end the drag at once; otherwise ResetRunnable
 * animates the copy to its endLeft/endTop over 300 ms and then shows the original again. Events
 * are ignored while that animation runs.
 */
package com.prinerex.common.widget.multiplePhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class MultipleTouchLayout extends FrameLayout  {

    /**
     * Set by parseOnLongClick and cleared on each down and release; moves drag the copy only while
     * this and catchItem are both set.
     */
    public boolean canTouchMove;

    public MultipleImageLayout mImageLayout;

    /**
     * One floating copy is created in init and reused for every drag; catchItem is the original
     * being dragged, or null.
     */
    public MultipleImageItem touchedItem;
    public MultipleImageItem catchItem;

    /**
     * Last touch position in this layout's coordinates, updated on each down and move so that move
     * deltas are incremental.
     */
    public float lastX;
    public float lastY;

    /**
     * Enlargement factor for the copy; positions subtract size*(scaleUp-1)/2 to keep it centred,
     * so width 200 becomes 220 and shifts left by 10.
     */
    public float scaleUp = 1.1f;
    public Interpolator mInterpolator;

    public ResetRunnable resetRunnable;
    public OnTouchMoveListener mTouchMoveListener;

    public MultipleTouchLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public MultipleTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(false);
        mInterpolator = new DecelerateInterpolator(1.5f);

        touchedItem = new MultipleImageItem(getContext());
        // The copy shows only a bitmap background, so it has no children and stays GONE until a
        // long press.
        touchedItem.removeAllViews();
        touchedItem.setVisibility(View.GONE);
        addView(touchedItem);

        resetRunnable = new ResetRunnable(touchedItem);
    }

    public MultipleTouchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void bindImageLayout(MultipleImageLayout layout){
        this.mImageLayout = layout;
    }

    /**
     * Always returns false. The hit test uses lastX/lastY from the latest down or move event.
     */
    public boolean parseOnLongClick(){
        canTouchMove = true;
        //根据测点坐标获取当前选中的图片
        catchItem = mImageLayout.getImageItemByPosition(lastX, lastY);
        if (catchItem == null) return false;

        copyItemInfo();
        // Hides the original so that only the floating copy appears in its place.
        catchItem.setVisibility(INVISIBLE);
        touchedItem.setVisibility(VISIBLE);

        return false;
    }

    private void copyItemInfo() {
        if (catchItem == null) return;

        // Copies the position state so that the drag starts where the original sits and the reset
        // animates to the original's end position.
        touchedItem.index = catchItem.index;

        touchedItem.currentLeft =  catchItem.currentLeft;
        touchedItem.currentTop = catchItem.currentTop;
        touchedItem.endLeft = catchItem.endLeft;
        touchedItem.endTop = catchItem.endTop;
        touchedItem.startLeft = catchItem.startLeft;
        touchedItem.startTop = catchItem.startTop;

        touchedItem.width = (int) (catchItem.width * scaleUp);
        touchedItem.height = (int) (catchItem.height * scaleUp);

        // Needs catchItem to be laid out with a non-zero size, since Bitmap.createBitmap rejects
        // zero dimensions.
        Bitmap bitmap = getBitmapFromView(catchItem);
        touchedItem.setBackground(new BitmapDrawable(getResources(), bitmap));

        // These are the params assigned by addView in init, resized here to the scaled size.
        ViewGroup.LayoutParams params = touchedItem.getLayoutParams();
        params.width = touchedItem.width;
        params.height = touchedItem.height;
        // For example, currentLeft 50 and width 220 (scaleUp 1.1) give x = 50 - 220*0.1/2 = 39.
        touchedItem.setX(touchedItem.currentLeft -  params.width * (scaleUp - 1) / 2);
        touchedItem.setY(touchedItem.currentTop - touchedItem.height * (scaleUp - 1) / 2);
    }

    private Bitmap getBitmapFromView(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns true only for a move that dragged the copy, and false otherwise.
     */
    public boolean parseTouchEvent(MotionEvent event){
        if (resetRunnable.isRunning()) return false;

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                performClick();
                // A new gesture turns off dragging until the next long press.
                canTouchMove = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                if (catchItem != null && canTouchMove){
                    // For example, lastX 100 and x 112 move currentLeft by +12.
                    touchedItem.currentLeft += (x - lastX);
                    touchedItem.currentTop += (y - lastY);

                    lastX = x;
                    lastY = y;

                    touchedItem.setX(touchedItem.currentLeft -  touchedItem.width * (scaleUp - 1) / 2);
                    touchedItem.setY(touchedItem.currentTop - touchedItem.height * (scaleUp - 1)  / 2);

                    // The image layout receives the copy with its new position, and the listener
                    // receives the original plus screen coordinates.
                    mImageLayout.onTouchMove(touchedItem);
                    if (mTouchMoveListener != null)
                        mTouchMoveListener.onTouchMove(event, catchItem,  event.getRawX(), event.getRawY());

                    return true;
                }else{
                    // Keeps tracking the finger so that a later long press hits the item under it.
                    lastX = x;
                    lastY = y;
                }
                break;
            // Covers up, cancel and any other action. The listener may receive a null catchItem; a
            // true return ends the drag with no animation.
            default:
                canTouchMove = false;
                boolean down2trash = false;
                if (mTouchMoveListener != null)
                     down2trash = mTouchMoveListener.onTouchMove(event, catchItem,  event.getRawX(), event.getRawY());
                if (down2trash){
                    onEnd();
                }else {
                    // Records the start time and position before the first frame runs.
                    resetRunnable.start();
                    postAnimation(touchedItem, resetRunnable);
                }
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Posts on the next animation frame on API 16 and above, and otherwise after 16 ms.
     */
    private void postAnimation(View view, Runnable runnable){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.postOnAnimation(runnable);
        }else{
            view.postDelayed(runnable, 16);
        }
    }

    /**
     * Clearing catchItem stops later moves from dragging until the next long press.
     */
    private void onEnd() {
        if (catchItem != null) {
            catchItem.setVisibility(VISIBLE);
            catchItem = null;
        }
        if (touchedItem != null) touchedItem.setVisibility(GONE);
    }

    public void setOnTouchMoveListener(OnTouchMoveListener listener){
        this.mTouchMoveListener = listener;
    }

    /**
     * Moves item from its start to its end position by interpolated progress, reposting itself
     * each frame until progress reaches 1.
     */
    public class ResetRunnable implements Runnable{
        public final MultipleImageItem item;
        public long startTime;
        public boolean running;
        public ResetRunnable(MultipleImageItem item){
            this.item = item;
        }

        public final float computeProgress(){
            // Elapsed time over 300 ms, clamped to 1; for example, 150 ms gives 0.5 before
            // interpolation.
            float progress = Math.min(1.0f, (System.currentTimeMillis() - startTime) * 1.0f / 300);
            return mInterpolator.getInterpolation(progress);
        }

        public boolean isRunning(){
            return running;
        }

        public void start(){
            startTime = System.currentTimeMillis();
            item.startLeft = item.currentLeft;
            item.startTop = item.currentTop;
        }
        @Override
        public void run() {
            // Stays true between frames, so parseTouchEvent drops events until the animation
            // finishes.
            running = true;

            // The item already starts at its target, so the animation finishes immediately.
            if (item.startLeft == item.endLeft && item.startTop == item.endTop) {
                running = false;
                onEnd();
                return;
            }

            float progress = computeProgress();

            // For example, start 0, end 100 and progress 0.4 give currentLeft 40.
            item.currentLeft = item.startLeft + (item.endLeft - item.startLeft) * progress;
            item.currentTop = item.startTop + (item.endTop - item.startTop) * progress;

            item.setX(item.currentLeft - item.width * (scaleUp - 1) / 2);
            item.setY(item.currentTop - item.height * (scaleUp - 1) / 2);
            if (progress < 1)
                postAnimation(item, this);
            else{
                running = false;
                onEnd();
            }
        }
    }
}
