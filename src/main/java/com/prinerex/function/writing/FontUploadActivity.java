/*
 * Publishes a handwritten copybook: it shows the rendered preview, collects a description and, on
 * upload, does the network work on a worker thread before reporting back on the main thread. The
 * upload registers the book with the server, which returns remote paths and an id. It then packs
 * the user's "-100" working directory into an id-named zip and pushes the background, the preview
 * and the zip to OSS. Finally it confirms the upload and routes the user on. mResponse, zipFile
 * and zipDir are shared between the worker body, the retry path and onDestroy; the loading shown
 * before the worker starts is closed by whichever main-thread callback ends the attempt.
 */
package com.prinerex.function.writing;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.BookHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelBookCreateReq;
import com.prinerex.common.http.model.req.ModelBookCreateUpdatedReq;
import com.prinerex.common.http.model.resp.ModelBookCreate;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.account.UserSession;
import auth.AliyunCredentialProvider;
import auth.CredentialRefresher;
import app.config.AppInfo;
import app.font.base.event.BookGroupChangedEvent;
import app.event.HomePageHolder;
import app.font.base.event.UploadFinishedEvent;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.image.DeviceUtil;
import app.image.EditTextLimiter;
import app.image.FontDataCodec;
import app.image.ImageUtils;
import app.image.SignUtils;
import app.image.StringUtils;
import app.image.SystemUtils;
import app.image.ZipUtil;
import app.template.fontxml.FontSpec;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen that publishes the current draft; it reads its settings from intent extras and uploads
 * from the action bar's right icon.
 */
public class FontUploadActivity extends BaseABActivity implements View.OnClickListener {
    /**
     * AspectJ static join point descriptors for doZipBefore, afterUploadError and uploadSuccess,
     * built once in the static block and handed to ThreadAspect with each call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    /**
     * Fills the three descriptors with each method's name, declaring class, parameter types and
     * names, and void return.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("FontUploadActivity.java", FontUploadActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "doZipBefore", "com.prinerex.function.writing.FontUploadActivity", "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "afterUploadError", "com.prinerex.function.writing.FontUploadActivity", "String", "errorinfo", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "uploadSuccess", "com.prinerex.function.writing.FontUploadActivity", "BaseModel:BaseModel", "addBookInfo:firstResponse", "", "void"), 0);
    }

    /**
     * Intent extra keys read by initData; each missing int key yields 0 through Bundle.getInt.
     */
    public static final String TAG_LAYOUT_TYPE = "layout_type";
    public static final String TAG_SUBJECT_ID = "subject_id";
    public static final String TAG_BRUSH_TYPE = "brush_type";
    public static final String TAG_BRUSH_COLOR = "brush_color";
    public static final String TAG_FONT_ID = "font_id";
    public static final String TAG_BRUSH_WIDTH = "brush_width";
    public static final String TAG_ALL_CHAR_COUNTS = "all_counts";
    public static final String TAG_ALL_CHAR_COUNTS_WRITEN = "all_counts_writen";

    /**
     * Key of the draft stamp; when present, that draft is deleted after a successful publish.
     */
    public static final String TAG_DRAFT_TIME_LONMG = "draft_time_long";
    public String mBrushColor;
    public String mFontId;

    public int mBrushType;
    /**
     * Filled from an int extra, so the width sent to the server always has a zero fraction, e.g. 5
     * becomes "5.0".
     */
    public float mBrushWdith;
    public int mAllCount;
    public int mAllCountWriten;

    public int mLayoutType;
    public int mSubjectId;
    public EditText mEdit;
    public ImageView mImgTop;
    public TextView mBtnSave;
    public String font_description;
    /**
     * Response of the create request; it is kept on success so a later retry skips the create
     * step, and it is reset to null when the server rejects it.
     */
    public ModelBookCreate mResponse;
    /**
     * Local zip path and its staging directory, both derived from mResponse.id; onDestroy deletes
     * them only when both are set.
     */
    public String zipFile;
    public String zipDir;
    public String mPathImage;

