/*
 * Feedback editing screen: the user picks one of three feedback types, writes up to 1000
 * characters and attaches images from PhotoChooseActivity or the camera, then submits through
 * FeedbackEditActivityPresenter, which reports back via onUploadError or onUploadSuccess.
 * mPicsSelected is the shared list of attached image paths. The picker result (request 256)
 * replaces it, the camera result (request 257) appends to it, PicDeleteClickListener shrinks it,
 * and refreshImages redraws it. The two upload callbacks and refreshImages hand their $body
 * methods to ThreadAspect, which runs them through its main executor.
 */
package com.prinerex.feedback;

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

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.PicPickDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.feedback.presenter.FeedbackEditActivityPresenter;
import com.prinerex.photo.PhotoChooseActivity;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.EditTextLimiter;
import app.image.DeviceUtil;
import app.image.StringUtils;
import app.draw.ToastUtil;
import app.util.ScreenUtils;
import app.font.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

@Presenter(value = FeedbackEditActivityPresenter.class)
public class FeedbackEditActivity extends BaseABActivity<FeedbackEditActivityPresenter> {
    /**
     * AspectJ join-point static parts for onUploadError, onUploadSuccess and refreshImages;
     * ajc$preClinit fills them from the static initializer, before any instance can reach those
     * methods.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("FeedbackEditActivity.java", FeedbackEditActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onUploadError", "com.prinerex.feedback.FeedbackEditActivity", "String", "errorInfo", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onUploadSuccess", "com.prinerex.feedback.FeedbackEditActivity", "String", "id", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "refreshImages", "com.prinerex.feedback.FeedbackEditActivity", "", "", "", "void"), 0);
    }

    /**
     * Radio indicators for the three feedback types; for ids 1–3, onItemClicked leaves exactly one
     * of them selected.
     */
    public ImageView img_radio_one, img_radio_two, img_radio_three;
    public EditText edit_text;
    public TextView text_textleft;
    public ImageView img_addpic;
    public LinearLayout layout_pics;
    /**
     * Chosen feedback type, 1 to 3; 0 means none is chosen yet, and doUpload then refuses to
     * submit.
     */
    public int mItemSelected;
    /**
     * Absolute paths of attached images, read and changed by this activity and both click
     * listeners. A picker result without data sets it to null, so every reader checks for null
     * first.
     */
    public ArrayList<String> mPicsSelected = new ArrayList<>();
    public TextView tv_actionbar_title, tv_actionbar_right;
    /**
     * Target file of the pending camera capture; it survives recreation through the saved instance
     * state so the 257 result can still find it.
     */
    public File mFileTakePoto;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is stored only while a capture is pending; onRestoreInstanceState reads it back
        // under the same key.
        if (mFileTakePoto != null) {
            outState.putString("feedback_take_photo_path", mFileTakePoto.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("feedback_take_photo_path");
        if (path != null) {
            mFileTakePoto = new File(path);
        }
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_feedback_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText("意见反馈");
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("提交");
        showContentView();

        // Caps the text at 1000 characters, shows the warning at the limit and updates
        // text_textleft. The watcher sets title state 1 as soon as the text is non-blank, and
        // drops it to 0 only when the text is blank and no pictures are attached, matching
        // refreshImages.
        new EditTextLimiter().bind(edit_text, "内容已达到最大长度", 1000, text_textleft, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                if (TextUtils.isEmpty(edit_text.getText()) || TextUtils.isEmpty(edit_text.getText().toString().trim())) {
                    if (mPicsSelected == null || mPicsSelected.size() == 0) {
                        setActivityTitle("", 0);
                    }
                } else {
                    setActivityTitle("", 1);
                }
            }
        });

