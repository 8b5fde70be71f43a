/*
 * Plays a click animation that flies a snapshot of a source view into a target view. bind installs
 * a click handler on the source. Unless the optional listener returns true, the handler builds an
 * overlay in the window's decor view that holds bitmap copies of both views at their window
 * positions, hides the real target, and starts FlyToTargetAnimator. Each frame of that animator
 * moves, shrinks and fades the source copy toward the target centre while the target copy swells
 * and shrinks back. The last frame shows the target again, removes the overlay and clears the
 * animating flag, which blocks new clicks while a run is in progress.
 */
package com.prinerex.common.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ViewToViewAnimHelper {
    public final Activity activity;
    /**
     * True from the click that starts a run until its final frame.
     */
    public boolean animating;
    public View sourceView;
    public View targetView;
    public FrameLayout overlayLayout;
    public ImageView sourceImage;
    public ImageView targetImage;

    public ViewToViewAnimHelper(Activity activity) {
        this.activity = activity;
    }

    public void bind(View sourceView, View targetView, OnClickListener listener) {
        // If any argument is null, bind does nothing and no click handler is installed.
        if (activity == null || sourceView == null || targetView == null) return;
        this.sourceView = sourceView;
        this.targetView = targetView;
        this.sourceView.setClickable(true);
        this.sourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (animating) return;
                if (listener != null) {
                    // A listener that returns true handles the click itself and suppresses the
                    // animation.
                    if (!listener.onClick(view)) {
                        startReturnAnimation();
                    }
                } else {
                    startReturnAnimation();
                }
            }

            public final void startReturnAnimation() {
                animating = true;
                // The overlay must exist before it is attached and before the animator starts,
                // because start checks overlayLayout and run moves its images.
                buildOverlay();
                addToDecor(overlayLayout);
                new FlyToTargetAnimator().start();
            }
        });
    }

    public final Bitmap captureView(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so both views must be laid out
        // before the click.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Positions are window coordinates; the overlay sits in the decor view, which spans the
     * window, so setX and setY place each copy over its original. The overlay is clickable, so it
     * takes the touches meant for the content underneath while it is shown.
     */
    public final void buildOverlay() {
        Point captionLoc = getViewLocation(sourceView);
        Point iconLoc = getViewLocation(targetView);

        overlayLayout = new FrameLayout(activity);
        overlayLayout.setFocusable(true);
        overlayLayout.setClickable(true);

        sourceImage = new ImageView(activity);
        sourceImage.setImageBitmap(captureView(sourceView));
        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(sourceView.getWidth(), sourceView.getHeight());
        sourceImage.setX(captionLoc.x);
        sourceImage.setY(captionLoc.y);

        targetImage = new ImageView(activity);
        targetImage.setImageBitmap(captureView(targetView));
        FrameLayout.LayoutParams targetParams = new FrameLayout.LayoutParams(targetView.getWidth(), targetView.getHeight());
        targetImage.setX(iconLoc.x);
        targetImage.setY(iconLoc.y);

        // The target copy is added last and so is drawn above the source copy as it arrives.
        overlayLayout.addView(sourceImage, sourceParams);
        overlayLayout.addView(targetImage, targetParams);
    }

    public final void addToDecor(View view) {
        // The parent check keeps the overlay from being added twice, since addView throws for a
        // view that already has a parent.
        if (view.getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView((view));
        }
    }

    public final void removeFromDecor(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(view);
        }
    }

    public final Point getViewLocation(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new Point(loc[0], loc[1]);
    }

    public class FlyToTargetAnimator implements Runnable {
        public Point startPoint;   //source view location point
        public Point endPoint;     //target view location point
        public float progress;
        public float startScale;
        public float endScale;
        public DecelerateInterpolator interpolator = new DecelerateInterpolator(1.f);

        public final void start() {
            if (overlayLayout != null) {
                startScale = 0.3f;
                progress = 0;
                endScale = 2.f;
                // The real target is hidden so that only its animated copy is seen.
                targetView.setVisibility(View.INVISIBLE);
                startPoint = getViewLocation(sourceView);
                endPoint = getViewLocation(targetView);
                overlayLayout.postOnAnimation(this);
            }
        }

        @Override
        public void run() {
            // The progress step is 0.05 per frame, about 20 frames; the interpolator turns it into
            // a decelerating factor pro.
            progress += 0.05f;
            float pro = interpolator.getInterpolation(progress);
            // The end position centres the source copy on the target; for a target at x 100 and
            // width 40, and a source width of 80, the copy ends at 100 + 20 - 40 = 80.
            sourceImage.setX(startPoint.x + (endPoint.x + targetView.getWidth() / 2 - sourceView.getWidth() / 2 - startPoint.x) * pro);
            sourceImage.setY(startPoint.y + (endPoint.y + targetView.getHeight() / 2 - sourceView.getHeight() / 2 - startPoint.y) * pro);
            // Over the run the source copy scales from 1 down to startScale (0.3) and its alpha
            // drops from 1 to 0.5.
            sourceImage.setScaleX(1.f - (1.f - startScale) * pro);
            sourceImage.setScaleY(1.f - (1.f - startScale) * pro);
            sourceImage.setAlpha(1.f - pro * 0.5f);

            // The target copy grows linearly to endScale at half progress and returns to 1 at the
            // end; at progress 0.25 its scale is 1 + 1 * 0.5 = 1.5.
            if (progress < 0.5f) {
                float scale = progress * 2;
                targetImage.setScaleX(1.f + (endScale - 1.f) * scale);
                targetImage.setScaleY(1.f + (endScale - 1.f) * scale);
            } else {
                float scale = 2 - progress * 2;
                targetImage.setScaleX(1.f + (endScale - 1.f) * scale);
                targetImage.setScaleY(1.f + (endScale - 1.f) * scale);
            }
            if (progress < 1.f) {
                overlayLayout.postOnAnimation(this);
            } else {
                targetView.setVisibility(View.VISIBLE);
                removeFromDecor(overlayLayout);
                animating = false;
            }
        }
    }

    public interface OnClickListener {
        /**
         * Return true to consume the click and skip the animation.
         */
        boolean onClick(View targetView);
    }
}