    /**
     * Static and so shared by all instances; -1 means no event or book group is attached, and only
     * positive values are sent to the server.
     */
    public static int mEventTakepartId = -1;//参与活动id
    public static int mBookgroupTakepartId = -1;
    public String mTimeDraftLong;
    /**
     * Becomes true when any font in template.xml has a nonzero shadowColor; it is sent as
     * use_3d_touch "1" or "0".
     */
    public boolean mIsUsePress;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Music id for the book; the plain BK_MUSIC_ID extra wins over the id inside the copy data
     * because it is read last.
     */
    public String mBookMusicId;
    /**
     * Timing data of a music-synced copy; when non-null it is written to music.cfg and changes
     * copy_type.
     */
    public CopyTransformData info;

    @Override
    public int layoutId() {
        return R.layout.activity_font_upload;
    }

    @Override
    public void initData(Bundle savedIntanceState) {
        super.initData(savedIntanceState);

        mIsUsePress = false;
        Intent i = getIntent();
        Bundle b = i.getExtras();
        mBrushColor = b.getString(TAG_BRUSH_COLOR);
        mFontId = b.getString(TAG_FONT_ID);
        mBrushType = b.getInt(TAG_BRUSH_TYPE);
        mBrushWdith = b.getInt(TAG_BRUSH_WIDTH);
        mSubjectId = b.getInt(TAG_SUBJECT_ID);
        mLayoutType = b.getInt(TAG_LAYOUT_TYPE);
        mAllCount = b.getInt(TAG_ALL_CHAR_COUNTS);
        mAllCountWriten = b.getInt(TAG_ALL_CHAR_COUNTS_WRITEN);
        if (b.containsKey(TAG_DRAFT_TIME_LONMG)) {
            mTimeDraftLong = b.getString(TAG_DRAFT_TIME_LONMG);
        }
        if (b.containsKey("bk_book_transform_data")) {
            info = (CopyTransformData) b.getSerializable("bk_book_transform_data");
        }
        if (b.containsKey("bk_book_copy_data")) {
            CopyData mCopyData = (CopyData) b.getSerializable("bk_book_copy_data");
            mBookMusicId = mCopyData.musicId;
        }
        if (b.containsKey("BK_MUSIC_ID")) {
            mBookMusicId = b.getString("BK_MUSIC_ID");
        }
        // Views come first because init loads the preview into mImgTop.
        initViews();
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Points mPathImage at show.jpg in the user's "-100" directory and displays it.
     */
    private void init() {
        mPathImage = Environment.getExternalStorageDirectory().toString() + "/"
                + UserSession.getInstance().getUserDir() + "/-100/show.jpg";
        // Both caches are skipped so the freshly rendered show.jpg is read from disk every time
        // rather than an older copy.
        QsHelper.getImageHelper().createRequest().load(new File(mPathImage)).noMemoryCache().noDiskCache().into(mImgTop);
    }

    /**
     * Makes the preview a square as wide as the screen and pins the save button inside its
     * bottom-left corner.
     */
    private void initViews() {
        mImgTop = (ImageView) findViewById(R.id.img_fontupload_top);
        mBtnSave = (TextView) findViewById(R.id.btn_fontupload_save);
        ViewGroup.LayoutParams l = mImgTop.getLayoutParams();
        l.width = ScreenUtils.getScreenWidth();
        l.height = ScreenUtils.getScreenWidth();
        mImgTop.setLayoutParams(l);
        int btnHeight = (int) getResources().getDimension(R.dimen.width_30);
        int btnMargin = (int) getResources().getDimension(R.dimen.width_15);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, btnHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Top margin = screen width - button height - margin, so the button's bottom sits one
        // margin above the image's bottom; with a 1080 px screen, a 60 px button and a 30 px
        // margin, the top is 990 and the bottom 1050.
        layoutParams.setMargins(btnMargin, ScreenUtils.getScreenWidth() - btnHeight - btnMargin, 0, 0);
        mBtnSave.setLayoutParams(layoutParams);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        findViewById(R.id.iv_actionbar_right).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_actionbar_right).setOnClickListener(this);
        mImgTop.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mEdit = (EditText) findViewById(R.id.edit_fontupload_text);
        TextView leftTitleTv = (TextView) findViewById(R.id.tv_actionbar_title);
        leftTitleTv.setText(R.string.str_writing_release);

        // Caps the description at 510, shows the too-long message beyond it and reports the
        // remainder in text_fontupload_left; the change callback does nothing.
        new EditTextLimiter().bind(mEdit, getString(R.string.str_writing_des_too_long), 510,
                (TextView) findViewById(R.id.text_fontupload_left), new com.prinerex.commonlogic.EditTextWatcher() {
            @Override
            public void afterChanged() {
            }
        });

    }

