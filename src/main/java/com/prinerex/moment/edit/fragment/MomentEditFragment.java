/*
 * Implements the moment editor: a text box limited to 510 characters plus pictures that are either
 * taken with the camera or picked in PhotoChooseActivity. The mPicsSelected list of file paths
 * feeds the picture strip, and every change to it ends in refreshImages. That method rebuilds the
 * thumbnails and, together with the text watcher, toggles the host's publish button through
 * setActivityTitle. doUpload checks the content and passes the paths and the cleaned text to the
 * presenter, which reports back through onUploadError or onUploadSuccess. A pending camera file
 * path survives recreation through the saved instance state.
 */
package com.prinerex.moment.edit.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.PicPickDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.home.HomeActivity;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.moment.edit.presenter.MomentEditFragmentPresenter;
import com.prinerex.photo.PhotoChooseActivity;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.fragment.QsFragment;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.EditTextLimiter;
import app.image.StringUtils;
import app.event.MomentPublishedEvent;
import app.util.FileUtils;
import app.moment.cache.MomentCachePaths;

import java.io.File;
import java.util.ArrayList;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(value = MomentEditFragmentPresenter.class)
public class MomentEditFragment extends QsFragment<MomentEditFragmentPresenter> {
    /**
     * Static join point descriptors for onUploadError and onUploadSuccess. ajc$preClinit fills
     * them once during class initialisation, and they are passed along with each call to the
     * thread aspect.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MomentEditFragment.java", MomentEditFragment.class);
        // Each descriptor records the method name, the declaring class, the parameter type and
        // name, and the void return type.
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onUploadError", "com.prinerex.moment.edit.fragment.MomentEditFragment", "String", "errorInfo", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onUploadSuccess", "com.prinerex.moment.edit.fragment.MomentEditFragment", "String", "id", "", "void"), 0);
    }

    /**
     * Absolute paths of the selected pictures, in display order. It becomes null when the picker
     * returns without data, so every reader checks for null first.
     */
    public ArrayList<String> mPicsSelected = new ArrayList<>();//图片路径的集合

    public EditText       edit_moment_text;
    public ImageView      img_moment_addpic;
    public LinearLayout   layout_moment_pics;
    public TextView       text_moment_textleft;
    /**
     * Target file of the pending camera capture. It is kept across recreation so that the 257
     * result can still find the photo after the process restarts.
     */
    public File           mFileTakePoto;               // 拍照图片  缓存路径

    @Override
    public int layoutId() {
        return R.layout.fragment_moment_edit;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("moment_take_photo_path") != null) {
            mFileTakePoto = new File(savedInstanceState.getString("moment_take_photo_path"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFileTakePoto != null) {
            outState.putString("moment_take_photo_path", mFileTakePoto.getAbsolutePath());
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showContentView();
        EditTextLimiter limiter = new EditTextLimiter();//控制文本的 输入限制
        // The limiter gets the 510 limit, the message shown at the limit and text_moment_textleft.
        // The callback below re-evaluates the publish button after each change.
        limiter.bind(edit_moment_text, "内容已达到最大长度", 510, text_moment_textleft, new EditTextWatcher() {
                    @Override
                    public void afterChanged() {
                        // Whitespace-only text counts as empty. For example, "  " with two
                        // pictures selected leaves the button alone, because the pictures have
                        // already enabled it.
                        if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {//没有文字内容时
                            //当没有选取图片的时候
                            if (mPicsSelected == null || mPicsSelected.size() == 0) {
                                setActivityTitle("", 0);//内容为空  发布按钮 不可点
                            }
                        } else {//如果有内容  则 发布按钮变成可点
                            setActivityTitle("", 1);//内容不为空  发布按钮 可点
                        }
                    }
                }
        );
    }


    /**
     * 刷新界面  图片的选取
     */
    @ThreadPoint(ThreadType.MAIN)
    final void refreshImages() {//图片集合变化后执行该方法，重新生成照片控件
        // The strip is rebuilt from scratch on every call, so the views always mirror
        // mPicsSelected, including after a deletion.
        layout_moment_pics.removeAllViews();
        if (mPicsSelected != null && mPicsSelected.size() > 0) {//当选取了一张或者多张图片的时候   发布按钮可点
            setActivityTitle("", 1);
            // At exactly 9 paths the add button hides. After one of nine is deleted, the size is 8
            // and the button shows again.
            img_moment_addpic.setVisibility(mPicsSelected.size() == 9 ? View.GONE : View.VISIBLE);//当选取图片选满时  隐藏加图按钮
            for (String imgSelected : mPicsSelected) {
                int width = (int) getResources().getDimension(R.dimen.width_120);
                RelativeLayout layout = new RelativeLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_12), 0);
                layout.setLayoutParams(params);
                ImageView imgPic = new ImageView(getContext());
                imgPic.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
                imgPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //删除  ImageView
                int widthDel = (int) getResources().getDimension(R.dimen.width_30);
                ImageView imgDel = new ImageView(getContext());
                RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(widthDel, widthDel);
                ivParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int paddingDel = (int) getResources().getDimension(R.dimen.width_6);
                imgDel.setPadding(paddingDel, paddingDel, paddingDel, paddingDel);
                imgDel.setLayoutParams(ivParams);
                imgDel.setScaleType(ImageView.ScaleType.FIT_XY);
                imgDel.setImageResource(R.mipmap.ic_moment_pic_delete);
                //删除按钮监听
                imgDel.setTag(imgSelected);
                imgDel.setOnClickListener(new PicDeleteClickListener(this));
                imgPic.setOnClickListener(new PhotoChooseClickListener(this));
                L.e(initTag(), "img url = " + imgSelected);
                QsHelper.getImageHelper().createRequest().roundedCorners(10).load(new File(imgSelected)).into(imgPic);
                layout.addView(imgPic);
                layout.addView(imgDel);
                layout_moment_pics.addView(layout);
            }
        } else if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {//当内容为空，没有选择图片的时候
            //内容为空  发布按钮 不可点
            setActivityTitle("", 0);
        }
    }