        // Records that the feedback screen was opened; doUpload records the submit as a separate
        // event.
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.反馈);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.tv_actionbar_right:
                // Submission is skipped whenever ScreenUtils.isDoubleClick returns true, so a
                // quick second tap on the submit button is ignored.
                if (!ScreenUtils.isDoubleClick()) {
                    doUpload();
                }
                break;
            case R.id.layout_radio_one:
                onItemClicked(1);
                break;
            case R.id.layout_radio_two:
                onItemClicked(2);
                break;
            case R.id.layout_radio_three:
                onItemClicked(3);
                break;
            case R.id.img_addpic:
                PicPickDialog dialog = new PicPickDialog();
                dialog.setButtonClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        // Choice 0 opens the camera, which returns with request 257. Choice 1
                        // opens PhotoChooseActivity with the current paths, which returns with
                        // request 256 under the same bundle key.
                        if (which == 0) {
                            startTakePhoto();
                        } else if (which == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("bundle_key_max_selected_path", mPicsSelected);
                            intent2Activity(PhotoChooseActivity.class, bundle, 256, null, 0, 0);
                        }
                    }
                });
                QsHelper.commitDialogFragment(dialog);
                break;
            case R.id.btn_personal_settings_feedback_qqgroup:
                // Both group buttons check the network first and return early with a toast; if
                // joinQQGroup returns false, a hint toast is shown instead.
                if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())){
                    ToastUtil.show(R.string.network_bad);
                    return ;
                }
                if (!joinQQGroup("YOUR_QQ_GROUP_KEY_1")) {
                    ToastUtil.show(R.string.str_settingsFeedbackActivity_qq_serach);
                }
                break;
            case R.id.btn_personal_settings_feedback_qqgroup_two:
                if(!DeviceUtil.isNetworkConnected(FontApplication.getInstance())){
                    ToastUtil.show(R.string.network_bad);
                    return ;
                }
                if (!joinQQGroup("YOUR_QQ_GROUP_KEY_2")) {
                    ToastUtil.show(R.string.str_settingsFeedbackActivity_qq_serach);
                }
                break;
        }
    }

    // *****************************************  业务逻辑处理  ********************************************

    private void onItemClicked(int id) {
        // Re-clicking the current type does nothing, and ids outside 1–3 leave the state
        // unchanged.
        if (mItemSelected == id) return;
        switch (id) {
            case 1:
                mItemSelected = 1;
                img_radio_one.setSelected(true);
                img_radio_two.setSelected(false);
                img_radio_three.setSelected(false);
                break;
            case 2:
                mItemSelected = 2;
                img_radio_one.setSelected(false);
                img_radio_two.setSelected(true);
                img_radio_three.setSelected(false);
                break;
            case 3:
                mItemSelected = 3;
                img_radio_one.setSelected(false);
                img_radio_two.setSelected(false);
                img_radio_three.setSelected(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // Unsent text or pictures require confirmation: button 0 (discard) finishes the screen,
        // and button 1 keeps the user editing.
        if (hasEditContents()) {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("确定要放弃本次编辑？");
            builder.setPositiveButton(0, "放弃");
            builder.setNegativeButton(1, "取消");
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int which) {
                    if (which == 0) {
                        finish();
                    }
                }
            });
            builder.show();
        } else {
            finish();
        }
    }

    @Permission(value = Manifest.permission.CAMERA, forceGoOn = true)
    private void startTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamped name under StoragePaths.imgTempDir keeps earlier captures from being
        // overwritten; the parent folder is created on first use.
        mFileTakePoto = new File(StoragePaths.imgTempDir + System.currentTimeMillis() + ".jpg");
        if (!mFileTakePoto.getParentFile().exists()) {
            mFileTakePoto.getParentFile().mkdirs();
        }
        Uri mediaFileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaFileUri = FileProvider.getUriForFile(getContext(), "com.prinerex.FileProvider", mFileTakePoto);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mediaFileUri = Uri.fromFile(mFileTakePoto);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaFileUri);
        startActivityForResult(intent, 257);
    }

    public void doUpload() {
        // Checks run in order: a type must be chosen, then the text must be non-blank; pictures
        // are optional. The trimmed text goes through StringUtils.filter and then encode before
        // the presenter gets it along with the paths and the type.
        if (mItemSelected == 0) {
            QsToast.show("请选择反馈类型");
            return;
        }
        if (TextUtils.isEmpty(edit_text.getText()) || TextUtils.isEmpty(edit_text.getText().toString().trim())) {
            QsToast.show("请填写反馈内容");
            return;
        }
        getPresenter().uploadFeedback(mPicsSelected, StringUtils.encode(StringUtils.filter(edit_text.getText().toString().trim())), mItemSelected);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.反馈_提交);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onUploadError(String errorInfo) {
        // The work is in onUploadError$body; ThreadAspect receives it as a closure and runs it
        // through onMainExecutor.
        ThreadAspect.aspectOf().onMainExecutor(new FeedbackEditActivity$AjcClosure1(new Object[]{this, errorInfo, Factory.makeJP(ajc$tjp_0, this, this, errorInfo)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry point that the closure calls back into; it only forwards to the private body.
     */
    public static final void onUploadError_aroundBody0(FeedbackEditActivity target, String errorInfo, JoinPoint point) {
        target.onUploadError$body(errorInfo);
    }

    private void onUploadError$body(String errorInfo) {
        // Closes the loading indicator before showing the error text supplied by the caller.
        loadingClose();
        QsToast.show(errorInfo);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(String id) {
        ThreadAspect.aspectOf().onMainExecutor(new FeedbackEditActivity$AjcClosure3(new Object[]{this, id, Factory.makeJP(ajc$tjp_1, this, this, id)}).linkClosureAndJoinPoint(69648));
    }

    public static final void onUploadSuccess_aroundBody2(FeedbackEditActivity target, String id, JoinPoint point) {
        target.onUploadSuccess$body(id);
    }

    private void onUploadSuccess$body(String id) {
        // Closes loading, thanks the user and closes the screen; the returned id is not used here.
        loadingClose();
        QsToast.show("感谢您的反馈！");
        activityFinish();
    }

    /**
     * True when the text is non-blank, or when it is blank but at least one picture is attached.
     * For example, "  " with two images gives true, and "  " with none gives false.
     */
    public boolean hasEditContents() {
        if (TextUtils.isEmpty(edit_text.getText()) || TextUtils.isEmpty(edit_text.getText().toString().trim())) {
            if (mPicsSelected != null && mPicsSelected.size() > 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so a cancelled capture or pick leaves
        // mPicsSelected unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 256) {
                if (data != null) {
                    // The picker returns the whole selection, which replaces the list rather than
                    // being merged into it; missing data clears the list to null.
                    mPicsSelected = data.getStringArrayListExtra("bundle_key_max_selected_path");
                } else {
                    mPicsSelected = null;
                }
                refreshImages();
            } else if (requestCode == 257) {
                // A capture is appended only if the file was actually written. For example, a list
                // of 2 paths becomes 3 and is redrawn; otherwise a failure toast appears.
                if (mFileTakePoto != null && mFileTakePoto.exists()) {
                    if (mPicsSelected == null) {
                        mPicsSelected = new ArrayList<>();
                    }
                    mPicsSelected.add(mFileTakePoto.getAbsolutePath());
                    refreshImages();
                } else {
                    QsToast.show("获取图片失败");
                }
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    final void refreshImages() {
        // Same closure pattern as the upload callbacks; the drawing happens in refreshImages$body.
        ThreadAspect.aspectOf().onMainExecutor(new FeedbackEditActivity$AjcClosure5(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public static final void refreshImages_aroundBody4(FeedbackEditActivity target, JoinPoint point) {
        target.refreshImages$body();
    }

    private void refreshImages$body() {
        // The thumbnail row is rebuilt from scratch on every call, so removed paths simply are not
        // drawn again.
        layout_pics.removeAllViews();
        // With no pictures, the add button shows again, and the title drops to state 0 only if the
        // text is also blank.
        if (mPicsSelected == null || mPicsSelected.size() <= 0) {
            img_addpic.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(edit_text.getText()) || TextUtils.isEmpty(edit_text.getText().toString().trim())) {
                setActivityTitle("", 0);
            }
            return;
        }
        setActivityTitle("", 1);
        // The add button hides only when exactly nine pictures are attached.
        img_addpic.setVisibility(mPicsSelected.size() == 9 ? View.GONE : View.VISIBLE);
        for (String url : mPicsSelected) {
            // Each thumbnail is a width_100 square with a width_12 right margin, holding the
            // center-cropped image and a width_30 delete icon pinned to the right.
            int widthPic = (int) getResources().getDimension(R.dimen.width_100);

            RelativeLayout frameLayout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(widthPic, widthPic);
            frameLayoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_12), 0);
            frameLayout.setLayoutParams(frameLayoutParams);

            ImageView imageView = new ImageView(getContext());
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(widthPic, widthPic);
            imageView.setLayoutParams(imageViewLayoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int widthIcon = (int) getResources().getDimension(R.dimen.width_30);
            ImageView iconView = new ImageView(getContext());
            RelativeLayout.LayoutParams iconViewLayoutParams = new RelativeLayout.LayoutParams(widthIcon, widthIcon);
            iconViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int paddingIcon = (int) getResources().getDimension(R.dimen.width_6);
            iconView.setPadding(paddingIcon, paddingIcon, paddingIcon, paddingIcon);
            iconView.setLayoutParams(iconViewLayoutParams);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageResource(R.mipmap.ic_moment_pic_delete);
            // The tag carries the path so PicDeleteClickListener knows which entry to remove;
            // tapping the image itself reopens the picker.
            iconView.setTag(url);
            iconView.setOnClickListener(new PicDeleteClickListener(this));

            imageView.setOnClickListener(new PicAddClickListener(this));

            L.e(initTag(), "img url = " + url);
            // Loads the local file into the thumbnail with corners rounded by 10.
            QsHelper.getImageHelper().createRequest().roundedCorners(10).load(new File(url)).into(imageView);
            frameLayout.addView(imageView);
            frameLayout.addView(iconView);
            layout_pics.addView(frameLayout);
        }
    }

    /****************
     * 发起手Q客户端申请加群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended to the encoded join link. If no installed app handles the intent,
        // startActivity throws, and the catch turns that into false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
