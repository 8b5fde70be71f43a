package com.prinerex.function.writing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.old.dao.FontCharacterInfo;

import app.font.util.StoragePaths;
import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.account.UserSession;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.comment.DocumentManager;
import app.core.template.bg.BgItem;
import app.template.model.ItemGroup;
import app.template.fontxml.FontSpec;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.template.randomxml.FontDef;
import app.template.randomxml.TemplateDef;
import app.image.ImageUtils;
import app.image.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.aspectj.lang.JoinPoint;

/**
 * 临摹板创作页面
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    public String                    mLineColor;
    public String                    mMiddleColor;
    public String                    mBrushColor;
    public int                       mLineShapeId;
    public int                       mMiddleShapeId;
    public int                       mBrushTypeId;
    public int                       mLineWidthId;
    public int                       mBrushWidth;
    public int                       mMiddleAlpha;
    public String                    mMusicId;
    public String                    mSelectedSourceId = "-1";//源字帖id，跳转到下一个界面时使用
    public TemplateDef               mModel;                    //模板信息
    public Template                  mLocalFontXmlInfo;                                     //本地模板的xml信息
    public ArrayList<ItemGroup>      mFontBgGroups;
    public float                     mMartix;                                        //在640.640下img的缩放值
    public int                       mBgCurrentIndexShowing;                     //背景库中，当前随机的底图所在的分组
    public Bitmap                    mBgBitmapCurrentShowing;                    //当前使用的背景图
    public String                    mBgCurrentShowingPath;                      //当前背景图的路径
    public String                    mEditDraftSavedTimeLong = "";             //正在使用的草稿创建时间
    public boolean                   isFontSourceBook;
    public float                     mModelRotation = 0.0F;
    public float                     mModelScale = 1.0F;
    public float                     mModelTranslateX = 0.0F;
    public float                     mModelTranslateY = 0.0F;
    public static boolean            mNeedRefresh;
    public static boolean            mNeedRefreshBg;
    public static String             mCurrentBgGroupName;
    public static String             mJumpModelGroupName;
    public static String             mJumpBgGroupName;
    public static int                Max_Height_SecondMenuScroll;
    /** 三级可展开二级菜单控件的高度的 */
    public int              mHeightBottomMenuSecond;
    /** 用高度约束二级menu展开之后的scroll高度 */
    public int              mHeightBottomMenuScroll;
    public static int                mBorderSpace;
    /** 存放已经写过的字信息 */
    public HashMap<String, FontSpec> mTempArrayWritenFontInfo;
    /** 正在写时的文档管理类对象 */
    public DocumentManager           mLogicVideo;
    /** 写字的类型-标记专用 */
    public int                     mWritingType            = 0;

    public int mFontCountWriten;//小图编辑块填上了字的个数

    /**
     * 计算二级菜单展开之后scroll的高度，不超过最大高度
     */
    private void getHeightMenuScroll() {
        // Zero means "not computed yet", so the height is worked out once and reused. A result
        // that really comes out as 0 is replaced by the maximum below.
        if (mHeightBottomMenuScroll == 0) {
            // The menu height minus the two fixed margins, taking 80% with integer division. For
            // example, (500 - 30 - 50) * 80 / 100 = 336.
            mHeightBottomMenuScroll = (mHeightBottomMenuSecond
                    - (int) getResources().getDimension(R.dimen.width_30)
                    - (int) getResources().getDimension(R.dimen.width_50)) * 80 / 100;
            if (mHeightBottomMenuScroll > Max_Height_SecondMenuScroll) {
                mHeightBottomMenuScroll = Max_Height_SecondMenuScroll;
            }
            if (mHeightBottomMenuScroll == 0) {
                mHeightBottomMenuScroll = Max_Height_SecondMenuScroll;
            }
        }
        AppLog.log("", "mHeightBottomMenuScroll=" + mHeightBottomMenuScroll);
    }

    /**
     * 获取-100目录下已写过的字中最大的序号（不超过模板字数）
     */
    final int getLastWritenCount() {
        // Files here are named "<index>.png". The largest index from 1 to fontCount wins; for
        // example, 3.png and 7.png with fontCount 5 give 3. The result is 0 when the folder is
        // missing or holds no match.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + UserSession.getInstance().getUserId() + "/-100");
        int lastIndex = 0;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith("png")) {
                        try {
                            // Names that are not numeric are skipped so that parseInt is only
                            // reached for digit-only names.
                            if (StringUtils.isNumeric(file.getName().replace(".png", ""))) {
                                int index = Integer.parseInt(file.getName().replace(".png", ""));
                                if (index > lastIndex && index <= mModel.fontCount) {
                                    lastIndex = index;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return lastIndex;
    }

    private Intent getNextPageIntent(Class clazz){
        //存储相关信息
        Intent it = new Intent(this, clazz);
        it.putExtra("brush_color", mBrushColor);
        it.putExtra("brush_type", mBrushTypeId);
        it.putExtra("brush_width", mBrushWidth);
        it.putExtra("subject_id", mLocalFontXmlInfo.type);
        // "0" stands for no source copybook; the selected source id is sent only when the page was
        // opened from a copybook.
        it.putExtra("font_id", isFontSourceBook ? mSelectedSourceId : "0");
        it.putExtra("layout_type", mLocalFontXmlInfo.layoutType);
        it.putExtra("all_counts",mLocalFontXmlInfo.fontCount);
        it.putExtra("all_counts_writen",mFontCountWriten);
        return it;
    }

    /**
     * 统计还没有写过的字的个数（大图和小图都不存在）
     */
    private int getUnWriteCount() {
        int index = 0;
        int count = 0;
        // Indices run from 1 to fontCount. A character counts as unwritten only if neither its
        // small image nor its large image exists. A fontCount of 0 gives 0.
        while (index < mLocalFontXmlInfo.fontCount) {
            index++;
            if (!new File(FontCharacterInfo.getWritenSmallImage("-100", index)).exists()
                    && !new File(FontCharacterInfo.getWritenImage("-100", index)).exists()) {
                count++;
            }
        }
        return count;
    }

    private FontSpec getWritenFontInfo(int index) {
        // Keys are the decimal string of the index, so callers must store entries as "" + index.
        if (mTempArrayWritenFontInfo.containsKey("" + index)) {
            return mTempArrayWritenFontInfo.get("" + index);
        }
        return null;
    }

    private boolean hasMusic() {
        // Both an empty id and "0" mean no music.
        return !TextUtils.isEmpty(mMusicId) && !"0".equals(mMusicId);
    }

    /**
     * 初始化当前背景图的数据，
     * 优先使用上次记录的底图，否则随机选一张
     *
     * @return 是否有可用的底图库
     */
    final boolean initBgData() {
        if (mFontBgGroups.size() > 0) {
            try {
                String nameJoinedOnPath = FontPreferences.getInstance().getBgSelectedInfo();
                // The saved value has the form "groupName=fileName". A value like "name=" splits
                // into one element, so split[1] throws; the catch below then falls through to a
                // random pick.
                if (nameJoinedOnPath != null && nameJoinedOnPath.contains("=")) {
                    String[] split = nameJoinedOnPath.split("=");
                    for (int i = 0; i < mFontBgGroups.size(); i++) {
                        ItemGroup group = mFontBgGroups.get(i);
                        if (group.name.equals(split[0])) {
                            for (BgItem item : group.items) {
                                // Only the part after the last backslash is compared with the
                                // saved file name. If the path has no backslash, the whole path is
                                // compared.
                                if (item.path.substring(item.path.lastIndexOf("\\") + 1).equals(split[1])) {
                                    mCurrentBgGroupName = group.name;
                                    mBgCurrentIndexShowing = i;
                                    AppLog.log("", "\u5f53\u524d\u4f7f\u7528\u7684\u5e95\u56fe\u5e93\uff1a" + mCurrentBgGroupName);
                                    mBgCurrentShowingPath = item.path;
                                    // Decoded at about 640x640, the same base size that mMartix
                                    // scales from.
                                    mBgBitmapCurrentShowing = ImageUtils.decodeSampledBitmap(mBgCurrentShowingPath, 640, 640);
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Random random = new Random();
            int groupIndex = random.nextInt(mFontBgGroups.size());
            mCurrentBgGroupName = mFontBgGroups.get(groupIndex).name;
            mBgCurrentIndexShowing = groupIndex + 1;
            AppLog.log("", "\u5f53\u524d\u4f7f\u7528\u7684\u5e95\u56fe\u5e93\uff1a" + mCurrentBgGroupName);
            mBgCurrentShowingPath = mFontBgGroups.get(groupIndex).items
                    .get(random.nextInt(mFontBgGroups.get(groupIndex).items.size())).path;
            mBgBitmapCurrentShowing = ImageUtils.decodeSampledBitmap(mBgCurrentShowingPath, 640, 640);
            // The random choice is stored so that the next call restores this same background
            // instead of picking again.
            saveBgSelectedInfo();
            return true;
        }
        //没有底图库时使用默认底图
        try {
            // With no background library, the bundled asset is copied out and used. The method
            // returns false even when that copy succeeds.
            FileUtils.copyAssetToDirectory("bg_def.png", new File(StoragePaths.rootDir));
            mBgCurrentShowingPath = StoragePaths.rootDir + "bg_def.png";
            mBgBitmapCurrentShowing = ImageUtils.decodeSampledBitmap(mBgCurrentShowingPath, 640, 640);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置模板的圆形和笔形菜单的默认初始化值
     */
    private void initCoverDatas() {
        mMiddleColor = "#ffffff";
        mMiddleAlpha = 30;
        mMiddleShapeId = 0;
        mLineColor = "#000000";
        mLineWidthId = 0;
        mLineShapeId = 0;
    }

    final void initCreatingPath() throws Exception {
        File localDir = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserId() + "/-100");
        if (localDir.exists()) {
            // The -100 workspace is emptied, and temp_writing is cleared below, so that a new work
            // starts without files from an earlier one.
            FileUtils.deleteFile(localDir, false);
        } else {
            localDir.mkdirs();
        }
        File dirTemplateSmall = new File(localDir.getAbsolutePath() + "/" + "small");
        if (!dirTemplateSmall.exists()) {
            dirTemplateSmall.mkdirs();
        }
        File dirTempWritting = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserId() + "/temp_writing");
        if (dirTempWritting.exists()) {
            FileUtils.deleteFile(dirTempWritting, false);
        }

        mLocalFontXmlInfo = new Template();
        mLocalFontXmlInfo.type = mModel.type;
        mLocalFontXmlInfo.layoutType = mModel.layoutType;
        mLocalFontXmlInfo.fontCount = mModel.fontCount;
        // The transform values are truncated to int, so a rotation of 12.7 is stored as 12. Scale
        // stays a float.
        mLocalFontXmlInfo.angle = (int) mModelRotation;
        mLocalFontXmlInfo.offsetX = (int) mModelTranslateX;
        mLocalFontXmlInfo.offsetY = (int) mModelTranslateY;
        mLocalFontXmlInfo.scale = mModelScale;
        mLocalFontXmlInfo.innerbox = new int[]{-1, -1, -1, -1};
        mLocalFontXmlInfo.fonts = new ArrayList<>();
        for (FontDef def : mModel.fonts) {
            FontSpec fontSpec = new FontSpec();
            fontSpec.fontIndex = def.fontIndex;
            fontSpec.sizeId = def.sizeId;
            fontSpec.styleId = def.colorId;
            fontSpec.alignId    = def.styleId;
            fontSpec.spacing = def.spacing;
            mLocalFontXmlInfo.fonts.add(fontSpec);
        }
        // The template is written before the word count is set on the document. The count comes
        // from the same fontCount.
        TemplateFile.save(mLocalFontXmlInfo, localDir.getAbsolutePath() + "/template.xml");
        mLogicVideo.setWordCount(mLocalFontXmlInfo.fontCount);

        if (mBgBitmapCurrentShowing!=null) {
            // The background is written at full JPEG quality into both the workspace and its small
            // folder, and only when one was loaded.
            ImageUtils.saveJpeg(mBgBitmapCurrentShowing, localDir.getAbsolutePath() + "/bg.jpg", 100);//将背景图保存到-100文件夹中
            ImageUtils.saveJpeg(mBgBitmapCurrentShowing, dirTemplateSmall.getAbsolutePath() + "/bg.jpg", 100);//将背景图保存到small文件夹中
        }
    }

    public static final void initData_aroundBody0(CreateCopybookEditActivity activity,Bundle bundle, JoinPoint joinPoint){
        activity.super$initData(bundle);
        activity.mTempArrayWritenFontInfo = new HashMap<>();
        // Screen width divided by the 640 design width; for example, 1080 / 640 = 1.6875.
        activity.mMartix = ScreenUtils.getScreenWidth() / 640f;//屏幕缩放比例
        // These fields are static and outlive the activity, so each new instance resets them here.
        mNeedRefresh = false;
        mNeedRefreshBg = false;
        mJumpBgGroupName = null;
        mJumpModelGroupName = null;
        Max_Height_SecondMenuScroll = (int) activity.getResources().getDimension(R.dimen.width_80);
        mBorderSpace = (int) activity.getResources().getDimension(R.dimen.width_10);
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                // The draft time is read only together with "type". Without "type", mWritingType
                // stays 0 and a new work is created.
                activity.mWritingType = extras.getInt("type");
                activity.mEditDraftSavedTimeLong = extras.getString("draftTime");
            }

            //从字帖跳转到临摹画板
            activity.isFontSourceBook = extras.containsKey("BK_CREATE_RENNOREX");
        }

        // The document is created before the branch because both the new-work path and the draft
        // path use mLogicVideo.
        activity.mLogicVideo = DocumentManager.createDocument();

        if (activity.mWritingType == 0) {
            activity.mLogicVideo.resetDocument();
            activity.initPaintTypeDatas();
            activity.initCoverDatas();
            activity.loading();
            // The local models load asynchronously and report back through the listener after
            // loading() has been shown.
            LogicLocalModel.loadLocalModels(true, new ModelLoadListener(activity));
        } else {
           activity.initEditDraft();//加载草稿里的信息或者是从字帖加载过来。
        }
    }

}
