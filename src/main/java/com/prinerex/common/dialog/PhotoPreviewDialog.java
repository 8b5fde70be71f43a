/*
 * Shows one image, from a file, a bitmap or a url, in a zoomable PhotoView with optional title,
 * description and save button, and saves it into the DCIM/Camera folder on external storage. The
 * static showPhoto methods build the dialog with one source and commit it. initData loads the
 * image and records the outcome in photoLoadingState, which onViewClick checks before saving. Each
 * private store method packs itself, its argument and a JoinPoint into a closure for
 * ThreadAspect's onWorkExecutor, whose run calls the matching static aroundBody method holding the
 * actual save. Each save ends with a media scanner broadcast and a toast when the target file
 * exists.
 */
package com.prinerex.common.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.photo.OnPhotoTapListener;
import com.garletix.qsbase.common.widget.photo.PhotoView;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.FileUtils;
import app.image.SignUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PhotoPreviewDialog extends QsDialogFragment {
    /**
     * Static join point parts built once by initJoinPoints from the static initializer; each store
     * method passes one to Factory.makeJP, so they must be set before any save.
     */
    public static JoinPoint.StaticPart sdCardFilePoint;
    public static JoinPoint.StaticPart networkFilePoint;
    public static JoinPoint.StaticPart bitmapPoint;
    public String      mTitle;
    public String      mDesc;
    public File        mImageFile;
    public Bitmap      mImageBitmap;
    public String      mImageUrl;
    public PhotoView   pv_content;
    public TextView    tv_title;
    public TextView    tv_desc;
    public TextView    tv_save;
    /**
     * 0 while the image has not loaded, 1 once it is shown, 2 if loading failed; onViewClick saves
     * only in state 1.
     */
    public int         photoLoadingState = 0;
    /**
     * Hides tv_save when false; set through showPhoto's canSave flag, which defaults to true.
     */
    public boolean     mCanSave          = true;

    // static parts of the join points used to hand the store methods to the work thread
    public static void initJoinPoints() {
        Factory factory = new Factory("PhotoPreviewDialog.java", PhotoPreviewDialog.class);
        sdCardFilePoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "storeSDCardFile", "com.prinerex.common.dialog.PhotoPreviewDialog", "java.io.File", "imageFile", "", "void"), 142);
        networkFilePoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "storeNetworkFile", "com.prinerex.common.dialog.PhotoPreviewDialog", "java.lang.String", "url", "", "void"), 154);
        bitmapPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "storeBitmap", "com.prinerex.common.dialog.PhotoPreviewDialog", "android.graphics.Bitmap", "bitmap", "", "void"), 173);
    }

    @Override public int getDialogTheme() { return R.style.FW_Dialog;}

    @Override public int layoutId() { return R.layout.dlg_photo_zoom;}

    @NonNull
    private File initPhotoDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // The folder is returned even when mkdirs fails; a write into it then throws
        // FileNotFoundException, which storeBitmap_aroundBody4 catches.
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            L.i(initTag(), "storeNetworkFile...create photo dir:" + mkdirs);
        }
        return dir;
    }

    /**
     * 广播刷新媒体库
     *
     * @param targetFile 文件
     */
    private void sendBroadcastIfSuccess(File targetFile) {
        if (targetFile.exists()) {
            Uri contentUri = Uri.parse("file://" + targetFile.getPath());
            L.i(initTag(), "sendBroadcastIfSuccess save bitmap:" + contentUri.toString());
            // getContext() is null once the fragment is detached, which can happen before a save
            // finishes; the broadcast is then skipped but the toast still shows.
            if (getContext() != null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                getContext().sendBroadcast(intent);
            }
            QsToast.show(R.string.save_success);
        }
    }

    private void setCanSave(boolean canSave) { this.mCanSave = canSave;}

    private void setDesc(String desc) { this.mDesc = desc;}

    private void setImageBitmap(Bitmap imageBitmap) { this.mImageBitmap = imageBitmap;}

    private void setImageFile(File imageFile) { this.mImageFile = imageFile;}

    private void setImageUrl(String imageUrl) { this.mImageUrl = imageUrl;}

    private void setTitle(String title) { this.mTitle = title;}

    /**
     * Shows a url image with the save button visible.
     */
    public static void showPhoto(String url) {
        showPhoto(url, true);
    }

    @ThreadPoint(ThreadType.WORK)
    private void storeBitmap(Bitmap bitmap) {
        try {
            // Packs this, the bitmap and the JoinPoint into the closure state in the order
            // BitmapClosure.run reads them; onWorkExecutor runs the closure, which calls
            // storeBitmap_aroundBody4.
            ThreadAspect.aspectOf().onWorkExecutor(new PhotoPreviewDialog$BitmapClosure(new Object[]{this, bitmap, Factory.makeJP(bitmapPoint, this, this, bitmap)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, leaves this method unchanged through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Saves the bitmap as PNG at quality 100 into the photo dir; a null bitmap or one without
     * positive width is not saved and an error toast shows instead.
     */
    public static final void storeBitmap_aroundBody4(PhotoPreviewDialog dialog, Bitmap bitmap, JoinPoint joinPoint) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getWidth() > 0) {
            // The name comes from System.nanoTime(), for example 812345678901.png.
            String name = System.nanoTime() + ".png";
            File saveDir = dialog.initPhotoDir();
            File targetFile = new File(saveDir, name);
            FileOutputStream fos = null;
            boolean saved = false;
            try {
                fos = new FileOutputStream(targetFile);
                // saved becomes true only when compress reports success and flush does not throw;
                // any exception leaves it false.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                saved = compressed;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // The stream is closed before any delete below, even after an exception.
                StreamCloseUtils.close((Closeable) fos);
            }
            // A partly written file is removed so that sendBroadcastIfSuccess, which keys on
            // existence, reports no success for it.
            if (!saved && targetFile.exists()) {
                boolean delete = targetFile.delete();
                L.i(dialog.initTag(), "storeBitmap...delete incomplete file:" + delete);
            }
            dialog.sendBroadcastIfSuccess(targetFile);
        } else {
            QsToast.show("图片异常");
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void storeNetworkFile(String url) {
        try {
            // Same packing as storeBitmap, with the url as state[1] for NetworkClosure.
            ThreadAspect.aspectOf().onWorkExecutor(new PhotoPreviewDialog$NetworkClosure(new Object[]{this, url, Factory.makeJP(networkFilePoint, this, this, url)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Copies the file that the image helper's request resolves for the url into the photo dir; if
     * that file is null or missing, an error toast shows and nothing is written.
     */
    public static final void storeNetworkFile_aroundBody2(PhotoPreviewDialog dialog, String url, JoinPoint joinPoint) {
        // Unlike the nanoTime names used elsewhere, this name depends only on the url's sign, so
        // an older file under the same name is deleted below before copying.
        String name = SignUtils.sign(url) + ".png";
        File sourceFile = QsHelper.getImageHelper().createRequest().getImageFile(url);
        if (sourceFile == null || !sourceFile.exists()) {
            QsToast.show("图片下载失败");
            return;
        }
        File saveDir = dialog.initPhotoDir();
        File targetFile = new File(saveDir, name);
        if (targetFile.exists()) {
            boolean delete = targetFile.delete();
            L.i(dialog.initTag(), "storeNetworkFile...delete old file:" + delete);
        }
        L.i(dialog.initTag(), "storeNetworkFile start copy file.... source file:" + sourceFile.getPath() + "  targetFile:" + targetFile.getPath());
        // A failed copy deletes the target, so no broadcast or success toast follows.
        if (!FileUtils.copyFile(sourceFile, targetFile)) targetFile.delete();
        dialog.sendBroadcastIfSuccess(targetFile);
    }

    /**
     * Copies an existing local image file into the photo dir under a nanoTime .png name, whatever
     * the source format; a null or missing file shows an error toast.
     */
    public static final void storeSDCardFile_aroundBody0(PhotoPreviewDialog dialog, File imageFile, JoinPoint joinPoint) {
        if (imageFile == null || !imageFile.exists()) {
            QsToast.show("图片文件异常");
            return;
        }
        String name = System.nanoTime() + ".png";
        File saveDir = dialog.initPhotoDir();
        File targetFile = new File(saveDir, name);
        if (!FileUtils.copyFile(imageFile, targetFile)) targetFile.delete();
        dialog.sendBroadcastIfSuccess(targetFile);
    }

    @Override public void initData() {
        // Null or empty title and description show as empty text.
        tv_title.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        tv_desc.setText(TextUtils.isEmpty(mDesc) ? "" : mDesc);
        tv_save.setVisibility(mCanSave ? View.VISIBLE : View.GONE);
        // Sources are checked file first, then bitmap, then url, and only the first one set is
        // displayed; with none set, photoLoadingState stays 0 and saving is refused.
        if (mImageFile != null) {
            // Local files load with disk and memory caching off and enableHolder(false); the
            // listener moves photoLoadingState to 2 on failure or 1 on success.
            QsHelper.getImageHelper().createRequest().load(mImageFile).noDiskCache().noMemoryCache().enableHolder(false).into(pv_content, new ImageHelper.ImageRequestListener() {
                @Override public void onLoadFailed(String message) {
                    photoLoadingState = 2;
                }

                @Override public void onSuccess(Drawable resource, Object model) {
                    photoLoadingState = 1;
                }
            });
        } else if (mImageBitmap != null) {
            // A bitmap is set directly, so it can be saved at once.
            pv_content.setImageBitmap(mImageBitmap);
            photoLoadingState = 1;
        } else if (!TextUtils.isEmpty(mImageUrl)) {
            // The url request uses the same state transitions as the file request.
            QsHelper.getImageHelper().createRequest().load(mImageUrl).into(pv_content, new ImageHelper.ImageRequestListener() {
                @Override public void onLoadFailed(String message) {
                    photoLoadingState = 2;
                }

                @Override public void onSuccess(Drawable resource, Object model) {
                    photoLoadingState = 1;
                }
            });
        }

        // Tapping the photo closes the dialog.
        pv_content.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override public void onPhotoTap(ImageView view, float x, float y) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Every click routed here is treated as a save request without checking the view id; a loaded
     * image is saved from the url first, then the file, then the bitmap, an order that differs
     * from initData's and matters only if more than one source is set.
     */
    @Override public void onViewClick(View v) {
        if (photoLoadingState == 0) {
            QsToast.show("图片未加载完成");

        } else if (photoLoadingState == 2) {
            QsToast.show("图片加载失败");

        } else {
            if (!TextUtils.isEmpty(mImageUrl)) {
                storeNetworkFile(mImageUrl);
            } else if (mImageFile != null) {
                storeSDCardFile(mImageFile);
            } else if (mImageBitmap != null) {
                storeBitmap(mImageBitmap);
            }
        }
    }

    /**
     * Each showPhoto sets just one image source before committing through
     * QsHelper.commitDialogFragment.
     */
    public static void showPhoto(String url, boolean canSave) {
        PhotoPreviewDialog dialog = new PhotoPreviewDialog();
        dialog.setImageUrl(url);
        dialog.setCanSave(canSave);
        QsHelper.commitDialogFragment(dialog);
    }

    public static void showPhoto(File file) {
        showPhoto(file, true);
    }

    public static void showPhoto(File file, boolean canSave) {
        PhotoPreviewDialog dialog = new PhotoPreviewDialog();
        dialog.setImageFile(file);
        dialog.setCanSave(canSave);
        QsHelper.commitDialogFragment(dialog);
    }

    public static void showPhoto(Bitmap bitmap) {
        showPhoto(bitmap, true);
    }

    public static void showPhoto(Bitmap bitmap, boolean canSave) {
        PhotoPreviewDialog dialog = new PhotoPreviewDialog();
        dialog.setImageBitmap(bitmap);
        dialog.setCanSave(canSave);
        QsHelper.commitDialogFragment(dialog);
    }

    @ThreadPoint(ThreadType.WORK)
    private void storeSDCardFile(File imageFile) {
        try {
            // The state order this, file, JoinPoint must match the casts in SdCardClosure.run.
            ThreadAspect.aspectOf().onWorkExecutor(new PhotoPreviewDialog$SdCardClosure(new Object[]{this, imageFile, Factory.makeJP(sdCardFilePoint, this, this, imageFile)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as an unchecked type at call sites, lets a checked
        // throwable pass without a throws clause; nothing is returned, and the return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    static {
        // Runs once at class load so the static join point parts exist before any store method is
        // called.
        initJoinPoints();
    }
}