    /**
     * Back arrow closes the screen, the right icon starts publishing and the save button copies
     * the preview to the gallery.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.iv_actionbar_right:
                uploadClicked();
                break;
            case R.id.btn_fontupload_save:
                ImageUtils.copyToGallery(mPathImage, true);
                break;
            default:
                break;
        }
    }

    /**
     * Stops with a toast when there is no network; otherwise it hands over whether the user is
     * logged out.
     */
    private void uploadClicked() {
        AppLog.error("", "uploadClicked");
        if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
            ToastUtil.show(R.string.network_bad);
            return;
        }

        zipBeforeLog(!UserConfig.getInstance().isLogin());
    }

    /**
     * Returns true when it stopped because the description is blank and false once the background
     * upload has been started; a logged-out user gets the preview reloaded first.
     */
    private boolean zipBeforeLog(boolean isUserLogout) {
        if (isUserLogout) {
            init();
        }
        // Prefixing "" turns the text into a fresh String before StringUtils.filter runs on it.
        font_description = "" + mEdit.getText().toString();
        font_description = StringUtils.filter(font_description);
        font_description = StringUtils.filter(font_description);

        // Only whitespace counts as empty, yet the untrimmed text is what gets sent.
        if (font_description.trim().equals("")) {
            ToastUtil.show(R.string.str_writing_enter_name);
            return true;
        }
        // The loading shown here stays up until afterUploadError or uploadSuccess closes it on the
        // main thread.
        loading("发布中...");
        ClientInfo.hideKeyboard(this);
        doZipBefore();
        return false;
    }


    /**
     * Removes the zip and the staging directory of the last attempt; both paths are set only after
     * a create response exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zipFile != null && zipDir != null) {
            if (new File(zipFile).exists()) {
                new File(zipFile).delete();
            }
            if (new File(zipDir).exists()) {
                FileUtils.deleteFile(new File(zipDir), true);
            }
        }

    }

    /**
     * Runs the body on ThreadAspect's work executor, so the network and file work stays off the
     * main thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void doZipBefore() {
        ThreadAspect.aspectOf().onWorkExecutor(new FontUploadActivity$AjcClosure1(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Entry point the closure uses to reach the real body.
     */
    public static final void doZipBefore_aroundBody0(FontUploadActivity target, JoinPoint point) {
        target.doZipBefore$body();
    }

    /**
     * Steps run strictly in order: register, stage, zip, upload three objects, confirm; any step
     * that throws skips the rest and ends in the catch block with an error dialog.
     */
    private void doZipBefore$body() {
        try {
            BookHttp mUploadHttp = QsHelper.getHttpHelper().create(BookHttp.class, System.currentTimeMillis());
            //活动id，
            // 不大于0，非活动发布的字帖，给空值。
            // 大于0，给真实的活动id。
            String eventID = "";
            // Example: mEventTakepartId 12 gives "12"; -1 or 0 leave it empty so no activity_id is
            // sent.
            if (mEventTakepartId > 0) {
                eventID = "" + mEventTakepartId;
            }
            int bookGroupID = -1;
            if (mBookgroupTakepartId > 0) {
                bookGroupID = mBookgroupTakepartId;
            }
            // A missing or unreadable template only skips the shadow check; mIsUsePress then keeps
            // its earlier value.
            try {
                Template tmp = TemplateFile.load(FileUtils.getExternalStoragePath() + "/"
                        + UserSession.getInstance().getUserDir() + "/-100"
                        + "/template.xml");
                if (tmp.fonts != null) {
                    for (FontSpec f : tmp.fonts) {
                        if (f.shadowColor != 0) {
                            mIsUsePress = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Converts the word and stroke timings into the music format: allTime is the last
            // word's endTime, and each word keeps its copy index with one start/end pair per
            // stroke.
            if (info != null) {
                try {
                    L.i(initTag(), "onActivity.... info:" + info.toString());
                    CopyMusicTransformData data = new CopyMusicTransformData();
                    data.bpm = info.musicBPM;
                    // An empty wordList throws here; the inner catch swallows it, so music.cfg is
                    // not written and the upload continues.
                    data.allTime = info.wordList.get(info.wordList.size() - 1).endTime;
                    data.lineEarlyTime = info.timeComeOutEarly;
                    data.characters = new ArrayList<>();
                    for (CopyTransformData.ModelWord modelWord : info.wordList) {
                        CopyMusicTransformData.ModelWord m = new CopyMusicTransformData.ModelWord();
                        m.index = modelWord.copyIndex;
                        m.start = modelWord.startTime;
                        m.end = modelWord.endTime;
                        m.strokes = new ArrayList<>();
                        for (CopyTransformData.ModelLine modelLine : modelWord.lineList) {
                            CopyMusicTransformData.ModelLine l = new CopyMusicTransformData.ModelLine();
                            l.start = modelLine.startTime;
                            l.end = modelLine.endTime;
                            m.strokes.add(l);
                        }
                        data.characters.add(m);
                    }
                    FontDataCodec.saveMusicData(data,
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/music.cfg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Skipped on a retry after an earlier create succeeded, so the server is not asked to
            // create the same book twice.
            if (mResponse == null) {
                ModelBookCreateReq modelBookCreate = new ModelBookCreateReq();
                modelBookCreate.layout_type = String.valueOf(mLayoutType);
                modelBookCreate.brush_type = String.valueOf(mBrushType);
                modelBookCreate.brush_width = String.valueOf(mBrushWdith);
                modelBookCreate.brush_color = String.valueOf(mBrushColor);
                modelBookCreate.subject_id = String.valueOf(mSubjectId);
                modelBookCreate.font_description = String.valueOf(font_description);
                modelBookCreate.use_3d_touch = mIsUsePress ? "1" : "0";
                modelBookCreate.music_id = mBookMusicId;
                modelBookCreate.fontcount = String.valueOf(mAllCountWriten);
                // copy_type by case: no template id and no music data gives "1", no template id
                // with music data "2", a template id with music data "3", and a template id
                // without music data "1"; a missing or "0" template id is sent as "0".
                if (TextUtils.isEmpty(mFontId) || "0".equals(mFontId)) {
                    modelBookCreate.stroke_tpl_id = "0";
                    if (info == null) {
                        modelBookCreate.copy_type = "1";
                    } else {
                        modelBookCreate.copy_type = "2";
                    }
                } else {
                    modelBookCreate.stroke_tpl_id = mFontId;
                    if (info == null) {
                        modelBookCreate.copy_type = "1";
                    } else {
                        modelBookCreate.copy_type = "3";
                    }
                }
                modelBookCreate.font_version = FontApplication.getInstance().getPackageManager()
                        .getPackageInfo(FontApplication.getInstance().getPackageName(), 0).versionName;
                // The token hashes the user id, a hash of sys plus t, and the app version, all
                // taken from the request and the installed package.
                modelBookCreate.token = SignUtils.sign(modelBookCreate.user_id + SignUtils.sign(modelBookCreate.sys + modelBookCreate.t) + modelBookCreate.font_version);
                if (eventID != null && !eventID.equals("")) {
                    modelBookCreate.activity_id = eventID;
                    AppLog.error("", "参加活动eventId=" + eventID);
                }
                // Only a real group id, not the -1 default, adds set_id.
                if (bookGroupID != -1) {
                    modelBookCreate.set_id = String.valueOf(bookGroupID);
                    AppLog.error("", "参加字帖集 setid=" + bookGroupID);
                }
                mResponse = mUploadHttp.requestBookCreate(modelBookCreate);
                // Results 0, 2, 6 and 7 are accepted; anything else, or no response, clears
                // mResponse so a retry creates again, and the "error" message leads to the generic
                // failure text.
                if (mResponse == null ||
                        !("0".equals(mResponse.getResult())
                                || "2".equals(mResponse.getResult())
                                || "6".equals(mResponse.getResult())
                                || "7".equals(mResponse.getResult()))) {
                    mResponse = null;
                    throw new Exception("error");
                }
            }
            // Both paths use the server id, e.g. id 345 gives "-100/345.zip" and the staging
            // folder "-100/345/".
            zipFile = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance()
                    .getUserDir() + "/-100/" + mResponse.id + ".zip";
            zipDir = Environment.getExternalStorageDirectory().toString() + "/" + UserSession.getInstance()
                    .getUserDir() + "/-100/" + mResponse.id + "/";
            File targetdir = new File(zipDir);
            if (!targetdir.exists()) {
                targetdir.mkdirs();
            }
            // A null listing aborts with the generic error because there is nothing to pack.
            ArrayList<File> listFile2 = SystemUtils.listFiles(FileUtils.getExternalStoragePath() + "/"
                    + UserSession.getInstance().getUserDir() + "/-100", false, false);
            if (listFile2 == null) {
                throw new Exception("error");
            }
            for (File f : listFile2) {
                L.i("test", "check file=" + f.getAbsolutePath());
                //不打包小图
                if (f.getAbsolutePath().startsWith(FileUtils.getExternalStoragePath() + "/"
                        + UserSession.getInstance().getUserDir() + "/-100/small")) {

                } else if (f.getName().endsWith(".png")) {
                    try {
                        // Only pages numbered 1 to mAllCount outside contour go to standard/; with
                        // mAllCount 20, "7.png" is copied, "0.png" and "21.png" are skipped, and
                        // "a.png" fails to parse and is skipped.
                        String t = f.getName().replace(".png", "");
                        int ti = Integer.parseInt(t);
                        if (ti <= mAllCount && ti > 0 && !f.getAbsolutePath().contains("contour")) {
                            FileUtils.copyFileByPath(f.getAbsolutePath(),
                                    zipDir + "standard/" + f.getName(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Skipped files do not stop the upload; only an exception whose message is
                        // exactly "error" aborts it.
                        if ("error".equals(e.getMessage())) {
                            throw new Exception("error");
                        }
                    }
                } else if (f.getName().equals("bg.jpg")) {
                    //bg.jpg
                    FileUtils.copyFileByPath(f.getAbsolutePath(),
                            zipDir + "compose/bg.jpg", true);
                } else if (f.getName().equals("show.jpg")) {
                    //show.jpg
                    FileUtils.copyFileByPath(f.getAbsolutePath(),
                            zipDir + "show.jpg", true);
                } else if (f.getName().equals("show_i.cfg.gz")) {
                    FileUtils.copyFileByPath(f.getAbsolutePath(),
                            zipDir + "show_i.cfg.gz", true);
                } else if (f.getName().equals("music.cfg.gz")) {
                    FileUtils.copyFileByPath(f.getAbsolutePath(),
                            zipDir + "music.cfg.gz", true);
                } else if (f.getName().equals("template.xml")) {
                    FileUtils.copyFileByPath(f.getAbsolutePath(),
                            zipDir + "template.xml", true);
                }
            }
            // The contour directory is always copied, while wordinfo is copied only when it
            // exists.
            FileUtils.copyDirectoryFiles(new File(FileUtils.getExternalStoragePath() + "/"
                            + UserSession.getInstance().getUserDir() + "/-100/contour"),
                    new File(zipDir + "contour"));
            if (new File(FileUtils.getExternalStoragePath() + "/"
                    + UserSession.getInstance().getUserDir() + "/-100/wordinfo").exists()) {
                FileUtils.copyDirectoryFiles(new File(FileUtils.getExternalStoragePath() + "/"
                                + UserSession.getInstance().getUserDir() + "/-100/wordinfo"),
                        new File(zipDir + "wordinfo"));
            }

            // Zips the whole staging directory into the single zip file.
            ArrayList<File> mList = new ArrayList<File>();//待打包的文件及其路径
            mList.add(new File(zipDir));
            ZipUtil.zipFiles(mList, new File(zipFile));

            //订制oss
            ClientConfiguration conf = new ClientConfiguration();
            // A 15 s connect timeout with a 30 min socket timeout lets a large zip finish, and
            // each failed request is retried at most twice.
            conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
            conf.setSocketTimeout(30 * 60 * 1000); // socket超时，30分钟
            conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
            //如果EndPoint或bucket为空，就重新刷新token
            if (TextUtils.isEmpty(AppInfo.channel) || TextUtils.isEmpty(AppInfo.manufacturer)) {
                CredentialRefresher.refreshToken();
            }
            OSSClient oss = new OSSClient(QsHelper.getApplication(), AppInfo.channel, AliyunCredentialProvider.getInstance(), conf);
            //上传到oss
            //背景图片
            L.e("test", "oss 上传背景图：" + "result.Bucket=" + AppInfo.manufacturer + "endpoint" + AppInfo.channel + "      ossPath=" + mResponse.compose_url + "bg.jpg    fileLocalPath=" + zipDir +
                    "compose/bg.jpg");
            // Uploads go in a fixed order: the background under compose_url, the preview under
            // id_url, then the zip at zip_url; a failed put throws and leaves the later ones
            // undone.
            PutObjectResult result = oss.putObject(new PutObjectRequest(AppInfo.manufacturer, mResponse.compose_url + "bg.jpg", zipDir + "compose/bg.jpg"));
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", result.getETag());
            Log.d("RequestId", result.getRequestId());

            //字帖展示图
            L.e("test", "oss 上传字帖图：" + "result.Bucket=" + AppInfo.manufacturer + "endpoint" + AppInfo.channel + "      ossPath=" + mResponse.id_url + "show.jpg    fileLocalPath=" + zipDir + "show.jpg");
            result = oss.putObject(new PutObjectRequest(AppInfo.manufacturer, mResponse.id_url + "show.jpg", zipDir + "show.jpg"));
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", result.getETag());
            Log.d("RequestId", result.getRequestId());

            //字帖zip包
            L.e("test", "oss 上传zip包：" + "result.Bucket=" + AppInfo.manufacturer + "endpoint" + AppInfo.channel + "      ossPath=" + mResponse.zip_url + "    fileLocalPath=" + zipFile);
            result = oss.putObject(new PutObjectRequest(AppInfo.manufacturer, mResponse.zip_url, zipFile));
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", result.getETag());
            Log.d("RequestId", result.getRequestId());

            // Tells the server the files are in place; its token signs font_id, a hash of sys plus
            // t, and user_id.
            ModelBookCreateUpdatedReq modelBookCreated = new ModelBookCreateUpdatedReq();
            modelBookCreated.font_id = mResponse.id;
            modelBookCreated.token = SignUtils.sign(modelBookCreated.font_id + SignUtils.sign(
                    modelBookCreated.sys + modelBookCreated.t) + modelBookCreated.user_id);
            // Passes the confirm response together with the create response, because the latter's
            // result picks the toast and where to go next.
            uploadSuccess(mUploadHttp.requestBookCreateUpdated(modelBookCreated), mResponse);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(initTag(), "Exception+++++++++++" + e.getMessage());
            String errorMsg = "发布失败，请稍候再试";
            if (e.getMessage() != null && e.getMessage().contains("errorCode")) {
                String code = e.getMessage().replace("errorCode", "");
                if ("3".equals(code)) {
                    errorMsg = getResources().getString(R.string.alert_cannotupload);
                } else if ("4".equals(code)) {
                    errorMsg = "字帖描述包含敏感词，请修改后再发布";
                }

                afterUploadError(errorMsg);
            } else {
                afterUploadError("发布失败，请稍候再试");
            }

        }

    }

    /**
     * Runs the body on the main thread so the dialog can be shown.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void afterUploadError(String errorinfo) {
        ThreadAspect.aspectOf().onMainExecutor(new FontUploadActivity$AjcClosure3(new Object[]{this, errorinfo, Factory.makeJP(ajc$tjp_1, this, this, errorinfo)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Entry point the closure uses to reach the real error body.
     */
    public static final void afterUploadError_aroundBody2(FontUploadActivity target, String errorinfo, JoinPoint point) {
        target.afterUploadError$body(errorinfo);
    }

    /**
     * Does nothing if the activity has already left ActivityStack; otherwise it closes the loading
     * and shows a non-cancelable dialog with one confirm button.
     */
    private void afterUploadError$body(String errorinfo) {
        if (!ActivityStack.containsActivity(FontUploadActivity.this)) return;

        loadingClose();
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage(errorinfo);
        builder.setPositiveButton(100, "好的");
        builder.setCancelable(false);
        // The click listener does nothing more, so the user stays on the screen and can tap upload
        // again.
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int which) {

            }
        });
        builder.show();
    }

    /**
     * Runs the body on the main thread because it touches views, toasts and navigation.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void uploadSuccess(final BaseModel addBookInfo, BaseModel firstResponse) {
        ThreadAspect.aspectOf().onMainExecutor(new FontUploadActivity$AjcClosure5(new Object[]{this, addBookInfo, firstResponse, Factory.makeJP(ajc$tjp_2, this, this, addBookInfo, firstResponse)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Entry point the closure uses to reach the real success body.
     */
    public static final void uploadSuccess_aroundBody4(FontUploadActivity target, BaseModel addBookInfo, BaseModel firstResponse, JoinPoint point) {
        target.uploadSuccess$body(addBookInfo, firstResponse);
    }

    /**
     * Acts on the confirm result: "0" or "2" is success, "3" shows the cannot-upload alert, and
     * null or anything else shows a retry toast.
     */
    private void uploadSuccess$body(final BaseModel addBookInfo, BaseModel firstResponse) {
        if (!ActivityStack.containsActivity(FontUploadActivity.this)) return;

        loadingClose();
        if (addBookInfo == null) {
            ToastUtil.show(R.string.str_writing_commit_fail_try);
            return;
        } else if (addBookInfo.getResult().equals("0") || addBookInfo.getResult().equals("2")) {
            // The create result sets the toast: "6" tells that the event has ended and "7" that
            // the book group was deleted, so the book went out as a plain copybook.
            if ("6".equals(firstResponse.getResult())) {
                ToastUtil.show("活动已结束，作为字帖发布");
            } else if ("7".equals(firstResponse.getResult())) {
                ToastUtil.show("字帖集已被删除，作为字帖发布");
            } else {
                ToastUtil.show(R.string.str_writing_commit_success);
            }
            // Clears the "-100" and "-101" working directories; a failure here is only logged and
            // does not undo the success.
            try {
                FileUtils.deleteFile(new File(FileUtils.getExternalStoragePath() + "/"
                        + UserSession.getInstance().getUserDir() + "/-100"), true);
                FileUtils.deleteFile(new File(FileUtils.getExternalStoragePath() + "/"
                        + UserSession.getInstance().getUserDir() + "/-101"), true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A draft stamp is present only when the screen was opened from a draft, and only then
            // is that draft removed.
            if (mTimeDraftLong != null && !"".equals(mTimeDraftLong)) {
                try {
                    UserSession.getInstance().deleteDraft(mTimeDraftLong);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With a group id set and a create result other than "7", it returns to the group
            // detail and refreshes it; otherwise it returns home and opens the event page when an
            // event id is set and the result is not "6", or else switches home to the community
            // page.
            QsHelper.eventPost(new UploadFinishedEvent());
            if (mBookgroupTakepartId != -1 && !"7".equals(firstResponse.getResult())) {
                QsHelper.getScreenHelper().popAllActivityExceptMain(BookGroupDetailActivity.class);
                QsHelper.eventPost(new BookGroupChangedEvent());
                finish();
            } else {
                QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
                if (mEventTakepartId != -1 && !"6".equals(firstResponse.getResult())) {
                    Bundle extras = new Bundle();
                    extras.putInt("eventId", mEventTakepartId);
                    QsHelper.intent2Activity(EventInfoActivity.class, extras);
                } else {
                    QsHelper.eventPost(new HomePageHolder(HomeActivity.HomePages.COMMUNITY));
                }
            }
        } else if (addBookInfo.getResult().equals("3")) {
            new AlertDialog.Builder(FontUploadActivity.this)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.alert_cannotupload)
                    .setPositiveButton(R.string.tip_dlg_ok, null).create().show();
        } else {
            ToastUtil.show(R.string.str_writing_commit_fail_try);
        }
    }
}
