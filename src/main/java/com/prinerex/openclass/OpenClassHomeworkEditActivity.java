/*
 * Lets the user compose a homework submission of text plus pictures and hand it to the presenter
 * for upload. Pictures arrive from two sources, and both end in refreshImages, which rebuilds the
 * thumbnail strip from mPicsSelected. The camera (request 257) writes into a timestamped temp
 * file. PhotoChooseActivity (request 256) returns the whole selected path list. The text watcher,
 * refreshImages and the thumbnail remove listener keep the action bar flag in step with whether
 * any text or picture exists. Upload results come back through onUploadError and onUploadSuccess,
 * whose bodies are handed to ThreadAspect's main executor rather than run inline.
 */
package com.prinerex.openclass;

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
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.PicPickDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.openclass.presenter.OpenClassHomeworkEditActivityPresenter;
import com.prinerex.photo.PhotoChooseActivity;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.image.EditTextLimiter;
import app.image.StringUtils;
import app.util.FileUtils;
import app.font.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Presenter(OpenClassHomeworkEditActivityPresenter.class)
public class OpenClassHomeworkEditActivity extends BaseABActivity<OpenClassHomeworkEditActivityPresenter> {
    /**
     * Static join point descriptions for onUploadSuccess (tjp_1) and onUploadError (tjp_0), filled
     * once by ajc$preClinit.
     */
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Must run during class initialisation, before either upload callback, because Factory.makeJP
     * in those callbacks reads these static parts.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassHomeworkEditActivity.java", OpenClassHomeworkEditActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onUploadError", "com.prinerex.openclass.OpenClassHomeworkEditActivity", "java.lang.String", "s", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onUploadSuccess", "com.prinerex.openclass.OpenClassHomeworkEditActivity", "java.lang.String", "id", "", "void"), 0);
    }

    /**
     * Single source of truth for the thumbnails. It becomes null when the chooser returns OK with
     * no data, so every reader checks for null. The same list object is put into chooser bundles
     * as is.
     */
    public ArrayList<String> mPicsSelected = new ArrayList<>();
    /**
     * Target file of the last camera request; it is saved and restored with instance state so
     * result 257 can still find it after the activity is recreated.
     */
    public File mFileTakePoto;
    public String mClassId;
    public String mLessonId;
    public String mLessonName;

    public LinearLayout layout_moment_pics;
    public EditText edit_moment_text;
    public TextView text_moment_textleft;
    public ImageView img_moment_addpic;
    public TextView tv_actionbar_title;
    public ImageView iv_actionbar_right;

    @Override
    public int layoutId() {
        return R.layout.activity_open_class_homework_edit;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_title.setText(mLessonName);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        showContentView();
        // Limits the text to 510 characters and shows the remaining count in text_moment_textleft.
        // Trimmed non-empty text sets flag 1. Empty text resets to 0 only when no picture is
        // selected, so pictures alone keep the flag at 1.
        new EditTextLimiter().bind(edit_moment_text, "内容已达到最大长度", 510, text_moment_textleft, new EditTextWatcher() {
            @Override
            public void afterChanged() {
                // Whitespace-only text counts as empty, e.g. "   " trims to "" and takes the else
                // branch.
                if (!(TextUtils.isEmpty(edit_moment_text.getText()) ||
                        TextUtils.isEmpty(edit_moment_text.getText().toString().trim()))) {
                    setActivityTitle("", 1);
                } else {
                    if (mPicsSelected == null || mPicsSelected.size() == 0) {
                        setActivityTitle("", 0);
                    }
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_right:
                doUpload();
                break;
            case R.id.vg_actionbar_left:
                onBack();
                break;
            // The pick dialog reports 0 for the camera and 1 for the gallery; any other index does
            // nothing.
            case R.id.img_moment_addpic:
                PicPickDialog dialog = new PicPickDialog();
                dialog.setButtonClickListener(new SimpleClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        switch (which) {
                            case 0:
                                startTakePhoto();
                                break;
                            case 1:
                                Bundle b = new Bundle();
                                // Passes the current selection so the chooser starts from it; its
                                // result replaces the list wholesale in onActivityResult.
                                b.putStringArrayList("bundle_key_max_selected_path", mPicsSelected);
                                intent2Activity(PhotoChooseActivity.class, b, 256, null, 0, 0);
                                break;
                        }
                    }
                });
                QsHelper.commitDialogFragment(dialog);
                break;
        }

    }

    @Permission(forceGoOn = true, value = Manifest.permission.CAMERA)
    private void startTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp gives each capture its own file in imgTempDir; the parent
        // directory is created because the camera app writes there directly.
        mFileTakePoto = new File(StoragePaths.imgTempDir + System.currentTimeMillis() + ".jpg");
        if (!mFileTakePoto.getParentFile().exists())
            mFileTakePoto.getParentFile().mkdirs();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), "com.prinerex.FileProvider", mFileTakePoto);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mFileTakePoto);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 257);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the selection and the thumbnails untouched.
        if (resultCode == Activity.RESULT_OK) {
            // The chooser returns the complete list, so it replaces rather than appends; null data
            // clears the selection to null.
            if (requestCode == 256) {
                if (data != null)
                    mPicsSelected = data.getStringArrayListExtra("bundle_key_max_selected_path");
                else
                    mPicsSelected = null;
                refreshImages();
            } else if (requestCode == 257) {
                // The camera can report OK without writing the file, so existence is checked
                // before the path is added.
                if (mFileTakePoto.exists()) {
                    if (mPicsSelected == null)
                        mPicsSelected = new ArrayList<>();
                    mPicsSelected.add(mFileTakePoto.getAbsolutePath());
                    refreshImages();
                } else {
                    QsToast.show("获取图片失败");
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pending camera file is saved; the selected list is not part of this saved
        // state.
        if (mFileTakePoto != null)
            outState.putString("file_take_photo", mFileTakePoto.getAbsolutePath());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String takePhotoPath = savedInstanceState.getString("file_take_photo");
        if (takePhotoPath != null)
            mFileTakePoto = new File(takePhotoPath);
    }

    /**
     * Checks the text first and then the pictures, so both are required and only the first missing
     * one is reported. The text is trimmed, passed through StringUtils.filter and then
     * StringUtils.encode before upload.
     */
    public void doUpload() {
        if ((TextUtils.isEmpty(edit_moment_text.getText()) ||
                TextUtils.isEmpty(edit_moment_text.getText().toString().trim()))) {
            QsToast.show("请填写作业内容");
        } else if (mPicsSelected == null || mPicsSelected.size() == 0) {
            QsToast.show("请插入作业图片");
        } else {
            getPresenter().uploadHomework(mClassId, mLessonId, mPicsSelected, StringUtils.encode(StringUtils.filter(edit_moment_text.getText().toString().trim())));
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Confirms only when hasEditContents is true. Button 0 finishes the activity. Button 1 has no
     * case in the listener, so choosing it leaves the screen open.
     */
    private void onBack() {
        if (hasEditContents()) {
            CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("确定要放弃本次编辑？");
            builder.setPositiveButton(0, "放弃");
            builder.setNegativeButton(1, "取消");
            builder.setClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int which) {
                    switch (which) {
                        case 0:
                            finish();
                            break;
                    }
                }
            });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * True when the trimmed text is non-empty or at least one picture is selected; uses the same
     * emptiness rule as the text watcher.
     */
    public boolean hasEditContents() {
        if ((!TextUtils.isEmpty(edit_moment_text.getText()) &&
                !TextUtils.isEmpty(edit_moment_text.getText().toString().trim()))
                || (mPicsSelected != null && mPicsSelected.size() > 0)) {
            return true;
        }
        return false;
    }


    /**
     * Clears the strip and rebuilds one cell per path on every call, so removals and replacements
     * need no incremental update. The add button hides only when exactly 9 paths are selected. An
     * empty list resets the flag to 0 only if the text is also empty.
     */
    @ThreadPoint(ThreadType.MAIN)
    final void refreshImages() {
        layout_moment_pics.removeAllViews();
        if (mPicsSelected == null || mPicsSelected.size() <= 0) {
            img_moment_addpic.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(edit_moment_text.getText()) ||
                    TextUtils.isEmpty(edit_moment_text.getText().toString().trim())) {
                setActivityTitle("", 0);
            }
        } else {
            setActivityTitle("", 1);
            img_moment_addpic.setVisibility(mPicsSelected.size() == 9 ? View.GONE : View.VISIBLE);
            for (final String url : mPicsSelected) {
                // Each cell is a square of the width_120 dimension with a width_12 right margin;
                // the image fills the cell with centre crop.
                int w = (int) getResources().getDimension(R.dimen.width_120);
                RelativeLayout rl = new RelativeLayout(getContext());
                LinearLayout.LayoutParams rlLp = new LinearLayout.LayoutParams(w, w);
                rlLp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_12), 0);
                rl.setLayoutParams(rlLp);

                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                int deleteW = (int) getResources().getDimension(R.dimen.width_30);
                ImageView mDeleteImageView = new ImageView(getContext());
                // The delete icon is width_30 square, aligned to the cell's top-right corner, with
                // width_6 padding on each side.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(deleteW, deleteW);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int padding = (int) getResources().getDimension(R.dimen.width_6);
                mDeleteImageView.setPadding(padding, padding, padding, padding);
                mDeleteImageView.setLayoutParams(lp);
                mDeleteImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mDeleteImageView.setImageResource(R.mipmap.ic_moment_pic_delete);
                // The path is stored as the tag so PicRemoveClickListener can find the matching
                // list entry.
                mDeleteImageView.setTag(url);
                mDeleteImageView.setOnClickListener(new PicRemoveClickListener(this));
                imageView.setOnClickListener(new PicChooseClickListener(this));

                L.e(initTag(), "img url = " + url);
                // Loads from the local path with corner radius 10 into the thumbnail.
                QsHelper.getImageHelper().createRequest().roundedCorners(10).load(new File(url)).into(imageView);
                rl.addView(imageView);
                rl.addView(mDeleteImageView);
                layout_moment_pics.addView(rl);
            }
        }
    }

    /**
     * Builds a join point for this call, packs the activity, the message and the join point into
     * AjcClosure1, and passes it to ThreadAspect.onMainExecutor, which runs
     * onUploadError_aroundBody0. Anything thrown is rethrown unchanged through rethrow$.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onUploadError(String s) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, s);
            Object[] args = {this, s, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassHomeworkEditActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Actual error handling: closes the loading indicator and shows the message text s as a toast.
     */
    public static final void onUploadError_aroundBody0(OpenClassHomeworkEditActivity activity, String s, JoinPoint point) {
        activity.loadingClose();
        QsToast.show(s);

    }

    /**
     * Same routing as onUploadError, but through AjcClosure3 to onUploadSuccess_aroundBody2.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(String id) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, id);
            Object[] args = {this, id, point};
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassHomeworkEditActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Closes the loading indicator, shows a toast and deletes the temp image directory. It then
     * finishes this screen and opens MomentDetailActivity with the returned id under "moment_id".
     */
    public static final void onUploadSuccess_aroundBody2(OpenClassHomeworkEditActivity activity, String id, JoinPoint point) {
        activity.loadingClose();
        QsToast.show("作业发布成功");
        FileUtils.deleteFile(new File(StoragePaths.imgTempDir), false);
        FileUtils.deleteFile(new File(StoragePaths.imgTempDir), false);
        activity.activityFinish();
        Bundle bundle = new Bundle();
        bundle.putString("moment_id",id);
        activity.intent2Activity(MomentDetailActivity.class,bundle);
    }

    /**
     * Static nested class holding an explicit activity reference instead of an implicit outer one.
     */
    private static class PicRemoveClickListener implements View.OnClickListener {
        private final OpenClassHomeworkEditActivity activity;

        PicRemoveClickListener(OpenClassHomeworkEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.mPicsSelected != null) {
                // remove(Object) drops only the first equal entry, so a duplicated path needs one
                // tap per copy; the strip is rebuilt after each removal.
                if (activity.mPicsSelected.contains((String) v.getTag())) {
                    activity.mPicsSelected.remove((String) v.getTag());
                    activity.refreshImages();
                }
            }
        }
    }

    /**
     * Tapping any thumbnail reopens the chooser with the whole current list, not just the tapped
     * picture.
     */
    private static class PicChooseClickListener implements View.OnClickListener {
        private final OpenClassHomeworkEditActivity activity;

        PicChooseClickListener(OpenClassHomeworkEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Bundle b = new Bundle();
            b.putStringArrayList("bundle_key_max_selected_path", activity.mPicsSelected);
            activity.intent2Activity(PhotoChooseActivity.class, b, 256, null, 0, 0);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without declaring it;
     * the original exception reaches the caller unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
