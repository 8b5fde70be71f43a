/*
 * Builds a share view off screen and turns it into a bitmap. getShareBitmapBody takes the current
 * activity and asks the subclass to inflate its view; ShareViewInflateCallback then attaches that
 * view to the activity's decor view and calls postGenerate. After a 500 ms delay the view is drawn
 * into a new bitmap, handed to the callback, and removed from the decor view. The static helpers
 * only forward to the matching instance methods, and the static initializer registers an AspectJ
 * join-point description for getShareBitmap.
 */
package app.share.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.prinerex.common.widget.offScreenView.OnBitmapGenerateCallback;
import com.prinerex.common.widget.offScreenView.OnViewInflateCallback;
import com.garletix.qsbase.common.utils.QsHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description 离屏加载和生成一个bitmap
 */

public abstract class BaseShareBitmapGenerate {
    /**
     * Subclasses create the share view and must pass it to callback.onComplete; a null view or one
     * that already has a parent is rejected there.
     */
    public abstract void inflate(OnViewInflateCallback callback);

    // getShareBitmap 的方法体：在当前 Activity 上加载分享 view
    public static final void getShareBitmapBody(BaseShareBitmapGenerate generator, OnBitmapGenerateCallback callback, JoinPoint joinPoint) {
        FragmentActivity activity = QsHelper.getScreenHelper().currentActivity();
        // With no live activity the request is dropped and the callback is never called.
        if (activity == null || activity.isFinishing()) return;
        generator.inflate(new ShareViewInflateCallback(generator, activity, callback));
    }

    public final void postGenerateDelayed(final View view, final OnBitmapGenerateCallback callback, final FragmentActivity activity) {
        // The delay lets the attached view be measured and laid out so getWidth and getHeight are
        // non-zero; Bitmap.createBitmap throws on a zero width or height.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onGenerate(captureViewOf(BaseShareBitmapGenerate.this, view));
                // Capture runs before removal, because a detached view is no longer laid out
                // inside the window.
                detachView(BaseShareBitmapGenerate.this, activity, view);
            }
        }, 500);
    }

    public final void attachToDecor(Activity activity, View view) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // MATCH_PARENT makes the view take the decor view's full size, so the bitmap matches the
        // window size.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        decorView.addView(view);
    }

    public final void removeFromDecor(Activity activity, View view) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.removeView(view);
    }

    public final Bitmap captureView(View view) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view needs about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Used as the log tag when ShareViewInflateCallback rejects a view.
     */
    public String getClassName() {
        return BaseShareBitmapGenerate.class.getSimpleName();
    }

    static {
        initJoinPointFactory();
    }

    public static void initJoinPointFactory() {
        Factory factory = new Factory("BaseShareBitmapGenerate.java", BaseShareBitmapGenerate.class);
        factory.makeSJP("method-execution", factory.makeMethodSig("1", "getShareBitmap", "com.prinerex.common.widget.offScreenView.BaseShareBitmapGenerate", "com.prinerex.common.widget.offScreenView.OnBitmapGenerateCallback", "callback", "", "void"), 31);
    }

    public static void attachView(BaseShareBitmapGenerate generator, Activity activity, View view) {
        generator.attachToDecor(activity, view);
    }

    public static void postGenerate(BaseShareBitmapGenerate generator, View view, OnBitmapGenerateCallback callback, FragmentActivity activity) {
        generator.postGenerateDelayed(view, callback, activity);
    }

    public static void detachView(BaseShareBitmapGenerate generator, Activity activity, View view) {
        generator.removeFromDecor(activity, view);
    }

    public static Bitmap captureViewOf(BaseShareBitmapGenerate generator, View view) {
        return generator.captureView(view);
    }
}