    /**
     * 开始拍照
     */
    @Permission(value = Manifest.permission.CAMERA, forceGoOn = true)
    private void startTakePhoto() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The name is timestamped inside the temporary cache directory. The directory is created
        // on demand and cleared after a successful publish.
        mFileTakePoto = new File(MomentCachePaths.tempCacheDir + System.currentTimeMillis() + ".jpg");
        if (!mFileTakePoto.getParentFile().exists()) {
            mFileTakePoto.getParentFile().mkdirs();
        }
        Uri uriFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriFile = FileProvider.getUriForFile(this.getContext(), "com.prinerex.FileProvider", mFileTakePoto);
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        } else {
            uriFile = Uri.fromFile(mFileTakePoto);
        }
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriFile);
        // Request code 257 marks the camera result in onActivityResult, while 256 marks the picker
        // result.
        startActivityForResult(intentCamera, 257);
    }

    /**
     * Refuses only when the trimmed text and the picture list are both empty. Otherwise it uploads
     * even with no text or no pictures, sending the trimmed text after StringUtils.filter and then
     * StringUtils.encode.
     */
    public void doUpload() {
        /** 判断内容是否为空 */
        if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {//没有文字
            if (mPicsSelected == null || mPicsSelected.size() == 0) {//并且没有选取图片的时候
                //如果文字和图片集合都为空，直接提示
                QsToast.show("请填写动态内容");
                return;
            }
        }
        getPresenter().uploadMoment(mPicsSelected, StringUtils.encode(StringUtils.filter(edit_moment_text.getText().toString().trim())));//是否添加图片都执行上传方法
    }

    /**
     * Uses the same emptiness test as doUpload, inverted. It returns true when the trimmed text is
     * non-empty or at least one picture is selected, and the activity uses this to decide whether
     * to confirm before closing.
     */
    public boolean hasEditContents() {
        if (TextUtils.isEmpty(edit_moment_text.getText()) || TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {//没有文字
            return !(mPicsSelected == null || mPicsSelected.size() <= 0);

        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous selection stays unchanged.
        if (resultCode == Activity.RESULT_OK) {//选图界面  或者拍照 返回成功
            switch (requestCode) {
                case 256://从图片选择器中选择图片界面返回
                    if (data != null) {
                        // The picker's result replaces the list instead of merging with it. Null
                        // data or a missing extra leaves the list null, which is why the camera
                        // branch recreates it.
                        mPicsSelected = data.getStringArrayListExtra("bundle_key_max_selected_path");
                    } else {
                        mPicsSelected = null;
                    }
                    refreshImages();
                    break;
                case 257:
                    // The camera can return OK without writing the file, so the file's existence
                    // is checked before its path is added.
                    if (mFileTakePoto != null && mFileTakePoto.exists()) {//拍照文件存在的时候
                        if (mPicsSelected == null) {
                            mPicsSelected = new ArrayList<>();//选图返回空数据后集合可能为null
                        }
                        mPicsSelected.add(mFileTakePoto.getAbsolutePath());//文件路径存入了集合，
                        refreshImages();
                    } else {
                        QsToast.show("获取图片失败");
                    }
                    break;
            }
        }
    }

    /**
     * 上传结果全部在这里回调
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onUploadError(String errorInfo) {
        // The body does not run directly. It is wrapped with its join point in a closure and
        // handed to ThreadAspect's main-executor hook, matching the @ThreadPoint annotation.
        ThreadAspect.aspectOf().onMainExecutor(new MomentEditFragment$AjcClosure1(new Object[]{this, errorInfo, Factory.makeJP(ajc$tjp_0, this, this, errorInfo)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry point that the closure calls back into. It only forwards to the private body.
     */
    public static final void onUploadError_aroundBody0(MomentEditFragment target, String errorInfo, JoinPoint point) {
        target.onUploadError$body(errorInfo);
    }

    private void onUploadError$body(String errorInfo) {
        loadingClose();//隐藏加载页面
        QsToast.show(errorInfo);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(String id) {
        // Routed through the same aspect hook as onUploadError, using the second join point
        // descriptor.
        ThreadAspect.aspectOf().onMainExecutor(new MomentEditFragment$AjcClosure3(new Object[]{this, id, Factory.makeJP(ajc$tjp_1, this, this, id)}).linkClosureAndJoinPoint(69648));
    }

    public static final void onUploadSuccess_aroundBody2(MomentEditFragment target, String id, JoinPoint point) {
        target.onUploadSuccess$body(id);
    }

    private void onUploadSuccess$body(String id) {
        loadingClose();//隐藏加载页面
        QsToast.show("发布成功");
        //删除临时文件夹
        FileUtils.deleteFile(new File(MomentCachePaths.tempCacheDir), false);
        FileUtils.deleteFile(new File(MomentCachePaths.tempDir), false);
        // Order matters here: the editor finishes and the stack is trimmed to HomeActivity, and
        // only then is the detail screen started for the new id.
        activityFinish();//结束当前页面
        QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);//关闭主页以外的其他页面
        Bundle bundle = new Bundle();
        bundle.putString("moment_id", id);
        intent2Activity(MomentDetailActivity.class, bundle);
        // Posts a MomentPublishedEvent carrying the new moment id.
        QsHelper.eventPost(new MomentPublishedEvent(id));//发送发布成功事件
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_moment_addpic://添加图片
                PicPickDialog dialog = new PicPickDialog();
                dialog.setButtonClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0://拍照
                                startTakePhoto();
                                break;
                            case 1://选择图片
                                Bundle bundle = new Bundle();
                                // The current paths go to the picker under the same key its result
                                // is read from in onActivityResult.
                                bundle.putStringArrayList("bundle_key_max_selected_path", mPicsSelected);
                                intent2Activity(PhotoChooseActivity.class, bundle, 256, null, 0, 0);
                                break;
                            default:
                                break;
                        }
                    }
                });
                QsHelper.commitDialogFragment(dialog);
                break;
        }
    }

    /**
     * These static nested listeners reach the fragment through an explicit field instead of
     * capturing it as inner classes, and each thumbnail gets its own instance.
     */
    private static class PicDeleteClickListener implements View.OnClickListener {
        private final MomentEditFragment fragment;

        PicDeleteClickListener(MomentEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.mPicsSelected != null) {
                String tag = (String) v.getTag();
                // The contains check ignores a click on a path that is no longer in the list, so
                // refreshImages is not triggered needlessly.
                if (fragment.mPicsSelected.contains(tag)) {
                    fragment.mPicsSelected.remove((String) v.getTag());
                    fragment.refreshImages();
                }
            }
        }
    }

    private static class PhotoChooseClickListener implements View.OnClickListener {
        private final MomentEditFragment fragment;

        PhotoChooseClickListener(MomentEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Tapping a thumbnail reopens the picker with the current selection, the same as the
            // add dialog's second option, and its result also arrives as request 256.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("bundle_key_max_selected_path", fragment.mPicsSelected);
            fragment.intent2Activity(PhotoChooseActivity.class, bundle, 256, null, 0, 0);
        }
    }
}
