/*
 * Shows a full-screen, zoomable copy of a clicked view over the activity's decor view and lets the
 * user save the image. A click runs show, which builds a RelativeLayout holding a dimming mask and
 * a PhotoView seeded with a capture of the target, then hides the target. onClick then attaches
 * that container to the decor and grows the photo from the target's on-screen rectangle to the
 * screen size. A tap, the back key or pinching the photo small runs dismiss, which animates the
 * photo back into the target's rectangle and removes the container. The save button copies or
 * encodes the first extra into DCIM/Camera and asks the media scanner to index it.
 */
package photo.preview;

import org.aspectj.runtime.reflect.Factory;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.viewbind.OnKeyDownListener;
import com.garletix.qsbase.common.widget.photo.OnRectChangedListener;
import com.garletix.qsbase.common.widget.photo.OnScaleChangedListener;
import com.garletix.qsbase.common.widget.photo.OnViewTapListener;
import com.garletix.qsbase.common.widget.photo.PhotoView;
import com.prinerex.common.utils.ViewAnimUtils;

import org.aspectj.lang.JoinPoint;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIActivity;

import app.image.SignUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PreviewClickListener implements View.OnClickListener {
    /**
     * Static join point describing the execution of storeNetworkFile(String). ajc$preClinit fills
     * it in while the class initializes, and Factory.makeJP reads it each time storeNetworkFile
     * runs.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Must run before any storeNetworkFile call, because that method reads ajc$tjp_0 when it
        // builds its join point.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("PreviewClickListener.java", PreviewClickListener.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "storeNetworkFile", "photo.preview.PreviewClickListener", "String", "url", "", "void"), 0);
    }

    private String              TAG = "PreviewClickListener";
    private PreviewHelper.Builder builder;
    /**
     * Set by dismiss so that repeated taps, back presses or scale events during the exit animation
     * start it only once. show clears it for the next preview.
     */
    private boolean             closing;
    /**
     * Root of the preview overlay. It is rebuilt on each click and left null when the target has
     * no size, which tells onClick to stop.
     */
    private RelativeLayout      container;
    /**
     * The target's on-screen position and size. updateTargetRect refreshes them before the preview
     * is built, entered and left, so the animations start and end where the view is at that
     * moment.
     */
    private int                 targetX;
    private int                 targetY;
    private int                 targetWidth;
    private int                 targetHeight;
    /**
     * Display size read once in the constructor. The enter animation grows the photo to exactly
     * this size.
     */
    private int                 screenWidth, screenHeight;
    /**
     * Reused across clicks and created only when null.
     */
    private ValueAnimator       animator;

    /**
     * Reads the display metrics of the builder's activity immediately, so the activity must be
     * non-null here. PreviewHelper.Builder.register checks this before it creates the listener.
     */
    PreviewClickListener(PreviewHelper.Builder builder) {
        this.builder = builder;
        Activity activity = builder.getActivity();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void onClick(View v) {
        L.i(TAG, "LookerClickListener  onClick......");
        show();
        if (container == null) return;
        addToDecor(container);
        startEnterAnimation();
    }

    private void startEnterAnimation() {
        // The photo and mask are found by the fixed ids assigned in buildPreview rather than kept
        // in fields.
        final PhotoView photoView = container.findViewById(android.R.id.icon1);
        if (photoView == null) return;
        final View maskView = container.findViewById(android.R.id.icon2);
        // Refreshed again because the target may have moved since buildPreview ran.
        updateTargetRect();
        L.i(TAG, "screenWidth:" + screenWidth + ", screenHeight:" + screenHeight + ", targetX:" + targetX + ", targetY:" + targetY);

        if (builder.getAnimate()) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
                animator.setInterpolator(builder.getInterpolator());
            } else {
                // A click while the previous enter animation is still running leaves that
                // animation alone instead of restarting it.
                if (animator.isRunning()) return;
                animator.setFloatValues(0f, 1f);
                animator.setDuration(250);
                // Listeners from the last run captured the old photo and mask views, so they are
                // cleared before a listener for the new container is added.
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    final ViewGroup.LayoutParams photoLp = photoView.getLayoutParams();
                    // Linear interpolation from the target size to the screen size. For a
                    // 200-pixel-wide target on a 1080-pixel screen, v = 0.5 gives 200 + 880 * 0.5
                    // = 640.
                    photoLp.width = (int) (targetWidth + ((screenWidth - targetWidth) * v));
                    photoLp.height = (int) (targetHeight + ((screenHeight - targetHeight) * v));
                    // The position slides from the target's corner to 0,0 as v goes from 0 to 1.
                    photoView.setX(targetX * (1 - v));
                    photoView.setY(targetY * (1 - v));
                    photoView.requestLayout();
                    // The mask fades in at the same pace, from transparent to fully shown.
                    if (maskView != null) maskView.setAlpha(v);
                }
            });
            animator.start();
        } else {
            // Without animation the photo jumps straight to full screen. The mask keeps the alpha
            // of 0 that buildPreview gave it.
            photoView.setX(0);
            photoView.setY(0);
            final ViewGroup.LayoutParams photoLp = photoView.getLayoutParams();
            photoLp.width = screenWidth;
            photoLp.height = screenHeight;
            photoView.requestLayout();
        }
    }

    /**
     * Prepares everything except attaching the overlay. It returns early, leaving the target
     * untouched, when buildPreview produced no container.
     */
    private void show() {
        closing = false;
        buildPreview();
        if (container == null) return;
        View target = builder.getTarget();
        // Asks the target's parent and its ancestors not to intercept touch events.
        target.getParent().requestDisallowInterceptTouchEvent(true);
        // The target is hidden rather than gone, so it keeps its layout slot and size for the exit
        // animation to return to. dismiss makes it visible again.
        target.setVisibility(View.INVISIBLE);
        if (builder.getFullScreen()) hideSystemUi();
        registerKeyListener();
    }

    private void registerKeyListener() {
        // Back-key handling is added only when the activity implements QsIActivity. A new listener
        // is set on each show.
        if (builder.getActivity() instanceof QsIActivity) {
            QsIActivity act = (QsIActivity) builder.getActivity();
            act.setOnKeyDownListener(new OnKeyDownListener() {
                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {
                    // Back is consumed only while the container is attached. Once the preview is
                    // dismissed, the key reaches the activity's normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds a fresh overlay each time: a mask and a PhotoView, both sized MATCH_PARENT, with the
     * photo placed at the target's corner. The first extra, if there is one, is loaded over the
     * captured bitmap.
     */
    private void buildPreview() {
        updateTargetRect();
        // A view with zero width or height gets no preview. container becomes null so that show
        // and onClick stop.
        if (targetWidth <= 0 || targetHeight <= 0) {
            container = null;
            return;
        }
        View target = builder.getTarget();
        // The capture shows at once and also serves as the placeholder while a non-Bitmap extra
        // loads.
        Bitmap captureBitmap = ViewAnimUtils.captureView(target);

        final PhotoView photoView = new PhotoView(builder.getActivity());
        photoView.setId(android.R.id.icon1);
        photoView.setMaximumScale(3.0f);
        photoView.setCanScaleWhenDragDown(true);
        photoView.setImageBitmap(captureBitmap);
        photoView.setX(targetX);
        photoView.setY(targetY);
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                dismiss();
            }
        });
        final ViewGroup.LayoutParams containerLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final View maskView = new View(builder.getActivity());
        // Mostly opaque black. How much of it shows is controlled by the view alpha, which starts
        // at 0 and is then animated.
        maskView.setBackgroundColor(0xDD000000);
        maskView.setId(android.R.id.icon2);
        maskView.setAlpha(0);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY, float currentScale) {
                // Pinching below scale 0.6 closes the preview. Between 0.6 and 1 the mask alpha
                // follows the scale, so scale 0.8 gives alpha 0.8.
                if (scaleFactor < 1 && currentScale <= 0.6f) dismiss();
                if (currentScale <= 1f) maskView.setAlpha(currentScale);
            }
        });

        container = new RelativeLayout(builder.getActivity());
        container.setLayoutParams(containerLp);
        // Children are not clipped, so the photo can draw outside the container's bounds while it
        // moves or scales.
        container.setClipChildren(false);
        container.addView(maskView, containerLp);
        // Added after the mask, so the photo draws above it.
        container.addView(photoView, containerLp);
        Object[] extras = builder.getExtras();
        // Only extras[0] is used. A Bitmap replaces the capture directly; anything else goes to
        // the image loader, with the capture as the placeholder.
        if (extras != null && extras.length > 0) {
            Object obj = extras[0];
            if (obj instanceof Bitmap) {
                photoView.setImageBitmap((Bitmap) obj);
            } else {
                Drawable placeDrawable = photoView.getDrawable();
                QsHelper.getImageHelper().createRequest(builder.getActivity()).placeholder(placeDrawable).load(obj).into(photoView);
            }
        }
        if (builder.getShowSaveButton()) addSaveButton();
    }

    /**
     * 显示保存按钮
     */
    private void addSaveButton() {
        // The button's click picks how to save from the type of extras[0]. A Bitmap is encoded, a
        // File is copied and a String is treated as a URL. Any other value, or no extras, saves a
        // fresh capture of the target view.
        TextView saveButton = new TextView(builder.getActivity());
        saveButton.setTextSize(18);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setText("保存");
        saveButton.setPadding(20, 10, 20, 10);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object[] extras = builder.getExtras();
                if (extras != null && extras.length > 0) {
                    Object obj = extras[0];
                    if (obj instanceof Bitmap) {
                        storeBitmap((Bitmap) obj);

                    } else if (obj instanceof File) {
                        storeSDCardFile((File) obj);

                    } else if (obj instanceof String) {
                        storeNetworkFile((String) obj);

                    } else {
                        Bitmap bitmap = ViewAnimUtils.captureView(builder.getTarget());
                        storeBitmap(bitmap);
                    }

                } else {
                    Bitmap bitmap = ViewAnimUtils.captureView(builder.getTarget());
                    storeBitmap(bitmap);
                }
            }
        });
        // Margins are given in dp and converted with the screen density. At density 3, 15 dp right
        // and 50 dp bottom become 45 and 150 pixels.
        float density = builder.getActivity().getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.rightMargin = (int) (15 * density);
        lp.bottomMargin = (int) (50 * density);
        // Added last so it sits above the photo, anchored to the container's bottom-right corner.
        container.addView(saveButton, lp);
    }

    private void updateTargetRect() {
        Point point = ViewAnimUtils.getLocation(builder.getTarget());
        targetX = point.x;
        targetY = point.y;
        // Uses the target's current laid-out size, which stays valid while the target is
        // INVISIBLE.
        targetWidth = builder.getTarget().getWidth();
        targetHeight = builder.getTarget().getHeight();
    }

    /**
     * The exit runs through PhotoView.setDisplayRect rather than the ValueAnimator. Cleanup
     * happens in the rect listener once the PhotoView reports that the move is finished.
     */
    private void dismiss() {
        if (closing) return;
        closing = true;
        // The enter animation is finished at once so it no longer moves or resizes the photo.
        if (animator != null && animator.isRunning()) animator.end();
        final PhotoView photoView = container.findViewById(android.R.id.icon1);
        if (photoView == null) return;
        final View maskView = container.findViewById(android.R.id.icon2);
        // The mask fades from its current alpha to 0 in step with the PhotoView's progress. A
        // start alpha of 0.8 at progress 0.5 gives 0.4.
        final float startAlpha = maskView.getAlpha();
        // The photo returns to where the target is now, which may differ from where it started if
        // the page scrolled.
        updateTargetRect();
        photoView.setOnRectChangeListener(new OnRectChangedListener() {
            @Override
            public void onChanged(float process, boolean isFinish) {
                maskView.setAlpha(startAlpha * (1 - process));
                if (isFinish) {
                    // The overlay is removed and the target shown again only at the end, so the
                    // target and its copy are not both visible.
                    removeFromDecor(container);
                    builder.getTarget().setVisibility(View.VISIBLE);
                    // System UI is restored only when the builder asked for full screen, matching
                    // show.
                    if (builder.getFullScreen()) showSystemUi();
                }
            }
        });
        photoView.setDisplayRect(new RectF(targetX, targetY, targetX + targetWidth, targetY + targetHeight), true);
    }

    private void hideSystemUi() {
        // These flags are applied only from Jelly Bean (API 16) on; older versions keep their
        // system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = builder.getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE     // keep layout stable
                    | View.SYSTEM_UI_FLAG_FULLSCREEN                                             // hide status bar 隐藏状态栏
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION                                        // hide navigation bar 隐藏导航
            );
        }
    }

    private void showSystemUi() {
        Window window = builder.getActivity().getWindow();
        // Clears every system UI flag on the decor view, not only those that hideSystemUi set.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void addToDecor(View view) {
        // A view that is already attached is not added a second time.
        if (view.getParent() == null) {
            final ViewGroup decor = (ViewGroup) builder.getActivity().getWindow().getDecorView();
            decor.addView(view);
        }
    }

    private void removeFromDecor(View view) {
        final ViewGroup decor = (ViewGroup) builder.getActivity().getWindow().getDecorView();
        decor.removeView(view);
    }

    private boolean isShowing() {
        // Attachment to a parent means the overlay is on screen, including during the exit
        // animation.
        return container != null && container.getParent() != null;
    }

    @NonNull private File getPhotoDir() {
        // Photos go to DCIM/Camera on external storage, and the folder is created on first use.
        // The result of mkdirs is only logged, so a failure shows up later, when the file is
        // written.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        if (!dir.exists()) {
            boolean mkdiresult = dir.mkdirs();
            L.i(TAG, "storeNetworkFile...create photo dir:" + mkdiresult);
        }
        return dir;
    }


    /**
     * The work-thread methods as their AspectJ closures (com.prinerex.common.widget.preview) call
     * them.
     */
    public static void storeSDCardFile(PreviewClickListener listener, File imageFile, JoinPoint joinPoint) {
        listener.storeSDCardFile(imageFile);
    }

    public static void storeNetworkFile(PreviewClickListener listener, String url, JoinPoint joinPoint) {
        listener.storeNetworkFile(url);
    }

    public static void storeBitmap(PreviewClickListener listener, Bitmap bitmap, JoinPoint joinPoint) {
        listener.storeBitmap(bitmap);
    }

    /*** 保存到SD卡 */
    @ThreadPoint(ThreadType.WORK)
    private void storeSDCardFile(File imageFile) {
        // A missing source file shows an error toast and writes nothing.
        if (imageFile == null || !imageFile.exists()) {
            QsToast.show("图片文件异常");
            return;
        }
        // A nanoTime-based name gives each save its own file.
        String fileName = System.nanoTime() + ".png";
        File dir = getPhotoDir();
        File photoFile = new File(dir, fileName);
        // A failed copy deletes any partial file. notifyMediaScanner then finds no file and shows
        // no success toast.
        if (!copyFile(imageFile, photoFile)) photoFile.delete();
        notifyMediaScanner(photoFile);
    }

    /*** 保存网络图片 */
    @ThreadPoint(ThreadType.WORK)
    private void storeNetworkFile(String url) {
        // Passes the real work to ThreadAspect's work executor as a closure that carries this
        // instance, the url and a join point built from ajc$tjp_0. The body itself is in
        // storeNetworkFile$body.
        ThreadAspect.aspectOf().onWorkExecutor(new PreviewClickListener$AjcClosure1(new Object[]{this, url, Factory.makeJP(ajc$tjp_0, this, this, url)}).linkClosureAndJoinPoint(69648));
    }

    public static final void storeNetworkFile_aroundBody0(PreviewClickListener target, String url, JoinPoint point) {
        // Forwards to the body for the given instance.
        target.storeNetworkFile$body(url);
    }

    private void storeNetworkFile$body(String url) {
        //把网络图片保存成本地图片,文件名是SignUtils.encode(url);
        String fileName = SignUtils.sign(url) + ".png";
        // Asks the image loader for its file for this URL. A null or missing file is reported as a
        // failed download.
        File imageFile = QsHelper.getImageHelper().createRequest().getImageFile(url);
        if (imageFile == null || !imageFile.exists()) {
            QsToast.show("图片下载失败");
            return;
        }
        File dir = getPhotoDir();
        File photoFile = new File(dir, fileName);
        if (photoFile.exists()) {
            boolean delete = photoFile.delete();
            L.i(TAG, "storeNetworkFile...delete old file:" + delete);
        }
        L.i(TAG, "storeNetworkFile start copy file.... source file:" + imageFile.getPath() + "  targetFile:" + photoFile.getPath());
        if (!copyFile(imageFile, photoFile)) photoFile.delete();
        notifyMediaScanner(photoFile);
    }

    @ThreadPoint(ThreadType.WORK)
    private void storeBitmap(Bitmap bitmap) {
        // A null bitmap, or one with no width, shows an error toast and writes nothing.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getWidth() <= 0) {
            QsToast.show("图片异常");
            return;
        }
        String fileName = System.nanoTime() + ".png";
        File dir = getPhotoDir();
        File photoFile = new File(dir, fileName);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(photoFile);
            // PNG is lossless, so the quality value 100 has no effect. saved follows the result of
            // compress, so an encoding failure also deletes the file.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            saved = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamCloseUtils.close(fos);
        }
        // A failed write removes the file, so the scan broadcast and success toast below are
        // skipped.
        if (!saved) photoFile.delete();
        notifyMediaScanner(photoFile);
    }

    private void notifyMediaScanner(File dstFile) {
        // The existence check is how each store method's failure path skips the broadcast and the
        // success message.
        if (dstFile.exists()) {
            Uri localUri = Uri.parse("file://" + dstFile.getPath());
            L.i(TAG, "sendBroadcastIfSuccess save bitmap:" + localUri.toString());
            if (builder.getActivity() != null)
                builder.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
            QsToast.show(R.string.save_success);
        }
    }

    /**
     * 复制文件
     *
     * @param srcFile 源文件
     * @param dstFile 目标文件
     * @return 复制成功返回true, 否则返回false
     */
    public boolean copyFile(File srcFile, File dstFile) {
        // Returns false without writing when either path is a directory or the source is missing.
        // Otherwise it prepares the destination, streams the source across in 4 KB chunks and
        // returns true only after the final flush.
        if (srcFile.isDirectory() || dstFile.isDirectory()) return false;
        if (!srcFile.exists()) return false;

        // Only one branch runs. A parent folder that had to be created cannot hold an old file,
        // while an existing parent may hold one, and that file is deleted first.
        if (!dstFile.getParentFile().exists()) {
            boolean mkdir = dstFile.getParentFile().mkdirs();
            L.i(TAG, "copyFileTo....make dir success:" + mkdir);
        } else if (dstFile.exists()) {
            boolean delete = dstFile.delete();//文件存在先删除
            L.i(TAG, "copyFileTo....delete file success:" + delete);
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether the copy succeeded or threw.
            StreamCloseUtils.close(in);
            StreamCloseUtils.close(out);
        }
        return false;
    }
}
