/*
 * Shows a list of images, passed as a string array extra, in a full-screen pager that starts at a
 * clamped index and keeps a "current/total" label in step with the selected page. Each page is a
 * zoomable PhotoView loaded through the image helper; tapping a photo closes the screen, and
 * panning one far left hides the page before it. A click saves the current image: storeFile hands
 * its body to ThreadAspect's work executor, and that body copies the helper's local image file
 * into DCIM/Camera and asks the media scanner to index it.
 */
package com.prinerex.photo;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.widget.viewpager.PhotoViewPager;
import com.prinerex.common.widget.viewpager.ScalePageTransformer;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.ImageHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.photo.OnMatrixChangedListener;
import com.garletix.qsbase.common.widget.photo.OnPhotoTapListener;
import com.garletix.qsbase.common.widget.photo.PhotoView;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.image.SignUtils;
import app.util.FileUtils;
import app.util.ScreenUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 图片查看器
 */
@SuppressWarnings("unused")
public class PhotoViewpagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static join-point descriptor for storeFile, built once by ajc$preClinit when the class loads
     * and used to make the join point passed with each storeFile call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("PhotoViewpagerActivity.java", PhotoViewpagerActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "storeFile", "com.prinerex.photo.PhotoViewpagerActivity", "String", "url", "", "void"), 0);
    }


    /**
     * A fixed-size list backed by the extra's array; it stays null when there are no extras or no
     * array, and then the pager is never set up.
     */
    public List<String> urlList;
    public PhotoViewPager pager;
    public TextView tv_page_index;
    public int currentPosition;

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_photo_viewpager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // With no extras, urlList stays null; onViewClick checks for that before saving.
        if (null == bundle) return;

        int showIndex = bundle.getInt("bundle_key_show_index", 0);

        String[] urls = bundle.getStringArray("bundle_key_url_string_array");
        if (null != urls) {
            urlList = Arrays.asList(urls);
        }
        L.i(initTag(), "........showIndex:" + showIndex + "  urlList:" + urlList);
        if (null == urlList || urlList.isEmpty()) {
            return;
        }
        initViewpager(showIndex);
        // The label is set after initViewpager so it reflects the clamped index; showIndex 5 with
        // 3 urls shows "3/3".
        tv_page_index.setText(QsHelper.getString(R.string.ratio_replace, pager.getCurrentItem() + 1, urlList.size()));
    }

    private void initViewpager(int current) {
        PhotoPageAdapter adapter = new PhotoPageAdapter();
        pager.setAdapter(adapter);
        // Keeping two pages alive on each side means the left neighbour looked up by id in
        // onMatrixChanged is normally attached; the null checks there cover the case when it is
        // not.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(this);
        pager.setPageMargin(ScreenUtils.dpToPx(8.0f));
        pager.setPageTransformer(true, new ScalePageTransformer(0.9f));
        // Clamps the start page into range: a negative index becomes 0, and index 7 with 4 urls
        // becomes 3.
        if (current < 0) {
            current = 0;
        } else if (current >= urlList.size()) {
            current = urlList.size() - 1;
        }
        pager.setCurrentItem(current);
    }

    @Override
    public void activityFinish(boolean overridePendingTransition) {
        super.activityFinish(overridePendingTransition);
        // Runs after the base finish so the screen leaves with a fade and no enter animation for
        // the screen beneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        activityFinish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the page that onViewClick will save.
        currentPosition = position;
        tv_page_index.setText(QsHelper.getString(R.string.ratio_replace, position + 1, urlList.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public class PhotoPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is the PhotoView itself, which is why removing it here and the
            // identity check in isViewFromObject both work.
            container.removeView((View) object);

        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, final int position) {
            Context context = container.getContext();
            final PhotoView photoView = new PhotoView(context);
            // The page index doubles as the view id so onMatrixChanged can find the previous page
            // with pager.findViewById(position - 1).
            photoView.setId(position);
            QsHelper.getImageHelper().createRequest(context).load(urlList.get(position)).into(photoView, new ImageHelper.ImageRequestListener() {
                @Override
                public void onSuccess(Drawable resource, Object extra) {
                    L.i(initTag(), "load image onSuccess....");
                }

                @Override
                public void onLoadFailed(String errorInfo) {
                    L.e(initTag(), "load image failed:" + errorInfo);
                }
            });
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    activityFinish();
                }
            });
            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    float left = rect.left;
                    //左滑右边需要显示
                    if (position <= 0) return;
                    View otherView = pager.findViewById(position - 1);

                    L.i(initTag(), "onMatrixChanged.......rect:" + rect.toShortString() + "  position:" + position);
                    // When the zoomed photo's left edge sits more than 50 px off to the left, the
                    // previous page is hidden; any smaller offset makes it visible again.
                    if (left < -50) {
                        if (null != otherView) otherView.setVisibility(View.INVISIBLE);
                    } else {
                        if (null != otherView) otherView.setVisibility(View.VISIBLE);
                    }
                }
            });
            container.addView(photoView);
            return photoView;
        }
    }

    @Override
    public void onViewClick(View v) {
        //保存图片
        if (null == urlList || currentPosition < 0 || currentPosition >= urlList.size()) {
            return;
        }
        storeFile(urlList.get(currentPosition));
    }

    @ThreadPoint(ThreadType.WORK)
    private void storeFile(String url) {
        // Wraps the url, this activity and a join point made from ajc$tjp_0 into a closure and
        // passes it to ThreadAspect's work executor; the actual saving is in storeFile$body,
        // reached through storeFile_aroundBody0.
        ThreadAspect.aspectOf().onWorkExecutor(new PhotoViewpagerActivity$AjcClosure1(new Object[]{this, url, Factory.makeJP(ajc$tjp_0, this, this, url)}).linkClosureAndJoinPoint(69648));
    }

    public static final void storeFile_aroundBody0(PhotoViewpagerActivity target, String url, JoinPoint point) {
        target.storeFile$body(url);
    }

    private void storeFile$body(String url) {
        loading(getString(R.string.saving), true);

        // The target name is the url passed through SignUtils.sign with a .png suffix; an existing
        // file of that name is deleted before copying.
        String name = SignUtils.sign(url) + ".png";
        // The helper is asked for a local file for the url; a null or missing file shows a failure
        // toast, closes the loading dialog and stops.
        File file = QsHelper.getImageHelper().createRequest().getImageFile(url);
        if (null == file || !file.exists()) {
            QsToast.show("图片下载失败");
            loadingClose();
            return;
        }
        //创建一个用于接收图片存储地址的文件对象
        File saveFile = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // The mkdirs result is only logged; the copy is attempted even if the directory could not
        // be made.
        if (!saveFile.exists()) {
            boolean suc = saveFile.mkdirs();
            L.i(initTag(), "storeFile...create photo dir:" + suc);
        }
        File timeSaveFile = new File(saveFile, name);
        if (timeSaveFile.exists()) {
            boolean del = timeSaveFile.delete();
            L.i(initTag(), "storeFile...delete old file:" + del);
        }
        //保存该文件到根目录下的DCIM目录中
        L.i(initTag(), "start copy file.... source file:" + file.getPath() + "  targetFile:" + timeSaveFile.getPath());
        FileUtils.copyFile(file, timeSaveFile);
        // Existence of the target after copying is the only success check; if it is absent, no
        // broadcast or success toast is sent and only the loading dialog is closed.
        if (timeSaveFile.exists()) {
            String targetSaveFilePath = timeSaveFile.getPath();
            Uri localUri = Uri.parse("file://" + targetSaveFilePath);
            L.i(initTag(), "save bitmap to uri:" + localUri.toString());
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            sendBroadcast(localIntent);

            QsToast.show(R.string.save_success);
        }
        // Reached on both the success and the failed-copy paths, so the loading dialog opened at
        // the start is always closed.
        loadingClose();
    }
}
