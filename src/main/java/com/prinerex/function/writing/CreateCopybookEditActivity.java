package com.prinerex.function.writing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.bean.TempBgUpdateStatus;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.view.ColorPicker;
import com.prinerex.view.CopybookEditMoveCtrlImageView;
import com.prinerex.view.CopybookEditScaleCtrlImageView;
import com.prinerex.view.CustomProgressBarAlpha;
import com.prinerex.view.CustomProgressBarWidthNew;
import com.prinerex.view.DemoPath;

import app.font.util.AppLog;
import app.font.util.ThreadPool;
import app.image.ActivityStack;
import app.download.callback.DownloadStartCallback;
import app.util.FileUtils;
import app.comment.DocumentManager;
import app.writing.binding.TempBgUpdateCallback;
import app.template.model.ItemGroup;
import app.template.fontxml.FontSpec;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateGroup;
import app.account.UserSession;
import java.util.ArrayList;
import java.util.HashMap;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import com.prinerex.old.dao.FontCharacterInfo;
import com.garletix.qsbase.common.utils.QsHelper;
import app.font.util.FontPreferences;
import app.util.ScreenUtils;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import java.util.LinkedHashMap;
import java.util.Map;
import android.graphics.Color;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.view.bean.StorageModel;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import app.image.ImageUtils;
import app.comment.ColorIdResources;
import app.comment.FrameResources;
import java.io.File;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.view.bean.StoragePoint;
import com.prinerex.view.bean.StoragePointXY;
import com.garletix.qsbase.common.aspect.Permission;
import app.font.util.StoragePaths;
import app.image.AppInitializer;
import app.image.StringUtils;
import app.image.SystemUtils;
import app.util.MusicPlayer;
import app.download.manager.MusicManager;
import app.download.db.MusicModel;
import app.defaults.DefaultConfig;
import app.draw.ToastUtil;
import android.os.Bundle;
import com.prinerex.local.modelxml.LogicLocalModel;
import app.template.randomxml.FontDef;
import java.util.Random;
import com.prinerex.function.writing.model.RennoRexLocalDraftsInfo;
import com.prinerex.local.fontbg.LogicLocalFontBg;
import app.brush.info.BrushInfo;
import app.brush.info.BrushInfoFileIo;
import android.view.MotionEvent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.prinerex.view.MarqueeTextView;
import app.comment.BrushConfig;
import app.image.ForceTouchHelper;
import com.prinerex.FontApplication;
import app.writing.binding.TempBgUpdateLogic;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import com.prinerex.common.download.model.ModelBookSourceWordDao;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.resp.ModelMusicDownloadInfo;
import com.prinerex.common.utils.CharacterDrawUtil;
import com.prinerex.mrwritenative.ImageProcess;
import com.google.gson.Gson;
import com.garletix.qsbase.common.widget.toast.QsToast;
import app.image.DeviceUtil;
import app.image.FileIO;
import app.image.FontDataCodec;
import app.image.StackBlur;
import app.download.manager.BookSourceWordManager;
import app.download.db.BookSourceWord;
import com.prinerex.function.templetebglib.BgpicLibActivity;
import com.prinerex.function.templetebglib.TemplateLibActivity;
import android.graphics.drawable.BitmapDrawable;
import app.download.manager.MusicDownloadManager;
import android.view.animation.AlphaAnimation;
import app.font.common.event.DraftsChangedEvent;
import com.prinerex.creation.BookSourceActivity;
import app.template.model.TextItem;
import android.provider.MediaStore;
import text.typeface.TypefaceHolder;
import com.garletix.qsbase.common.aspect.PermissionAspect;
import java.lang.annotation.Annotation;
import android.support.v4.app.Fragment;
import com.prinerex.view.PopupMenuCopybookEdit;
import app.event.MusicDownloadedEvent;
import app.event.MusicSelectedEvent;
import app.event.WordInfoList;
import org.greenrobot.eventbus.Subscribe;

/**
 * Editor screen for building a copybook. Its fields hold the live settings, a Temp copy of each
 * for the open menu, and the writing-progress flags shared by the listeners below.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    //预览区域
    public RelativeLayout mWriteViewParent;
    public DemoPath mWritingViewTouch;                    //触摸书写过程模块
    public Typeface mTyperfaceNumbers;
    public TextView mTextWritingCountAllShow;            //总字数


    /**
     * Keep these three request codes distinct so the returned results can be told apart.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int REQUEST_CODE_PHOTO_CAPTURE = 42;  //调用照相机返回图片文件
    public static final int REQUEST_CODE_PHOTO_GALLERY = 43;    //调用相册返回文件
    public static final int REQUEST_CODE_PHOTO_CUT = 44;      //调用图片剪辑程序
    public String mCutImgeTemp;//裁剪保存图片的路径

    /**
     * Static, so the value is shared by all instances and outlives any single activity.
     */
    public static String mCurrentBgGroupName; //背景图片类别
    public String mCurrentBgGroupNameTemp;
    public String mRandomTempTag;    //版式随机抽取标记
    public TextView mTextTopTitleName;
    public String mBrushColor, mBrushColorTemp;                        //字笔颜色
    public int mBrushWidth;                //字笔宽度
    public float mBrushWidthTemp;
    public int mBrushTypeId, mBrushTypeIdTemp;                        //字笔类别
    public static int Max_Height_SecondMenuScroll;
    public static final String TAG_DRAFT_NAME = "draftTime";//草稿保存的时间
    /**
     * Mode constants are 0 and 2; the value 1 is not used here.
     */
    public final static int CREATE = 0;

    public final static int EDIT = 2;

    public final static int PRESS_MODE_NORMAL = 0;
    public final static int PRESS_MODE_PRESS = 1;
    public final static int PRESS_MODE_PRESS_SPEED = 2;
    /**
     * The text size range is 40 to 340; values outside it are meant to be clamped by callers.
     */
    public final static float mMaxTextSize = 340.0f;
    public final static float mMinTextSize = 40.0f;

    //当前场景的每一个字的信息
    public ArrayList<CreationSourceData.WordInfo> mRennoRexSourceDataWords; //当前编辑时，从草稿箱里加载出来的草稿数据


    public static final int MSG_DRAW_ERROR_CHECK_FAILED = 360;        //错误提醒

    public LinearLayout mTipWriting;

    public float auto_seconds;


    public float mMartix;
    public boolean mMenuCoverShowMiddle;//菜单是否显示墨色
    public boolean mIsSelectedMusicBeforeDownloadOldMucic;
    public TextView mTextMenuMusicName;
    public TextView mTextContrtast;
    public View mViewBlackBg;
    //书写
    public LinearLayout mLayoutWritingDismiss;
    public ImageView mImgMenuShow;

    //模型
    public RelativeLayout mLayoutTopModel;
    public CopybookEditScaleCtrlImageView mImgTopModelScaleCtrl;
    public CopybookEditMoveCtrlImageView mImgTopModelScaleBorder;
    public ImageView mImgTopModelScaleBorderLine;
    public RelativeLayout mLayoutTopModelScaleMove;
    //线型
    public ImageView mImgTopLine;
    //墨色
    public ImageView mImgTopMiddle;

    //线型控制
    public CopybookEditScaleCtrlImageView mImgTopLineScaleCtrl;
    //线型边框
    public CopybookEditMoveCtrlImageView mImgTopLineScaleBorder;
    //线型移动控制区域
    public RelativeLayout mLayoutTopLineScaleMove;

    //顶部墨色模型
    public CopybookEditScaleCtrlImageView mImgTopMiddleScaleCtrl;
    public CopybookEditMoveCtrlImageView mImgTopMiddleScaleBorder;
    public RelativeLayout mLayoutTopMiddleScaleMove;
    //顶部作品背景 有更新
    public ImageView mImgNewModelBgTip;

    //顶部模型
    public RelativeLayout mLayoutTop;
    public RelativeLayout mLayoutTopTitle;
    public ImageView mImgTitleBack;
    public ImageView mImgTitleFinish;
    //底部menu
    public RelativeLayout mLayoutMenuNormal;              //默认菜单
    public RelativeLayout mLayoutMenuModel;            //模板
    public RelativeLayout mLayoutMenuPaintType;//  笔触
    public RelativeLayout mMenuCoverMiddle;         //墨色
    public RelativeLayout mMenuCoverLine;                //线型
    public RelativeLayout mLayoutMenuBg;               //背景
    public RelativeLayout mlayoutMenuPressMode;         //笔触模式

    public boolean mMenuDragPreOk;   //判断是否在上上图片滑动
    public boolean mMenuDragNextOk;   //判断是否在下下图片滑动
    public float mMenuDragNextPreOkStartX;   //记录开始滑动图片X的位置

    public RelativeLayout mLayoutWritingMain;
    public TextView mTextWritingCountShow;
    /**
     * Starts true and is set false as soon as drawing starts or continues.
     */
    public boolean mBiHuaCountCleard = true;            //笔画重新计算？

    //线型
    public ImageView mImgLineShapeLastSelected;              //线型被选中的图片
    public ImageView mImgLineWidthLastSelected;              //线型宽度被选中的图片
    public int mLineWidthId;                                 //线型宽度

    public ImageView mImgPaintTypeLastSelected;              //笔触图片被选中
    public LinearLayout mLayoutLastSelectedPaintType;
    public ImageView mImgPaintType;
    public TextView mTextPaintType;                   //笔触
    public TextView mTextPaintPressMode;                   //键压方式
    public ColorPicker mColorpickerMiddleNew;

    public ImageView mImgBgLastSelected;
    public ImageView mImgBgLastSelectedTemp;
    public ImageView mImgModelLastSelected;
    public ImageView mImgMiddleLastSelected;
    public TextView mTextModelTopItemLastSelected;
    public TextView mTextBgTopItemLastSelected;
    public LinearLayout mLayoutModelTopItems;

    public Bitmap mBitmapImgWritingBoardBg;                  //宣纸背景  正常是白色
    public ImageView mImgWritingBoardBg;
    public String mBgCurrentShowingPath, mBgCurrentShowingPathTemp;    //背景图片路径
    public Bitmap mBitmapCanvasGrid;                         //田字格

    //临摹底图生成临摹所有需要的数据
    public TemplateDef mModel, mModelTemp;                      //当前选中的内容模板
    public int mLineShapeId, mLineShapeIdTemp;                                //线型id
    public int mMiddleShapeId, mMiddleShapeIdTemp;                              //墨色id
    public String mMiddleColor, mMiddleColorTemp;                               //墨色颜色
    public int mMiddleAlpha, mMiddleAlphaTemp;                         //墨色透明度
    public String mLineColor, mLineColorTemp;                                 //线型颜色
    public int mModelTabIndex, mModelTabIndexTemp;                               //模型分页的index值
    public int mLineTabIndex, mBrushTypeTabIndex, mBrushTypeTabIndexTemp;                               //线型笔触分页的值
    public int mBgCurrentIndexShowing, mBgCurrentIndexShowingTemp;               //背景分页选中的室要
    public int mMiddleTabIndex;
    /**
     * Each live transform has a Temp counterpart with the same defaults: 0 rotation, scale 1, and
     * 0 offset.
     */
    public float mModelRotation = 0; //内容模板默认旋转角度
    public float mModelScale = 1f; //内容模板默认缩放
    public float mModelTranslateX = 0, mModelTranslateY = 0;   //内容模板默认初始位置
    public float mModelRotationTemp = 0; //内容模板默认旋转角度-临时存储
    public float mModelScaleTemp = 1f; //内容模板默认缩放-临时存储
    public float mModelTranslateXTemp = 0, mModelTranslateYTemp = 0;   //内容模板缩放 位移 控制点的位置- 临时存储
    public float mMiddleRotation = 0; //墨色模板默认旋转角度
    public float mMiddleScale = 1f; //墨色模板默认缩放
    public float mMiddleTranslateX = 0, mMiddleTranslateY = 0;   //墨色模板默认初始位置
    public float mMiddleRotationTemp = 0; //墨色模板默认旋转角度-临时存储
    public float mMiddleScaleTemp = 1f; //墨色模板默认缩放-临时存储
    public float mMiddleTranslateXTemp = 0, mMiddleTranslateYTemp = 0;   //墨色缩放 位移 控制点的位置- 临时存储
    public float mLineRotation = 0; //线型模板默认旋转角度
    public float mLineScale = 1f; //线型模板默认缩放
    public float mLineTranslateX = 0, mLineTranslateY = 0;   //线型模板默认初始位置
    public float mLineRotationTemp = 0; //线型模板默认旋转角度-临时存储
    public float mLineScaleTemp = 1f; //线型模板默认缩放-临时存储
    public float mLineTranslateXTemp = 0, mLineTranslateYTemp = 0;   //线型模板缩放 位移 控制点的位置- 临时存储
    public int mLineW, mLineH;                                               //当前顶部线型的宽高
    public int mMiddleW, mMiddleH;                                           //当前顶部墨色的宽高

    public int mHeightWritingContent;
    public boolean doingSomething;

    public int[] mLocationWritingView;
    public float mBoardCtrlY;
    public float mBoardCtrlYStart;

    public int mHeightBottomMenuSecond;
    public int mHeightBottomMenuScroll;
    public RelativeLayout mLayoutBottomMenuSecond;
    public ArrayList<TemplateGroup> mModelGroups;
    /**
     * Starts as the string "-1" rather than null.
     */
    public String mSelectedSourceId = "-1";

    public ImageView mImgBoardCtrlUp;
    public ImageView mImgBoardCtrl;
    public View mViewBoardCtrl;
    public boolean mIsPreviewBalckboardAniming;

    public boolean mIsBottomMenuAniming;   //底部菜单滑动中……

    //背景
    public ArrayList<ItemGroup> mFontBgGroups;  //背景图片列表
    public HorizontalScrollView mScrollBg;  //背景图片分类包含
    public HorizontalScrollView mScrollBgLocal;  //背景图片分类包含
    public LinearLayout mLayoutBgTopItems;  //背景提示
    public LinearLayout mLayoutBgScroll;  //背景图片

    public LinearLayout mLayoutBgLocal;  //背景图片分类
    public LinearLayout mLayoutBgLocalInner;
    public LinearLayout mLayoutBgLocalPics;  //背景图片

    public ImageView mImgBgCancel;        //背景图片取消按钮
    public ImageView mImgBgOk;             //背景图片保存按钮
    public ImageView mImgBgLocalCamera;    //本地设置-拍照按钮


    //模型
    public HorizontalScrollView mScrollMenuModel;
    public ImageView mImgModelCancel;      //模板取消
    public ImageView mImgModelOk;
    public LinearLayout mLayoutModelScroll; //底部模型
    public ColorPicker mColorPickerPaintColor, mColorpickerLineNew;  //颜色列表


    //预览区域改变比例的问题
    public int mWrigintViewWH;

    //当前汉字书写顺序编号
    public int currentPosition;
    public static final String TAG_TYPE = "type";
    public HashMap<String, FontSpec> mTempArrayWritenFontInfo;        //资源文件
    public Template mLocalFontXmlInfo;
    public int mFontCountWriten;
    /**
     * Static like the other group-name fields: it is kept across instances of this screen.
     */
    public static String mCurrentModelGroupName; //当前分组的名字
    public static String mJumpModelGroupName;   //记录从作品跳转过来的模板名字
    public static boolean mNeedRefresh;            //从模板管理返回是否需要刷新
    public static boolean mNeedRefreshBg;          // 从背景管理返回是否需要刷新背景

    public boolean isTouchingPreview;//是否触摸屏幕

    /**
     * Set true whenever drawing starts. In auto mode it is cleared only after afterWriting
     * succeeds.
     */
    public boolean mIsWritingBeforeDelayed;//是否在书写完毕后延时处理时

    //纯字帖数据
    public boolean isFontSourceBook;   //是否是纯字帖编辑器
    public ImageView mBtnWritingRedo; //重写的按钮
    public ImageView mBtnWritingNext; //跳到下一个字
    public ImageView mBtnWritingPre; //跳到上一个字
    public ImageView mBtnWritingCancel; //取消书写
    public static int mBorderSpace = 50;
    public boolean isStopedByUserHand;//是否手动停止了
    public boolean mRuningback;
    public DocumentManager mLogicVideo;

    //笔触的数据
    public TextView mTextMenuPaintTypePress;
    public TextView mTextMenuPressEnabledFalse;
    public ImageView mImgMenuPressModeCancel;
    public LinearLayout mLayoutMenuPressModeNormal;   //正常模式的选项布局
    public LinearLayout mLayoutMenuPressModePress;   //重按模式的选项布局
    public LinearLayout mLayoutMenuPressModePressSpeed;  //折笔模式的选项布局
    public boolean mIsWritingMenuAniming; //是否正在加载笔触的动画……

    public ImageView mImgLayoutMenuPaintTypeCancel;
    public boolean canReWrite;
    public CustomProgressBarWidthNew mProgressbarPaintWidth;
    public CustomProgressBarAlpha mProgressbarMiddleAlphaNew;

    public int mLineWidthIdTemp;                                 //线型宽度

    public LinearLayout mLayoutLineStyleNew;
    public LinearLayout mLayoutLineWdithNew;
    public LinearLayout mLayoutLineColorNew;
    public LinearLayout mLayoutMiddleAlphaNew;
    public LinearLayout mLayoutMiddleColorNew;
    public LinearLayout mLayoutMiddleStyleNew;

    public TextView mTextLineWdithNew;
    public TextView mTextLineStyleNew;
    public TextView mTextLineColorNew;
    public TextView mTextMiddleAlphaNew;
    public TextView mTextMiddleColorNew;
    public TextView mTextMiddleShapeNew;

    public HorizontalScrollView mScrollMiddleStyleNew;  //模型颜色
    public HorizontalScrollView mScrollLineStyleNew;  //线条样式
    public HorizontalScrollView mScrollLineWidthNew;//线条宽度

    public String mMusicId;

    public Bitmap mBitmapMiddleTemp;
    public Bitmap mBitmapLineTemp;
    public RelativeLayout mLayoutMenuLineNew;
    public RelativeLayout mLayoutMenuMiddleNew;

    public static String mJumpBgGroupName;
    public static boolean mHasNewBg = false;
    public static boolean mHasNewModel = false;

    public TempBgUpdateCallback mListener = new TempBgUpdateCallback() {

        @Override
        public void onStatusResult(boolean isCheckUpdateSucc, TempBgUpdateStatus updateStatus) {
            // The update check can answer after this activity has left the stack; return early so
            // no view of a finished screen is touched.
            if (!ActivityStack.containsActivity(CreateCopybookEditActivity.this)) {
                return;
            }

            // Visibility changes must happen on the UI thread, so the whole result handling is
            // posted there, whatever thread delivered the callback.
            CreateCopybookEditActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (isCheckUpdateSucc) {
                        // A successful check with no status hides the tip and leaves the static
                        // mHasNewModel and mHasNewBg flags at their previous values.
                        if (updateStatus == null) {
                            mImgNewModelBgTip.setVisibility(View.GONE);
                            return;
                        }
                        // These flags are static, so every instance of this screen sees them, and
                        // they keep their values after this one finishes.
                        CreateCopybookEditActivity.mHasNewModel = updateStatus.getUpdate_state()
                                .is_update_tmp();
                        CreateCopybookEditActivity.mHasNewBg = updateStatus.getUpdate_state()
                                .is_update_std();

                        if (CreateCopybookEditActivity.mHasNewBg
                                || CreateCopybookEditActivity.mHasNewModel) {
                            mImgNewModelBgTip.setVisibility(View.VISIBLE);
                        } else {
                            mImgNewModelBgTip.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed check only hides the tip; the static flags keep their last
                        // values.
                        mImgNewModelBgTip.setVisibility(View.GONE);
                    }


                }
            });

        }
    };


    /**
     * Receives events from the writing view. In auto mode each finished character is checked in
     * the background, and the view then moves on to the next one.
     */
    public DemoPath.OnPathShowListener mPathViewShowListener = new DemoPath.OnPathShowListener() {

        @Override
        public void onTouchEvent(int event, float x, float y) {

        }

        @Override
        public void OnDrawStart() {
            // Set on every draw start; nothing shown here clears it.
            saveDraftAlert = true;
            mIsWritingBeforeDelayed = true;
            AppLog.error("", "mIsWritingBeforeDelayed = true");

            mBiHuaCountCleard = false;
            if (auto) {
                canReWrite = false;
                if (!mBtnWritingRedo.isEnabled()) {
                    mBtnWritingRedo.setEnabled(true);
                }
            } else {
                canReWrite = true;
                if (!mBtnWritingRedo.isEnabled()) {
                    mBtnWritingRedo.setEnabled(true);
                }
            }
            setCancleBtnState(true);
        }

        @Override
        public void OnDrawingInThreadCallBack() {

            // Called from the drawing thread; it only sets flags and touches no views.
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
        }

        @Override
        public void OnPathShown(final Bitmap pathBitmap) {


            if (auto) {

                // afterWriting runs off the UI thread; only its view updates are posted back. If
                // it returns false, nothing is posted and mIsWritingBeforeDelayed stays true.
                ThreadPool.create().runInBackground(new Runnable() {

                    @Override
                    public void run() {
                        boolean isSuccess = afterWriting(true);

                        if (isSuccess) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateTopModel(currentPosition);
                                    mIsWritingBeforeDelayed = false;

                                    // Positions are 0-based, so with fontCount 10 the last
                                    // character is at currentPosition 9. Only there does auto mode
                                    // stop and re-enable rewriting; otherwise it moves on to the
                                    // next character.
                                    if (currentPosition + 1 == mLocalFontXmlInfo.fontCount) {
                                        /**字库的最后一个字**/
                                        mBtnWritingRedo.setEnabled(true);
                                        canReWrite = true;
                                        showHideRewriteCancel(true);
                                        AppLog.error("", "最后一个");
                                    } else {
                                        /**字库数据没有结束**/
                                        setWritingView(currentPosition + 1, false);

                                    }
                                }
                            });

                        }
                    }
                });


            }
        }


        @Override
        public void onTouchUpDrawingFinish(boolean isSuccess) {

        }

        @Override
        public void onTouchUpDrawingFinishSavedOne(boolean isSuccess) {
            // The image path carries the current stroke count, so a count of 3 gives
            // ".../temp_writing/3.png" under the user's directory. The success branch calls
            // updateTopModel on the current thread, while the failure branch posts it to the UI
            // thread.
            if (isSuccess) {
                updateTopModel(currentPosition, FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() +
                        "/temp_writing/" + mWritingViewTouch.getBihuaCount() + ".png");

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTopModel(currentPosition, FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() +
                                "/temp_writing/" + mWritingViewTouch.getBihuaCount() + ".png");
                    }
                });
            }
            AppLog.info("", "更新展示..." + FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() +
                    "/temp_writing/" + mWritingViewTouch.getBihuaCount() + ".png");
        }
    };


    /**
     * A Handler made without a Looper binds to the thread that creates it. This one is a field
     * initializer, so it runs on the thread that constructs the activity.
     */
    public Handler mWritingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_DRAW_ERROR_CHECK_FAILED:
                    // The dialog is built once and reused. The isShowing check keeps repeated
                    // error messages from stacking several copies.
                    if (mDialogAlertCheckError == null) {
                        // The dialog cannot be cancelled, so OK is the only way out. OK marks the
                        // stop as user-initiated and closes the activity.
                        mDialogAlertCheckError = new AlertDialog.Builder(CreateCopybookEditActivity.this).setTitle(R.string.str_writing_tip).setMessage("系统检测到您创建的字帖有问题，请重新创建字帖。\r\n提示：请勿手动替换创建字帖时生成的图片").setPositiveButton(R.string.str_writing_ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isStopedByUserHand = true;
                                        finish();
                                    }
                                }).setCancelable(false).create();
                    }
                    if (!mDialogAlertCheckError.isShowing()) {
                        mDialogAlertCheckError.show();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * The listener is given this activity at field initialisation, before onCreate runs.
     */
    public View.OnClickListener mOnClickListenerWriting = new WritingClickListener(this);

    public AlertDialog mAlertSaveDrafts;    //提示是否保存草稿的弹窗
    public AlertDialog mDialogAlertCheckError;//提示当前书写数据有问题的弹窗
    public boolean saveDraftAlert;

    public ImageView mImgMenuPressModeTop;              //笔触顶部图片

    /**
     * Pressure mode, not normal mode, is the default.
     */
    public int mPressType = PRESS_MODE_PRESS;  //当前笔触的模式

    public RelativeLayout mLayoutMenuCover;
    public boolean auto = false;
    public ImageView mImgCoverCancel;
    public ImageView mImgCoverOk;


    public DownloadStartCallback downloadCallback;

    public Bitmap mBgBitmapCurrentShowing;

    public TextView mTextMenuCoverLine;
    public TextView mTextMenuCoverMiddle;

    /**
     * Both URIs start null and are only set when a picture is requested.
     */
    public Uri imageUri = null;
    public Uri cameraUri = null;
    public int mWritingType = 0;
    public String mEditDraftSavedTimeLong = "";

    /**
     * Each layer (model, ink, line) keeps its own scale range of 0.5 to 1.5. The default scale of
     * 1 lies inside every range.
     */
    public float Scale_Min_Model = 0.5f;
    public float Scale_Max_Model = 1.5f;
    public float Scale_Min_Middle = 0.5f;
    public float Scale_Max_Middle = 1.5f;
    public float Scale_Min_Line = 0.5f;
    public float Scale_Max_Line = 1.5f;


    //region 写完一个字后的保存或删除
    final boolean afterWriting(boolean scrollToAuto) {
        // Marks a save in progress and clears the mark on every exit path, including after caught
        // exceptions. The list in fonts is 0-based, while the video words and image files are
        // 1-based. For example, currentPosition 0 maps to word 1 and image 1. Returns true when
        // the character was cleared, or when a written image path exists after saving. Otherwise
        // it returns false.
        doingSomething = true;
        try {
            mLocalFontXmlInfo.fonts.get(currentPosition).colorId = mBrushTypeId;
            mLocalFontXmlInfo.fonts.get(currentPosition).shadowRadius = mBrushWidth;
            mLocalFontXmlInfo.fonts.get(currentPosition).text = mBrushColor;
            mLocalFontXmlInfo.fonts.get(currentPosition).shadowColor = mPressType;
            // If saving the template throws, saveWritenFontInfo is skipped, but the video and
            // bitmap step below still runs.
            TemplateFile.save(mLocalFontXmlInfo, FontCharacterInfo.getTemplateXmlFilePath("-100"));
            saveWritenFontInfo(currentPosition, mBrushTypeId, mBrushWidth, mBrushColor, mPressType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (scrollToAuto && !auto) mWritingViewTouch.setWriteEnable(false);
            // A cleared stroke count means nothing is written at this position, so the word is
            // removed and the bitmap is deleted instead of saved.
            if (mBiHuaCountCleard) mLogicVideo.removeWord(currentPosition + 1);
            else {
                // The word map is copied into a new LinkedHashMap, so the view's own map is not
                // handed to the video, and stroke order is kept.
                Map temp = new LinkedHashMap<>();
                temp.putAll(mWritingViewTouch.getWordMap());
                mLogicVideo.addWord(currentPosition + 1, temp);
                AppLog.error("", "add new word" + currentPosition);
            }
            // The same flag decides whether the bitmap is saved or deleted, so it must be read
            // before it is reset below.
            mWritingViewTouch.saveOrDeleteWritenBitmap(
                    FontCharacterInfo.getWritenImage("-100", currentPosition + 1),
                    FontCharacterInfo.getWritenSmallImage("-100", currentPosition + 1),
                    mLocalFontXmlInfo.fonts.get(currentPosition).styleId,
                    mBiHuaCountCleard);
            if (mBiHuaCountCleard) {
                doingSomething = false;
                return true;
            } else {
                // The flag is reset so the next call treats the position as empty unless new
                // strokes set it to false again.
                mBiHuaCountCleard = true;
                if (FontCharacterInfo.getWritenImage("-100", currentPosition + 1) != null) {
                    doingSomething = false;
                    return true;
                }
            }
        } catch (Exception e) {
            doingSomething = false;
            e.printStackTrace();
        }
        doingSomething = false;
        return false;
    }
    //endregion

    //region 临摹模式
    public View.OnClickListener mOnClickListenerCover = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                // 临摹菜单栏：完成
                case R.id.img_copybookedit_cover_ok:
                    // Only one guide stays active. Confirming the middle guide resets the edge
                    // line to its defaults, and confirming the edge line resets the middle guide
                    // to white at alpha 30.
                    if (mMenuCoverShowMiddle) {
                        mLineColor = "#000000";
                        mLineWidthId = 0;
                        mLineShapeId = 0;
                        // saveDraftAlert is only ever raised here, never cleared. It rises when
                        // any value differs from the snapshot in the Temp fields.
                        if (mMiddleShapeId - mMiddleShapeIdTemp != 0) saveDraftAlert = true;
                        else if (!("" + mMiddleColor).equals("" + mMiddleColorTemp)
                                || mMiddleAlpha - mMiddleAlphaTemp != 0 ||
                                mMiddleTranslateX - mMiddleTranslateXTemp != 0f ||
                                mMiddleTranslateY - mMiddleTranslateYTemp != 0f ||
                                mMiddleScale - mMiddleScaleTemp != 0f ||
                                mMiddleRotation - mMiddleRotationTemp != 0f) saveDraftAlert = true;
                    } else {
                        mMiddleColor = "#ffffff";
                        mMiddleAlpha = 30;
                        mMiddleShapeId = 0;
                        if (mLineShapeId - mLineShapeIdTemp != 0) saveDraftAlert = true;
                        else if (!("" + mLineColor).equals("" + mLineColorTemp)
                                || mLineWidthId - mLineWidthIdTemp != 0 ||
                                mLineTranslateX - mLineTranslateXTemp != 0f ||
                                mLineTranslateY - mLineTranslateYTemp != 0f ||
                                mLineScale - mLineScaleTemp != 0f ||
                                mLineRotation - mLineRotationTemp != 0f) saveDraftAlert = true;
                    }
                    mRandomTempTag = null;
                    showTopLineScaleViews(false);
                    mRandomTempTag = null;
                    showTopMiddleScaleViews(false);
                    bottomShowMenu(false, mLayoutMenuCover);
                    updateLine(true);
                    break;
                // 临摹菜单栏：取消
                case R.id.img_copybookedit_cover_cancel:
                    cancelCoverMenu();
                    break;
                // 临摹菜单栏：边线
                case R.id.text_copybookedit_cover_line:
                    // Switching to the edge tab clears the middle guide, and the middle tab clears
                    // the edge line. This keeps them mutually exclusive while editing.
                    mMenuCoverShowMiddle = false;
                    showHideCoverMenuLineMiddle();
                    clearMiddle();
                    resetTopLineScaleViews(mLineShapeId, mLineWidthId);
                    break;
                // 临摹菜单栏：中心线
                case R.id.text_copybookedit_cover_middle:
                    mMenuCoverShowMiddle = true;
                    showHideCoverMenuLineMiddle();
                    clearLine();
                    resetTopMiddleScaleViews(mMiddleShapeId);
                    break;
                // 边线菜单：边线样式
                case R.id.text_copybookedit_line_style_new:
                    mLineTabIndex = 0;
                    showMenuLine(0, false);
                    break;
                // 边线菜单：边线颜色
                case R.id.text_copybookedit_line_color_new:
                    mLineTabIndex = 1;
                    showMenuLine(1, true);
                    break;
                // 边线菜单：边线宽度
                case R.id.text_copybookedit_line_width_new:
                    mLineTabIndex = 2;
                    showMenuLine(2, true);
                    break;
                // 中心线菜单：样式
                case R.id.text_copybookedit_middle_shape_new:
                    mMiddleTabIndex = 0;
                    showMenuMiddle(0, false);
                    break;
                // 中心线菜单：颜色
                case R.id.text_copybookedit_middle_color_new:
                    mMiddleTabIndex = 1;
                    showMenuMiddle(1, true);
                    break;
                // 中心线菜单：透明度
                case R.id.text_copybookedit_middle_alpha_new:
                    mMiddleTabIndex = 2;
                    showMenuMiddle(2, true);
                    break;
            }
        }
    };
    //endregion

    //region 模板模式
    public View.OnClickListener mOnClickListenerModel = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                // 模板模式：取消
                case R.id.img_copybookedit_model_cancel:
                    cancleModelMenu();
                    break;
                // 模板模式：完成
                case R.id.img_copybookedit_model_ok:

                    bottomShowMenu(false, mLayoutMenuModel);
                    showTopModelScaleViews(false);
                    mRandomTempTag = null;
                    updateModel();
                    // The chosen layout is stored in preferences before it is compared with the
                    // snapshot, so it is kept even when nothing else changed.
                    FontPreferences.getInstance().setIdModel(mModel.layoutType);
                    // A changed layout always raises the draft alert and moves the writing tip.
                    // Otherwise only a changed transform raises the alert.
                    if (mModel.layoutType != mModelTemp.layoutType) {
                        updateWritingTipPosition(true, true, false, false);
                        saveDraftAlert = true;
                    } else {
                        updateWritingTipPosition(false, true, false, false);
                        if (mModelRotation - mModelRotationTemp != 0f ||
                                mModelScale - mModelScaleTemp != 0f ||
                                mModelTranslateX - mModelTranslateXTemp != 0f ||
                                mModelTranslateY - mModelTranslateYTemp != 0f) saveDraftAlert = true;
                    }
                    break;
            }
        }
    };
    //endregion

    //region 背景模式
    public View.OnClickListener mOnClickListenerBg = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                // 背景模式：取消
                case R.id.img_copybookedit_bg_cancel:
                    cancelBgMenu();
                    break;
                // 背景模式：完成
                case R.id.img_copybookedit_bg_ok:

                    bottomShowMenu(false, mLayoutMenuBg);
                    updateBgFiles();
                    // Confirming a background always raises the draft alert, without comparing
                    // against a previous state.
                    saveDraftAlert = true;
                    saveBgSelectedInfo();
                    break;
                // 背景模式：本地拍照
                case R.id.img_copybookedit_bg_local_camera:
                    doTakeCamera();
                    break;
            }
        }
    };

    //设置为全屏显示
    private void bottomShowMenu(final boolean show, final RelativeLayout menu) {
        // Calls are ignored while a slide is running. The flag is set only when the animation
        // actually starts.
        if (mIsBottomMenuAniming) return;
        // The height is measured lazily. While the layout is unmeasured it stays 0, and it is read
        // again on the next call.
        if (mHeightBottomMenuSecond == 0)
            mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
        if (show) {
            // Only a GONE menu is shown. An INVISIBLE one is left as is.
            if (menu.getVisibility() == View.GONE) {
                // Full screen is entered first. The menu appears 200 ms later and slides up by the
                // measured menu height over another 200 ms.
                fullScreen(true);
                mTipWriting.setVisibility(View.INVISIBLE);
                QsHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu.setVisibility(View.VISIBLE);

                        AppLog.error("", "visitable");
                        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mIsBottomMenuAniming = true;
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mIsBottomMenuAniming = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        };
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mHeightBottomMenuSecond, 0);
                        translateAnimation.setDuration(200);
                        translateAnimation.setInterpolator(new DecelerateInterpolator());
                        translateAnimation.setAnimationListener(animationListener);
                        menu.startAnimation(translateAnimation);
                    }
                }, 200);

            }
        }//关闭底部menu
        else {
            // The menu stays visible during the slide down. It becomes GONE, full screen is left
            // and the tip is repositioned only when the animation ends.
            if (menu.getVisibility() == View.VISIBLE) {
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsBottomMenuAniming = false;
                        menu.setVisibility(View.GONE);
                        AppLog.error("", "gone");
                        fullScreen(false);
                        updateWritingTipPosition(false, true, false, true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                };
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, mHeightBottomMenuSecond);
                translateAnimation.setDuration(200);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setAnimationListener(animationListener);
                menu.startAnimation(translateAnimation);

            }
        }
    }

    /**
     * Same guard and visibility rules as bottomShowMenu, but with no full screen change and no
     * delay. The slide covers the whole screen height instead of the menu height.
     */
    private void bottomShowPaintTypeMenu(final boolean show, final RelativeLayout menu) {
        if (mIsBottomMenuAniming) return;
        if (show) {
            if (menu.getVisibility() == View.GONE) {
                menu.setVisibility(View.VISIBLE);
                mTipWriting.setVisibility(View.INVISIBLE);
                AppLog.error("", "visitable");
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsBottomMenuAniming = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                };
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, ScreenUtils.getScreenHeight(), 0);
                translateAnimation.setDuration(200);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setAnimationListener(animationListener);
                menu.startAnimation(translateAnimation);
            }
        }//关闭底部menu
        else {
            if (menu.getVisibility() == View.VISIBLE) {
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mIsBottomMenuAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIsBottomMenuAniming = false;
                        menu.setVisibility(View.GONE);
                        AppLog.error("", "gone");
                        // The tip is repositioned only after the menu is GONE, so its position
                        // reflects the closed layout.
                        updateWritingTipPosition(false, true, false, true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                };
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, ScreenUtils.getScreenHeight());
                translateAnimation.setDuration(200);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setAnimationListener(animationListener);
                menu.startAnimation(translateAnimation);
            }
        }
    }

    //endregion

    /**
     * Returns false only when a template child lies outside the square editing area and its small
     * image for index i + 1 exists on disk. A child that is out of bounds but has no image is
     * ignored.
     */
    private boolean checkBeforeFinish() {
        int[] positionRoot = new int[2];
        mLayoutTop.getLocationOnScreen(positionRoot);    //获取在整个屏幕内的绝对坐标
        int topHeight = positionRoot[1];
        // The editing area is a square as wide as the screen, starting at the top of mLayoutTop.
        // For example, a width of 1080 and a top of 200 give a vertical range from 200 to 1280.
        int bottomHeight = ScreenUtils.getScreenWidth() + topHeight;
        int width = ScreenUtils.getScreenWidth();
        AppLog.error("", "topY=" + topHeight);
        for (int i = 0; i < mLayoutTopModel.getChildCount(); i++) {
            View child = mLayoutTopModel.getChildAt(i);
            if (child != null) {
                int[] position = new int[2];  //通过这个获取在整个屏幕内的绝对坐标
                child.getLocationOnScreen(position);
                int x = position[0];   //绝对x
                int y = position[1];    //绝对y
                // The extent is the child's unscaled width times the template scale, and it is
                // used for both axes.
                float size = child.getWidth() * mModelScale;

                AppLog.error("", i + "    x=" + x + "   y=" + y + "size=" + size);

                if (x + 0 < 0 || x + size - width > 0 || y - topHeight < 0 || y + size - bottomHeight > 0) {
                    AppLog.error("", "出界！！！！    ");
                    String smallImagePath = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + (i + 1) + ".png";
                    if (new File(smallImagePath).exists()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Restores the template state saved in the temporary fields when the menu was opened. The
     * fields are copied first, because the view updates below read them.
     */
    private void cancleModelMenu() {
        boolean tabChanged = mModelTabIndex != mModelTabIndexTemp;
        mModelTabIndex = mModelTabIndexTemp;
        mModel = mModelTemp;
        mModelRotation = mModelRotationTemp;
        mModelScale = mModelScaleTemp;
        mModelTranslateX = mModelTranslateXTemp;
        mModelTranslateY = mModelTranslateYTemp;

        // The tab highlight is moved only when the index actually differs.
        if (tabChanged) {
            if (mTextModelTopItemLastSelected != null) {
                mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                mTextModelTopItemLastSelected.setTextColor(0xFF666666);
            }
            try {
                mTextModelTopItemLastSelected = ((TextView) mLayoutModelTopItems.getChildAt(mModelTabIndex));
                if (mTextModelTopItemLastSelected != null) {
                    mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_selected);
                    mTextModelTopItemLastSelected.setTextColor(0xFFDC4335);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        showTopModel(mModel);  //还原头部模版
        resetTopModelScaleViews(mModel); //重设移动缩放控件的内容

        bottomShowMenu(false, mLayoutMenuModel);
        // 重新设置top模版及扩大控件的旋转角度以及缩放程度
        mLayoutTopModel.setRotation(mModelRotation);
        mLayoutTopModelScaleMove.setRotation(mModelRotation);
        mLayoutTopModelScaleMove.setScaleX(mModelScale);
        mLayoutTopModelScaleMove.setScaleY(mModelScale);
        mLayoutTopModel.setScaleX(mModelScale);
        mLayoutTopModel.setScaleY(mModelScale);
        mLayoutTopModel.setTranslationX(mModelTranslateX);
        mLayoutTopModel.setTranslationY(mModelTranslateY);
        mLayoutTopModelScaleMove.setTranslationX(mModelTranslateX);
        mLayoutTopModelScaleMove.setTranslationY(mModelTranslateY);
        showTopModelScaleViews(false);  //不管是否真正改变的都直接取消掉外层选中框
    }

    private void cancelBgMenu() {
        bottomShowMenu(false, mLayoutMenuBg);
        // The tab change is decided before mBgCurrentIndexShowing is reassigned below. That index
        // is taken from getCurrentBgCroupIndexTab, not from the temporary value.
        boolean tabChanged = mBgCurrentIndexShowing != mBgCurrentIndexShowingTemp;

        // The temporary background is restored only if its file still exists. Otherwise the
        // current path and group are kept.
        if (mBgCurrentShowingPathTemp != null && new File(mBgCurrentShowingPathTemp).exists()) {
            mBgCurrentShowingPath = mBgCurrentShowingPathTemp;
            mBgCurrentIndexShowing = getCurrentBgCroupIndexTab();
            mCurrentBgGroupName = mCurrentBgGroupNameTemp;
            AppLog.error("", "当前使用的底图库：" + mCurrentBgGroupName);
        }

        resetBgShowingViews(mBgCurrentShowingPath, true);
        updateBgFiles();

        if (tabChanged) {
            if (mTextBgTopItemLastSelected != null) {
                mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                mTextBgTopItemLastSelected.setTextColor(0xFF666666);
            }
            // getChildAt returns null for an out-of-range index, and the resulting exception is
            // caught here.
            try {
                mTextBgTopItemLastSelected = ((TextView) mLayoutBgTopItems.getChildAt(mBgCurrentIndexShowing));
                mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_selected);
                mTextBgTopItemLastSelected.setTextColor(0xFFDC4335);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Restores both the middle shape and the frame line from their temporary snapshots, rebuilding
     * a bitmap only when shape, colour, alpha or width changed. Transforms are reapplied every
     * time.
     */
    private void cancelCoverMenu() {
        boolean shapeChanged = false;
        if (mMiddleShapeId != mMiddleShapeIdTemp) shapeChanged = true;
        boolean colorChanged = false;
        boolean alphaChanged = false;

        // Colour and alpha are compared only when the shape is unchanged, because a shape change
        // alone already forces the bitmap to be rebuilt.
        if (mMiddleShapeId == mMiddleShapeIdTemp) {
            if (mMiddleColor != mMiddleColorTemp) colorChanged = true;
            if (mMiddleAlpha != mMiddleAlphaTemp) alphaChanged = true;
        }

        /**Top图片相关设置数据的还原**/
        mMiddleShapeId = mMiddleShapeIdTemp;
        mMiddleRotation = mMiddleRotationTemp;
        mMiddleScale = mMiddleScaleTemp;
        mMiddleTranslateX = mMiddleTranslateXTemp;
        mMiddleTranslateY = mMiddleTranslateYTemp;
        mMiddleColor = mMiddleColorTemp;
        mMiddleAlpha = mMiddleAlphaTemp;
        resetTopMiddleScaleViews(mMiddleShapeId); //更新top控件数据
        if (shapeChanged || colorChanged || alphaChanged) {
            // A shape id of 0 hides both the image and its scale/move frame.
            if (mMiddleShapeId == 0) {
                mLayoutTopMiddleScaleMove.setVisibility(View.GONE);
                mImgTopMiddle.setVisibility(View.GONE);
            } else {
                // The old bitmap is recycled before it is replaced.
                if (mBitmapMiddleTemp != null) mBitmapMiddleTemp.recycle();
                mBitmapMiddleTemp = ImageUtils.loadRawResourceScaled(ColorIdResources.colorIdsFirst[mMiddleShapeId], 640, 640);
                // Color.parseColor throws IllegalArgumentException when the stored colour string
                // cannot be parsed.
                mBitmapMiddleTemp = ImageUtils.recolorWithAlpha(mBitmapMiddleTemp, Color.parseColor(mMiddleColor), getAlphaByPercent(mMiddleAlpha));
                mImgTopMiddle.setImageBitmap(mBitmapMiddleTemp);
            }
        }
        mImgTopMiddle.setRotation(mMiddleRotation);
        mLayoutTopMiddleScaleMove.setRotation(mMiddleRotation);
        mLayoutTopMiddleScaleMove.setScaleX(mMiddleScale);
        mLayoutTopMiddleScaleMove.setScaleY(mMiddleScale);
        mImgTopMiddle.setScaleX(mMiddleScale);
        mImgTopMiddle.setScaleY(mMiddleScale);
        mImgTopMiddle.setTranslationX(mMiddleTranslateX);
        mImgTopMiddle.setTranslationY(mMiddleTranslateY);
        mLayoutTopMiddleScaleMove.setTranslationX(mMiddleTranslateX);
        mLayoutTopMiddleScaleMove.setTranslationY(mMiddleTranslateY);
        showTopMiddleScaleViews(false);

        boolean widthChanged = false, lineShapeChanged = false, lineColorChanged = false;
        if (mLineShapeId == mLineShapeIdTemp) {
            // Appending "" makes a null temporary colour compare as the text "null" instead of
            // throwing. mLineColor itself must not be null.
            if (!mLineColor.equals(mLineColorTemp + "")) lineColorChanged = true;
            if (mLineWidthId != mLineWidthIdTemp) widthChanged = true;
        } else {
            lineShapeChanged = true;
        }
        mLineShapeId = mLineShapeIdTemp;
        mLineRotation = mLineRotationTemp;
        mLineScale = mLineScaleTemp;
        mLineTranslateX = mLineTranslateXTemp;
        mLineTranslateY = mLineTranslateYTemp;
        mLineColor = mLineColorTemp;
        mLineWidthId = mLineWidthIdTemp;
        resetTopLineScaleViews(mLineShapeId, mLineWidthId);
        if (lineColorChanged || lineShapeChanged || widthChanged) {   //需要重新计算大图了
            // A frame shape id of 0 hides both the line image and its scale/move frame.
            if (mLineShapeId == 0) {
                mLayoutTopLineScaleMove.setVisibility(View.GONE);
                mImgTopLine.setVisibility(View.GONE);
            } else {
                if (mBitmapLineTemp != null) mBitmapLineTemp.recycle();
                // Frames are indexed first by shape and then by width, so both ids must be within
                // the array's range.
                mBitmapLineTemp = ImageUtils.loadRawResourceScaled(FrameResources.frameResources[mLineShapeId][mLineWidthId], 640, 640);
                mBitmapLineTemp = ImageUtils.recolorKeepAlpha(mBitmapLineTemp, Color.parseColor(mLineColor));
                mImgTopLine.setImageBitmap(mBitmapLineTemp);
            }
        }
        mImgTopLine.setRotation(mLineRotation);
        mLayoutTopLineScaleMove.setRotation(mLineRotation);
        mLayoutTopLineScaleMove.setScaleX(mLineScale);
        mLayoutTopLineScaleMove.setScaleY(mLineScale);
        mImgTopLine.setScaleX(mLineScale);
        mImgTopLine.setScaleY(mLineScale);
        mImgTopLine.setTranslationX(mLineTranslateX);
        mImgTopLine.setTranslationY(mLineTranslateY);
        mLayoutTopLineScaleMove.setTranslationX(mLineTranslateX);
        mLayoutTopLineScaleMove.setTranslationY(mLineTranslateY);
        showTopLineScaleViews(false);

        bottomShowMenu(false, mLayoutMenuCover);
    }

    /**
     * Builds the writing timeline in milliseconds. Every word start and every later stroke start
     * is rounded up to a whole beat. A stroke lasts its point count times strokeDuration, rounded
     * up to a beat and then clamped to the range from mimiLineDuration to maxLineDuration.
     * musicOneBeat must be nonzero, because the modulo throws ArithmeticException on zero.
     */
    private CopyTransformData calculateResult(final StorageModel storageModel, ArrayList<FontCharacterInfo> list, final int musicLengthS, int musicOneBeat, int wordInterval, int lineInterval, int strokeDuration, int mimiLineDuration, int maxLineDuration, String currentModel) throws Exception {
        CopyTransformData transformData = new CopyTransformData();
        transformData.wordList = new ArrayList<>();
        Map works = storageModel.getWorks();

        if (works != null) {
            for (int i = 0; i < list.size(); i++) {
                int index = list.get(i).n_character_id;
                Map<String, Object> objectMap = (Map<String, Object>) works.get("word" + String.valueOf(index));
                int strokesCount;
                // stroksCount may be stored as an Integer or as a String, so both are read. Words
                // with zero or fewer strokes are skipped and produce no entry.
                if (objectMap.get("stroksCount") instanceof Integer) {
                    strokesCount = (Integer) objectMap.get("stroksCount");   //某一个字共有多少笔
                } else {
                    strokesCount = ScreenUtils.toIntSafe((String) objectMap.get("stroksCount"));    //某一个字共有多少笔
                }
                if (strokesCount <= 0) {
                    continue;
                }

                CopyTransformData.ModelWord modelWord = new CopyTransformData.ModelWord();  //新建字
                modelWord.copyIndex = index;
                // The first word waits 32 beats before starting.
                if (transformData.wordList.isEmpty()) modelWord.startTime = musicOneBeat * 32; //先给字个起始时间
                else {
                    modelWord.startTime = transformData.wordList.get(transformData.wordList.size() - 1).endTime + wordInterval;
                }
                // Rounds up to the next beat. For example, with a 500 ms beat, a previous end of
                // 1700 plus an interval of 200 gives 1900, and 1900 % 500 = 400, so 100 is added
                // to reach 2000.
                if (modelWord.startTime % musicOneBeat != 0) {  //补齐到整节拍
                    int yy = (musicOneBeat - modelWord.startTime % musicOneBeat);
                    modelWord.startTime += yy;
                }
                modelWord.imageStandardPath = FontCharacterInfo.getWritenImage("-100", index);  //这个写死的
                modelWord.imagePath = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/standard/" + currentModel + index + ".png";  //填色图
                modelWord.outlineImagePath = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/contour/" + currentModel + index + ".png";  //轮廓图
                modelWord.lineList = new ArrayList<>();

                for (int j = 1; j <= strokesCount; j++) {    //这里默认的笔划是从1开始的
                    CopyTransformData.ModelLine modelLine = new CopyTransformData.ModelLine();  //新建笔划
                    if (j == 1) {  //第1笔跟字同时开始
                        modelLine.startTime = modelWord.startTime;
                    } else {  //从第2笔开始
                        modelLine.startTime = modelWord.lineList.get(modelWord.lineList.size() - 1).endTime + lineInterval;
                        if (modelLine.startTime % musicOneBeat != 0) {  //补齐到整节拍
                            int yy = (musicOneBeat - modelLine.startTime % musicOneBeat);
                            modelLine.startTime += yy;
                        }
                    }
                    modelLine.imagePath = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/fullPath/" + index + "/" + currentModel + j + ".png";  //临摹图地址
                    modelLine.outlineImagePath = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/linePath/" + index + "/" + currentModel + j + ".png";  //轮廓图
                    // The point count of stroke j is the size of the list stored under "Stroke" +
                    // j. For example, 12 points at 30 ms give 360, which rounds up to 500 with a
                    // 250 ms beat.
                    int t = (((List) ((Map) works.get("word" + String.valueOf(index))).get("Stroke" + j)).size()) * strokeDuration;   //时间
                    if (t % musicOneBeat != 0) {  //补齐到整节拍
                        int yy = (musicOneBeat - t % musicOneBeat);
                        t += yy;
                    }
                    modelLine.endTime = modelLine.startTime + t;
                    // A short stroke is stretched to exactly mimiLineDuration, and a long one is
                    // cut to exactly maxLineDuration. Either case can leave the end off the beat
                    // grid.
                    if (modelLine.endTime - modelLine.startTime < mimiLineDuration) {  //这里不能太短
                        modelLine.endTime += mimiLineDuration - (modelLine.endTime - modelLine.startTime);
                    } else if (modelLine.endTime - modelLine.startTime > maxLineDuration) {
                        modelLine.endTime = modelLine.startTime + maxLineDuration;
                    }
                    modelWord.lineList.add(modelLine);

                    // When any stroke ends past the music length, the whole layout is rebuilt from
                    // scratch with one millisecond less per point. Each retry adds one level of
                    // recursion. At one millisecond per point it gives up and returns null.
                    if (modelLine.endTime > musicLengthS) { //如果笔画越界了就要重新计算一下了
                        if (strokeDuration > 1) {  //已经降到1毫秒一个点就不能再降了
                            L.e(initTag(), "按" + strokeDuration + "毫秒一个点，整首音乐放不下，将按" + (strokeDuration - 1) + "毫秒一个点，重新计算。");
                            strokeDuration--;
                            // 整个重新计算
                            return calculateResult(storageModel, list, musicLengthS, musicOneBeat, wordInterval, lineInterval, strokeDuration, mimiLineDuration, maxLineDuration, currentModel);
                        } else {
                            L.e(initTag(), "笔画太多，无论如何，整首音乐都放不下，计算结束");
                            return null;
                        }
                    }
                }
                modelWord.endTime = modelWord.lineList.get(modelWord.lineList.size() - 1).endTime;
                transformData.wordList.add(modelWord);
            }
        }
        transformData.totalTimeMillis = musicLengthS;
        // The challenge time ends with the last word, while the total time is the full music
        // length.
        transformData.challengeTimeMillis = transformData.wordList.get(transformData.wordList.size() - 1).endTime; //总的时间应该是最后一个字的时间结束了

        L.e(initTag(), "按" + strokeDuration + "毫秒一个点，整首音乐能放下，计算完毕！");
        return transformData;
    }

    public static final JoinPoint.StaticPart checkMusicJoinPoint = null;

    /**
     * The body runs on the main executor through ThreadAspect. Any Throwable from scheduling is
     * rethrown unchanged.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void checkMusic(final String musicName) {
        try {
            JoinPoint joinPoint = Factory.makeJP(checkMusicJoinPoint, this, this, musicName);
            ThreadAspect threadAspect = ThreadAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new CreateCopybookEditActivity$AjcClosure5(new Object[]{this, musicName, joinPoint}).linkClosureAndJoinPoint(69648);
            threadAspect.onMainExecutor(linkClosureAndJoinPoint);
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }
    private static final int MIN_ALPHA         = 8;//透明度0～255

    /**
     * Request code for the camera capture started in doTakeCamera.
     */
    private static final int REQ_TAKE_PHOTO = 42;

    /**
     * Resolves a music id into the label, mMusicId and playback. An empty id is treated as "0",
     * which means no music. Any id that cannot be resolved also ends as "0" with the label set to
     * none.
     */
    public static final void checkMusic_aroundBody4(CreateCopybookEditActivity createCopybookEditActivity, String musicId, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(musicId)) {
            musicId = "0";
        }
        boolean switchesDefault = false;
        if ("0".equals(musicId)) {
            createCopybookEditActivity.mTextMenuMusicName.setText("无");
            createCopybookEditActivity.mMusicId = "0";
            return;
        }
        // The switch from "-1" to "9" happens at most once, because defaultMusicVersion is set to
        // 1 and committed. It also requires a network connection, since the replacement may still
        // need downloading.
        if ("-1".equals(musicId) && AppConfig.getInstance().defaultMusicVersion == 0 && QsHelper.isNetworkAvailable()) {
            switchesDefault = true;
        }
        if (switchesDefault) {
            L.i(createCopybookEditActivity.initTag(), "默认音乐：'高山流水' -> '江山清风游'");
            AppConfig.getInstance().defaultMusicVersion = 1;
            AppConfig.getInstance().commit();
            musicId = "9";
            UserConfig.getInstance().selectedMusicId = "9";
            UserConfig.getInstance().commit();
            createCopybookEditActivity.mTextMenuMusicName.setText("音乐加载中");
            createCopybookEditActivity.mMusicId = "9";
        }
        // A record whose download has not completed is downloaded again rather than played.
        MusicModel music = MusicManager.getInstance().queryByKey(musicId);
        if (music != null) {
            if (music.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                MusicPlayer.getInstance().playFile(music.getFilePath());
                createCopybookEditActivity.mTextMenuMusicName.setText(music.getMusicName());
                createCopybookEditActivity.mMusicId = musicId;
            } else {
                L.i(createCopybookEditActivity.initTag(), "音乐文件丢失，触发重新下载....");
                createCopybookEditActivity.mTextMenuMusicName.setText("音乐加载中");
                createCopybookEditActivity.mMusicId = musicId;
                createCopybookEditActivity.requestDownloadMusic(musicId);
            }
        } else if (switchesDefault) {
            L.i(createCopybookEditActivity.initTag(), "默认音乐丢失，重新下载....");
            createCopybookEditActivity.mTextMenuMusicName.setText("音乐加载中");
            createCopybookEditActivity.mMusicId = musicId;
            createCopybookEditActivity.requestDownloadMusic(musicId);
        } else if ("-1".equals(musicId)) {
            AppInitializer.copyBuiltInMusic();
            MusicModel builtInMusic = MusicManager.getInstance().queryByKey(musicId);
            if (builtInMusic != null) {
                MusicPlayer.getInstance().playFile(builtInMusic.getFilePath());
                createCopybookEditActivity.mTextMenuMusicName.setText(builtInMusic.getMusicName());
                createCopybookEditActivity.mMusicId = musicId;
                return;
            }
            createCopybookEditActivity.mTextMenuMusicName.setText("无");
            createCopybookEditActivity.mMusicId = "0";
        } else {
            createCopybookEditActivity.mTextMenuMusicName.setText("无");
            createCopybookEditActivity.mMusicId = "0";
        }
    }

    private void clearLine() {
        mLayoutTopLineScaleMove.setVisibility(View.GONE);
        mImgTopLine.setVisibility(View.GONE);
    }

    private void clearMiddle() {
        mLayoutTopMiddleScaleMove.setVisibility(View.GONE);
        mImgTopMiddle.setVisibility(View.GONE);
    }

    /**
     * The checks run in priority order: open menus close first, then the music fragment, then the
     * writing overlay, and only after that does the screen finish or ask to save.
     */
    private void clickBack() {

        if (this.mLayoutMenuModel.getVisibility() == View.VISIBLE) {
            cancleModelMenu();
        } else if (this.mLayoutMenuBg.getVisibility() == View.VISIBLE) {
            cancelBgMenu();
        } else if (this.mLayoutMenuCover.getVisibility() == View.VISIBLE) {
            cancelCoverMenu();
        } else if (this.mLayoutMenuPaintType.getVisibility() == View.VISIBLE) {
            bottomShowPaintTypeMenu(false, mLayoutMenuPaintType);
        } else if (this.mlayoutMenuPressMode.getVisibility() == View.VISIBLE) {
            bottomShowPaintTypeMenu(false, mlayoutMenuPressMode);
        } else if (getSupportFragmentManager().findFragmentByTag(MusicListFragment.class.getSimpleName()) != null) {
            super.onBackPressed();
        } else if (this.mLayoutWritingMain.getVisibility() == View.VISIBLE) {
            clickDismiss();
        } else if (mLocalFontXmlInfo == null) {
            isStopedByUserHand = true;
            finish();
        } else if (getUnWriteCount() == mLocalFontXmlInfo.fontCount && !mIsWritingBeforeDelayed && !saveDraftAlert) {
            isStopedByUserHand = true;
            finish();
        } else if (mIsWritingBeforeDelayed) {
            saveDraftAlert = true;
            if (mRuningback) {
                ToastUtil.show(R.string.str_writing_backing);
                return;
            }
            mRuningback = true;
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    boolean saved = afterWriting(true);
                    mRuningback = false;
                    if (saved) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSaveAlert();
                                showHideRewriteCancel(true);
                                updateTopModel(currentPosition);
                                mIsWritingBeforeDelayed = false;
                                if (auto) {
                                    mIsWritingBeforeDelayed = false;
                                    // In auto mode the next character opens unless this was the
                                    // last one. On the last one, rewriting is enabled instead.
                                    if (currentPosition + 1 >= mLocalFontXmlInfo.fontCount) {
                                        mBtnWritingRedo.setEnabled(true);
                                        canReWrite = true;
                                        return;
                                    }
                                    setWritingView(currentPosition + 1, false);
                                }
                            }
                        });
                    }
                }
            });
        } else if (mWritingType == 2 && !saveDraftAlert) {
            isStopedByUserHand = true;
            finish();
        } else {
            showSaveAlert();
        }
    }

    /**
     * The writing views are hidden first, and any pending character is then saved in the
     * background.
     */
    final void clickDismiss() {
        showHideWritingViews(false, currentPosition);
        if (mIsWritingBeforeDelayed) {
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (afterWriting(true)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateTopModel(currentPosition);
                                mIsWritingBeforeDelayed = false;
                                if (auto) {
                                    mIsWritingBeforeDelayed = false;
                                    if (currentPosition + 1 >= mLocalFontXmlInfo.fontCount) {
                                        mBtnWritingRedo.setEnabled(true);
                                        canReWrite = true;
                                        return;
                                    }
                                    setWritingView(currentPosition + 1, false);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            AppLog.error("", "diss miss + mIsWritingBeforeDelayed = false");
        }
    }

    private void clickFinish() {

        // A font source book needs at least one entered word. Otherwise the screen needs at least
        // one written character, unless mBiHuaCountCleard is false.
        if (isFontSourceBook) {
            if (mRennoRexSourceDataWords == null || mRennoRexSourceDataWords.size() <= 0) {
                ToastUtil.show("您还没有输入文字，无法继续");
                return;
            }
        } else if (getUnWriteCount() == mLocalFontXmlInfo.fontCount && mBiHuaCountCleard) {
            ToastUtil.show(R.string.str_writing_no_continue);
            return;
        }
        if (hasMusic()) {
            DefaultConfig.unitCount = 0;
        }
        // A pending character must be saved before outputFontImage, so that it is included in the
        // output.
        if (mIsWritingBeforeDelayed) {
            ThreadPool.create().runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (afterWriting(true)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showHideRewriteCancel(true);
                                updateTopModel(currentPosition);
                                mIsWritingBeforeDelayed = false;
                                outputFontImage(true);
                                if (currentPosition + 1 == mLocalFontXmlInfo.fontCount) {
                                    mBtnWritingRedo.setEnabled(true);
                                    canReWrite = true;
                                    return;
                                }
                                if (auto) {
                                    setWritingView(currentPosition + 1, false);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            outputFontImage(true);
        }
    }

    /**
     * Deletes numbered PNGs above mModel.fontCount, together with their copies in small/. For
     * example, with fontCount 12, 13.png is removed and 12.png is kept. Non-numeric names are
     * skipped, and a failure on one file does not stop the rest.
     */
    private void deleteExtraFontsPic() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/-100");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File charFile : files) {
                if (charFile.getName().endsWith(".png")) {
                    try {
                        if (StringUtils.isNumeric(charFile.getName().replace(".png", ""))) {
                            int charNumber = Integer.parseInt(charFile.getName().replace(".png", ""));
                            if (charNumber > this.mModel.fontCount) {
                                AppLog.error("", "由于切换模板造成的写过的字多余，保存草稿时需删除  name=" + charNumber + ".png");
                                charFile.delete();
                                File smallFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + charFile.getName());
                                if (smallFile.exists()) {
                                    smallFile.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * currentPosition counts from 0, while character files count from 1. The pending flag is
     * cleared first, so a deleted character is never saved afterwards.
     */
    final void deleteOneChar() {
        mIsWritingBeforeDelayed = false;
        // When neither the small image nor the large image exists, there is nothing to clear or
        // refresh.
        if (!(new File(FontCharacterInfo.getWritenSmallImage("-100", currentPosition + 1)).exists() || new File(FontCharacterInfo.getWritenImage("-100", currentPosition + 1)).exists())) {
            AppLog.info("", "无需刷新大预览、小预览、分数");
            return;
        }

        FontInfo.clearWritenOneChar("-100", currentPosition, currentPosition + 1, false);
        mLogicVideo.removeWord(currentPosition + 1);
        updateTopModel(currentPosition);
        updateWritingBoardBg();
    }

    public static Annotation ajc$anno$1;
    public static final JoinPoint.StaticPart ajc$tjp_1 = null;

    @Permission(android.Manifest.permission.CAMERA)
    private void doTakeCamera() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            ProceedingJoinPoint point1 = new CreateCopybookEditActivity$AjcClosure3(new Object[]{this, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = CreateCopybookEditActivity.class.getDeclaredMethod("doTakeCamera").getAnnotation(Permission.class);
                ajc$anno$1 = annotation;
            }
            aspect.onPermissionExecute(point1, (Permission) annotation);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static final void doTakeCamera_aroundBody2(CreateCopybookEditActivity activity, JoinPoint joinPoint) {
        File cutFile = new File(StoragePaths.tempPhotoCutFile);
        if (!cutFile.getParentFile().exists()) {
            cutFile.getParentFile().mkdirs();
        }
        activity.imageUri = Uri.fromFile(cutFile);
        File cameraFile = new File(StoragePaths.tempCameraFile);
        if (!cameraFile.getParentFile().exists()) {
            cameraFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.cameraUri = Uri.fromFile(cameraFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.cameraUri = FileProvider.getUriForFile(activity, "com.prinerex.FileProvider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The camera writes its photo to cameraUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
        // This is set before leaving for the camera, so the pause is treated as intended by the
        // user.
        activity.isStopedByUserHand = true;
        activity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    private void fullScreen(boolean full) {
        if (full) {
            mLayoutTopTitle.setVisibility(View.GONE);
            // FLAG_FULLSCREEN hides the status bar while the title bar is hidden.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        mLayoutTopTitle.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Converts a transparency percentage into an alpha value clamped to MIN_ALPHA..255. For
     * example, 0 gives 255, 50 gives 128, and 98 or 100 give 8. A negative percentage yields more
     * than 255, which is kept at 255.
     */
    private int getAlphaByPercent(int percent) {
        int alpha = 255;
        if (percent == 100) {
            return MIN_ALPHA;
        }
        int scaled = 255 - ((percent * 255) / 100);
        if (scaled <= 255) {
            alpha = scaled;
        }
        return alpha > MIN_ALPHA ? alpha : MIN_ALPHA;
    }

    private CopyData getCopyData(StorageModel storageModel) throws Exception {
        CopyData copyData = new CopyData();
        copyData.musicId = this.mMusicId;
        // Keys in works are "word" plus a 1-based index. Each value is a map of stroke lists.
        Map works = storageModel.getWorks();

        Template template = TemplateFile.load(FontCharacterInfo.getTemplateXmlFilePath("-100"));
        copyData.modelCharsCount = template.fontCount;
        copyData.modeScale = template.scale;
        copyData.modeAngle = template.angle;
        copyData.modeOffsetX = template.offsetX;
        copyData.modeOffsetY = template.offsetY;
        ArrayList contourFiles = SystemUtils.listFiles(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/contour", true, true);

        copyData.canvasSize = storageModel.canvasSize;
        copyData.words = new ArrayList<>();
        try {
            copyData.dpiX = storageModel.deviceXdpi;
            copyData.dpiY = storageModel.deviceYdpi;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int valueWordIndex = 0;
        for (int index = 0; index < contourFiles.size(); index++) {
            File valueFile = (File) contourFiles.get(index);
            int wordNumber = ScreenUtils.toIntSafe(SystemUtils.getFileNameWithoutExtension(valueFile.getPath()));
            // The word count is the highest contour file number that does not exceed
            // template.charCount. For example, files 1, 3 and 7 with charCount 5 give 3 words, and
            // word 2 is still emitted, with an empty lineList if works has no entry for it.
            if (wordNumber <= template.fontCount && wordNumber > valueWordIndex) {
                valueWordIndex = wordNumber;
            }
        }
        for (int i = 1; i <= valueWordIndex; i++) {
            CopyData.ModelWord modelWord = new CopyData.ModelWord();
            modelWord.copyIndex = i;
            // Relies on template.specs holding at least valueWordIndex entries, indexed from 0
            // while words are numbered from 1.
            modelWord.brushType = template.fonts.get(i - 1).colorId;
            modelWord.brushPressMode = template.fonts.get(i - 1).shadowColor;
            modelWord.brushWidth = template.fonts.get(i - 1).shadowRadius;
            modelWord.brushColor = template.fonts.get(i - 1).text;
            modelWord.x = template.fonts.get(i - 1).fontIndex;
            modelWord.y = template.fonts.get(i - 1).sizeId;
            modelWord.width = template.fonts.get(i - 1).styleId;
            modelWord.height = template.fonts.get(i - 1).alignId;
            modelWord.rotation = template.fonts.get(i - 1).spacing;
            modelWord.lineList = new ArrayList<>();
            if (works.containsKey("word" + i)) {
                int strokeCount = 0;
                int stroke = 0;
                // stroksCount may be stored as an Integer or as a String, so both forms are
                // accepted.
                if (((Map) works.get("word" + i)).get("stroksCount") instanceof Integer) {
                    strokeCount = ((Integer) ((Map) works.get("word" + i)).get("stroksCount")).intValue();
                } else {
                    strokeCount = ScreenUtils.toIntSafe((String) ((Map) works.get("word" + i)).get("stroksCount"));
                }
                while (stroke < strokeCount) {
                    CopyData.ModelLine modelLine = new CopyData.ModelLine();
                    modelLine.linePoints = new ArrayList<>();
                    // Stroke keys are numbered from 1 ("Stroke1"), while the loop counter starts
                    // at 0.
                    List list = (List) ((Map) works.get("word" + String.valueOf(i))).get("Stroke" + (stroke + 1));
                    for (int p = 0; p < list.size(); p++) {
                        // Font source books store StoragePointXY points, so each one is converted
                        // to a StoragePoint with a width of 0.
                        if (isFontSourceBook) {
                            StoragePointXY storagePointXY = (StoragePointXY) list.get(p);
                            StoragePoint storagePoint = new StoragePoint(storagePointXY.point_x, storagePointXY.point_y, 0f, storagePointXY.point_tag);
                            modelLine.linePoints.add(storagePoint);
                        } else {
                            StoragePoint storedPoint = (StoragePoint) list.get(p);
                            // Points for brush types 3 to 6 are rescaled by the ratio of this
                            // device's dpi to the DemoPath reference dpi. For example, a dpiX
                            // twice the reference doubles point_x. Other brush types keep their
                            // stored points unchanged.
                            if (modelWord.brushType == 3 || modelWord.brushType == 4 || modelWord.brushType == 5 || modelWord.brushType == 6) {
                                StoragePoint scaledPoint = new StoragePoint(storedPoint.point_x * copyData.dpiX / DemoPath.cxdpi_xiaomi3, storedPoint.point_y * copyData.dpiY / DemoPath.cydpi_xiaomi3, storedPoint.getPoint_w());
                                modelLine.linePoints.add(scaledPoint);
                            } else {
                                modelLine.linePoints.add(storedPoint);
                            }
                        }
                    }
                    modelWord.lineList.add(modelLine);
                    stroke++;
                }
            }
            copyData.words.add(modelWord);
        }
        return copyData;
    }

    /** 当前背景所在分组的序号（从1开始），未找到时返回0 */
    private int getCurrentBgCroupIndexTab() {
        int groupNumber = 0;
        if (mFontBgGroups != null) {
            int groupIndex = 0;
            while (groupIndex < this.mFontBgGroups.size()) {
                if (this.mFontBgGroups.get(groupIndex).items != null) {
                    for (int itemIndex = 0; itemIndex < this.mFontBgGroups.get(groupIndex).items.size(); itemIndex++) {
                        AppLog.info("", "mBgCurrentShowingPath=" + this.mBgCurrentShowingPath + "     mFontBgGroups.get(i).items.get(j).path=" + this.mFontBgGroups.get(groupIndex).items.get(itemIndex).label);
                        // Prefixing with "" means a null mBgCurrentShowingPath is compared as the
                        // text "null" instead of throwing.
                        if (this.mFontBgGroups.get(groupIndex).items.get(itemIndex).label.equals("" + this.mBgCurrentShowingPath)) {
                            groupNumber = groupIndex + 1;
                            AppLog.error("", "equal");
                            break;
                        }
                    }
                }
                // The scan stops at the first match, so the earliest group containing the path
                // wins.
                if (groupNumber > 0) {
                    break;
                }
                groupIndex++;
            }

        }
        return groupNumber;
    }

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
        AppLog.info("", "mHeightBottomMenuScroll=" + mHeightBottomMenuScroll);
    }

    /**
     * 获取-100目录下已写过的字中最大的序号（不超过模板字数）
     */
    final int getLastWritenCount() {
        // Files here are named "<index>.png". The largest index from 1 to fontCount wins; for
        // example, 3.png and 7.png with fontCount 5 give 3. The result is 0 when the folder is
        // missing or holds no match.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + UserSession.getInstance().getUserDir() + "/-100");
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
                String nameJoinedOnPath = FontPreferences.getInstance().getWritingBgIdInfo();
                // The saved value has the form "groupName=fileName". A value like "name=" splits
                // into one element, so split[1] throws; the catch below then falls through to a
                // random pick.
                if (nameJoinedOnPath != null && nameJoinedOnPath.contains("=")) {
                    String[] split = nameJoinedOnPath.split("=");
                    for (int i = 0; i < mFontBgGroups.size(); i++) {
                        ItemGroup group = mFontBgGroups.get(i);
                        if (group.name.equals(split[0])) {
                            for (TextItem item : group.items) {
                                // Only the part after the last backslash is compared with the
                                // saved file name. If the path has no backslash, the whole path is
                                // compared.
                                if (item.label.substring(item.label.lastIndexOf("\\") + 1).equals(split[1])) {
                                    mCurrentBgGroupName = group.name;
                                    mBgCurrentIndexShowing = i + 1;
                                    AppLog.info("", "\u5f53\u524d\u4f7f\u7528\u7684\u5e95\u56fe\u5e93\uff1a" + mCurrentBgGroupName);
                                    mBgCurrentShowingPath = item.label;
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
            AppLog.info("", "\u5f53\u524d\u4f7f\u7528\u7684\u5e95\u56fe\u5e93\uff1a" + mCurrentBgGroupName);
            mBgCurrentShowingPath = mFontBgGroups.get(groupIndex).items
                    .get(random.nextInt(mFontBgGroups.get(groupIndex).items.size())).label;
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
        File localDir = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100");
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
        File dirTempWritting = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/temp_writing");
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

    /**
     * Loads a saved draft into the editor. Off the UI thread, it copies the draft folder to the
     * working folder "-100" under the user directory and reads the template, brush and layer
     * settings from that copy. Back on the UI thread, it applies the saved transforms to the
     * views. Every failure path closes the loading view, shows a dialog that cannot be cancelled
     * and finishes the activity.
     */
    private void initEditDraft() {
        loading();

        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop over mModelGroups further down reads what this listener stores. The
                    // lookup depends on the listener having run by then.
                    LogicLocalFontBg.loadLocalBgs(false, new LogicLocalFontBg.LogicLocalFontBgListener() {
                        @Override
                        public void onBgGetFinished(ArrayList<ItemGroup> groups) {
                            mFontBgGroups = groups;
                        }
                    });

                    LogicLocalModel.loadLocalModels(false, new LogicLocalModel.LogicLocalModelListener() {
                        @Override
                        public void onLocalModelGetFinished(ArrayList<TemplateGroup> groups) {
                            mModelGroups = groups;
                        }
                    });

                    final String fileToSaveTo;
                    final String fileToSaveFrom;
                    // Only the source differs by login state: the user's own drafts folder when
                    // the user number is positive, the shared drafts folder otherwise. The
                    // destination is the same "-100" folder in both branches.
                    if(UserSession.getInstance().getUserNumber()>0){
                        fileToSaveTo = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100";
                        fileToSaveFrom = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/drafts/" + mEditDraftSavedTimeLong;
                    }else{
                        fileToSaveFrom = StoragePaths.draftsDir + mEditDraftSavedTimeLong;
                        fileToSaveTo = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100";
                    }
                    /**
                     * 模板文件没在 返回
                     */
					/* 检查背景图 */
                    AppLog.error("", "检查背景文件：" + fileToSaveFrom + "/bg.jpg");

					// All five files must exist before anything is copied. Any missing one gives
					// the damaged-paper dialog.
					if (!(new File(fileToSaveFrom).exists() && new File(fileToSaveFrom+"/bg.jpg").exists()
							&& new File(fileToSaveFrom+"/template.xml").exists()
							&& new File(fileToSaveFrom+"/small/bg.jpg").exists()
							&& new File(fileToSaveFrom+"/small/description.xml").exists())
                        ) {

						/* 找不到文件 或者 文件丢失 */
                        AppLog.error("", "找不到文件");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                new AlertDialog.Builder(CreateCopybookEditActivity.this)
                                        .setTitle(R.string.str_writing_tip)
                                        .setMessage(R.string.str_writing_paper_demage)
                                        .setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The flag is set before finish() so the close is
                                                // recorded as the user's own action.
                                                isStopedByUserHand = true;
                                                finish();
                                            }
                                        }).setCancelable(false).create().show();
                            }
                        });
                        return;
                    }

                    // File.list() returns null when the path is not a readable directory. That
                    // case gets the same dialog as missing files.
                    String[] files = new File(fileToSaveFrom).list();

                    if( files==null){

						/* 找不到文件 或者 文件丢失 */
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                new AlertDialog.Builder(CreateCopybookEditActivity.this)
                                        .setTitle(R.string.str_writing_tip)
                                        .setMessage(R.string.str_writing_paper_demage)
                                        .setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isStopedByUserHand = true;
                                                finish();
                                            }
                                        }).setCancelable(false).create().show();
                            }
                        });
                        return;
                    }

					try {
	                    // The working folder is cleared before the copy so files from an earlier
	                    // edit cannot mix with this draft. All later reads use the copy, not the
	                    // draft folder.
	                    FileUtils.deleteFile(new File(fileToSaveTo), false);
	                    FileUtils.copyDirectory(new File(fileToSaveFrom), new File(fileToSaveTo));
					} catch (Exception e1) {
						AppLog.error("","无法复制文件");
						e1.printStackTrace();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingClose();
								new AlertDialog.Builder(CreateCopybookEditActivity.this)
										.setTitle(R.string.str_writing_tip)
										.setMessage(R.string.str_writing_cannot_edit)
										.setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												isStopedByUserHand = true;
												finish();
											}
										}).setCancelable(false).create().show();
							}
						});
						return;
					}

                    AppLog.error("", "fileToSaveFrom=" + fileToSaveFrom);
                    AppLog.error("", "fileToSaveTo=" + fileToSaveTo);


                    /* 录屏 */
                    String videof = fileToSaveTo + "/show_i.cfg.gz";
                    AppLog.error("", "videof=" + videof);

                    // The recording is optional. Without show_i.cfg.gz, no document is loaded into
                    // mLogicVideo.
                    if(new File(videof).exists()){
                        mLogicVideo.loadDocument(videof);
                        AppLog.error("", "存在show");
                    }else{
                        AppLog.error("", "不存在show");
                    }

                    /* 字帖编辑 */
                    String fontXmlPath = fileToSaveTo + "/small/selectedfont.cfg";
                    // The presence of selectedfont.cfg alone marks the draft as a font-source
                    // book.
                    if(new File(fontXmlPath).exists()){
                        isFontSourceBook = true;
                        RennoRexLocalDraftsInfo localDrafts = FontCharacterInfo.getFontSelectedInfo(fontXmlPath);
                        // A null word list leaves mRennoRexSourceDataWords as it was. Otherwise it
                        // gets its own copy of the list.
                        if(localDrafts.wordList != null){
                            mRennoRexSourceDataWords = new ArrayList<>(localDrafts.wordList);
                        }
                        mSelectedSourceId = localDrafts.sourceId;
                        mBrushColor = localDrafts.brushColor;
                        mBrushTypeId = localDrafts.brushType;
                        mBrushWidth = localDrafts.brushWidth;
                    }

                    /* 文字信息，模板id，画笔信息，背景id */

                    String brushXmlPath = fileToSaveTo + "/small/description.xml";
                    String modelXmlPath = fileToSaveTo + "/template.xml";

                    // This checks the copied template.xml and uses the "too old" message rather
                    // than the damaged one.
                    if(!new File(modelXmlPath).exists()){

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                new AlertDialog.Builder(CreateCopybookEditActivity.this)
                                        .setTitle(R.string.str_writing_tip)
                                        .setMessage(R.string.str_writing_paper_too_old)
                                        .setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isStopedByUserHand = true;
                                                finish();
                                            }
                                        }).setCancelable(false).create().show();
                            }
                        });
                        return;
                    }


                    mLocalFontXmlInfo = TemplateFile.load(modelXmlPath);

                    // Keys are the font's position as a string ("0", "1", ...). Only text and
                    // colour/shadow values are kept here. mTempArrayWritenFontInfo must already
                    // exist, or the exception ends in the read-failure dialog.
                    if (mLocalFontXmlInfo.fonts != null) {
                        for (int i = 0; i < mLocalFontXmlInfo.fonts.size(); i++) {
                            FontSpec fontSpec = new FontSpec();
                            fontSpec.text = mLocalFontXmlInfo.fonts.get(i).text;
                            fontSpec.colorId = mLocalFontXmlInfo.fonts.get(i).colorId;
                            fontSpec.shadowColor = mLocalFontXmlInfo.fonts.get(i).shadowColor;
                            fontSpec.shadowRadius = mLocalFontXmlInfo.fonts.get(i).shadowRadius;
                            mTempArrayWritenFontInfo.put(""+i, fontSpec);
                        }
                    }

                    mBgBitmapCurrentShowing = ImageUtils.decodeSampledBitmap(fileToSaveTo + "/small/bg.jpg", 640, 640);

                    
                    // Matches the saved layout by layoutType only, without breaking out of either
                    // loop. If several templates share a layoutType, the last one found across all
                    // groups wins, and mModelTabIndex points at its group. With no match, mModel
                    // keeps its previous value.
                    for (int i = 0; i < mModelGroups.size(); i++) {
                        for (int j = 0; j < mModelGroups.get(i).templates.size(); j++) {
                            if (mLocalFontXmlInfo.layoutType == mModelGroups.get(i).templates.get(j).layoutType) {
                                mModelTabIndex = i;
                                mModel = mModelGroups.get(i).templates.get(j);
                            }
                        }
                    }
                    
                    // With no matching built-in template, one is rebuilt from the saved XML. Its
                    // innerbox is all -1 and it keeps each font's index, size, colour, style and
                    // spacing.
                    if (mModel == null) {
                        mModel = new TemplateDef();
                        mModel.type = mLocalFontXmlInfo.type;
                        mModel.layoutType = mLocalFontXmlInfo.layoutType;
                        mModel.fontCount = mLocalFontXmlInfo.fontCount;
                        mModel.innerbox = new int[] {-1,-1,-1,-1};
                        mModel.fonts = new ArrayList<FontDef>();
                        
                        // Unlike the loop above, fonts is not null-checked here. A null list
                        // throws, and the outer catch shows the read-failure dialog.
                        for (FontSpec font : mLocalFontXmlInfo.fonts) {
                            FontDef fontDef = new FontDef();
                            fontDef.fontIndex = font.fontIndex;
                            fontDef.sizeId = font.sizeId;
                            fontDef.colorId = font.colorId;
                            fontDef.styleId = font.styleId;
                            fontDef.spacing = font.spacing;
                            
                            mModel.fonts.add(fontDef);
                        }
                    } 

                    // Brush values from description.xml overwrite the ones taken from
                    // selectedfont.cfg above. For a font-source book, only the word list and
                    // sourceId from that file survive.
                    BrushInfo brushInfo = BrushInfoFileIo.loadBrushInfo(brushXmlPath);
                    
                    mBgCurrentShowingPath = fileToSaveTo + "/small/bg.jpg";
                    
                    mBrushColor = brushInfo.brushColor;
                    mBrushTypeId = brushInfo.brushType;
                    // The cast truncates the thickness, so 12.8 becomes 12.
                    mBrushWidth = (int) brushInfo.brushThickness;
                    mPressType = brushInfo.pressType;
                    mMusicId = brushInfo.musicId;
                    // These are static fields on another activity, so the draft's group and event
                    // ids stay set beyond this screen.
                    FontUploadActivity.mBookgroupTakepartId = brushInfo.bookGroupId;
                    FontUploadActivity.mEventTakepartId = brushInfo.eventId;


                    // Font-source books leave the user's stored brush preferences untouched. Other
                    // drafts overwrite them with the draft's brush.
                    if(!isFontSourceBook) {
                        // 非模板要先修改 默认笔行
                        FontPreferences.getInstance().setBrushType(mBrushTypeId);
                        FontPreferences.getInstance().setBrushWidth((float) mBrushWidth);
                        FontPreferences.getInstance().setBrushColor(mBrushColor);
                        FontPreferences.getInstance().setPressMode(mPressType);
                    }

                    mMiddleShapeId = brushInfo.middleId;
                    mMiddleColor = brushInfo.middleColor;
                    mMiddleAlpha = brushInfo.middleAlpha;
                    
                    mMiddleScale = brushInfo.middleScale;
                    mMiddleTranslateX = brushInfo.middleTransX;
                    mMiddleTranslateY = brushInfo.middleTransY;
                    mMiddleRotation = brushInfo.middleAngle;
                    
                    mLineShapeId = brushInfo.lineId;
                    mLineColor = brushInfo.lineColor;
                    mLineWidthId = brushInfo.lineWidth;
                    
                    mLineScale = brushInfo.lineScale;
                    mLineTranslateX = brushInfo.lineTransX;
                    mLineTranslateY = brushInfo.lineTransY;
                    mLineRotation = brushInfo.lineAngle;
                    
                    // Saved offsets are scaled by mMartix into view pixels. For example, offsetX
                    // 10 with mMartix 1.5 gives a translation of 15. mMartix must be set before
                    // this runs, or a value of 0 pins the template at the origin.
                    mModelTranslateX = mLocalFontXmlInfo.offsetX * mMartix;
                    mModelTranslateY = mLocalFontXmlInfo.offsetY * mMartix;
                    mModelScale = mLocalFontXmlInfo.scale;
                    // The saved angle is negated for the view, so a stored 30 becomes a rotation
                    // of -30.
                    mModelRotation = -mLocalFontXmlInfo.angle;

                    AppLog.error("","mModelTranslateX =="+mModelTranslateX+"   mModelTranslateY=="+ mModelTranslateY);
                
                } catch (Exception e) {
                    e.printStackTrace();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            new AlertDialog.Builder(CreateCopybookEditActivity.this).setTitle(R.string.str_writing_tip)
                                    .setMessage(R.string.str_writing_paper_read_fail)
                                    .setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isStopedByUserHand = true;
                                            finish();
                                        }
                                    })
                                    .setCancelable(false).create().show();

                        }
                    });
                    return;
                }


                // View changes happen only here on the UI thread, after all fields are filled.
                // initViews runs before the saved transforms are set on the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingClose();

                        initViews(true);

                        AppLog.error("","mModelTranslateX ==="+mModelTranslateX+"   mModelTranslateY==="+ mModelTranslateY);
                        // The content layout and its scale/move frame get identical translation,
                        // rotation and scale so the frame stays over the content.
                        mLayoutTopModel.setTranslationX(mModelTranslateX);
                        mLayoutTopModel.setTranslationY(mModelTranslateY);
                        mLayoutTopModelScaleMove.setTranslationX(mModelTranslateX);
                        mLayoutTopModelScaleMove.setTranslationY(mModelTranslateY);
                        
                        mLayoutTopModel.setRotation(mModelRotation);
                        mLayoutTopModelScaleMove.setRotation(mModelRotation);


                        // Exact float comparison on the absolute angle. Only 0, ±90, ±180 and ±270
                        // light the border, so 89.9 or 360 gives false.
                        if (Math.abs(mModelRotation) == 0 || Math.abs(mModelRotation) == 90 || Math.abs(mModelRotation) == 180
                                || Math.abs(mModelRotation) == 270) {
                            lightBorder(true, mImgTopModelScaleBorder);
                        } else {
                            lightBorder(false, mImgTopModelScaleBorder);
                        }

                        mLayoutTopModelScaleMove.setScaleX(mModelScale);
                        mLayoutTopModelScaleMove.setScaleY(mModelScale);
                        mLayoutTopModel.setScaleX(mModelScale);
                        mLayoutTopModel.setScaleY(mModelScale);
                        
                        // The middle layer is reset for the saved shape before its transforms are
                        // applied.
                        resetTopMiddleScaleViews(mMiddleShapeId);
                        mLayoutTopMiddleScaleMove.setTranslationX(mMiddleTranslateX);
                        mLayoutTopMiddleScaleMove.setTranslationY(mMiddleTranslateY);
                        mImgTopMiddle.setTranslationX(mMiddleTranslateX);
                        mImgTopMiddle.setTranslationY(mMiddleTranslateY);
                        
                        mImgTopMiddle.setRotation(mMiddleRotation);
                        mLayoutTopMiddleScaleMove.setRotation(mMiddleRotation);

                        if (Math.abs(mMiddleRotation) == 0 || Math.abs(mMiddleRotation) == 90 || Math.abs(mMiddleRotation) == 180
                                || Math.abs(mMiddleRotation) == 270) {
                            lightBorder(true, mImgTopMiddleScaleBorder);
                        } else {
                            lightBorder(false, mImgTopMiddleScaleBorder);
                        }

                        mLayoutTopMiddleScaleMove.setScaleX(mMiddleScale);
                        mLayoutTopMiddleScaleMove.setScaleY(mMiddleScale);
                        mImgTopMiddle.setScaleX(mMiddleScale);
                        mImgTopMiddle.setScaleY(mMiddleScale);

                        // The scale frame is hidden once the saved state is restored.
                        showTopMiddleScaleViews(false);
                        
                        // The line layer is reset with both shape and width before its transforms
                        // are applied.
                        resetTopLineScaleViews(mLineShapeId, mLineWidthId);
                        mLayoutTopLineScaleMove.setTranslationX(mLineTranslateX);
                        mLayoutTopLineScaleMove.setTranslationY(mLineTranslateY);
                        mImgTopLine.setTranslationX(mLineTranslateX);
                        mImgTopLine.setTranslationY(mLineTranslateY);

                        mImgTopLine.setRotation(mLineRotation);
                        mLayoutTopLineScaleMove.setRotation(mLineRotation);

                        if (Math.abs(mLineRotation) == 0 || Math.abs(mLineRotation) == 90 || Math.abs(mLineRotation) == 180
                                || Math.abs(mLineRotation) == 270) {
                            lightBorder(true, mImgTopLineScaleBorder);
                        } else {
                            lightBorder(false, mImgTopLineScaleBorder);
                        }

                        mLayoutTopLineScaleMove.setScaleX(mLineScale);
                        mLayoutTopLineScaleMove.setScaleY(mLineScale);
                        mImgTopLine.setScaleX(mLineScale);
                        mImgTopLine.setScaleY(mLineScale);
                        
                        showTopLineScaleViews(false);
                    }
                });
            }
        });
    }

    /**
     * Binds the background menu, places it, and installs the same edge-drag group switching on
     * both the online and the local background strips.
     */
    @SuppressWarnings("deprecation")
    private void initMenuBgViews() {
        mLayoutMenuBg = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_bg);
        // The menu is one screen wide, and its top margin is also the screen width. On a 1080 px
        // wide screen it starts 1080 px down, just under a square region.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, ScreenUtils.getScreenWidth(), 0, 0);
        mLayoutMenuBg.setLayoutParams(params);

        mLayoutBgTopItems = (LinearLayout) findViewById(R.id.layout_copybookedit_bg_top_items);

        mScrollBg = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_bg);
        mLayoutBgScroll = (LinearLayout) findViewById(R.id.layout_copybookedit_bg_layoutscroll);

        mScrollBgLocal = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_bg_local);
        mLayoutBgLocal = (LinearLayout) findViewById(R.id.layout_copybookedit_bg_local);
        mLayoutBgLocalInner = (LinearLayout) findViewById(R.id.layout_copybookedit_bg_local_scroll);
        mImgBgLocalCamera = (ImageView) findViewById(R.id.img_copybookedit_bg_local_camera);
        mLayoutBgLocalPics = (LinearLayout) findViewById(R.id.layout_copybookedit_bglocal_layoutscroll);
        mImgBgOk = (ImageView) findViewById(R.id.img_copybookedit_bg_ok);
        mImgBgCancel = (ImageView) findViewById(R.id.img_copybookedit_bg_cancel);

        mImgBgLocalCamera.setOnClickListener(mOnClickListenerBg);
        mImgBgOk.setOnClickListener(mOnClickListenerBg);
        mImgBgCancel.setOnClickListener(mOnClickListenerBg);

        // Runs only after every background field above has been assigned.
        refreshBgMenuTopItems();

        mScrollBgLocal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.verbose("", "touch event.getAction()=" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // These values are read on each MOVE, so arming happens on the first move
                        // that finds the strip at an end, not on ACTION_DOWN. DOWN leaves the drag
                        // state unchanged.
                        int scrollX = mScrollBgLocal.getScrollX();
                        int width = mScrollBgLocal.getWidth();
                        int innerWidth = mLayoutBgLocalInner.getMeasuredWidth();
                        // When the content is narrower than the strip it cannot scroll, so both
                        // directions are armed at once from the same start point.
                        if (width > innerWidth && !mMenuDragNextOk && !mMenuDragPreOk) {
                            // 1.准备前一组后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = true;
                            // getRawX is in screen coordinates, so the drag distance stays correct
                            // while the strip itself scrolls under the finger.
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX == 0 && !mMenuDragPreOk) {
                            // 2.准备前一组
                            mMenuDragNextOk = false;
                            // At the left end only the previous group is armed. The next flag is
                            // cleared so the start point belongs to one direction.
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragPreOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX + width == innerWidth && !mMenuDragNextOk) {
                            // 3.准备后一组
                            mMenuDragNextOk = true;
                            // The right end counts only when scrollX plus width equals the
                            // measured content width exactly.
                            mMenuDragPreOk = false;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        }

                        // 4.前一组
                        if (mMenuDragPreOk
                                && event.getRawX() - mMenuDragNextPreOkStartX
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            // Fires once the finger has moved right by at least a third of the
                            // screen width from the start. The third uses integer division: 1080 /
                            // 3 = 360 px. The flag is cleared first so later MOVE events do not
                            // switch again from the same start. If the strip is still at its left
                            // end, the next MOVE re-arms with a fresh start, so one long drag can
                            // step more than one group.
                            mMenuDragPreOk = false;
                            AppLog.error("", "右滑, 显示前一组");
                            preNextBgGroup(true);
                        }
                        // 5.后一组
                        if (mMenuDragNextOk
                                && mMenuDragNextPreOkStartX - event.getRawX()
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            // Mirror of the previous check: start X minus current X must reach the
                            // same third of the screen width.
                            mMenuDragNextOk = false;
                            AppLog.error("", "左滑，显示后一组");
                            preNextBgGroup(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Ending or cancelling the gesture disarms both directions, so the next
                        // drag must reach an end again before a switch.
                        mMenuDragNextOk = false;
                        mMenuDragPreOk = false;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the HorizontalScrollView, so the strip keeps
                // scrolling normally. The group switch is an extra effect on top of scrolling.
                return false;
            }
        });
        // Same edge-drag logic as the local strip, measured against the online background content.
        // It reads and writes the same shared flags, so a drag on one strip can be affected by
        // state left from the other until UP or CANCEL.
        mScrollBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.verbose("", "touch event.getAction()=" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int scrollX = mScrollBg.getScrollX();
                        int width = mScrollBg.getWidth();
                        int innerWidth = mLayoutBgScroll.getMeasuredWidth();
                        if (width > innerWidth && !mMenuDragNextOk && !mMenuDragPreOk) {
                            // 1.准备前一组后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX == 0 && !mMenuDragPreOk) {
                            // 2.准备前一组
                            mMenuDragNextOk = false;
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragPreOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX + width == innerWidth && !mMenuDragNextOk) {
                            // 3.准备后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = false;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        }

                        // 4.前一组
                        if (mMenuDragPreOk
                                && event.getRawX() - mMenuDragNextPreOkStartX
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            mMenuDragPreOk = false;
                            AppLog.error("", "右滑, 显示前一组");
                            preNextBgGroup(true);
                        }
                        // 5.后一组
                        if (mMenuDragNextOk
                                && mMenuDragNextPreOkStartX - event.getRawX()
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            mMenuDragNextOk = false;
                            AppLog.error("", "左滑，显示后一组");
                            preNextBgGroup(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mMenuDragNextOk = false;
                        mMenuDragPreOk = false;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Binds the cover menu and its line and middle sub-menus. Every click in them goes through
     * mOnClickListenerCover. The cover menu gets the same screen-width size and top offset as the
     * other menus.
     */
    @SuppressWarnings("deprecation")
    private void initMenuCoverViews() {
        mLayoutMenuCover = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_cover);
        mTextMenuCoverLine = (TextView) findViewById(R.id.text_copybookedit_cover_line);
        mTextMenuCoverMiddle = (TextView) findViewById(R.id.text_copybookedit_cover_middle);
        mMenuCoverLine = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_line_new);
        mMenuCoverMiddle = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_middle_new);

        mImgCoverOk = (ImageView) findViewById(R.id.img_copybookedit_cover_ok);
        mImgCoverCancel = (ImageView) findViewById(R.id.img_copybookedit_cover_cancel);
        mImgCoverOk.setOnClickListener(mOnClickListenerCover);
        mImgCoverCancel.setOnClickListener(mOnClickListenerCover);
        mTextMenuCoverLine.setOnClickListener(mOnClickListenerCover);
        mTextMenuCoverMiddle.setOnClickListener(mOnClickListenerCover);

        mTextMiddleShapeNew = (TextView) findViewById(R.id.text_copybookedit_middle_shape_new);
        mTextMiddleColorNew = (TextView) findViewById(R.id.text_copybookedit_middle_color_new);
        mTextMiddleAlphaNew = (TextView) findViewById(R.id.text_copybookedit_middle_alpha_new);
        mScrollMiddleStyleNew = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_middle_layoutscroll_new);
        mLayoutMiddleStyleNew = (LinearLayout) findViewById(R.id.layout_copybookedit_middle_layoutscroll_new);
        mLayoutMiddleColorNew = (LinearLayout) findViewById(R.id.layout_copybookedit_middle_color_new);
        mColorpickerMiddleNew = (ColorPicker) findViewById(R.id.colorpicker_copybookedit_middle_new);
        mLayoutMiddleAlphaNew = (LinearLayout) findViewById(R.id.layout_copybookedit_middle_alpha_new);
        mProgressbarMiddleAlphaNew = (CustomProgressBarAlpha) findViewById(R.id.customprogressbar_copybookedit_middle_new);

        mTextMiddleShapeNew.setOnClickListener(mOnClickListenerCover);
        mTextMiddleColorNew.setOnClickListener(mOnClickListenerCover);
        mTextMiddleAlphaNew.setOnClickListener(mOnClickListenerCover);

        mTextLineStyleNew = (TextView) findViewById(R.id.text_copybookedit_line_style_new);
        mTextLineColorNew = (TextView) findViewById(R.id.text_copybookedit_line_color_new);
        mTextLineWdithNew = (TextView) findViewById(R.id.text_copybookedit_line_width_new);
        mScrollLineStyleNew = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_line_layoutscroll_new);
        mScrollLineWidthNew = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_line_width_new);
        mLayoutLineStyleNew = (LinearLayout) findViewById(R.id.layout_copybookedit_line_layoutscroll_new);
        mLayoutLineColorNew = (LinearLayout) findViewById(R.id.layout_copybookedit_line_color_new);
        mColorpickerLineNew = (ColorPicker) findViewById(R.id.colorpicker_copybookedit_line_new);
        mLayoutLineWdithNew = (LinearLayout) findViewById(R.id.layout_copybookedit_line_width_new);

        mTextLineStyleNew.setOnClickListener(mOnClickListenerCover);
        mTextLineColorNew.setOnClickListener(mOnClickListenerCover);
        mTextLineWdithNew.setOnClickListener(mOnClickListenerCover);
        mImgCoverOk.setOnClickListener(mOnClickListenerCover);
        mImgCoverCancel.setOnClickListener(mOnClickListenerCover);

        // Placement is applied last, after all cover views are bound. The size and margin match
        // the background and template menus, so the three menus occupy the same region.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, ScreenUtils.getScreenWidth(), 0, 0);
        mLayoutMenuCover.setLayoutParams(params);

    }

    /**
     * Binds the template menu, places it below the screen-width square, and adds edge-drag
     * switching that calls preNextModelGroup instead of preNextBgGroup.
     */
    @SuppressWarnings("deprecation")
    private void initMenuModelViews() {
        mLayoutMenuModel = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_model);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0, ScreenUtils.getScreenWidth(), 0, 0);
        mLayoutMenuModel.setLayoutParams(params);

        mLayoutModelTopItems = (LinearLayout) findViewById(R.id.layout_copybookedit_model_top_items);

        mScrollMenuModel = (HorizontalScrollView) findViewById(R.id.scroll_copybookedit_model_layoutscroll);
        mLayoutModelScroll = (LinearLayout) findViewById(R.id.layout_copybookedit_model_layoutscroll);
        mImgModelOk = (ImageView) findViewById(R.id.img_copybookedit_model_ok);
        mImgModelCancel = (ImageView) findViewById(R.id.img_copybookedit_model_cancel);

        mImgModelOk.setOnClickListener(mOnClickListenerModel);
        mImgModelCancel.setOnClickListener(mOnClickListenerModel);

        // Runs only after the template fields above have been assigned.
        refreshModelTopItems();

        mScrollMenuModel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppLog.verbose("", "touch event.getAction()=" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Same rules as the background strips: narrow content arms both
                        // directions, the left end arms previous, and the exact right end arms
                        // next.
                        int scrollX = mScrollMenuModel.getScrollX();
                        int width = mScrollMenuModel.getWidth();
                        int innerWidth = mLayoutModelScroll.getMeasuredWidth();
                        if (width > innerWidth && !mMenuDragNextOk && !mMenuDragPreOk) {
                            // 1.准备前一组后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX == 0 && !mMenuDragPreOk) {
                            // 2.准备前一组
                            mMenuDragNextOk = false;
                            mMenuDragPreOk = true;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragPreOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        } else if (scrollX + width == innerWidth && !mMenuDragNextOk) {
                            // 3.准备后一组
                            mMenuDragNextOk = true;
                            mMenuDragPreOk = false;
                            mMenuDragNextPreOkStartX = event.getRawX();
                            AppLog.error("", "mMenuDragNextOk  mMenuDragNextPreOkStartX="
                                    + mMenuDragNextPreOkStartX);
                        }

                        // 4.前一组
                        if (mMenuDragPreOk
                                && event.getRawX() - mMenuDragNextPreOkStartX
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            // Rightward drag of a third of the screen width from the armed start
                            // shows the previous template group. Clearing the flag first keeps it
                            // to one switch per arming.
                            mMenuDragPreOk = false;
                            AppLog.error("", "右滑, 显示前一组");
                            preNextModelGroup(true);
                        }
                        // 5.后一组

                        if (mMenuDragNextOk
                                && mMenuDragNextPreOkStartX - event.getRawX()
                                - ScreenUtils.getScreenWidth() / 3 >= 0) {
                            // Leftward drag of the same distance shows the next template group.
                            mMenuDragNextOk = false;
                            AppLog.error("", "左滑，显示后一组");
                            preNextModelGroup(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mMenuDragNextOk = false;
                        mMenuDragPreOk = false;
                        break;
                    default:
                        break;

                }
                // Returning false keeps normal horizontal scrolling of the template strip.
                return false;
            }
        });

    }
    /**
     * Builds one selectable cell per entry in BrushConfig.brushOrder. mLayoutMenuPaintType and
     * mWritingViewTouch must already be set, and mBrushTypeId must already be loaded, or no cell
     * starts selected.
     */
    private void initMenuPaintType() {
        mImgLayoutMenuPaintTypeCancel = (ImageView) findViewById(R.id.img_copybookedit_painttypescancel);
        mImgLayoutMenuPaintTypeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomShowPaintTypeMenu(false, mLayoutMenuPaintType);
            }
        });
        mTextMenuPaintTypePress = (TextView) findViewById(R.id.text_copybookedit_painttypepress);
        mTextMenuMusicName = (TextView) findViewById(R.id.text_copybookedit_musicshow);
        // The music name is capped at the measured width of a sample string in this view's current
        // paint.
        float maxWidth = mTextMenuMusicName.getPaint().measureText("爱我中华啊");
        mTextMenuMusicName.setMaxWidth((int) maxWidth);
        mTextMenuPaintTypePress.setVisibility(View.GONE);
        int padding = (int) getResources().getDimension(R.dimen.width_10);
        int marginleft = (int) getResources().getDimension(R.dimen.width_15);
        int paintWrapHeight = (int) getResources().getDimension(R.dimen.width_30);
        // Cells sit two per row, with marginleft on the outer edges. For example, a 1080 px screen
        // with a 45 px margin gives (1080 - 90) / 2 = 495 px per cell.
        int paintBgWidth = (ScreenUtils.getScreenWidth() - 2 * marginleft) / 2;
        int paintIconWidth = (paintBgWidth - padding) / 3;
        // Multiplying before dividing keeps the integer result precise. For example, a 155 px icon
        // width gives 155 * 87 / 54 = 249 px, before width_20 is subtracted.
        int paintIconHeight = paintIconWidth * 87 / 54 - (int) getResources().getDimension(R.dimen.width_20);
        int paintShowIconWidth = (paintIconWidth * 2);
        int paintShowIconHeight = (paintShowIconWidth * 72) / 297;
        int painBgHeight = paintWrapHeight + paintIconHeight;
        int spaceHeight = paintIconHeight - paintShowIconHeight;

        for (int i = 0; i < BrushConfig.brushOrder.length; i++) {
            final int brushId = BrushConfig.brushOrder[i];
            // Row j and column k come from the position in brushOrder. For example, i = 5 gives
            // row 2, column 1.
            int j = i / 2;//换行
            int k = i % 2;

            LinearLayout paintBg = new LinearLayout(this);
            paintBg.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(paintBgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every row is shifted down by width_65 on top of its row offset.
            layoutParams1.setMargins(k * paintBgWidth + marginleft, j * painBgHeight+ (int) getResources().getDimension(R.dimen.width_65), 0, 0);
            paintBg.setLayoutParams(layoutParams1);
            paintBg.setPadding(0, 0, padding, 0);

            LinearLayout paintIconWrap = new LinearLayout(this);
            paintIconWrap.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(paintIconWidth, painBgHeight);
            paintIconWrap.setLayoutParams(layoutParams2);

            ImageView paintIcon = new ImageView(this);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(paintIconWidth, paintIconHeight);
            paintIcon.setLayoutParams(layoutParams3);
            paintIcon.setPadding((int) getResources().getDimension(R.dimen.width_13_5),
                    (int) getResources().getDimension(R.dimen.width_15), (int) getResources().getDimension(R.dimen.width_13_5),
                    (int) getResources().getDimension(R.dimen.width_5));
            paintIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            paintIcon.setImageResource(BrushConfig.brushIcons[BrushConfig.brushOrder[i]]);
            paintIconWrap.addView(paintIcon);

            MarqueeTextView paintText = new MarqueeTextView(this);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(paintIconWidth, paintWrapHeight);
            layoutParams4.setMargins((int) getResources().getDimension(R.dimen.width_2), 0, 0, 0);
            paintText.setLayoutParams(layoutParams4);
            paintText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            paintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_13));
            paintText.setTextColor(0xFF666666);
            paintText.setText(BrushConfig.brushNamesAlt[i] + " ");
            paintIconWrap.addView(paintText);
            paintText.requestFocus();

            paintBg.addView(paintIconWrap);

            LinearLayout paintShowIconWrap = new LinearLayout(this);
            paintShowIconWrap.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(paintShowIconWidth, painBgHeight);
            paintShowIconWrap.setLayoutParams(layoutParams5);
            paintShowIconWrap.setPadding(0, (int) getResources().getDimension(R.dimen.width_20), 0, 0);

            ImageView paintShowIcon = new ImageView(this);
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(paintShowIconWidth, paintShowIconHeight);
            paintShowIcon.setLayoutParams(layoutParams6);
            paintShowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            paintShowIcon.setImageResource(BrushConfig.brushShowIcons[BrushConfig.brushOrder[i]]);
            paintShowIconWrap.addView(paintShowIcon);

            if (BrushConfig.isPressureBrush(brushId)) {
                TextView supportPress = new TextView(this);
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(paintShowIconWidth, paintWrapHeight);
                layoutParams7.setMargins(0, spaceHeight - (int) getResources().getDimension(R.dimen.width_20), 0, 0);
                supportPress.setLayoutParams(layoutParams7);
                supportPress.setPadding(0, (int) getResources().getDimension(R.dimen.width_3), 0, 0);
                supportPress.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                supportPress.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_10));
                supportPress.setTextColor(0xFF666666);
                supportPress.setText(R.string.str_writing_support_press);
                paintShowIconWrap.addView(supportPress);
            }

            paintBg.addView(paintShowIconWrap);

            // The pre-selected cell is remembered so the click handler can clear its highlight
            // later.
            if (mBrushTypeId == brushId) {
                paintBg.setBackgroundResource(R.drawable.create_painttype_bg_selected);
                mLayoutLastSelectedPaintType = paintBg;
            } else {
                paintBg.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
            }
            paintBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /*换笔*/
                    if (mBrushTypeId == brushId) return;
                    // This is null when no cell matched the brush id at build time.
                    if (mLayoutLastSelectedPaintType != null) {
                        mLayoutLastSelectedPaintType.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                    }
                    mBrushTypeId = brushId;
                    v.setBackgroundResource(R.drawable.create_painttype_bg_selected);
                    mLayoutLastSelectedPaintType = (LinearLayout) v;
                    showPaintType();
                    /*更新配置*/
                    if (BrushConfig.isPressureBrush(mBrushTypeId)) {
                        // Only press types 0 to 2 are passed on. Any other value leaves the view's
                        // current press type unchanged.
                        switch (mPressType) {
                            case PRESS_MODE_NORMAL:
                                mWritingViewTouch.setPress_type(PRESS_MODE_NORMAL);
                                break;
                            case PRESS_MODE_PRESS:
                                mWritingViewTouch.setPress_type(PRESS_MODE_PRESS);
                                break;
                            case PRESS_MODE_PRESS_SPEED:
                                mWritingViewTouch.setPress_type(PRESS_MODE_PRESS_SPEED);
                                break;
                        }
                    } else {
                        // A brush without pressure support turns pressure off, saves that choice
                        // and refreshes the press-mode menu.
                        mWritingViewTouch.setPress_type(PRESS_MODE_NORMAL);
                        mPressType = PRESS_MODE_NORMAL;
                        FontPreferences.getInstance().setPressMode(PRESS_MODE_NORMAL);
                        initMenuPressMode();
                    }
                }
            });
            // The tag holds the brush id, not the position.
            paintBg.setTag(brushId);
            mLayoutMenuPaintType.addView(paintBg);
            mLayoutMenuPaintType.requestFocus();
        }
    }




    /**
     * 初始化模板数据
     */
    final boolean initModelsData() {

        // With no groups, this returns false and leaves mModel and mModelTabIndex untouched.
        if (mModelGroups.size() > 0) {
            mModelTabIndex = 0;
            // The default is the first template of the first group, which must not be empty or
            // get(0) throws.
            mModel = mModelGroups.get(0).templates.get(0);
            int idModel = FontPreferences.getInstance().getIdModel();
            boolean findIdModel = false;
            // A saved id selects the first template whose layoutType matches. If nothing matches,
            // the default stays and nothing is saved.
            if (idModel > -1) {
                for (int i = 0; i < mModelGroups.size(); i++) {
                    findIdModel = false;
                    for (int j = 0; j < mModelGroups.get(i).templates.size(); j++) {
                        if (idModel == mModelGroups.get(i).templates.get(j).layoutType) {
                            mModelTabIndex = i;
                            mModel = mModelGroups.get(i).templates.get(j);
                            AppLog.error("", "---------------mModel.namegroup=" + mModel.name);
                            findIdModel = true;
                            break;
                        }
                    }
                    if (findIdModel) {
                        break;
                    }
                }
            } else {
                // With no saved id, a random template from the group named "新人报道" is chosen and
                // its layoutType is saved. With no break, the last group of that name wins. If
                // that group is empty, nextInt(0) throws IllegalArgumentException.
                for (int i = 0; i < mModelGroups.size(); i++) {
                    if ("新人报道".equals(mModelGroups.get(i).name)) {
                        mModelTabIndex = i;
                        mModel = mModelGroups.get(i).templates.get(new Random().nextInt(mModelGroups.get(i).templates.size()));
                        FontPreferences.getInstance().setIdModel(mModel.layoutType);
                    }
                }
            }
            // This is true whenever groups exist, even if the saved id was not found.
            return true;
        }
        return false;
    }

    private void initPaintTypeDatas() {
        // Without 3D touch support, pressure is forced off for this session only. The saved mode
        // is not overwritten.
        if (!ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            mPressType = PRESS_MODE_NORMAL;
        } else {
            mPressType = FontPreferences.getInstance().getPressMode();
        }

        // Font-source books use a fixed brush, width and black colour, and ignore the saved brush
        // settings.
        if (isFontSourceBook) {
            mBrushTypeId = 6;
            mBrushWidth = 17;
            mBrushColor = "#000000";
        } else {
            mBrushTypeId = FontPreferences.getInstance().getBrushType();
            // The stored width is truncated toward zero to an int.
            mBrushWidth = (int) FontPreferences.getInstance().getBrushWidth();
            mBrushColor = FontPreferences.getInstance().getBrushColor();
        }
    }

	/**
	 * Looks up and sizes the views, then wires up the menus and gestures. mBrushColor and
	 * mBrushWidth are read here as the pickers' starting values, so they must be set before this
	 * runs.
	 */
	final void initViews(boolean isRecovered)
	{
		mLayoutTopTitle = (RelativeLayout) findViewById(R.id.layout_copybookedit_title);
		mImgTitleBack=(ImageView) findViewById(R.id.img_copybookedit_titleback);
		mImgTitleFinish=(ImageView) findViewById(R.id.img_copybookedit_titlefinish);
		mTextTopTitleName=(TextView) findViewById(R.id.text_copybookedit_titlename);
		mImgTopModelScaleBorderLine = (ImageView) findViewById(R.id.img_copybookedit_top_model_touch_border_line);
		mImgNewModelBgTip = (ImageView) findViewById(R.id.img_new_tip);
		TempBgUpdateLogic.getInstance().checkTempBgUpdate(true, mListener);
		mViewBlackBg = findViewById(R.id.view_copybookedit_main_black);
		mTipWriting = (LinearLayout) findViewById(R.id.img_copybookedit_tip_writing);
		mLayoutTop = (RelativeLayout) findViewById(R.id.layout_copybookedit_top);
		// The top area is forced to be square, with both sides equal to the screen width. The
		// menus below are placed on the assumption that it has this height.
		ViewGroup.LayoutParams paramstop = mLayoutTop.getLayoutParams();
		paramstop.width = ScreenUtils.getScreenWidth();
		paramstop.height = ScreenUtils.getScreenWidth();
		mLayoutTop.setLayoutParams(paramstop);

		// The border line overlay covers the same square, so it frames the whole top area while it
		// is visible.
		ViewGroup.LayoutParams paramstop222 = mImgTopModelScaleBorderLine.getLayoutParams();
		paramstop222.width = ScreenUtils.getScreenWidth();
		paramstop222.height = ScreenUtils.getScreenWidth();
		mImgTopModelScaleBorderLine.setLayoutParams(paramstop222);

		mLayoutTopModel = (RelativeLayout) findViewById(R.id.layout_copybookedit_top_model);
		mLayoutBottomMenuSecond= (RelativeLayout) findViewById(R.id.layout_copybookedit_attribute);
		RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
		// A top margin of one screen width puts this menu directly under the square top area.
		layout_params.setMargins(0, ScreenUtils.getScreenWidth(), 0, 0);
		mLayoutBottomMenuSecond.setLayoutParams(layout_params);
		// 模板放大缩小旋转
		mLayoutTopModelScaleMove = (RelativeLayout) findViewById(R.id.layout_copybookedit_top_model_touch);
		mImgTopModelScaleBorder = (CopybookEditMoveCtrlImageView) findViewById(R.id.img_copybookedit_top_model_touch_border);
		mImgTopModelScaleCtrl = (CopybookEditScaleCtrlImageView) findViewById(R.id.img_copybookedit_top_model_touch_ctrl);
		mImgTopMiddle = (ImageView) findViewById(R.id.img_copybookedit_top_middle);//中间格子
		mLayoutTopMiddleScaleMove = (RelativeLayout) findViewById(R.id.layout_copybookedit_top_middle_touch);
		mImgTopMiddleScaleBorder = (CopybookEditMoveCtrlImageView) findViewById(R.id.img_copybookedit_top_middle_touch_border);
		mImgTopMiddleScaleCtrl = (CopybookEditScaleCtrlImageView) findViewById(R.id.img_copybookedit_top_middle_touch_ctrl);
		mImgTopLine = (ImageView) findViewById(R.id.img_copybookedit_top_line);//动态线格
		mLayoutTopLineScaleMove = (RelativeLayout) findViewById(R.id.layout_copybookedit_top_line_touch);//动态线格
		mImgTopLineScaleBorder = (CopybookEditMoveCtrlImageView) findViewById(R.id.img_copybookedit_top_line_touch_border);//动态线格
		mImgTopLineScaleCtrl = (CopybookEditScaleCtrlImageView) findViewById(R.id.img_copybookedit_top_line_touch_ctrl);//动态线格

		mLayoutMenuPaintType = (RelativeLayout) findViewById(R.id.layout_copybookedit_painttypes);
		mLayoutMenuNormal = (RelativeLayout) findViewById(R.id.layout_copybookedit_menu_normal);
		RelativeLayout.LayoutParams layout_params1 = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
		// This menu starts below the square plus a strip of width_50.
		layout_params1.setMargins(0, ScreenUtils.getScreenWidth() + (int) getResources().getDimension(R.dimen.width_50), 0, 0);
		mLayoutMenuNormal.setLayoutParams(layout_params1);
		mLayoutMenuNormal.setVisibility(View.VISIBLE);

		mTextContrtast = (TextView) findViewById(R.id.text_copybookedit_contrast);
		mImgPaintType = (ImageView) findViewById(R.id.img_copybookedit_painttype);
		mTextPaintType = (TextView) findViewById(R.id.text_copybookedit_painttype);
		mTextPaintPressMode = (TextView) findViewById(R.id.text_copybookedit_paintpressshow);
		mColorPickerPaintColor = (ColorPicker) findViewById(R.id.colorpicker_copybookedit_paintcolor);
		mProgressbarPaintWidth = (CustomProgressBarWidthNew) findViewById(R.id.progress_copybookedit_paintwidth);
		mImgMenuShow = (ImageView) findViewById(R.id.img_copybookedit_menushow);

		// 设置画笔下拉菜单入口不同尺寸之间间隔项，均分
		int screenH = (int) (ScreenUtils.getScreenHeight()-ScreenUtils.getStatusBarHeight()-ScreenUtils.getScreenWidth()-getResources().getDimension(R.dimen.width_50));
		// Only the dimension is cast to int before doubling, so the margin is truncated once and
		// then doubled.
		int screenW = ScreenUtils.getScreenWidth()-(int) getResources().getDimension(R.dimen.width_80)*2;
		// screenH is the height left below the status bar, the square and the width_50 strip. A
		// ninth of it becomes top padding, and the rest, minus the same amount again, is split
		// into three rows. For example, 1920 - 60 - 1080 - 150 = 630 gives paddingV = 70 and div =
		// (630 - 140) / 3 = 163. Integer division drops the remainders.
		int paddingV = screenH/9;
		int div = (screenH-2*paddingV)/3;
		mLayoutMenuNormal.setPadding(0, paddingV, 0, 0);

		LinearLayout layoutPressShow = (LinearLayout) findViewById(R.id.layout_copybookedit_paintpressshow);
		ViewGroup.LayoutParams params = layoutPressShow.getLayoutParams();
		params.height = div;
		layoutPressShow.setLayoutParams(params);
		LinearLayout layoutShow = (LinearLayout) findViewById(R.id.layout_copybookedit_fontshow);
		ViewGroup.LayoutParams param = layoutShow.getLayoutParams();
		param.height = div;
		layoutShow.setLayoutParams(param);
		LinearLayout layoutYinyue=(LinearLayout) findViewById(R.id.layout_copybookedit_musichow);
		ViewGroup.LayoutParams paramk = layoutYinyue.getLayoutParams();
		paramk.height = div;
		layoutYinyue.setLayoutParams(paramk);
		layoutYinyue.setOnClickListener(this);
		LinearLayout layoutContrast=(LinearLayout) findViewById(R.id.layout_copybookedit_contrast);
		ViewGroup.LayoutParams paramss = layoutContrast.getLayoutParams();
		paramss.width = screenW;
		paramss.height = div;
		layoutContrast.setLayoutParams(paramss);

		// mColorPickerPaintColor初始化
		mColorPickerPaintColor.show(screenW, div);
		// The picker starts on the current mBrushColor.
		mColorPickerPaintColor.setShowColor(mBrushColor);
		mColorPickerPaintColor.setColorPickerListener(new ColorPicker.ColorPickerListener()
		{
			@Override
			public void onColorSelected(int position, String color)
			{
				mBrushColor = color;
				// mBrushColor changes in every mode, but it is written to preferences only when
				// the book is not a font source book.
				if(!isFontSourceBook){
					FontPreferences.getInstance().setBrushColor(mBrushColor);
				}
			}
		});

		mProgressbarPaintWidth.show(div,screenW,5,30);
		mProgressbarPaintWidth.setProgress(mBrushWidth);
		mProgressbarPaintWidth.setOnProgressChangedListener(new CustomProgressBarWidthNew.CustomProgressBarPickerListener() {
			@Override
			public void onCustomProgressBarPicker(int progress) {
				// A progress of 0 is raised to 1, so the brush width is never stored as 0.
				if(progress==0) progress=1;
				AppLog.error("","progress="+progress);
				mBrushWidth = progress;
				if(!isFontSourceBook){
					FontPreferences.getInstance().setBrushWidth(mBrushWidth);
				}
			}
		});

		// Without a template, the rest of setup is skipped: no gesture listeners, canvas size,
		// device dpi or music. The dialog cannot be cancelled, so pressing OK, which finishes the
		// activity, is the only way out.
		if (null == mModel)
		{
			// 模板转换  找不到模板情况
			new AlertDialog.Builder(this).setTitle(R.string.str_writing_tip).setMessage(R.string.str_writing_try_create).setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Marks the exit as user-initiated before finishing.
					isStopedByUserHand=true;
					finish();
				}
			}).setCancelable(false).create().show();
			return;
		}
		showTopModel(mModel);// 顶部模板样式展示

		initMenuModelViews();// 模板

		initMenuCoverViews(); // 盖章

		initMenuBgViews();// 背景

		initWritingViews();// 写字

        // 恢复
        resetBgShowingViews(mBgCurrentShowingPath,false);

		showPaintType();// 显示笔触样式

		initMenuPaintType();// 画笔

		initMenuPressMode();// 书写压感

		updateWritingTipPosition(isRecovered, true,false,false);// 提示图标怎样处理

		// 菜单
		findViewById(R.id.layout_copybookedit_painttype).setOnClickListener(this);// 笔触，笔宽，颜色,书写压感
		mImgTitleFinish.setOnClickListener(this);// 完成
		mImgTitleBack.setOnClickListener(this);
		findViewById(R.id.layout_copybookedit_model).setOnClickListener(this);// 模板

		mTextContrtast.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The contrast view is shown only while the label is held. Returning true consumes
				// ACTION_DOWN, so UP and CANCEL are delivered here. CANCEL restores the same state
				// as UP, so an interrupted gesture does not leave the preview on.
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						updateTopModelContrast(true);
						mTipWriting.setVisibility(View.INVISIBLE);
                        showHidePreviewBalckBoard(true);
                        isTouchingPreview=true;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						updateTopModelContrast(false);
						mTipWriting.setVisibility(View.VISIBLE);
                        isTouchingPreview=false;
                        showHidePreviewBalckBoard(false);
						break;
				}
				return true;
			}
		});
		//模板缩放控制
		mImgTopModelScaleBorder.setMovingListener(new CopybookEditMoveCtrlImageView.MovingListener() {
			@Override
			public void onMoving(float mX, float mY) {
				// Moves arrive as deltas and are summed. The template and its touch frame get the
				// same translation, so the handles stay over the content. The border line is
				// visible only while a drag is in progress.
				mModelTranslateX += mX;
				mModelTranslateY += mY;
				AppLog.error("","mTranslateX="+mModelTranslateX);
				AppLog.error("","mTranslateY="+mModelTranslateY);
				mLayoutTopModel.setTranslationX(mModelTranslateX);
				mLayoutTopModel.setTranslationY(mModelTranslateY);
				mLayoutTopModelScaleMove.setTranslationX(mModelTranslateX);
				mLayoutTopModelScaleMove.setTranslationY(mModelTranslateY);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onMovintFinish() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});
		mImgTopModelScaleCtrl.setScaleRotateListener(new CopybookEditScaleCtrlImageView.ScaleRotateListener() {

			@Override
			public void onScaleRotate(float mScale, float mDegree) {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
				// Scale deltas are added, not multiplied, and the result is then clamped. For
				// example, 1.4 + 0.2 = 1.6 is stored as 1.5. Because the clamped value is what is
				// kept, a later shrink starts from the limit rather than from the overshoot.
				mModelScale += mScale;
				if (mModelScale - Scale_Min_Model < 0)
				{
					mModelScale = Scale_Min_Model;
				} else if (mModelScale - Scale_Max_Model > 0)
				{
					mModelScale = Scale_Max_Model;
				}

				mLayoutTopModelScaleMove.setScaleX(mModelScale);
				mLayoutTopModelScaleMove.setScaleY(mModelScale);
				mLayoutTopModel.setScaleX(mModelScale);
				mLayoutTopModel.setScaleY(mModelScale);
			}

			@Override
			public void onScaleRotateFinished() {
                if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
                
            }

		});
		//固定模板放大
		mImgTopMiddleScaleBorder.setMovingListener(new CopybookEditMoveCtrlImageView.MovingListener() {
			@Override
			public void onMoving(float mX, float mY) {
				// The same accumulate-and-mirror rule applies to the middle overlay and its touch
				// frame.
				mMiddleTranslateX += mX;
				mMiddleTranslateY += mY;
				AppLog.error("","mTranslateX="+mMiddleTranslateX);
				AppLog.error("","mTranslateY="+mMiddleTranslateY);
				mLayoutTopMiddleScaleMove.setTranslationX(mMiddleTranslateX);
				mLayoutTopMiddleScaleMove.setTranslationY(mMiddleTranslateY);
				mImgTopMiddle.setTranslationX(mMiddleTranslateX);
				mImgTopMiddle.setTranslationY(mMiddleTranslateY);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onMovintFinish() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});
		mImgTopMiddleScaleCtrl.setScaleRotateListener(new CopybookEditScaleCtrlImageView.ScaleRotateListener() {

			@Override
			public void onScaleRotate(float mScale, float mDegree) {
				// The same additive, clamped scaling as the template, using the middle limits.
				mMiddleScale += mScale;
				if (mMiddleScale - Scale_Min_Middle < 0)
				{
					mMiddleScale = Scale_Min_Middle;
				} else if (mMiddleScale - Scale_Max_Middle > 0)
				{
					mMiddleScale = Scale_Max_Middle;
				}

				mLayoutTopMiddleScaleMove.setScaleX(mMiddleScale);
				mLayoutTopMiddleScaleMove.setScaleY(mMiddleScale);
				mImgTopMiddle.setScaleX(mMiddleScale);
				mImgTopMiddle.setScaleY(mMiddleScale);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onScaleRotateFinished() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});
  //引导线条放大
		mImgTopLineScaleBorder.setMovingListener(new CopybookEditMoveCtrlImageView.MovingListener() {
			@Override
			public void onMoving(float mX, float mY) {
				// The same accumulate-and-mirror rule applies to the line grid and its touch
				// frame.
				mLineTranslateX += mX;
				mLineTranslateY += mY;
				AppLog.error("","mTranslateX="+mLineTranslateX);
				AppLog.error("","mTranslateY="+mLineTranslateY);
				mLayoutTopLineScaleMove.setTranslationX(mLineTranslateX);
				mLayoutTopLineScaleMove.setTranslationY(mLineTranslateY);
				mImgTopLine.setTranslationX(mLineTranslateX);
				mImgTopLine.setTranslationY(mLineTranslateY);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onMovintFinish() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});
		mImgTopLineScaleCtrl.setScaleRotateListener(new CopybookEditScaleCtrlImageView.ScaleRotateListener() {

			@Override
			public void onScaleRotate(float mScale, float mDegree) {
				// The same additive, clamped scaling, using the line limits.
				mLineScale += mScale;
				if (mLineScale - Scale_Min_Line < 0)
				{
					mLineScale = Scale_Min_Line;
				} else if (mLineScale - Scale_Max_Line > 0)
				{
					mLineScale = Scale_Max_Line;
				}

				mLayoutTopLineScaleMove.setScaleX(mLineScale);
				mLayoutTopLineScaleMove.setScaleY(mLineScale);
				mImgTopLine.setScaleX(mLineScale);
				mImgTopLine.setScaleY(mLineScale);
				if(mImgTopModelScaleBorderLine.getVisibility()==View.GONE){mImgTopModelScaleBorderLine.setVisibility(View.VISIBLE);}
			}

			@Override
			public void onScaleRotateFinished() {
				if(mImgTopModelScaleBorderLine.getVisibility()==View.VISIBLE){mImgTopModelScaleBorderLine.setVisibility(View.GONE);}
			}

		});

		AppLog.error("","canvassize = "+(mWrigintViewWH - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_16)));
        // The drawing canvas is the writing view side less width_16.
        mLogicVideo.setCanvasSize(mWrigintViewWH - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_16));

		float[] device=mWritingViewTouch.getDeviceDpiForDrawing();
        // The first two values returned by the writing view are passed in the order they are
        // returned.
        mLogicVideo.setDeviceDpi(device[0],device[1]);

		// Font source books get a different tip bubble text.
		if (isFontSourceBook){
			((TextView)findViewById(R.id.tv_tip_bubble)).setText(R.string.writing_str_tiptip_input);
		}
		// A recovered session restores its saved music id. A new session uses the user's current
		// selection.
		if (isRecovered) {
			//历史保存进来的音乐
			checkMusic(mMusicId);
		}else{
			checkMusic(UserConfig.getInstance().selectedMusicId);
		}
	}

    private void initWriting(final int currentPosition) {
        mWritingViewTouch.setBrushType(mBrushTypeId);
        // mBrushColor must be a color string that Color.parseColor accepts. Otherwise it throws.
        mWritingViewTouch.setBrushColor(Color.parseColor(mBrushColor));
        mWritingViewTouch.setBrushThickness(BrushConfig.getBrushSize(mBrushTypeId, mBrushWidth));

        setWritingView(currentPosition, true);

        mIsWritingBeforeDelayed = false;

        // 抬笔延时
        SharedPreferences sp = getSharedPreferences("writing_sp", MODE_PRIVATE);
        auto = sp.getBoolean("auto", false);
        // If nothing has been saved yet, auto-lift is off and the delay is 0.
        auto_seconds = sp.getFloat("auto_time", 0);
        mWritingViewTouch.setTimeDelay(auto_seconds);
        mWritingViewTouch.setTimeDelayAuto(auto);
    }

    private void initWritingViews() {

        mLayoutWritingMain = (RelativeLayout) findViewById(R.id.layout_copybookedit_writingviews);

        mViewBoardCtrl = findViewById(R.id.view_copyedit_dismiss_writingbord_ctrl);
        mImgBoardCtrlUp = (ImageView) findViewById(R.id.img_copybookedit_writing_dismiss_ctrl_up);
        mImgBoardCtrl = (ImageView) findViewById(R.id.img_copybookedit_writing_dismiss_ctrl);
        mImgWritingBoardBg = (ImageView) findViewById(R.id.img_copybookedit_writingviews_bg);

        mLayoutWritingDismiss = (LinearLayout) findViewById(R.id.layout_copybookedit_writing_dismiss);


        mWritingViewTouch = (DemoPath) findViewById(R.id.demopath_copybookedit_writing);
        mWritingViewTouch.setInsertMd5(false);
        mWritingViewTouch.setAutoSaveReplayInfo(true);
        mBtnWritingPre = (ImageView) findViewById(R.id.btn_copybookedit_writing_pre);
        mBtnWritingNext = (ImageView) findViewById(R.id.btn_copybookedit_writing_next);
        mBtnWritingRedo = (ImageView) findViewById(R.id.btn_copybookedit_writing_redo);

        mBtnWritingCancel = (ImageView) findViewById(R.id.btn_copybookedit_writing_cancel);
        mBtnWritingCancel.setTag(R.drawable.ic_copywriting_cancel_p);
        mTextWritingCountShow = (TextView) findViewById(R.id.text_copybookedit_writingmiddle_count);
        mTextWritingCountAllShow = (TextView) findViewById(R.id.text_copybookedit_writingmiddle_countall);

        mWritingViewTouch.setOnPathShowListener(mPathViewShowListener);

        mBtnWritingCancel.setOnClickListener(mOnClickListenerWriting);
        mBtnWritingRedo.setOnClickListener(mOnClickListenerWriting);
        mBtnWritingPre.setOnClickListener(mOnClickListenerWriting);
        mBtnWritingNext.setOnClickListener(mOnClickListenerWriting);
        mLayoutWritingDismiss.setOnClickListener(mOnClickListenerWriting);
        findViewById(R.id.img_writing_opera).setOnClickListener(mOnClickListenerWriting);

        // The writing area is a square whose side is the screen width minus the width_60
        // dimension. Width and height are both set to that value.
        mWrigintViewWH = ScreenUtils.getScreenWidth() - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_60);
        mWriteViewParent = (RelativeLayout) findViewById(R.id.layout_copybookedit_writingdemopath);
        ViewGroup.LayoutParams params = mWriteViewParent.getLayoutParams();
        params.width = mWrigintViewWH;
        params.height = mWrigintViewWH;
        mWriteViewParent.setLayoutParams(params);

        showHideGrid();

        mViewBoardCtrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false during the snap-back animation means no further events of this
                // gesture reach the listener.
                if (mIsWritingMenuAniming)
                    return false;
                float locationY, distance;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBoardCtrlY = motionEvent.getRawY();
                        mBoardCtrlYStart = mBoardCtrlY;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The arrow set by the last clear move decides the release. If the up
                        // arrow is showing, the board snaps back to the top; otherwise it is
                        // dismissed.
                        onSlideFinish(mImgBoardCtrlUp.getVisibility() == View.VISIBLE ? true : false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float rawY = motionEvent.getRawY();
                        distance = rawY - mBoardCtrlY;
                        AppLog.debug("", "distance=" + distance + "     y=" + rawY);
                        // Moves of 5 pixels or less change neither the arrow nor the anchor, so
                        // small jitter adds up until it passes the threshold. For example, two
                        // moves of 3 pixels down give a distance of 6 from the anchor, which
                        // counts as a downward slide.
                        if (distance + 5 < 0) {//上滑
                            updateWritingboardTopArrow(true);
                            mBoardCtrlY = rawY;
                        } else if (distance - 5 > 0) {// 下滑
                            updateWritingboardTopArrow(false);
                            mBoardCtrlY = rawY;
                        }

                        locationY = motionEvent.getY();
                        locationY = locationY - mBoardCtrlYStart;
                        onSlidingWritingBoard(locationY);
                        break;
                }
                return true;
            }
        });

        // A pressure mode is only set when the device supports 3D touch and the brush is a
        // pressure brush. An mPressType outside 0 to 2 leaves the view's own setting unchanged.
        if (ForceTouchHelper.getInstance().checkSupport3DTouch() && BrushConfig.isPressureBrush(mBrushTypeId)) {
            switch (mPressType) {
                case PRESS_MODE_NORMAL:
                    mWritingViewTouch.setPress_type(PRESS_MODE_NORMAL);
                    break;
                case PRESS_MODE_PRESS:
                    mWritingViewTouch.setPress_type(PRESS_MODE_PRESS);
                    break;
                case PRESS_MODE_PRESS_SPEED:
                    mWritingViewTouch.setPress_type(PRESS_MODE_PRESS_SPEED);
                    break;

            }
        }
    }

    private void lightBorder(boolean light, CopybookEditMoveCtrlImageView view) {
        if (light) {
            // The tag records which background is applied. The background is only replaced when
            // the tag is unset or holds the other state, so repeated calls with the same flag do
            // nothing.
            if (view.getTag() == null || view.getTag().equals("2131231282")) {
                view.setBackgroundResource(R.drawable.shape_copybookedit_scale_light_bg);
                view.setTag("2131231281");
            }
        } else {
            if (view.getTag() == null || view.getTag().equals("2131231281")) {
                view.setBackgroundResource(R.drawable.shape_copybookedit_scale_normal_bg);
                view.setTag("2131231282");
            }
        }
    }

    private void onSlideFinish(boolean isCtrlUp) {
        if (isCtrlUp) { // 向上 不隐藏
            // The top is read before the layout call resets it to full screen. The animation then
            // starts that far down and ends at 0, so the board appears to slide up from where it
            // was released.
            int startTop = mLayoutWritingMain.getTop();
            mLayoutWritingMain.layout(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, startTop, 0);
            translateAnimation.setDuration(100);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsWritingMenuAniming = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsWritingMenuAniming = false;
                    updateWritingboardTopArrow(false);
                    // The full-screen bounds are applied again once the animation ends, so the
                    // board stays at the top.
                    mLayoutWritingMain.layout(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mLayoutWritingMain.startAnimation(translateAnimation);
        } else {
            clickDismiss();
            updateWritingboardTopArrow(false);
        }
    }

    private void onSlidingWritingBoard(float locationY) {
        AppLog.info("", "locationY=" + locationY + "mLayoutWritingMain.getTop()=" + mLayoutWritingMain.getTop());
        // offsetTopAndBottom is relative, so it adds up over move events. It only runs while the
        // board is already below the top or the drag goes downward, so the board cannot be pushed
        // up from rest.
        if (mLayoutWritingMain.getTop() > 0 || locationY > 0) {
            mLayoutWritingMain.offsetTopAndBottom((int) locationY);
        }
    }

    /**
     * Builds all publish files on a background thread and opens the next screen on the UI thread.
     * With checkNoChanged true, checkBeforeFinish() is asked first. If it returns false, the user
     * must confirm before anything is generated.
     */
    private void outputFontImage(boolean checkNoChanged)
    {
        if (checkNoChanged && !checkBeforeFinish())
        {
            new AlertDialog.Builder(this)//
                    .setTitle(R.string.str_writing_tip)//
                    .setMessage(R.string.str_writing_makesure_release)//
                    .setPositiveButton(R.string.str_writing_still_release, new DialogInterface.OnClickListener()
                    {
                        @Override public void onClick(DialogInterface dialog, int which)
                        {
                            // Re-enters with false so the confirmation is not asked a second time.
                            outputFontImage(false);
                        }
                    })//
                    .setNegativeButton(R.string.str_writing_cancel_release, new DialogInterface.OnClickListener()
                    {
                        @Override public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    })//
                    .create().show();
            return;
        }
        // Checked before any file is touched, because the music branch needs a network request.
        if (!DeviceUtil.isNetworkConnected(this))
        {
            QsToast.show(R.string.network_error);
            return;
        }
        loading();
        ThreadPool.create().runInBackground(new Runnable()
        {
            @Override public void run()
            {
                try
                {
                    // Old output for this publish is cleared first, so files from an earlier run
                    // never mix with the new ones.
                    String userPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/";
                    File targetPath = new File(userPath);
                    if (targetPath.exists())
                    {
                        FileUtils.deleteFile(targetPath, false);
                    }
                    String contourDirAndroid = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/contour";
                    File contourImagePathFile = new File(contourDirAndroid);
                    if (contourImagePathFile.exists())
                    {
                        FileUtils.deleteFile(contourImagePathFile, false);
                    }

                    AppLog.error("test", "放大.................");

                    // Worked example: with scale 1.5 the canvas is 960x960 pixels.
                    int size = (int) (640 * mModelScale);
                    final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);//存放所有定制的大图
                    final Canvas canvas = new Canvas(bitmap);
                    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    //处理范本字
                    int fontcount = mLocalFontXmlInfo.fontCount;
                    mFontCountWriten = 0;
                    // Template entries are 0-based, but character files are numbered from 1, hence
                    // index = i + 1.
                    for (int i = 0; i < fontcount; i++)
                    {
                        // styleId is used as the cell width, fontIndex as x, sizeId as y, alignId
                        // as height and spacing as rotation. The later FontCharacterInfo mapping
                        // uses the same pairing.
                        float width = (mLocalFontXmlInfo.fonts.get(i).styleId * mModelScale);
                        int x = (int) (mLocalFontXmlInfo.fonts.get(i).fontIndex * mModelScale);
                        int y = (int) (mLocalFontXmlInfo.fonts.get(i).sizeId * mModelScale);
                        int index = i + 1;
                        String path = FontCharacterInfo.getWritenSmallImage("-100", index);
                        String pathBig = FontCharacterInfo.getWritenImage("-100", index);
                        Bitmap bmp = null;
                        // Characters without a written big image are skipped entirely and are not
                        // counted.
                        if (new File(pathBig).exists())
                        {

                            File file = new File(FontCharacterInfo.getWritenWordContourImage("-100", index));
                            if (!file.getParentFile().exists())
                            {
                                file.getParentFile().mkdirs();
                            }
                            // The contour image is regenerated every time, so any existing one is
                            // removed first.
                            if (file.exists())
                            {
                                file.delete();
                            }
                            ImageProcess.processImageFile(pathBig, file.getAbsolutePath(), -1);

                            if (new File(path).exists())
                            {
                                bmp = BitmapFactory.decodeFile(path);
                            }
                            // The small image is reused only when its width equals the scaled cell
                            // width. Otherwise a bitmap of that width is built from the big image.
                            if (bmp == null || bmp.isRecycled() || bmp.getWidth() != width)
                            {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(pathBig, options);
                                // When the big image already has the target width, the else branch
                                // decodes it directly and no resampling is needed.
                                if (options.outWidth - width != 0)
                                {
                                    AppLog.error("", "small尺寸不一致，需重新生成bitmap b.getWidth()=" + options.outWidth + "   size=" + width);
                                    options.inJustDecodeBounds = false;
                                    Bitmap original = BitmapFactory.decodeFile(pathBig, options);
                                    try
                                    {
                                        // If resampling throws, the fallback order is: a sampled
                                        // decode when the width is positive, then the small file,
                                        // then the full big file.
                                        bmp = StackBlur.blur(original, (int) width, (int) width);
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                        Log.e("error", "areaaveragingscale error   size=" + width + "   width=" + mLocalFontXmlInfo.fonts.get(i).styleId
                                        + "    scale=" + mModelScale);
                                        if ((int) width > 0)
                                        {
                                            bmp = ImageUtils.decodeSampledBitmap(pathBig, (int) width, (int) width);
                                        }
                                        else
                                        {
                                            if (new File(path).exists())
                                            {
                                                bmp = BitmapFactory.decodeFile(path);
                                            }else {
                                                bmp = BitmapFactory.decodeFile(pathBig);
                                            }
                                        }
                                    }
                                    // The source bitmap is released even when the fallback path
                                    // was taken.
                                    original.recycle();
                                }
                                else
                                {
                                    bmp = ImageUtils.decodeSampledBitmap(pathBig, (int) width, (int) width);
                                }
                            }

                            if (bmp != null)
                            {
                                // A nonzero spacing rotates the character about the centre of its
                                // cell. The pivot adds half of the unscaled styleId and alignId to
                                // the scaled x and y. The angle is negated before it is applied.
                                if (mLocalFontXmlInfo.fonts.get(i).spacing - 0 != 0)
                                {
                                    Matrix m = new Matrix();
                                    m.postTranslate(x, y);
                                    m.postRotate(-mLocalFontXmlInfo.fonts.get(i).spacing, x + mLocalFontXmlInfo.fonts.get(i).styleId / 2.0f, y + mLocalFontXmlInfo.fonts.get(i).alignId / 2.0f);
                                    canvas.drawBitmap(bmp, m, paint);
                                }
                                else
                                {
                                    canvas.drawBitmap(bmp, x, y, paint);
                                }
                                // Each character bitmap is freed right after drawing, so only one
                                // is held at a time next to the large canvas.
                                bmp.recycle();
                                mFontCountWriten++;
                            }
                        }
                    }
                    canvas.save();
                    // Offset that centres the scaled canvas on the 640 background. Example: size
                    // 960 gives (960 - 640) / 2 = 160, so the layer is shifted by -160 on both
                    // axes. The division is integer, so an odd difference loses half a pixel.
                    float add = (size - 640) / 2;
                    final String fileName = FontCharacterInfo.getCreatingBookBg("-100");
                    // A mutable copy is required because a Canvas is drawn into this bitmap below.
                    Bitmap b = ImageUtils.decodeSampledBitmap(fileName, 640, 640).copy(Bitmap.Config.ARGB_8888, true);
                    // A sampled decode can return a size other than 640x640, so the background is
                    // stretched to exactly that size. The crop further down relies on the height.
                    if (b.getWidth() != 640 || b.getHeight() != 640) {//背景图统一缩放到640*640
                        Matrix matrix = new Matrix();
                        float sx = (float)640 / b.getWidth();
                        float sy = (float)640 / b.getHeight();
                        matrix.setScale(sx, sy);
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                    }
                    final Canvas cvs = new Canvas(b);
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(-add, -add);
                    if (mModelRotation != 0)
                    {
                        // Rotation is about the background centre, (320, 320).
                        matrix.postRotate(mModelRotation, 640 / 2, 640 / 2);
                    }
                    matrix.postTranslate(mModelTranslateX / mMartix, mModelTranslateY / mMartix);
                    cvs.drawBitmap(bitmap, matrix, paint);
                    cvs.save();
                    bitmap.recycle();
                    final String show = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/show.jpg";
                    ImageUtils.saveJpeg(b, show, 100);
                    try
                    {
                        Matrix m = new Matrix();
                        m.postScale(1, 1);
                        // Horizontal strip from row 170 to row 471 (302 rows), which fits inside
                        // the 640-high background. A failure here is swallowed, and publishing
                        // continues without the strip.
                        Bitmap bb = Bitmap.createBitmap(b, 0, (int)(17 * 10f), b.getWidth(), 302, m, true);
                        ImageUtils.saveJpeg(bb, FontCharacterInfo.getShow_SBgPicPath("-100"), 100);
                        bb.recycle();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    b.recycle();
                    // Source-based books save the current brush settings into every template entry
                    // before the template is written. shadowColor is reset to 0, and it later
                    // becomes brushPressMode.
                    if (isFontSourceBook)
                    {
                        for (int i = 0; i < mLocalFontXmlInfo.fonts.size(); i++)
                        {
                            mLocalFontXmlInfo.fonts.get(i).colorId = mBrushTypeId;
                            mLocalFontXmlInfo.fonts.get(i).text = mBrushColor;
                            mLocalFontXmlInfo.fonts.get(i).shadowRadius = mBrushWidth;
                            mLocalFontXmlInfo.fonts.get(i).shadowColor = 0;
                        }
                        TemplateFile.save(mLocalFontXmlInfo, FontCharacterInfo.getTemplateXmlFilePath("-100"));
                    }
                    else
                    {
                        mLogicVideo.saveDocument(FontCharacterInfo.getVideoCfgFilePath("-100"));
                    }
                    StorageModel model = null;
                    // The music branch needs the music in the local music store. If it is missing,
                    // the whole publish fails.
                    if (hasMusic())
                    {
                        if (MusicManager.getInstance().queryByKey(mMusicId) == null)
                        {
                            throw new Exception("error");
                        }
                        // Music id "-1" uses a fixed tempo of 160 and skips the request. Any other
                        // id fetches its BPM synchronously, which is allowed because this runs off
                        // the UI thread.
                        if ("-1".equals(mMusicId))
                        {
                            DefaultConfig.unitCount = 160;
                        }
                        else
                        {
                            BookDetailHttp http = QsHelper.getHttpHelper().create(BookDetailHttp.class, "1");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("music_id", mMusicId);
                            ModelMusicDownloadInfo musicInfo = http.requestMusicInfo(map);
                            if (musicInfo == null || musicInfo.info == null)
                            {
                                throw new Exception("error");
                            }
                            DefaultConfig.unitCount = musicInfo.info.music_bpm;
                        }

                        // A nonpositive tempo falls back to 120. This keeps the 60000 / unitCount
                        // division below from dividing by zero.
                        if (DefaultConfig.unitCount <= 0)
                        {
                            DefaultConfig.unitCount = 120;
                        }

                        ArrayList<FontCharacterInfo> list = new ArrayList<>();
                        // Loop from 1 to fontCount, so fonts are read at i - 1. Only characters
                        // with a written image go into the list.
                        for (int i = 1; i <= mLocalFontXmlInfo.fontCount; i++)
                        {
                            if (new File(FontCharacterInfo.getWritenImage("-100", i)).exists())
                            {
                                FontCharacterInfo info = new FontCharacterInfo("-100", i, i + "");
                                info.brushType = mLocalFontXmlInfo.fonts.get(i - 1).colorId;
                                info.brushPressMode = mLocalFontXmlInfo.fonts.get(i - 1).shadowColor;
                                info.brushWidth = mLocalFontXmlInfo.fonts.get(i - 1).shadowRadius;
                                info.brushColor = mLocalFontXmlInfo.fonts.get(i - 1).text;
                                info.x = mLocalFontXmlInfo.fonts.get(i - 1).fontIndex;
                                info.y = mLocalFontXmlInfo.fonts.get(i - 1).sizeId;
                                info.width = mLocalFontXmlInfo.fonts.get(i - 1).styleId;
                                info.height = mLocalFontXmlInfo.fonts.get(i - 1).alignId;
                                info.rotation = mLocalFontXmlInfo.fonts.get(i - 1).spacing;
                                list.add(info);
                            }
                        }
                        // Timestamp prefix shared by every file produced in this publish, so the
                        // names of one run belong together.
                        String resultId = System.currentTimeMillis() + "_";
                        if (isFontSourceBook)
                        {
                            File file = new File(FontCharacterInfo.getWordInfoFilePath("-100"));
                            if (file.exists())
                            {
                                FileUtils.deleteFile(file, false);
                            }

                            Map<String, Object> works = new LinkedHashMap<>();
                            model = new StorageModel(1, 1, "0", mRennoRexSourceDataWords.size());
                            // Every word is stored against a canvas size of 500.
                            model.setCanvasSzie(500);
                            for (int i = 0; i < mRennoRexSourceDataWords.size(); i++)
                            {
                                int finalWordID = i + 1;
                                File writtenImage = new File(FontCharacterInfo.getWritenImage("-100", finalWordID));
                                if (!writtenImage.exists())
                                {
                                    // Unwritten words are left out of works. Their numbering gap
                                    // is kept, because keys use the 1-based position.
                                    continue;
                                }

                                Map<String, Object> word = new LinkedHashMap<>();
                                File wordFolder = null;
                                File wordpointPath = null;
                                for (BookSourceWord bw : BookSourceWordManager.getInstance().queryByProperty(ModelBookSourceWordDao.Properties.WordId, mRennoRexSourceDataWords.get(i).wordCode))
                                {
                                    // The source entry must match both the word code and the
                                    // selected source id. getExample() is used as the stroke image
                                    // folder and getMeaning() as the point data file.
                                    if (bw.getPinyin().equals(mSelectedSourceId))
                                    {
                                        wordFolder = new File(bw.getExample());
                                        wordpointPath = new File(bw.getMeaning());
                                        break;
                                    }
                                }
                                // Missing source data aborts the whole publish through the catch
                                // below, rather than publishing a partial word.
                                if (wordpointPath == null || wordFolder == null || !wordFolder.exists() || !wordpointPath.exists())
                                {
                                    throw new Exception("error  source file gone");
                                }
                                word.put("stroksCount", mRennoRexSourceDataWords.get(i).strokes.size());
                                L.e(initTag(), "stroksCount=" + mRennoRexSourceDataWords.get(i).strokes.size() + "   wordpointPath=" + wordpointPath);

                                String data = FileIO.readText(wordpointPath);
                                String newBytes = FontDataCodec.readSingleWordData(data);

                                Map<String, List<int[]>> pointsMap = FontDataCodec.parseStrokesMap(newBytes);
                                // Debug dump, written only when logging is on.
                                if (QsHelper.isLogOpen()) FileIO.writeText(new Gson().toJson(pointsMap), new File("/mnt/sdcard/testtest.txt"), false);
                                ImageUtils.resizeAndCompressFile(writtenImage, new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/standard/" + resultId + finalWordID + ".png"), -8355712, 200);
                                File contourDir = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/" + "-101/" + "contour");
                                if (!contourDir.exists())
                                {
                                    contourDir.mkdirs();
                                }
                                ImageProcess.processImageFile(FontCharacterInfo.getWritenImage("-100", finalWordID), contourDir.getAbsolutePath() + "/" + resultId + finalWordID + ".png", -8355712);

                                for (int ii = 0; ii < mRennoRexSourceDataWords.get(i).strokes.size(); ii++)
                                {
                                    // Stroke images are expected as 1.png to N.png, where N is the
                                    // word's stroke count. Any missing stroke aborts the publish.
                                    File strokeFile = new File(wordFolder.getAbsolutePath() + "/" + (ii + 1) + ".png");
                                    if (strokeFile.exists())
                                    {
                                        ImageUtils.copyBitmapFile(strokeFile, new File(FontCharacterInfo.getWordInfoStrokeFilePath("-100", finalWordID, ii + 1)));
                                        ImageUtils.resizeAndCompressFile(strokeFile, new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/fullPath/" + finalWordID + "/" + resultId + (ii + 1) + ".png"), -8355712, 200);
                                        File f = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/linePath/" + finalWordID + "/" + resultId + (ii + 1) + ".png");
                                        if (!f.getParentFile().exists())
                                        {
                                            f.getParentFile().mkdirs();
                                        }
                                        ImageProcess.processImageFile(FontCharacterInfo.getWordInfoStrokeFilePath("-100", finalWordID, ii + 1), f.getAbsolutePath(), -8355712);
                                        // Point lists are keyed "Stroke1", "Stroke2" and so on. A
                                        // missing key stores null for that stroke.
                                        List<int[]> points = pointsMap.get("Stroke" + (ii + 1));
                                        word.put("Stroke" + (ii + 1), points);
                                    }
                                    else
                                    {
                                        throw new Exception("error  source file gone");
                                    }
                                }
                                // LinkedHashMap keeps words and strokes in insertion order when
                                // the model is serialized.
                                works.put("word" + finalWordID, word);
                            }
                            model.setWorks(works);
                            if (QsHelper.isLogOpen()) FileIO.writeText(new Gson().toJson(model), new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fontbookpoints.txt"), false);
                            FontDataCodec.saveStorageModel(model, FontCharacterInfo.getWordInfoPointsFilePath("-100"));
                        }
                        else//视频书
                        {
                            mLogicVideo.serializeWords();
                            model = mLogicVideo.getStorageModel();
                            int[] results = CharacterDrawUtil.getInstance().doBeforePublish(userPath, list, mLogicVideo, -8355712, resultId);
                            // A null result, or a zero in either of the first two elements, is
                            // treated as failure.
                            if (results == null || results[0] == 0 || results[1] == 0)
                            {
                                throw new Exception("error");
                            }
                        }

                        // Duration comes from the player's currently loaded track and must be
                        // positive before timing is computed.
                        int duration = MusicPlayer.getInstance().getDuration();
                        if (duration <= 0)
                        {
                            throw new Exception("error");
                        }
                        // Milliseconds per beat. Example: 120 BPM gives 60000 / 120 = 500 ms. The
                        // other limits below are whole multiples of this value.
                        int beatLenght = 60000 / DefaultConfig.unitCount;
                        int beatsMaxDistance = DefaultConfig.retryCount * beatLenght;
                        int beatsCounterMax = DefaultConfig.maxCount * beatLenght;
                        final CopyTransformData data = calculateResult(model, list, duration, beatLenght, DefaultConfig.stepCount * beatLenght, DefaultConfig.stepCount * beatLenght, DefaultConfig.timeoutSeconds, beatsMaxDistance, beatsCounterMax, resultId);
                        final CopyData copyData = getCopyData(model);
                        copyData.inkPlatShowTimeFirst = DefaultConfig.delayMillis;
                        copyData.inkPlatShowTimeAfterEvery = DefaultConfig.durationMillis;
                        copyData.inkPlatShow = DefaultConfig.pageSize;
                        copyData.backgroundPicPath = FontCharacterInfo.getCreatingBookBg("-100");
                        // Null means the strokes cannot be fitted into the music. The user is
                        // told, and the work is published as a plain copybook with the music id
                        // still attached.
                        if (data == null)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override public void run()
                                {

                                    loadingClose();
                                    new AlertDialog.Builder(CreateCopybookEditActivity.this).setTitle("异常").setMessage("笔画过多，整首音乐时间放不下，将当做普通字帖发布。")//
                                            .setPositiveButton("好的", new DialogInterface.OnClickListener()
                                            {
                                                @Override public void onClick(DialogInterface dialog, int which)
                                                {
                                                    Intent intent = getNextPageIntent(FontUploadActivity.class);
                                                    if (hasMusic())
                                                    {
                                                        intent.putExtra("BK_MUSIC_ID", mMusicId);
                                                    }
                                                    if (mWritingType == 2)
                                                    {
                                                        intent.putExtra("draft_time_long", mEditDraftSavedTimeLong);
                                                    }
                                                    // Set before each startActivity, so the stop that
                                                    // follows is known to be caused by navigation.
                                                    isStopedByUserHand = true;
                                                    startActivity(intent);
                                                }
                                            })//
                                            .create().show();
                                }
                            });
                        }
                        else
                        {
                            // Values that depend on the beat are filled in only after
                            // calculateResult succeeded.
                            data.timeComeOutEarly = DefaultConfig.startIndex * beatLenght;
                            data.musicBPM = DefaultConfig.unitCount;
                            data.minSpaceTime = DefaultConfig.minCount * beatLenght;
                            data.markDuration = beatLenght;
                            if (QsHelper.isLogOpen()) FileIO.writeText(data.toString(), new File(FileUtils.getExternalStoragePath() + "/fontinfotest.txt"), false);
                            runOnUiThread(new Runnable()
                            {
                                @Override public void run()
                                {
                                    loadingClose();
                                    Intent intent = getNextPageIntent(CopybookTransformActivity.class);
                                    if (mWritingType == 2)
                                    {
                                        intent.putExtra("draft_time_long", mEditDraftSavedTimeLong);
                                    }
                                    intent.putExtra("bk_book_copy_data", copyData);
                                    intent.putExtra("bk_book_transform_data", data);
                                    isStopedByUserHand = true;
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    else
                    {
                        // Without music no timing is computed, and the flow goes directly to
                        // upload.
                        runOnUiThread(new Runnable()
                        {
                            @Override public void run()
                            {
                                loadingClose();
                                Intent intent = getNextPageIntent(FontUploadActivity.class);
                                if (mWritingType == 2)
                                {
                                    intent.putExtra("draft_time_long", mEditDraftSavedTimeLong);
                                }
                                isStopedByUserHand = true;
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e)
                {
                    // Any failure, including the explicit "error" throws, ends here. Files already
                    // written are left in place, and the user sees the release-failed message.
                    e.printStackTrace();
                    runOnUiThread(new Runnable()
                    {
                        @Override public void run()
                        {
                            loadingClose();
                            QsToast.show(R.string.str_writing_release_fail);
                        }
                    });
                }
            }
        });
    }



    /**
     * Moves one background tab back or forward. Tab 0 is the photo tab and group i sits at tab i +
     * 1, so the valid range is 0 to size. With 3 groups the indices run 0 to 3, which is why the
     * upper check is >= size rather than size - 1.
     */
    private void preNextBgGroup(boolean isb4) {
        if (mBgCurrentIndexShowing <= 0 && isb4 || mBgCurrentIndexShowing >= mFontBgGroups.size() && !isb4) {
            AppLog.error("", "--------------无法继续展示下一组了");
            return;
        }
        mBgCurrentIndexShowing = isb4 ? mBgCurrentIndexShowing - 1 : mBgCurrentIndexShowing + 1;
        if (mTextBgTopItemLastSelected != null) {
            mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
            mTextBgTopItemLastSelected.setTextColor(0xff666666);
        }
        showMenuBg(mBgCurrentIndexShowing);
        // The child index matches mBgCurrentIndexShowing because the tabs are added in that same
        // order. The child is null when the index is past the last tab.
        View topChild = mLayoutBgTopItems.getChildAt(mBgCurrentIndexShowing);
        if (topChild != null) {
            mTextBgTopItemLastSelected =  (TextView) topChild;
            mTextBgTopItemLastSelected.setTextColor(0xffdc4335);
            mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_selected);
        }
        // Both scroll views go back to the left so the new group starts at its first item.
        mScrollBg.scrollTo(0, 0);
        mScrollBgLocal.scrollTo(0, 0);
    }

    private void preNextModelGroup(boolean isb4) {
        // The template strip has no leading photo tab, so its last valid index is size - 1.
        if (mModelTabIndex <= 0 && isb4 || mModelTabIndex >= mModelGroups.size() - 1 && !isb4) {
            AppLog.error("", "--------------无法继续展示下一组了");
            return;
        }
        mModelTabIndex = isb4 ? mModelTabIndex - 1 : mModelTabIndex + 1;
        showMenuModel(mModelTabIndex);

        if (mTextModelTopItemLastSelected != null) {
            mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
            mTextModelTopItemLastSelected.setTextColor(0xff666666);
        }
        View topChild = mLayoutModelTopItems.getChildAt(mModelTabIndex);
        if (topChild != null) {
            topChild.setBackgroundResource(R.drawable.ic_copybookedit_selected);
            mTextModelTopItemLastSelected =  (TextView) topChild;
            mTextModelTopItemLastSelected.setTextColor(0xffdc4335);
        }

        mScrollMenuModel.scrollTo(0, 0);
    }

    /**
     * Rebuilds the background strip in this child order: the photo tab at 0, one tab per group at
     * i + 1, then "more", then the optional "new" badge. The selected tab is restored from
     * mBgCurrentIndexShowing.
     */
    private void refreshBgMenuTopItems() {
        mLayoutBgTopItems.removeAllViews();
        // The old reference points to a removed view. It is set again only if a rebuilt tab
        // matches the current index.
        mTextBgTopItemLastSelected = null;

        TextView text = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(params);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
        text.setText(R.string.str_writing_photo);
        text.setTextColor(mBgCurrentIndexShowing == 0 ? 0xffdc4335 : 0xff666666);
        text.setBackgroundResource(mBgCurrentIndexShowing == 0 ? R.drawable
                .ic_copybookedit_selected :
                R.drawable.ic_copybookedit_unselected);
        if (mBgCurrentIndexShowing == 0) {
            mTextBgTopItemLastSelected = text;
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so the same menu is not
                // reloaded.
                if (mBgCurrentIndexShowing == 0) return;
                mBgCurrentIndexShowing = 0;
                if (mTextBgTopItemLastSelected != null) {
                    mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                    mTextBgTopItemLastSelected.setTextColor(0xff666666);
                }
                mTextBgTopItemLastSelected = (TextView) v;
                mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_selected);
                mTextBgTopItemLastSelected.setTextColor(0xffdc4335);

                showMenuBg(mBgCurrentIndexShowing);
            }
        });
        mLayoutBgTopItems.addView(text);
        // A null list leaves only the photo tab, "more" and the badge.
        if (mFontBgGroups != null) {
            for (int i = 0; i < mFontBgGroups.size(); i++) {
                // This is the tab position: group 0 appears as tab 1. It is final so the listener
                // captures this loop's value.
                final int nextIndex = i + 1;
                text = new TextView(this);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(params);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                text.setText("  " + mFontBgGroups.get(i).name + "  ");
                text.setTextColor(mBgCurrentIndexShowing == nextIndex ? 0xffdc4335 : 0xff666666);
                text.setBackgroundResource(mBgCurrentIndexShowing == nextIndex ? R.drawable
                                .ic_copybookedit_selected : R
                        .drawable.ic_copybookedit_unselected);
                if (mBgCurrentIndexShowing == nextIndex) {
                    mTextBgTopItemLastSelected = text;
                }
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBgCurrentIndexShowing == nextIndex) return;
                        mBgCurrentIndexShowing = nextIndex;
                        if (mTextBgTopItemLastSelected != null) {
                            mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                            mTextBgTopItemLastSelected.setTextColor(0xff666666);
                        }
                        mTextBgTopItemLastSelected = (TextView) v;
                        mTextBgTopItemLastSelected.setTextColor(0xffdc4335);
                        mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_selected);

                        showMenuBg(mBgCurrentIndexShowing);
                    }
                });
                mLayoutBgTopItems.addView(text);
                Log.e("", "add bg group");
            }
        }

        // "More" comes after all group tabs. Its click handler sits on the wrapper layout, not on
        // the text.
        LinearLayout ly = new LinearLayout(this);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.getResources
                ().getDimension(R.dimen.width_40));
        params.setMargins((int) this.getResources().getDimension(R.dimen.width_10), 0, 0, 0);
        this.getResources().getDimension(R.dimen.width_10);
        ly.setLayoutParams(params);

        TextView textMore = new TextView(this);
        textMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) this.getResources().getDimension(R.dimen.width_40)));
        int textPadding = (int) getResources().getDimension(R.dimen.width_5);

        textMore.setPadding(textPadding, 0, textPadding, 0);
        textMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
        textMore.setGravity(Gravity.CENTER);
        textMore.setText(R.string.str_writing_more);
        textMore.setTextColor(0xff666666);
        ly.addView(textMore);
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before leaving for the library screen. The failure path in
                // refreshBgsData also sets it before finish.
                isStopedByUserHand = true;
                startActivity(new Intent(CreateCopybookEditActivity.this, BgpicLibActivity.class));
            }
        });
        mLayoutBgTopItems.addView(ly);

        if (mHasNewBg) {
            ly = new LinearLayout(this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.getResources()
                    .getDimension(R.dimen.width_40));
            params.setMargins(0, 0, (int) this.getResources().getDimension(R.dimen.width_5), 0);
            ly.setLayoutParams(params);
            ly.setGravity(Gravity.CENTER);

            MarqueeTextView tv = new MarqueeTextView(this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            tv.setPadding((int) this.getResources().getDimension(R.dimen.width_5), 0, (int) this.getResources()
                    .getDimension(R.dimen.width_5), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
            tv.setText("new");
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(0xffdc4335);
            ly.addView(tv);

            mLayoutBgTopItems.addView(ly);
        }

        // Waits 500 ms so the rebuilt tabs are laid out and getLeft is meaningful, then scrolls so
        // the selected tab starts at the left edge. Any exception is swallowed, for example a null
        // child when the index is past the last tab.
        QsHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View topChild = mLayoutBgTopItems.getChildAt(mBgCurrentIndexShowing);
                    int scrollPistion = topChild.getLeft();
                    AppLog.error("", "scrollPistion=" + scrollPistion);
                    findViewById(R.id.scroll_copybookedit_bg_top_items).scrollTo(scrollPistion, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Loads the background groups asynchronously, then applies selection, tabs, menu and the
     * initial background on the UI thread.
     */
    private void refreshBgsData() {
        loading();
        LogicLocalFontBg.loadLocalBgs(true, new LogicLocalFontBg.LogicLocalFontBgListener() {
            @Override
            public void onBgGetFinished(ArrayList<ItemGroup> itemGroups) {
                mFontBgGroups = itemGroups;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingClose();
                        // The starting tab comes from getCurrentBgCroupIndexTab. A pending jump
                        // name replaces it below.
                        mBgCurrentIndexShowing = getCurrentBgCroupIndexTab();
                        if (mJumpBgGroupName != null) {
                            int jumpIndex = -1;
                            for (int j = 0; j < mFontBgGroups.size(); j++) {
                                // "" + name turns a null name into "null", so equals cannot throw.
                                if (("" + mFontBgGroups.get(j).name).equals(mJumpBgGroupName)) {
                                    jumpIndex = j;
                                    break;
                                }
                            }
                            // j is a list position, and + 1 shifts it past the photo tab to the
                            // tab position. A match at j = 2 selects tab 3.
                            if (jumpIndex >= 0) mBgCurrentIndexShowing = jumpIndex + 1;
                            mJumpBgGroupName = null;
                        }

                        if (mTextBgTopItemLastSelected != null) {
                            mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                            mTextBgTopItemLastSelected.setTextColor(0xff666666);
                        }

                        refreshBgMenuTopItems();
                        AppLog.info("", "show mBgCurrentIndexShowing=" + mBgCurrentIndexShowing);
                        showMenuBg(mBgCurrentIndexShowing);

                        //底图还没有初始化时，随机选一张底图
                        if (mBgCurrentShowingPath == null) {
                            // With an empty list the path stays null and nothing is created, so a
                            // later load runs this block again.
                            if (mFontBgGroups.size() > 0) {
                                Random r = new Random();
                                int iGroup = r.nextInt(mFontBgGroups.size());
                                mCurrentBgGroupName = mFontBgGroups.get(iGroup).name;
                                AppLog.error("", "当前使用的底图库：" + mCurrentBgGroupName);
                                // Picks a random item inside a randomly chosen group. The group's
                                // name is kept in the static mCurrentBgGroupName.
                                mBgCurrentShowingPath = mFontBgGroups.get(iGroup).items.get(r.nextInt(mFontBgGroups
                                        .get(iGroup).items.size())).label;
                                resetBgShowingViews(mBgCurrentShowingPath, false);

                                //初始化创建照片
                                try {
                                    // If creation fails, the screen closes with a toast. The flag
                                    // is set before finish, as in the "more" handlers.
                                    initCreatingPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isStopedByUserHand = true;
                                    finish();
                                    ToastUtil.show(R.string.str_writing_cannot_create);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the template strip: one tab per group at index i, then "more", then the optional
     * "new" badge. The selected tab is restored from mModelTabIndex.
     */
    private void refreshModelTopItems() {
        mTextModelTopItemLastSelected = null;
        mLayoutModelTopItems.removeAllViews();

        if (mModelGroups != null) {
            for (int i = 0; i < mModelGroups.size(); i++) {
                TemplateGroup group = mModelGroups.get(i);
                final TextView text = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(params);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
                text.setText("  " + group.name + "  ");
                text.setTextColor(mModelTabIndex == i ? 0xffdc4335 : 0xff666666);
                text.setBackgroundResource(mModelTabIndex == i ? R.drawable
                        .ic_copybookedit_selected : R
                        .drawable.ic_copybookedit_unselected);
                if (mModelTabIndex == i) {
                    mTextModelTopItemLastSelected = text;
                }
                // Copied into a final local so each listener keeps its own group index.
                final int groupIndex = i;
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mModelTabIndex == groupIndex) return;
                        mModelTabIndex = groupIndex;
                        showMenuModel(mModelTabIndex);

                        if (mTextModelTopItemLastSelected != null) {
                            mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                            mTextModelTopItemLastSelected.setTextColor(0xff666666);
                        }
                        text.setBackgroundResource(R.drawable.ic_copybookedit_selected);
                        mTextModelTopItemLastSelected = text;
                        mTextModelTopItemLastSelected.setTextColor(0xffdc4335);
                    }
                });

                mLayoutModelTopItems.addView(text);
            }
        }

        LinearLayout ly = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)
                this.getResources().getDimension(R.dimen.width_40));
        params.setMargins((int) this.getResources().getDimension(R.dimen.width_10), 0, 0, 0);
        ly.setLayoutParams(params);

        TextView textMore = new TextView(this);
        textMore.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) this.getResources().getDimension(R.dimen.width_40)));
        textMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
        int textPadding = (int) getResources().getDimension(R.dimen.width_5);
        textMore.setPadding(textPadding, 0, textPadding, 0);
        textMore.setGravity(Gravity.CENTER);
        textMore.setText(R.string.str_writing_more);
        textMore.setTextColor(0xff666666);
        ly.addView(textMore);
        ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStopedByUserHand = true;
                startActivity(new Intent(CreateCopybookEditActivity.this, TemplateLibActivity.class));
            }
        });
        mLayoutModelTopItems.addView(ly);

        if (mHasNewModel) {
            ly = new LinearLayout(this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.getResources()
                    .getDimension(R.dimen.width_40));
            params.setMargins(0, 0, (int) this.getResources().getDimension(R.dimen.width_5), 0);
            ly.setLayoutParams(params);
            ly.setGravity(Gravity.CENTER);

            MarqueeTextView tv = new MarqueeTextView(this);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            tv.setPadding((int) this.getResources().getDimension(R.dimen.width_5), 0, (int) this.getResources()
                    .getDimension(R.dimen.width_5), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_16));
            tv.setText("new");
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(0xffdc4335);
            ly.addView(tv);

            mLayoutModelTopItems.addView(ly);
        }

        // Same delayed scroll as the background strip, bringing the selected template tab to the
        // left edge once layout is done.
        QsHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View topChild = mLayoutModelTopItems.getChildAt(mModelTabIndex);
                    int scrollPistion = topChild.getLeft();
                    findViewById(R.id.scroll_copybookedit_model_top_items).scrollTo(scrollPistion, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    // 寻找一个跟当前页面的模板layout_type一样的分组 比较
    private void refreshModelsData() {
        loading();
        LogicLocalModel.loadLocalModels(true, new LogicLocalModel.LogicLocalModelListener() {
            @Override
            public void onLocalModelGetFinished(ArrayList<TemplateGroup> groups) {
                mModelGroups = groups;
                // The loader may call back off the main thread, so the view work is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingClose();

                        // 寻找一个跟当前页面的模板layout_type一样的分组 比较
                        mModelTabIndex = 0;

                        // A requested jump group takes priority over matching by layout type. It
                        // is cleared after one use, so only the next refresh honours it.
                        if (mJumpModelGroupName != null) {
                            for (int i = 0; i < mModelGroups.size(); i++) {
                                // Appending "" turns a null name into the text "null", so equals
                                // never throws on a null group name.
                                String groupName = mModelGroups.get(i).name + "";
                                if (groupName.equals(mJumpModelGroupName + "")) {
                                    mModelTabIndex = i;
                                    break;
                                }
                            }

                            mJumpModelGroupName = null;
                        } else {
                            for (int i = 0; i < mModelGroups.size(); i++) {

                                for (int j = 0; j < mModelGroups.get(i).templates.size(); j++) {
                                    if (mLocalFontXmlInfo.layoutType == mModelGroups.get(i).templates.get(j).layoutType) {
                                        mModelTabIndex = i;
                                        break;
                                    }
                                }

                                // Only a match in a group after the first ends the search. A match
                                // in group 0 leaves the index at 0 and scanning goes on, so a
                                // later matching group can still win. If no group matches, the
                                // index stays 0.
                                if (mModelTabIndex > 0) {
                                    break;
                                }
                            }
                        }

                        // 默认显示这一组
                        if (mTextModelTopItemLastSelected != null) {
                            mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                            mTextModelTopItemLastSelected.setTextColor(0xff666666);
                        }

                        refreshModelTopItems();// 刷新模板选项卡按钮们
                        showMenuModel(mModelTabIndex);
                    }
                });
            }
        });
    }


    /*------------------------ 开启音乐 下载音乐 ------------------------*/
    private void requestDownloadMusic(String musicId) {
        loading("音乐加载中", false);

        MusicModel musicModel = new MusicModel();
        musicModel.setMusicId(musicId);

        // Each callback checks the id against mMusicId, so progress from other downloads is
        // ignored.
        downloadCallback = new DownloadStartCallback() {
            @Override
            public void onDownloading(String musicId, int progress) {
                if (musicId != null && musicId.equals(mMusicId)) {
                    loading("加载中:" + progress + "/100", false);
                }
            }

            @Override
            public void onDownloadComplete(String musicId) {
                if (musicId != null && musicId.equals(mMusicId)) {
                    loadingClose();
                }
            }

            @Override
            public void onDownloadFailed(String musicId, int errorCode, String errorMsg) {
                if (musicId != null && musicId.equals(mMusicId)) {
                    loadingClose();
                    mTextMenuMusicName.setText("无");
                    mMusicId = "0";
                }
            }

        };
        // The callback is registered before the download starts, so the earliest progress events
        // are not missed.
        MusicDownloadManager.getInstance().addCallback(downloadCallback);
        MusicDownloadManager.getInstance().requestDownload(musicModel);
    }
    /*------------------------ 开启音乐 下载音乐 end ------------------------*/


    private void resetBgShowingViews(String bgPath, boolean newForm) {
        // A null path leaves the current background untouched.
        if (bgPath == null) {
            return;
        }

        // Throwable is caught so that a failed decode, including OutOfMemoryError, does not close
        // the page.
        try {
            if (mBgBitmapCurrentShowing != null) {
                mBgBitmapCurrentShowing.recycle();
            }
            String localPath = bgPath;// 绝对路径
            // The background is decoded at a reduced sample size, bounded by 640x640.
            mBgBitmapCurrentShowing = ImageUtils.decodeSampledBitmap(localPath, 640, 640);

            mLayoutTop.setBackgroundDrawable(new BitmapDrawable(mBgBitmapCurrentShowing));

            if (mBitmapImgWritingBoardBg != null) {
                mBitmapImgWritingBoardBg.recycle();
            }

            AppLog.error("", "更新书写板背景");
            Matrix matrix = new Matrix(); // 创建操作图片用的矩阵对象
            matrix.setScale(mMartix, mMartix);// 执行图片的缩放
            // The writing board background is the shown background scaled by mMartix in both
            // directions.
            mBitmapImgWritingBoardBg = Bitmap.createBitmap(mBgBitmapCurrentShowing, 0, 0, mBgBitmapCurrentShowing.getWidth(), mBgBitmapCurrentShowing.getHeight(), matrix, false);
            mImgWritingBoardBg.setImageBitmap(mBitmapImgWritingBoardBg);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void resetTopLineScaleViews(int id1, int id2) {
        // An id1 of 0 or less means no line frame, so both the image and its move layer are
        // hidden.
        if (id1 <= 0) {
            mLayoutTopLineScaleMove.setVisibility(View.GONE);
            mImgTopLine.setVisibility(View.GONE);
            return;
        }
        mImgTopLine.setVisibility(View.VISIBLE);
        mLayoutTopLineScaleMove.setVisibility(View.VISIBLE);
        mImgTopLineScaleCtrl.setCenterXY(ScreenUtils.getScreenWidth() / 2, mLayoutTopLineScaleMove.getTop() + (ScreenUtils.getScreenWidth() / 2));

        // 更新MOVE View
        mLayoutTopLineScaleMove.setTag(id1 + "-" + id2);
        ViewGroup.LayoutParams params = mLayoutTopLineScaleMove.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenWidth();
        mLayoutTopLineScaleMove.setLayoutParams(params);

        // 更新边框
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the image bounds are read here; no pixels are decoded.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), FrameResources.frameResources[id1][id2], opts);
        int height1 = 0;
        // The frame is fitted into 70% of the screen width, keeping its aspect ratio. On a 1080 px
        // screen the box is 756. A 400x200 image becomes 756x378, and a 200x400 image becomes
        // 378x756.
        int width1 = ScreenUtils.getScreenWidth() * 70 / 100;
        if (opts.outWidth > opts.outHeight) {
            height1 = width1 * opts.outHeight / opts.outWidth;
        } else {
            height1 = width1;
            width1 = height1 * opts.outWidth / opts.outHeight;
        }
        mLineW = width1;
        mLineH = height1;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width1 + mBorderSpace * 2, height1 + mBorderSpace * 2);
        // This centres the frame in the square screen-width layout. The border view is larger by
        // mBorderSpace on every side, so its margin is smaller by the same amount. For 756 px on
        // 1080 px, the margin is 162 minus mBorderSpace.
        params1.setMargins((ScreenUtils.getScreenWidth() - width1) / 2 - mBorderSpace, (ScreenUtils.getScreenWidth() - height1) / 2 - mBorderSpace, 0, 0);
        mImgTopLineScaleBorder.setLayoutParams(params1);
        mImgTopLineScaleBorder.setPadding(mBorderSpace, mBorderSpace, mBorderSpace, mBorderSpace);

        // 更新上面的线条
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width1, height1);
        params2.setMargins((ScreenUtils.getScreenWidth() - width1) / 2, (ScreenUtils.getScreenWidth() - height1) / 2, 0, 0);
        mImgTopLine.setLayoutParams(params2);

        // The old tinted bitmap is recycled before a new one is made, so repeated calls do not
        // pile up pixel buffers.
        if (mBitmapLineTemp != null) {
            mBitmapLineTemp.recycle();
        }
        // Color.parseColor throws IllegalArgumentException on an unparsable mLineColor.
        mBitmapLineTemp = ImageUtils.recolorKeepAlpha(ImageUtils.loadRawResourceScaled(FrameResources.frameResources[id1][id2], 640, 640),
                Color.parseColor(mLineColor));
        mImgTopLine.setImageBitmap(mBitmapLineTemp);

        // 更新缩放按钮view
        int w = (int) getResources().getDimension(R.dimen.width_40);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(w, w);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 控件显示在父容器 底部
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 控件显示在父容器 右边
        // The control's centre is placed on the border's bottom-right corner. The padding is
        // clamped to 0 when it would be negative.
        int marginR = (ScreenUtils.getScreenWidth() - width1) / 2 - w / 2 - mBorderSpace;
        int marginB = (ScreenUtils.getScreenWidth() - height1) / 2 - w / 2 - mBorderSpace;
        AppLog.error("", "marginR=" + marginR + "  marginB=" + marginB);

        mLayoutTopLineScaleMove.setPadding(0, 0, marginR < 0 ? 0 : marginR, marginB < 0 ? 0 : marginB);
        mImgTopLineScaleCtrl.setLayoutParams(params3);
    }


    private void resetTopMiddleScaleViews(int layoutId45) {
        // A value of 0 or less hides the middle layer and its move layer.
        if (layoutId45 <= 0) {
            mLayoutTopMiddleScaleMove.setVisibility(View.GONE);
            mImgTopMiddle.setVisibility(View.GONE);
            return;
        }
        mImgTopMiddle.setVisibility(View.VISIBLE);

        // 显示节点按钮
        mLayoutTopMiddleScaleMove.setVisibility(View.VISIBLE);
        mImgTopMiddleScaleCtrl.setCenterXY(ScreenUtils.getScreenWidth() / 2, mLayoutTopLineScaleMove.getTop() + (ScreenUtils.getScreenWidth() / 2));

        // 更新MOVE View
        mLayoutTopMiddleScaleMove.setTag(layoutId45 + "");
        ViewGroup.LayoutParams params = mLayoutTopMiddleScaleMove.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenWidth();
        mLayoutTopMiddleScaleMove.setLayoutParams(params);

        // 更新边框
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), ColorIdResources.colorIdsFirst[layoutId45], opts);

        int height2 = 0;
        // This uses the same 70% fit as the line frame, based on the bounds of the selected
        // resource.
        int width2 = ScreenUtils.getScreenWidth() * 70 / 100;
        if (opts.outWidth > opts.outHeight) {
            height2 = width2 * opts.outHeight / opts.outWidth;
        } else {
            height2 = width2;
            width2 = height2 * opts.outWidth / opts.outHeight;
        }

        mMiddleW = width2;
        mMiddleH = height2;

        RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(width2 + mBorderSpace * 2, height2 + mBorderSpace * 2);
        params21.setMargins((ScreenUtils.getScreenWidth() - width2) / 2 - mBorderSpace, (ScreenUtils.getScreenWidth() - height2) / 2 - mBorderSpace, 0, 0);
        mImgTopMiddleScaleBorder.setLayoutParams(params21);

        // 更新上面的音符
        RelativeLayout.LayoutParams params22 = new RelativeLayout.LayoutParams(width2, height2);
        params22.setMargins((ScreenUtils.getScreenWidth() - width2) / 2, (ScreenUtils.getScreenWidth() - height2) / 2, 0, 0);
        mImgTopMiddle.setLayoutParams(params22);

        // The previous middle bitmap is recycled before it is replaced.
        if (mBitmapMiddleTemp != null) {
            mBitmapMiddleTemp.recycle();
        }

        mBitmapMiddleTemp = ImageUtils.recolorWithAlpha(ImageUtils.loadRawResourceScaled(ColorIdResources.colorIdsFirst[layoutId45], 640, 640),
                Color.parseColor(mMiddleColor), getAlphaByPercent(mMiddleAlpha));
        mImgTopMiddle.setImageBitmap(mBitmapMiddleTemp);
        AppLog.error("", "reset middle id=" + layoutId45);

        // 更新缩放按钮view
        int w = (int) getResources().getDimension(R.dimen.width_40);
        RelativeLayout.LayoutParams params23 = new RelativeLayout.LayoutParams(w, w);
        params23.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 控件显示在父容器 底部
        params23.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 控件显示在父容器 右边
        int marginR = (ScreenUtils.getScreenWidth() - width2) / 2 - w / 2 - mBorderSpace;
        int marginB = (ScreenUtils.getScreenWidth() - height2) / 2 - w / 2 - mBorderSpace;
        AppLog.error("", "marginR=" + marginR + "  marginB=" + marginB);

        mLayoutTopMiddleScaleMove.setPadding(0, 0, marginR < 0 ? 0 : marginR, marginB < 0 ? 0 : marginB);
        mImgTopMiddleScaleCtrl.setLayoutParams(params23);

    }


    /**
     * 更新模板的移动缩放控件
     * 按模板中字的位置计算边框，按字的尺寸计算最小和最大缩放值
     */
    final void resetTopModelScaleViews(TemplateDef def) {
        // 显示节点按钮
        mLayoutTopModelScaleMove.setVisibility(View.VISIBLE);
        mImgTopModelScaleCtrl.setCenterXY(ScreenUtils.getScreenWidth() / 2, mLayoutTopModelScaleMove.getTop() + (ScreenUtils.getScreenWidth() / 2));

        // 更新MOVE View ------------
        mLayoutTopModelScaleMove.setTag(def.layoutType + "");
        ViewGroup.LayoutParams params = mLayoutTopModelScaleMove.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ScreenUtils.getScreenWidth();

        mLayoutTopModelScaleMove.setLayoutParams(params);

        // The first font seeds the bounding box and the size range, so def.fonts must hold at
        // least one entry.
        float left = def.fonts.get(0).fontIndex * mMartix;
        float top = def.fonts.get(0).sizeId * mMartix;
        float right = def.fonts.get(0).fontIndex * mMartix + def.fonts.get(0).colorId * mMartix;
        float bootom = def.fonts.get(0).sizeId * mMartix + def.fonts.get(0).styleId * mMartix;

        // 更新最小缩放值  更新最大值  尺寸不变
        int maxfontSize = def.fonts.get(0).colorId;
        int minfontSize = def.fonts.get(0).colorId;

        for (int i = 1; i < def.fonts.size(); i++) {
            if (def.fonts.get(i).colorId > maxfontSize) {
                maxfontSize = def.fonts.get(i).colorId;
            }
            if (def.fonts.get(i).colorId < minfontSize) {
                minfontSize = def.fonts.get(i).colorId;
            }

            // The negated comparisons keep the smallest left and top and the largest right and
            // bottom across all fonts. Each value is scaled by mMartix. For example, x=100 and
            // width=50 with mMartix=2 give a span of 200 to 300.
            if (!(def.fonts.get(i).fontIndex * mMartix - left > 0)) {
                left = def.fonts.get(i).fontIndex * mMartix;
            }
            if (!(def.fonts.get(i).sizeId * mMartix - top > 0)) {
                top = def.fonts.get(i).sizeId * mMartix;
            }
            if (!(def.fonts.get(i).fontIndex * mMartix + def.fonts.get(i).colorId * mMartix - right < 0)) {
                right = def.fonts.get(i).fontIndex * mMartix + def.fonts.get(i).colorId * mMartix;
            }
            if (!(def.fonts.get(i).sizeId * mMartix + def.fonts.get(i).styleId * mMartix - bootom < 0)) {
                bootom = def.fonts.get(i).sizeId * mMartix + def.fonts.get(i).styleId * mMartix;
            }

        }

        AppLog.error("", "l=" + left + "  t=" + top + "  r=" + right + "  b=" + bootom);

        // The widest font caps the maximum scale and the narrowest sets the minimum. With widths
        // of 200 and 50, maxscale is 1.7 and minscale is 0.8.
        float maxscale = 340f / maxfontSize;// 最大缩放值  size取max
        float minscale = 40f / minfontSize;// 最小缩放


        // The maximum is capped at 1.5 and the minimum never drops below 0.5. With the example
        // above, the range becomes 0.8 to 1.5.
        maxscale = (maxscale - 1.5f > 0) ? 1.5f : (maxscale);
        minscale = (minscale - 0.5f > 0) ? minscale : 0.5f;

        Scale_Min_Model = minscale;
        Scale_Max_Model = maxscale;

        AppLog.error("", "maxSize=" + maxfontSize + "   minSize=" + minfontSize + "  maxscale=" + maxscale + "   minscale=" + minscale);

        // 计算放大缩小后的尺寸


        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) (right - left) + 0, (int) (bootom - top) + 0);
        params3.setMargins((int) left - 0, (int) top - 0, 0, 0);
        mImgTopModelScaleBorder.setLayoutParams(params3);

        // 更新缩放按钮view
        int w = (int) getResources().getDimension(R.dimen.width_40);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(w, w);
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 控件显示在父容器 底部
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// 控件显示在父容器 右边

        // 计算边框上 按钮的位置
        int marginR = ScreenUtils.getScreenWidth() - (int) right - w / 2 - 0;// 放大前距离右边的宽度  放大按钮居中

        int marginB = ScreenUtils.getScreenWidth() - (int) bootom - w / 2 - 0;

        AppLog.error("", "marginR=" + marginR + "  marginB=" + marginB);

        mLayoutTopModelScaleMove.setPadding(0, 0, marginR < 0 ? 0 : marginR, marginB < 0 ? 0 : marginB);

        mImgTopModelScaleCtrl.setLayoutParams(params5);

        // The current scale is clamped into the new range and applied to both the move layer and
        // the model layer. If it is already inside the range, neither view's scale is touched.
        if (mModelScale - Scale_Min_Model < 0) {
            mModelScale = Scale_Min_Model;
            mLayoutTopModelScaleMove.setScaleX(mModelScale);
            mLayoutTopModelScaleMove.setScaleY(mModelScale);
            mLayoutTopModel.setScaleX(mModelScale);
            mLayoutTopModel.setScaleY(mModelScale);
        } else if (mModelScale - Scale_Max_Model > 0) {
            mModelScale = Scale_Max_Model;
            mLayoutTopModelScaleMove.setScaleX(mModelScale);
            mLayoutTopModelScaleMove.setScaleY(mModelScale);
            mLayoutTopModel.setScaleX(mModelScale);
            mLayoutTopModel.setScaleY(mModelScale);
        }
    }


    private void saveBgSelectedInfo() {
        try {
            // Nothing is saved until both a group and a path are known.
            if (mCurrentBgGroupName != null && mBgCurrentShowingPath != null) {

                // The saved text is "group=fileName", where the file name follows the last
                // backslash. "a\b\c.jpg" is saved as "group=c.jpg". A path with no backslash is
                // kept whole.
                String BgSelectedInfo = mCurrentBgGroupName + "=" + mBgCurrentShowingPath.substring(mBgCurrentShowingPath.lastIndexOf("\\") + 1);
                FontPreferences.getInstance().setWritingBgIdInfo(BgSelectedInfo);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs in the background. An auto save shows no loading, toast or exit. A manual save closes
     * the screen only on success. On failure it only closes loading and shows the error toast.
     */
    private void saveDrafts(final boolean isAuto) {
        if (!isAuto) loading();
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String OldTime = "null";
                    String ReverseLongTimeMsg = getString(R.string.str_writing_paper_save_success);
                    // A new record gets a fresh timestamp and becomes type 2, so every later save
                    // takes the update branch. For an update, the previous timestamp is kept in
                    // OldTime so saveDraft can replace that entry. A new record passes the literal
                    // "null" instead.
                    if (mWritingType == 0) {
                        mWritingType = 2;
                        mEditDraftSavedTimeLong = System.currentTimeMillis()+"";
                    } else {
                        OldTime = "" + mEditDraftSavedTimeLong;
                        mEditDraftSavedTimeLong = System.currentTimeMillis() + "";
                        ReverseLongTimeMsg = getString(R.string.str_writing_reverse_success);
                    }
                    BrushInfo tmpinfo = new BrushInfo();
                    tmpinfo.bgLocalPath = mBgCurrentShowingPath;
                    tmpinfo.musicId = mMusicId;
                    tmpinfo.bookGroupId = FontUploadActivity.mBookgroupTakepartId;
                    tmpinfo.eventId = FontUploadActivity.mEventTakepartId;

                    tmpinfo.brushColor = mBrushColor;
                    tmpinfo.brushType = mBrushTypeId;
                    tmpinfo.pressType = mPressType;
                    tmpinfo.brushThickness = mBrushWidth;

                    tmpinfo.middleColor = mMiddleColor;
                    tmpinfo.middleAlpha = mMiddleAlpha;
                    tmpinfo.middleId = mMiddleShapeId;
                    tmpinfo.middleScale = mMiddleScale;
                    tmpinfo.middleTransX = mMiddleTranslateX;
                    tmpinfo.middleTransY = mMiddleTranslateY;
                    tmpinfo.middleAngle = mMiddleRotation;

                    tmpinfo.lineColor = mLineColor;
                    tmpinfo.lineWidth = mLineWidthId;
                    tmpinfo.lineId = mLineShapeId;
                    tmpinfo.lineScale = mLineScale;
                    tmpinfo.lineTransX = mLineTranslateX;
                    tmpinfo.lineTransY = mLineTranslateY;
                    tmpinfo.lineAngle = mLineRotation;

                    // 把已写的字绘制到 640x640 的画布上
                    int frameSize = (int) (640.0f * mModelScale);
                    Bitmap bkBitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bkBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    // Glyph files are numbered from 1, so position num reads file num + 1.
                    for (int num = 0; num < mLocalFontXmlInfo.fontCount; num++) {
                        float size = mLocalFontXmlInfo.fonts.get(num).styleId * mModelScale;              // 汉字划分尺寸
                        int x = (int) (mLocalFontXmlInfo.fonts.get(num).fontIndex * mModelScale);
                        int y = (int) (mLocalFontXmlInfo.fonts.get(num).sizeId * mModelScale);
                        String fontFileSmallPath = FontCharacterInfo.getWritenSmallImage("-100", num + 1);
                        String fontFileOriginalPath = FontCharacterInfo.getWritenImage("-100", num + 1);
                        if (new File(fontFileSmallPath).exists()||new File(fontFileOriginalPath).exists()) {
                            //小图缓存尺寸等于当前汉字显示尺寸，则直接调用
                            Bitmap bmp = null;
                            if (new File(fontFileSmallPath).exists()) {
                                bmp = BitmapFactory.decodeFile(fontFileSmallPath);
                            }

                            //size 发生变化，才需要解析原图重新生成small
                            if (bmp == null || bmp.isRecycled() || bmp.getWidth() != size) {
                                BitmapFactory.Options option = new BitmapFactory.Options();
                                // Only the bounds of the original are read here, not its pixels,
                                // to compare its width against size.
                                option.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(fontFileOriginalPath, option);
                                if (option.outWidth != size) {
                                    AppLog.error("", "small尺寸不一致，需重新生成bitmap");
                                    option.inJustDecodeBounds = false;
                                    Bitmap orignalBitmap = BitmapFactory.decodeFile(fontFileOriginalPath, option);

                                    try {
                                        // Scales the original to size x size. If that throws, a
                                        // sampled decode is used when the size is positive.
                                        // Otherwise the small image is decoded as is, or the
                                        // original if there is no small image.
                                        bmp = StackBlur.blur(orignalBitmap, (int) size, (int) size);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("error", "areaaveragingscale error   size=" + size
                                                + "   width=" + mLocalFontXmlInfo.fonts.get(num).styleId
                                                + "    scale=" + mModelScale);
                                        // 此时使用 decodeSampledBitmap 生成
                                        if ((int) size > 0) {
                                            bmp = ImageUtils.decodeSampledBitmap(fontFileOriginalPath, (int) size, (int) size);
                                        } else {
                                            if (new File(fontFileSmallPath).exists()) {
                                                bmp = BitmapFactory.decodeFile(fontFileSmallPath);
                                            } else {
                                                bmp = BitmapFactory.decodeFile(fontFileOriginalPath);
                                            }
                                        }
                                    }

                                    // The original is released after both the scaled and fallback
                                    // paths, because only bmp is drawn.
                                    orignalBitmap.recycle();
                                } else {//原始图尺寸和当前显示尺寸一致
                                    // The original already has the display width, so it is decoded
                                    // directly at that size.
                                    bmp = ImageUtils.decodeSampledBitmap(fontFileOriginalPath, (int)size, (int)size);
                                }
                            }

                            // decodeFile 失败时，bmp为空
                            if (bmp != null) {
                                // A rotated glyph is placed at x, y first and then turned by the
                                // negated stored angle around x + width / 2, y + height / 2.
                                if (mLocalFontXmlInfo.fonts.get(num).spacing - 0.0f != 0) {
                                    android.graphics.Matrix matrix = new android.graphics.Matrix();
                                    matrix.postTranslate(x, y);
                                    matrix.postRotate(-mLocalFontXmlInfo.fonts.get(num).spacing, x
                                            + mLocalFontXmlInfo.fonts.get(num).styleId / 2.0f, y + mLocalFontXmlInfo.fonts.get(num).alignId / 2.0f);
                                    canvas.drawBitmap(bmp, matrix, paint);
                                } else {
                                    canvas.drawBitmap(bmp, x, y, paint);
                                }
                                // Each glyph bitmap is freed right after drawing, so only one is
                                // held at a time.
                                bmp.recycle();
                            }
                        }
                    }
                    canvas.save();
                    // 先画出背景图片
                    int bgSize = (frameSize - 640) / 2;
                    String bgLocalPath = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/bg.jpg";
                    Bitmap bgBitmap = ImageUtils.decodeSampledBitmap(bgLocalPath, 640, 640);
                    // Drawing on a Canvas needs a mutable bitmap, so the decoded background is
                    // copied as mutable first.
                    bgBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas imageCanvas_bg = new Canvas(bgBitmap);
                    android.graphics.Matrix matrix_bg = new android.graphics.Matrix();
                    matrix_bg.postTranslate(-bgSize, -bgSize);
                    if (mModelRotation != 0) {
                        // Rotation is about 320, 320, the centre of the 640 frame. A rotation of 0
                        // skips it.
                        matrix_bg.postRotate(mModelRotation, 320, 320);
                    }
                    //整体平移
                    matrix_bg.postTranslate(mModelTranslateX / mMartix, mModelTranslateY / mMartix);
                    imageCanvas_bg.drawBitmap(bkBitmap, matrix_bg, paint);
                    imageCanvas_bg.save();
                    bkBitmap.recycle();
                    // The composite is written at JPEG quality 100 before the extra glyph images
                    // are deleted.
                    ImageUtils.saveJpeg(bgBitmap, FontCharacterInfo.getShowBgPicPath("-100"), 100);
                    deleteExtraFontsPic();
                    // 保存相关信息 mLogicVideo 或者 mRennoRexSourceDataWords
                    if (isFontSourceBook) {
                        RennoRexLocalDraftsInfo fontInfo = new RennoRexLocalDraftsInfo();
                        fontInfo.brushType = mBrushTypeId;
                        fontInfo.brushColor = mBrushColor;
                        fontInfo.brushWidth = mBrushWidth;
                        fontInfo.sourceId = mSelectedSourceId;
                        fontInfo.wordList = mRennoRexSourceDataWords;
                        FontCharacterInfo.saveFontSelectedInfo(fontInfo, FontCharacterInfo.getFontSelectedInfoFilePath("-100"));
                    } else {
                        mLogicVideo.saveDocument(FontCharacterInfo.getVideoCfgFilePath("-100"));
                    }
                    UserSession.getInstance().saveDraft(OldTime, mEditDraftSavedTimeLong, tmpinfo);
                    if (!isAuto) {
                        final String msg = ReverseLongTimeMsg;
                        // These UI changes must run on the main thread, because this code is on a
                        // background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                ToastUtil.show(msg);
                                // Set before finish so the closing screen can tell this exit was a
                                // manual save.
                                isStopedByUserHand = true;
                                QsHelper.eventPost(new DraftsChangedEvent());
                                finish();
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    if (!isAuto) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                ToastUtil.show(R.string.str_writing_save_paper_fail);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 将字库资料 书写过之后， 字的信息保存下来，文字
     **/
    private void saveWritenFontInfo(int position, int paintType, float pressSize, String iLetter, int iColor) {
        // colorId holds the paint type, shadowRadius the press size and shadowColor the colour.
        FontSpec tmpfontinfo = new FontSpec();
        tmpfontinfo.text = iLetter;
        tmpfontinfo.colorId = paintType;
        tmpfontinfo.shadowRadius = pressSize;
        tmpfontinfo.shadowColor = iColor;
        // 保存
        mTempArrayWritenFontInfo.put(position + "", tmpfontinfo);
        AppLog.error("", "增加第" + position + "个    painttype=" + paintType);
    }

    /**
     * 设置 撤销编辑按钮 是否可用
     */
    final void setCancleBtnState(boolean isOn) {
        // The tag holds the drawable id last applied, so the image is only reset when the state
        // really changes. The tag must be set beforehand. A null tag throws here, is caught, and
        // the button is left unchanged.
        try {
            if (isOn) {
                if (!mBtnWritingCancel.getTag().equals(R.drawable.selector_copywriting_cancel)) {
                    mBtnWritingCancel.setTag(R.drawable.selector_copywriting_cancel);
                    mBtnWritingCancel.setImageResource(R.drawable.selector_copywriting_cancel);
                }
            } else {
                if (!mBtnWritingCancel.getTag().equals(R.drawable.ic_copywriting_cancel_p)) {
                    mBtnWritingCancel.setTag(R.drawable.ic_copywriting_cancel_p);
                    mBtnWritingCancel.setImageResource(R.drawable.ic_copywriting_cancel_p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 手写板
     * <p>
     * * @param position 全部都从0开始
     */
    final void setWritingView(int position, boolean isShowNewBg) {
        // Negative positions are clamped to 0. There is no upper bound check here.
        int tmpPosition = position < 0 ? 0 : position;
        // Without a loaded template that has at least one glyph, nothing changes, not even
        // currentPosition.
        if (mLocalFontXmlInfo != null && mLocalFontXmlInfo.fontCount > 0) {
            currentPosition = tmpPosition;
            if (isShowNewBg) {
                updateWritingBoardBg();
            }
            //1,判断给定的字图是否存在
            position = tmpPosition;
            String fonturl = FontCharacterInfo.getWritenImage("-100", position + 1);
            File file = new File(fonturl);
            // A written glyph shows read-only with rewrite available. A missing or empty file
            // gives a fresh writing board.
            if (file.exists() && file.length() > 0) {
                mWritingViewTouch.setWritenIsShow(true); //绘制的字显示
                mWritingViewTouch.setWriteEnable(false);//手写板不可以进行手写
                mWritingViewTouch.setImageWriten(fonturl);
                mBtnWritingRedo.setEnabled(true);
                canReWrite = true;
                AppLog.info("", "exit  setWritingView:position=" + tmpPosition);
                showHideRewriteCancel(true);
            } else {
                //文件不存在，或者文件长度等于0都是bad文件
                showHideRewriteCancel(false);
                mWritingViewTouch.setWritenIsShow(false);
                mWritingViewTouch.setWriteEnable(true);
                mWritingViewTouch.newZi();
                mWritingViewTouch.clear();
                mBtnWritingRedo.setEnabled(false);

                //bad文件，直接删除
                try {
                    // Only an existing but empty file reaches this delete, so the next visit
                    // starts clean.
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppLog.info("", "notexitORbad  setWritingView:position=" + tmpPosition);
            }
            // Undo starts disabled on every position change.
            setCancleBtnState(false);
            // Positions are 0-based, but the counter shows them from 1.
            mTextWritingCountShow.setText("" + (position + 1));
            mTextWritingCountAllShow.setText("/" + mLocalFontXmlInfo.fontCount);
        }
    }

    /*
     * 切换 模板页面 上面 menu 样式显示 中间的选项和圈线的选项
     */
    private void showHideCoverMenuLineMiddle() {
        // The active tab label is red (0xFFDC4335) and the other is grey (0xFF666666). Only one
        // menu is visible at a time.
        if (mMenuCoverShowMiddle) {
            //显示 中间的 菜单 模板页面 中间
            mMenuCoverLine.setVisibility(View.GONE);
            mMenuCoverMiddle.setVisibility(View.VISIBLE);
            // 切换数据显示
            showMenuMiddle(mMiddleTabIndex, false);
            // 切换颜色
            mTextMenuCoverMiddle.setTextColor(0xFFDC4335);
            mTextMenuCoverLine.setTextColor(0xFF666666);

        } else {
            //显示 圈线 的菜单 模板页面 圈线
            mMenuCoverMiddle.setVisibility(View.GONE);
            mMenuCoverLine.setVisibility(View.VISIBLE);
            // 切换数据显示
            showMenuLine(mLineTabIndex, false);
            // 切换颜色
            mTextMenuCoverMiddle.setTextColor(0xFF666666);
            mTextMenuCoverLine.setTextColor(0xFFDC4335);
        }
    }

    /**
     * 提前建网格
     */
    final void showHideGrid() {
        try {
            // The previous grid is freed before a new one of the current board size is made. A
            // non-positive mWrigintViewWH makes createBitmap throw, which the catch below
            // swallows.
            if (mBitmapCanvasGrid != null) {
                mBitmapCanvasGrid.recycle();
            }
            mBitmapCanvasGrid = Bitmap.createBitmap(mWrigintViewWH, mWrigintViewWH, Bitmap.Config.ARGB_8888);
            // Layers are drawn in the order grid, mi, 2, 11, so later ones paint over earlier
            // ones. With none enabled, a transparent bitmap still becomes the background.
            if (FontPreferences.getInstance().isCopyWriting11() || FontPreferences.getInstance().isCopyWriting2() || FontPreferences.getInstance().isCopyWritingGrid()
                    || FontPreferences.getInstance().isCopyWritingMi()) {
                Canvas inCanvas = new Canvas(mBitmapCanvasGrid);
                Paint mypaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                if (FontPreferences.getInstance().isCopyWritingGrid()) {
                    Bitmap inWritingBgBitmap = ImageUtils.loadRawResourceScaled(R.drawable.writing_demopath_bg_grid, mWrigintViewWH, mWrigintViewWH);
                    inCanvas.drawBitmap(inWritingBgBitmap, 0, 0, mypaint);
                    inWritingBgBitmap.recycle();
                }
                if (FontPreferences.getInstance().isCopyWritingMi()) {
                    Bitmap inWritingBgBitmap = ImageUtils.loadRawResourceScaled(R.drawable.writing_demopath_bg, mWrigintViewWH, mWrigintViewWH);
                    inCanvas.drawBitmap(inWritingBgBitmap, 0, 0, mypaint);
                    inWritingBgBitmap.recycle();
                }
                if (FontPreferences.getInstance().isCopyWriting2()) {
                    Bitmap inWritingBgBitmap = ImageUtils.loadRawResourceScaled(R.drawable.writing_demopath_bg_2, mWrigintViewWH, mWrigintViewWH);
                    inCanvas.drawBitmap(inWritingBgBitmap, 0, 0, mypaint);
                    inWritingBgBitmap.recycle();
                }
                if (FontPreferences.getInstance().isCopyWriting11()) {
                    Bitmap inWritingBgBitmap = ImageUtils.loadRawResourceScaled(R.drawable.writing_demopath_bg_11, mWrigintViewWH, mWrigintViewWH);
                    inCanvas.drawBitmap(inWritingBgBitmap, 0, 0, mypaint);
                    inWritingBgBitmap.recycle();
                }
                inCanvas.save();
                inCanvas.restore();
            }
            mWriteViewParent.setBackgroundDrawable(new BitmapDrawable(mBitmapCanvasGrid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当正在预览，或者预览结束时 黑板显示动画
     *
     * @param isTouchingPreview true-显示黑板， false-隐藏黑板
     */
    private void showHidePreviewBalckBoard(boolean isTouchingPreview) {
        // While a fade is running, the check repeats every 150 ms. It uses the field
        // isTouchingPreview rather than the argument, so the latest touch state wins.
        if (mIsPreviewBalckboardAniming) {
            //动画过程中则继续检测，直到出结果
            QsHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHidePreviewBalckBoard(CreateCopybookEditActivity.this.isTouchingPreview);
                }
            }, 150);
            return;
        }
        if (mViewBlackBg == null) {
            return;
        }
        if (isTouchingPreview) {
            if (mViewBlackBg.getVisibility() != View.VISIBLE) {
                // The view is made visible before fading in. On hide, it only becomes GONE when
                // the fade-out ends, so the fade stays visible.
                mViewBlackBg.setVisibility(View.VISIBLE);
                AlphaAnimation mShowAlpha = new AlphaAnimation(0, 1);
                mShowAlpha.setDuration(150);
                mShowAlpha.setInterpolator(new DecelerateInterpolator());
                mShowAlpha.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        // The busy flag is set and cleared by the listener, which keeps show and
                        // hide from overlapping.
                        mIsPreviewBalckboardAniming = true;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        mIsPreviewBalckboardAniming = false;
                    }
                });
                mViewBlackBg.startAnimation(mShowAlpha);
            }
        } else {
            if (mViewBlackBg.getVisibility() == View.VISIBLE) {
                AlphaAnimation mHideAlpha = new AlphaAnimation(1, 0);
                mHideAlpha.setDuration(150);
                mHideAlpha.setInterpolator(new DecelerateInterpolator());
                mHideAlpha.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        mIsPreviewBalckboardAniming = true;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        mIsPreviewBalckboardAniming = false;
                        mViewBlackBg.setVisibility(View.GONE);
                    }
                });
                mViewBlackBg.startAnimation(mHideAlpha);
            }
        }
    }

    /**
     * 切换 重写 和 取消按钮的显示切换，也就是根据是否有数据
     *
     * @param show ： true-显示重写，隐藏取消按钮， false-隐藏重写
     */
    final void showHideRewriteCancel(boolean show) {
        // Cancel and rewrite are mutually exclusive: true shows rewrite, false shows cancel.
        findViewById(R.id.layout_writing_cancel).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_writing_rewrite).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //menu animation
    private void showHideWritingViews(final boolean showing, final int from) {
        // Drops show or hide requests while a slide is still running, so two animations never
        // fight over the panel.
        if (mIsWritingMenuAniming) return;
        // For font source books, showing opens BookSourceActivity instead of sliding in the panel;
        // nothing is animated on this path.
        if (showing && isFontSourceBook) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_source_id", mSelectedSourceId);
            bundle.putInt("bundle_key_source_max_count", mModel.fontCount);
            bundle.putParcelableArrayList("bundle_key_creation_source_select", mRennoRexSourceDataWords);
            intent2Activity(BookSourceActivity.class, bundle);
        } else {
            // Negative start positions are clamped to 0.
            final int index = from < 0 ? 0 : from;
            if (mHeightWritingContent == 0) {
                // Slide distance is the menu height plus the screen width, e.g. 300 + 1080 = 1380
                // px, so the panel starts or ends fully below its resting place.
                mHeightWritingContent = mLayoutMenuNormal.getHeight() + ScreenUtils.getScreenWidth();
            }
            if (showing) {
                if (mLayoutWritingMain.getVisibility() == View.GONE) {
                    // Made visible before the animation starts so the sliding panel is drawn
                    // during the slide.
                    mLayoutWritingMain.setVisibility(View.VISIBLE);
                    TranslateAnimation menuAnimation = new TranslateAnimation(0, 0, mHeightWritingContent, 0);
                    menuAnimation.setDuration(200);
                    menuAnimation.setInterpolator(new DecelerateInterpolator());
                    Animation.AnimationListener listener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                            mIsWritingMenuAniming = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            mIsWritingMenuAniming = false;
                            // The writing views are set up only after the panel has reached its
                            // place.
                            initWriting(index);
                        }
                    };
                    menuAnimation.setAnimationListener(listener);
                    mLayoutWritingMain.startAnimation(menuAnimation);
                }
            } else {
                if (mLayoutWritingMain.getVisibility() == View.VISIBLE) {
                    TranslateAnimation menuAinimation = new TranslateAnimation(0f, 0f, 0f, mHeightWritingContent);
                    menuAinimation.setDuration(200);
                    menuAinimation.setInterpolator(new DecelerateInterpolator());
                    Animation.AnimationListener listener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                            mIsWritingMenuAniming = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            mIsWritingMenuAniming = false;
                            // Hidden only at the end, so the panel stays drawn while it slides
                            // out.
                            mLayoutWritingMain.setVisibility(View.GONE);
                        }
                    };
                    menuAinimation.setAnimationListener(listener);
                    mLayoutWritingMain.startAnimation(menuAinimation);
                }
            }
        }
    }

    //- bg
    private void showMenuBg(final int index) {
        final int padding = (int) getResources().getDimension(R.dimen.width_2);
        int imgMargin;
        // Called before mHeightBottomMenuScroll is used to size the items below.
        getHeightMenuScroll();
        if (index == 0) {
            /*camera*/
            ViewGroup.LayoutParams cameraParam = mImgBgLocalCamera.getLayoutParams();
            cameraParam.height = cameraParam.width = mHeightBottomMenuScroll;
            mImgBgLocalCamera.setLayoutParams(cameraParam);
            mImgBgLocalCamera.setPadding(padding, padding, padding, padding);
            mLayoutBgLocal.setVisibility(View.VISIBLE);
            mScrollBg.setVisibility(View.GONE);
            mLayoutBgLocalPics.removeAllViews();
            // Local pictures are added by a background loader after the row has been cleared.
            ThreadPool.create().runInBackground(new LocalPicsLoader(this, padding));
        } else {
            // An index past the last group falls back to the local page and refreshes the top
            // items. An index equal to the size is still valid, because groups are offset by one.
            if (mFontBgGroups.size() < index) {
                mBgCurrentIndexShowing = 0;
                refreshBgMenuTopItems();
                showMenuBg(0);
                return;
            }

            mLayoutBgLocal.setVisibility(View.GONE);
            mScrollBg.setVisibility(View.VISIBLE);
            mLayoutBgScroll.removeAllViews();
            for (int i = 0; i < mFontBgGroups.get(index - 1).items.size(); i++) {
                final String groupName = mFontBgGroups.get(index - 1).name;
                final TextItem item = mFontBgGroups.get(index - 1).items.get(i);
                LinearLayout layout = new LinearLayout(this);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.width = param.height = mHeightBottomMenuScroll;
                // The first item gets only the padding as its left margin; later items add
                // width_10, e.g. 2 + 10 = 12 before the dimen scaling.
                imgMargin = ((i == 0) ? padding : ((int) getResources().getDimension(R.dimen.width_10) + padding));
                param.setMargins(imgMargin, padding, padding, padding);

                final ImageView img = new ImageView(this);
                img.setLayoutParams(param);
                img.setPadding(padding, padding, padding, padding);
                // Memory and disk caches are skipped, so every rebuild reads the file again.
                QsHelper.getImageHelper().createRequest().noMemoryCache().noDiskCache().enableHolder(false).load(new File(item.label)).into(img);
                // The "" + label form turns a null label into the text "null" instead of throwing.
                if (("" + item.label).equals(mBgCurrentShowingPath)) {
                    img.setBackgroundResource(R.drawable.create_modle_bg_selected);
                    mImgBgLastSelected = img;
                } else {
                    img.setBackgroundResource(R.drawable.create_modle_bg);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the background already shown does nothing.
                        if (("" + item.label).equals(mBgCurrentShowingPath)) return;
                        try {
                            if (null != mImgBgLastSelected)
                                mImgBgLastSelected.setBackgroundResource(R.drawable.create_modle_bg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The temporary selection is cleared so only the tapped image counts as
                        // selected.
                        mImgBgLastSelectedTemp = null;
                        mBgCurrentShowingPath = item.label;
                        // Static field, so the group name is shared by every instance of this
                        // activity.
                        mCurrentBgGroupName = groupName;
                        AppLog.error("", "当前使用的底图库：" + mCurrentBgGroupName);
                        mImgBgLastSelected = (ImageView) v;
                        mImgBgLastSelected.setBackgroundResource(R.drawable.create_modle_bg_selected);
                        resetBgShowingViews(mBgCurrentShowingPath, true);
                    }
                });

                layout.addView(img);
                mLayoutBgScroll.addView(layout);
            }
        }
    }

    //- line
    private void showMenuLine(final int index, boolean needRefreshTopLine) {
        // All three tabs are reset to the grey, unselected look before the chosen one is turned
        // red.
        mTextLineStyleNew.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
        mTextLineStyleNew.setTextColor(0xff666666);
        mTextLineColorNew.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
        mTextLineColorNew.setTextColor(0xff666666);
        mTextLineWdithNew.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
        mTextLineWdithNew.setTextColor(0xff666666);
        LinearLayout topLineLayout = (LinearLayout) findViewById(R.id.layout_copybookedit_line_top_new);
        TextView textView = (TextView) topLineLayout.getChildAt(index);
        textView.setBackgroundResource(R.drawable.ic_copybookedit_selected);
        textView.setTextColor(0xffDC4335);
        final int padding = (int) getResources().getDimension(R.dimen.width_2);
        int imgMargin;
        getHeightMenuScroll();
        switch (index) {
            case 0:/*line style*/
                mScrollLineStyleNew.setVisibility(View.VISIBLE);
                mLayoutLineColorNew.setVisibility(View.GONE);
                mScrollLineWidthNew.setVisibility(View.GONE);
                mLayoutLineStyleNew.removeAllViews();
                for (int i = 0; i < FrameResources.frameResources.length; i++) {
                    LinearLayout layout = new LinearLayout(this);
                    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.width = param.height = mHeightBottomMenuScroll;
                    imgMargin = ((i == 0) ? padding : ((int) getResources().getDimension(R.dimen.width_10) + padding));
                    param.setMargins(imgMargin, padding, padding, padding);

                    final ImageView img = new ImageView(this);
                    img.setLayoutParams(param);
                    img.setPadding(padding, padding, padding, padding);
                    img.setImageResource(FrameResources.smallFrameIcons[i]);
                    // The tag holds the position, so the click handler can choose the right
                    // background for the image it deselects.
                    img.setTag(i);
                    if (mLineShapeId == i) {
                        // Item 0 uses the "modlenull" background variants; every other item uses
                        // the normal ones.
                        img.setBackgroundResource(i == 0 ? R.drawable.create_modlenull_bg_selected
                                                         : R.drawable.create_modle_bg_selected);
                        mImgLineShapeLastSelected = img;
                    } else {
                        img.setBackgroundResource(i == 0 ? R.drawable.create_modlenull_bg
                                                         : R.drawable.create_modle_bg);
                    }
                    final int pos = i;
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the style already selected does nothing.
                            if (pos == mLineShapeId) return;
                            try {
                                if (null != mImgLineShapeLastSelected)
                                    mImgLineShapeLastSelected.setBackgroundResource((Integer) mImgLineShapeLastSelected.getTag() == 0 ? R.drawable
                                                    .create_modlenull_bg : R.drawable.create_modle_bg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mImgLineShapeLastSelected = (ImageView) v;
                            mImgLineShapeLastSelected.setBackgroundResource((Integer) mImgLineShapeLastSelected.getTag() == 0 ? R.drawable
                                    .create_modlenull_bg_selected : R.drawable.create_modle_bg_selected);
                            mLineShapeId = pos;
                            // The top line preview is rebuilt from both the current shape and the
                            // current width.
                            resetTopLineScaleViews(mLineShapeId, mLineWidthId);
                        }
                    });

                    layout.addView(img);
                    mLayoutLineStyleNew.addView(layout);
                }
                break;
            case 1:/*line color*/
                mScrollLineStyleNew.setVisibility(View.GONE);
                mLayoutLineColorNew.setVisibility(View.VISIBLE);
                mScrollLineWidthNew.setVisibility(View.GONE);
                // The picker is half as tall as the menu row, e.g. 200 * 5 / 10 = 100 px. The
                // integer math rounds down.
                final int colorPickerHeight = mHeightBottomMenuScroll * 5 / 10;
                int colorPickerWidth = ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_50);
                mColorpickerLineNew.show(colorPickerWidth, colorPickerHeight);
                // The picker opens on the color already chosen.
                mColorpickerLineNew.setShowColor(mLineColor);
                mColorpickerLineNew.setColorPickerListener(new ColorPicker.ColorPickerListener() {
                    @Override
                    public void onColorSelected(int color, String rgb) {
                        AppLog.error("", "onLineColorSelected = " + rgb);
                        // The color is stored even when no preview bitmap exists, so later redraws
                        // can use it.
                        mLineColor = rgb;
                        // The preview is only recolored when a line bitmap exists and the shape is
                        // not 0.
                        if (null != mBitmapLineTemp && mLineShapeId > 0) {
                            mBitmapLineTemp = ImageUtils.recolorKeepAlpha(mBitmapLineTemp, color);
                            mImgTopLine.setImageBitmap(mBitmapLineTemp);
                        }
                    }
                });
                break;
            case 2:/*line width*/
                mScrollLineStyleNew.setVisibility(View.GONE);
                mLayoutLineColorNew.setVisibility(View.GONE);
                mScrollLineWidthNew.setVisibility(View.VISIBLE);
                mLayoutLineWdithNew.removeAllViews();
                for (int i = 0; i < FrameResources.lineWidthNormal.length; i++) {
                    LinearLayout layout = new LinearLayout(this);
                    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.width = param.height = mHeightBottomMenuScroll;
                    imgMargin = ((i == 0) ? padding : ((int) getResources().getDimension(R.dimen.width_10) + padding));
                    param.setMargins(imgMargin, padding, padding, padding);

                    final ImageView img = new ImageView(this);
                    img.setLayoutParams(param);
                    img.setPadding(padding, padding, padding, padding);
                    if (mLineWidthId == i) {
                        img.setImageResource(FrameResources.lineWidthPressed[i]);
                        mImgLineWidthLastSelected = img;
                        // Only the selected image gets a tag here. Any image that becomes the last
                        // selected one has its tag set first, so the lookup in the click handler
                        // can read it.
                        img.setTag(i);
                    } else {
                        img.setImageResource(FrameResources.lineWidthNormal[i]);
                    }
                    final int pos = i;
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the width already selected does nothing.
                            if (pos == mLineWidthId) return;
                            try {
                                if (null != mImgLineWidthLastSelected)
                                    mImgLineWidthLastSelected.setImageResource(FrameResources.lineWidthNormal[(Integer) mImgLineWidthLastSelected.getTag()]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mImgLineWidthLastSelected = (ImageView) v;
                            // The tag is set before this image can later be read as the previous
                            // selection.
                            mImgLineWidthLastSelected.setTag(pos);
                            mImgLineWidthLastSelected.setImageResource(FrameResources.lineWidthPressed[pos]);
                            mLineWidthId = pos;
                            resetTopLineScaleViews(mLineShapeId, mLineWidthId);
                        }
                    });

                    layout.addView(img);
                    mLayoutLineWdithNew.addView(layout);
                }
                break;
        }
    }


    private void showMenuMiddle(int type, boolean isChecked) {
        mTextMiddleShapeNew.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
        mTextMiddleShapeNew.setTextColor(0xff666666);
        mTextMiddleColorNew.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
        mTextMiddleColorNew.setTextColor(0xff666666);
        mTextMiddleAlphaNew.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
        mTextMiddleAlphaNew.setTextColor(0xff666666);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_copybookedit_middle_top_new);
        // The type is used as a child index in the top tab row: 0 is shape, 1 is color and 2 is
        // alpha. A value outside that row makes getChildAt return null and the next call fails.
        TextView textTemp = (TextView) layout.getChildAt(type);
        textTemp.setBackgroundResource(R.drawable.ic_copybookedit_selected);
        textTemp.setTextColor(0xffdc4335);

        int paddingTemp = (int) getResources().getDimension(R.dimen.width_2);

        LinearLayout.LayoutParams lp2;
        // The scroll height field is read right after this call, so this call must come first.
        getHeightMenuScroll();
        // The color picker gets half the menu height. For example, 301 * 5 / 10 = 150 with integer
        // division.
        final int heightScroll = mHeightBottomMenuScroll * 5 / 10;
        switch (type) {
            case 0:
                mScrollMiddleStyleNew.setVisibility(View.VISIBLE);
                mLayoutMiddleColorNew.setVisibility(View.GONE);
                mLayoutMiddleAlphaNew.setVisibility(View.GONE);
                mLayoutMiddleStyleNew.removeAllViews();

                // The loop length comes from colorIdsFirst but the image comes from
                // colorIdsSecond[i], so colorIdsSecond must have at least as many entries.
                for (int i = 0; i < ColorIdResources.colorIdsFirst.length; i++) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout layoutImg = new LinearLayout(this);
                    layoutImg.setLayoutParams(lp1);
                    layoutImg.setGravity(Gravity.CENTER);

                    lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp2.height = mHeightBottomMenuScroll;
                    lp2.width = mHeightBottomMenuScroll;
                    if (i == 0) {
                        lp2.setMargins(paddingTemp, paddingTemp, paddingTemp, paddingTemp);
                    } else {
                        int widthMargin = (int) getResources().getDimension(R.dimen.width_10);
                        lp2.setMargins(widthMargin + paddingTemp, paddingTemp, paddingTemp, paddingTemp);
                    }
                    ImageView img = new ImageView(this);
                    img.setLayoutParams(lp2);
                    img.setPadding(paddingTemp, paddingTemp, paddingTemp, paddingTemp);
                    img.setImageResource(ColorIdResources.colorIdsSecond[i]);
                    // The tag keeps the shape index so the click handler can tell slot 0 apart.
                    // Slot 0 uses the "modlenull" backgrounds.
                    img.setTag(i);
                    if (mMiddleShapeId == i) {
                        int idTemp = i == 0 ? R.drawable.create_modlenull_bg_selected : R.drawable.create_modle_bg_selected;
                        img.setBackgroundResource(idTemp);
                        mImgMiddleLastSelected = img;
                    } else {
                        int idTemp = i == 0 ? R.drawable.create_modlenull_bg : R.drawable.create_modle_bg;
                        img.setBackgroundResource(idTemp);
                    }
                    final int indexShape = i;
                    img.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Tapping the shape that is already selected does nothing, so the view
                            // is not rebuilt.
                            if (indexShape == mMiddleShapeId) {
                                return;
                            }
                            if (mImgMiddleLastSelected != null) {
                                // The tag is unboxed to int here. A failure only skips resetting
                                // the old highlight.
                                try {
                                    int idTemp = (int) mImgMiddleLastSelected.getTag() == 0 ? R.drawable.create_modlenull_bg : R.drawable.create_modle_bg;
                                    mImgMiddleLastSelected.setBackgroundResource(idTemp);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mImgMiddleLastSelected = (ImageView) v;
                            int idTemp = (int) mImgMiddleLastSelected.getTag() == 0 ? R.drawable.create_modlenull_bg_selected : R.drawable.create_modle_bg_selected;
                            mImgMiddleLastSelected.setBackgroundResource(idTemp);
                            mMiddleShapeId = indexShape;
                            AppLog.error("", "mMiddleShapeId=" + mMiddleShapeId + "   indexShape=" + indexShape);
                            resetTopMiddleScaleViews(mMiddleShapeId);

                        }
                    });
                    layoutImg.addView(img);
                    mLayoutMiddleStyleNew.addView(layoutImg);
                }
                break;
            case 1:
                mScrollMiddleStyleNew.setVisibility(View.GONE);
                mLayoutMiddleColorNew.setVisibility(View.VISIBLE);
                mLayoutMiddleAlphaNew.setVisibility(View.GONE);
                int widthPick = ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_50);
                mColorpickerMiddleNew.show(widthPick, heightScroll);
                mColorpickerMiddleNew.setShowColor(mMiddleColor);
                mColorpickerMiddleNew.setColorPickerListener(new ColorPicker.ColorPickerListener() {
                    @Override
                    public void onColorSelected(int color, String cacheKey) {
                        AppLog.error("", "onColorMiddleSelected =" + cacheKey);
                        mMiddleColor = cacheKey;
                        // Shape 0 has no bitmap to tint. The chosen color is still stored in
                        // mMiddleColor even when the preview is not updated.
                        if (mBitmapMiddleTemp != null && mMiddleShapeId > 0) {
                            // The recolor result replaces mBitmapMiddleTemp, so each new color is
                            // applied to the bitmap left by earlier edits, not to a fresh copy.
                            mBitmapMiddleTemp = ImageUtils.recolorKeepAlpha(mBitmapMiddleTemp, color);
                            mImgTopMiddle.setImageBitmap(mBitmapMiddleTemp);
                        } else {
                            AppLog.error("", "mBitmapMiddleTemp == null");
                        }
                    }
                });
                break;
            case 2:
                mScrollMiddleStyleNew.setVisibility(View.GONE);
                mLayoutMiddleColorNew.setVisibility(View.GONE);
                mLayoutMiddleAlphaNew.setVisibility(View.VISIBLE);
                int widthSlidebar = ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_50);
                // The slider range is 0–100, so mMiddleAlpha is kept as a percent, not a 0–255
                // alpha.
                mProgressbarMiddleAlphaNew.show(widthSlidebar, 0, 100);
                mProgressbarMiddleAlphaNew.setProgress(mMiddleAlpha);
                mProgressbarMiddleAlphaNew.setOnProgressChangedListener(new CustomProgressBarAlpha.CustomProgressBarPickerListener() {
                    @Override
                    public void onCustomProgressBarPicker(int progress) {
                        mMiddleAlpha = progress;
                        if (mBitmapMiddleTemp != null && mMiddleShapeId > 0) {

                            // As with color, the alpha is applied to the current bitmap, and the
                            // slider percent is converted by getAlphaByPercent first.
                            mBitmapMiddleTemp = ImageUtils.setAlphaPixels(mBitmapMiddleTemp, getAlphaByPercent(mMiddleAlpha));
                            mImgTopMiddle.setImageBitmap(mBitmapMiddleTemp);
                        } else {
                            AppLog.error("", "mBitmapMiddleTemp == null");
                        }
                    }
                });

                break;
            default:
                break;
        }
    }


    /**
     * 显示模板选择
     */
    private void showMenuModel(int p) {
        // p must be a valid index into mModelGroups.
        TemplateGroup group = mModelGroups.get(p);
        mLayoutModelScroll.removeAllViews();
        int paddingTemp = (int) getResources().getDimension(R.dimen.width_2);
        getHeightMenuScroll();
        // Template thumbnails are square at the full menu height, unlike the half height used for
        // the color picker.
        final int heightScroll = mHeightBottomMenuScroll;

        for (int i = 0; i < group.templates.size(); i++) {
            final String groupName = group.name;
            final TemplateDef model = group.templates.get(i);
            ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout layoutImg = new LinearLayout(this);
            layoutImg.setLayoutParams(lp1);
            layoutImg.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.height = heightScroll;
            lp2.width = heightScroll;
            if (i == 0) {
                lp2.setMargins(paddingTemp, paddingTemp, paddingTemp, paddingTemp);
            } else {
                int widthMargin = (int) getResources().getDimension(R.dimen.width_10);
                lp2.setMargins(widthMargin + paddingTemp, paddingTemp, paddingTemp, paddingTemp);
            }
            final ImageView img = new ImageView(this);
            img.setLayoutParams(lp2);
            // model.tag is read as a thumbnail file path. Both caches are off, so the file is
            // reread each time the menu is built.
            QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().enableHolder(false).load(new File(model.tag)).into(img);

            if (model.equals(mModel)) {
                img.setBackgroundResource(R.drawable.create_modle_bg_selected);
                mImgModelLastSelected = img;
            } else {
                img.setBackgroundResource(R.drawable.create_modle_bg);
            }

            img.setOnClickListener(new ModelClickListener(this, model));

            layoutImg.addView(img);
            mLayoutModelScroll.addView(layoutImg);
        }
    }

    public interface OnCopyedFinish {
        void onFinish();
    }

    /**
     * 在后台拷贝模板，完成后回调 | Copies the model templates in the background, then calls back
     */
    final void tryCopyModelTemplates(final OnCopyedFinish finishCallback) {
        // onFinish runs inside the background task right after the copy. It does not run on the
        // main thread, so a callback must switch threads before touching views.
        ThreadPool.create().runInBackground(new Runnable() {
            @Override
            public void run() {
                LogicLocalModel.copyTemplatesToSdcard();
                // A null callback is allowed, and then the copy runs with no notice.
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        });
    }


    /**
     * 从模板加载数据并显示  | Load data and display from template
     */
    final void showTopModel(TemplateDef model) {
        mCurrentModelGroupName = model.name;
        AppLog.error("", "当前使用的模板库：" + mCurrentModelGroupName);
        // If the manager returns null, the typeface is loaded straight from the asset. The asset
        // name must match in both calls.
        if (mTyperfaceNumbers == null) {
            mTyperfaceNumbers = TypefaceHolder.getInstance().loadFromAssets(getAssets(), "number.mp3");
        }
        if (mTyperfaceNumbers == null) {
            mTyperfaceNumbers = Typeface.createFromAsset(getAssets(), "number.mp3");
        }
        mLayoutTopModel.removeAllViews();
        // The template area is a square as wide as the screen.
        ViewGroup.LayoutParams lp = mLayoutTopModel.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenWidth();
        mLayoutTopModel.setLayoutParams(lp);

        final int fontcount = model.fonts.size();
        for (int i = 0; i < fontcount; i++) {
            // Template sizes and offsets are in template units and are scaled by mMartix. For
            // example, size 100 with mMartix 1.5 gives a 150 px slot, and x 40 gives a left margin
            // of 60 px.
            int size = (int) (model.fonts.get(i).colorId * mMartix);
            int t = model.fonts.get(i).sizeId;
            int l = model.fonts.get(i).fontIndex;
            int sp = (int) (l * mMartix);
            int st = (int) (t * mMartix);

            // The right and bottom edges are only used in the log line below.
            int fl = (int) (l * mMartix + size);
            int fb = (int) (t * mMartix + size);
            // 在第i位置写字 | Writing in position i
            final int index = i;
            // Slots are shown 1-based. Index 0 shows "1" and looks for 1.png, so numbering and
            // file names must stay in step.
            int position = index + 1;

            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(size, size);
            p1.setMargins(sp, st, 0, 0);
            layout.setLayoutParams(p1);
            layout.setClickable(true);
            layout.setBackgroundResource(R.drawable.selector_bg_copybookedit_modelfont);

            ImageView cloneImg = new ImageView(this);
            RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(size, size);
            cloneImg.setLayoutParams(p2);
            layout.addView(cloneImg);

            TextView text1 = new TextView(this);
            RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(size, size);
            text1.setLayoutParams(p3);
            // The number text is 15% of the slot size. For example, a 150 px slot gives 22.5.
            text1.setTextSize(size * 0.15f);
            text1.setTextColor(0xff666666);
            text1.setTypeface(mTyperfaceNumbers);
            text1.setGravity(Gravity.CENTER);
            text1.setShadowLayer(1, 1, 1, Color.WHITE);
            text1.setText(position + "");
            layout.addView(text1);

            //圆心位置
            View centerView = new View(this);
            // A 1x1 view pinned to the center gives a fixed point at the middle of the slot.
            RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(1, 1);
            p4.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerView.setLayoutParams(p4);
            layout.addView(centerView);

            // If the user already wrote this slot, the saved image in the user's -100 directory
            // replaces the number label. updateBgFiles writes to the same directory.
            String newUrl = FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + position + ".png";
            if (new File(newUrl).exists()) {
                cloneImg.setVisibility(View.VISIBLE);
                text1.setVisibility(View.GONE);
                QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().enableHolder(false).load(new File(newUrl)).into(cloneImg);
            } else {
                cloneImg.setVisibility(View.GONE);
                text1.setVisibility(View.VISIBLE);
            }
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // While doingSomething is true, slot taps are ignored.
                    if (doingSomething) {
                        AppLog.error("", "OnClickListener  doSomething = true");
                        return;
                    }
                    // Writing opens only while the title bar is visible.
                    if (mLayoutTopTitle.getVisibility() == View.VISIBLE) {//写字 | Writing
                        showHideWritingViews(true, index);
                    }
                }
            });
            // Template rotation is applied with the opposite sign. Zero skips the call.
            if (model.fonts.get(i).spacing - 0 != 0) {
                layout.setRotation(-model.fonts.get(i).spacing);
            }
            mLayoutTopModel.addView(layout);

            AppLog.verbose("", "展示第" + i + "个imageview   l=" + sp + "  t=" + st + " r=" + fl + "  b=" + fb);
        }
        //当前位置超出字数时，设为最后一个位置 | Clamp the current position to the last font slot
        if (currentPosition >= fontcount) {
            currentPosition = fontcount - 1;
        }

    }

    private void showPaintType() {
        // An out-of-range brush id falls back to 0 before the arrays are indexed.
        if (mBrushTypeId >= BrushConfig.brushIcons.length) {
            mBrushTypeId = 0;
        }
        // Brush choice is not saved to preferences for a font source book.
        if (!isFontSourceBook) {
            FontPreferences.getInstance().setBrushType(mBrushTypeId);
        }
        mImgPaintType.setImageResource(BrushConfig.brushIcons[mBrushTypeId]);
        mTextPaintType.setText(BrushConfig.brushNames[mBrushTypeId]);

        updatePressTagOrFontTagShow();
    }

    /**
     * 保存当前的背景图片
     */
    private void updateBgFiles() {
        File bgDirSd = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100");
        if (!bgDirSd.exists()) {
            FileUtils.deleteFile(bgDirSd, false);
            bgDirSd.mkdirs();
        }
        File smallBgDirFile = new File(bgDirSd.getAbsolutePath() + "/small");
        if (!smallBgDirFile.exists()) {
            smallBgDirFile.mkdirs();
        }

        try {
            // The image is saved at quality 100. updateMiddle runs only when the save does not
            // throw.
            ImageUtils.saveJpeg(mBgBitmapCurrentShowing, smallBgDirFile.getAbsolutePath() + "/bg.jpg", 100);
            updateMiddle(true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 提示是否保存草稿  | Asks whether to save the draft
     */
    private void showSaveAlert() {
        // The dialog is built once and reused, so its message follows mWritingType as it was on
        // the first call; later changes to mWritingType do not change the text.
        if (mAlertSaveDrafts == null) {
            mAlertSaveDrafts = new AlertDialog.Builder(this).setTitle(R.string.str_writing_tip)
                    .setMessage(getString(mWritingType == 2 ? R.string.draft_changed_tip : R.string.draft_save_tip))
                    .setPositiveButton(R.string.str_writing_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveDrafts(false);
                        }
                    })
                    .setNeutralButton(R.string.str_writing_not_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The flag is set before finish() so the close counts as
                            // user-initiated.
                            isStopedByUserHand = true;
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create();
            mAlertSaveDrafts.show();
        } else {
            if (!mAlertSaveDrafts.isShowing()) {
                mAlertSaveDrafts.show();
            }
        }
    }


    private void showTopMiddleScaleViews(boolean isShow) {
        if (isShow) {
            mLayoutTopMiddleScaleMove.setVisibility(View.VISIBLE);
        } else {
            mLayoutTopMiddleScaleMove.setVisibility(View.GONE);
        }
    }

    private void showTopLineScaleViews(boolean isShow) {
        if (isShow) {
            mLayoutTopLineScaleMove.setVisibility(View.VISIBLE);
        } else {
            mLayoutTopLineScaleMove.setVisibility(View.GONE);
        }
    }

    final void showTopModelScaleViews(boolean isShow) {
        if (isShow) {
            mLayoutTopModelScaleMove.setVisibility(View.VISIBLE);
        } else {
            mLayoutTopModelScaleMove.setVisibility(View.GONE);
            AppLog.error("", "showTopModelScaleViews  false");
        }
    }

    final void startCut(Uri source) {
        try {
            if ("content".equalsIgnoreCase(source.getScheme())) {
                mCutImgeTemp = FileUtils.getPathFromUri(this, source);
            } else {
                mCutImgeTemp = source.toString().replace("file://", "");
            }
            AppLog.error("", "mCutImgeTemp=" + mCutImgeTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The crop is a square 640x640 JPEG written to imageUri instead of being returned as data,
        // so imageUri must be set before this call.
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("return-data", false);// 直接返回图片文件
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 输出图片的地址
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // From API 24 the crop app needs an explicit read grant for the source Uri.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The flag is set before leaving for the crop screen, so this activity's stop counts as
        // user-initiated.
        isStopedByUserHand = true;
        startActivityForResult(intent, REQUEST_CODE_PHOTO_CUT);
    }

    private void updateModel() {
        File dir = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100");
        File smallDir = new File(dir.getAbsolutePath() + "/small");
        if (!smallDir.exists()) {
            smallDir.mkdirs();
        }
        {
            mLocalFontXmlInfo.type = mModel.type;
            mLocalFontXmlInfo.layoutType = mModel.layoutType;
            mLocalFontXmlInfo.fontCount = mModel.fontCount;

            // Rotation is stored with the opposite sign to the on-screen value. Offsets are
            // converted from view pixels by mMartix, as in the drawing code.
            mLocalFontXmlInfo.angle = -mModelRotation;
            mLocalFontXmlInfo.offsetX = mModelTranslateX / mMartix;
            mLocalFontXmlInfo.offsetY = mModelTranslateY / mMartix;
            mLocalFontXmlInfo.scale = mModelScale;
        }

        ArrayList<FontSpec> temp = new ArrayList<>();
        for (int i = 0; i < mModel.fonts.size(); i++) {
            // Entries are matched by index. Existing entries keep their written transform and only
            // take the new template's layout fields. Entries past the old list are new, and they
            // borrow the written transform when getWritenFontInfo returns one. The rebuilt list
            // always has exactly mModel.words.size() entries, so old entries beyond that are
            // dropped.
            if (i < mLocalFontXmlInfo.fonts.size()) {// 与原配置文件中字数相同，位置相同的用老的信息
                FontSpec fontSpec = mLocalFontXmlInfo.fonts.get(i);
                fontSpec.styleId = mModel.fonts.get(i).colorId;// 使用新的字信息
                fontSpec.alignId = mModel.fonts.get(i).styleId;
                fontSpec.fontIndex = mModel.fonts.get(i).fontIndex;
                fontSpec.sizeId = mModel.fonts.get(i).sizeId;
                fontSpec.spacing = mModel.fonts.get(i).spacing;
                temp.add(fontSpec);
            } else {// 这些字仅在新模板中出现
                FontSpec fontSpec = new FontSpec();
                fontSpec.styleId = mModel.fonts.get(i).colorId;
                fontSpec.alignId = mModel.fonts.get(i).styleId;
                fontSpec.fontIndex = mModel.fonts.get(i).fontIndex;
                fontSpec.sizeId = mModel.fonts.get(i).sizeId;
                fontSpec.spacing = mModel.fonts.get(i).spacing;
                FontSpec info = getWritenFontInfo(i);// 判断这个字有没有写过
                if (info != null) {// 这是个写过的字，使用以前的
                    fontSpec.colorId = info.colorId;
                    fontSpec.text = info.text;
                    fontSpec.shadowColor = info.shadowColor;
                    fontSpec.shadowRadius = info.shadowRadius;
                    AppLog.error("", "第" + i + "个字已写过，使用此字信息");
                }
                temp.add(fontSpec);
            }
        }
        mLocalFontXmlInfo.fonts = temp;
        TemplateFile.save(mLocalFontXmlInfo, dir.getAbsolutePath() + "/template.xml");

        // Keeps the video logic's word count in step with the count just saved.
        mLogicVideo.setWordCount(mLocalFontXmlInfo.fontCount);
    }

    /**
     * Rebuilds bg.jpg from small/bg.jpg plus the frame and the middle layer. When there is no
     * frame, it hands off to updateMiddle if asked; otherwise bg.jpg becomes a plain copy of the
     * small background. Any failure is only printed, leaving the previous bg.jpg in place.
     */
    private void updateLine(boolean isNeedUpdateMiddle) {
        File small_path = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/bg.jpg");
        File path = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/bg.jpg");
        if (mLineShapeId == 0) {
            AppLog.error("", "mCurrentShowingLineShapeIndex == 0");
            if (isNeedUpdateMiddle) {// 画中间层
                updateMiddle(false);
            } else {// 只修改背景，不能画任何东西
                try {
                    FileUtils.copyFile(small_path, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {// 把原背景图拿出来铺在画布上
            try {
                Bitmap obg = ImageUtils.decodeSampledBitmap(small_path.getAbsolutePath(), 640, 640);
                // The decoded bitmap may be immutable, so a mutable copy is drawn on. RGB_565
                // carries no alpha, which matches the JPEG output.
                Bitmap bitmap = obg.copy(Bitmap.Config.RGB_565, true);

                AppLog.error("", "绘制框线");
                Canvas canvas = new Canvas(bitmap);
                // View-space sizes are divided by mMartix to get canvas pixels. For example,
                // mLineW 900 with mMartix 1.5 gives 600.
                int lineW = (int) (mLineW / mMartix);
                int lineH = (int) (mLineH / mMartix);
                AppLog.error("", "middlew=" + lineW + "   middleh=" + lineH);
                Bitmap raw = ImageUtils.loadRawResourceScaled(FrameResources.frameResources[mLineShapeId][mLineWidthId], lineW, lineH);// 把外框的图形读出来
                raw = ImageUtils.recolorKeepAlpha(raw, Color.parseColor(mLineColor));// 改颜色
                // The loader may return a size other than the one asked for, so the result is
                // stretched to the exact target.
                if (raw.getWidth() != lineW || raw.getHeight() != lineH) {
                    Matrix matrix = new Matrix();
                    matrix.setScale((float) lineW / raw.getWidth(), (float) lineH / raw.getHeight());
                    raw = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, false);// 改外框大小
                }
                Matrix matrix = new Matrix();
                // Order matters. First centre the frame on the 640 × 640 canvas, then scale and
                // rotate about that centre (320, 320), and only then add the user's offset, so the
                // offset itself is neither scaled nor rotated. Halving uses integers: a lineW of
                // 301 gives a left edge at 320 - 150 = 170.
                matrix.postTranslate(320.0F - lineW / 2, 320.0F - lineH / 2);
                matrix.postScale(mLineScale, mLineScale, 320.0F, 320.0F);// 缩放缩放后中心点要跟bg中心点
                matrix.postRotate(mLineRotation, 320.0F, 320.0F);// 旋转旋转后中心点要跟bg中心点
                matrix.postTranslate(mLineTranslateX / mMartix, mLineTranslateY / mMartix);// 将缩放后图形的中点放到旋转后的中心点上
                Paint paint_antiAlias = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(raw, matrix, paint_antiAlias);// 画外框上canvas
                canvas.save();
                raw.recycle();

                // The middle layer is drawn after the frame so it sits above it. A shape id of 0
                // means there is no middle layer.
                if (mMiddleShapeId > 0) {
                    AppLog.error("", "绘制中间层");
                    int middlew = (int) (mMiddleW / mMartix);
                    int middleh = (int) (mMiddleH / mMartix);
                    AppLog.error("", "middlew=" + middlew + "   middleh=" + middleh);
                    Bitmap raw2 = ImageUtils.loadRawResourceScaled(ColorIdResources.colorIdsFirst[mMiddleShapeId], middlew, middleh);
                    raw2 = ImageUtils.recolorWithAlpha(raw2, Color.parseColor(mMiddleColor), getAlphaByPercent(mMiddleAlpha));
                    if (raw2.getWidth() != middlew || raw2.getHeight() != middleh) {
                        Matrix matrix2 = new Matrix();
                        matrix2.setScale((float) middlew / raw2.getWidth(), (float) middleh / raw2.getHeight());
                        raw2 = Bitmap.createBitmap(raw2, 0, 0, raw2.getWidth(), raw2.getHeight(), matrix2, false);
                    }
                    Matrix matrix2 = new Matrix();
                    matrix2.postTranslate(320.0F - middlew / 2, 320.0F - middleh / 2);
                    matrix2.postScale(mMiddleScale, mMiddleScale, 320.0F, 320.0F);
                    matrix2.postRotate(mMiddleRotation, 320.0F, 320.0F);
                    matrix2.postTranslate(mMiddleTranslateX / mMartix, mMiddleTranslateY / mMartix);
                    canvas.drawBitmap(raw2, matrix2, paint_antiAlias);
                    canvas.save();
                    raw2.recycle();
                }
                ImageUtils.saveJpeg(bitmap, path.getAbsolutePath(), 100);
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Mirror of updateLine. The two methods call each other only with the flag false, so at most
     * one hop happens and the recursion cannot loop. Whichever method runs, the frame is drawn
     * before the middle layer, so the middle layer always ends up on top.
     */
    private void updateMiddle(boolean isNeedUpdateLine) {
        File small_path = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/bg.jpg");
        File path = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/bg.jpg");
        if (mMiddleShapeId == 0) {
            if (isNeedUpdateLine) {
                updateLine(false);
            } else {
                try {
                    FileUtils.copyFile(small_path, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Bitmap obg = ImageUtils.decodeSampledBitmap(small_path.getAbsolutePath(), 640, 640);
                Bitmap bitmap = obg.copy(Bitmap.Config.RGB_565, true);
                Canvas canvas = new Canvas(bitmap);
                // Same drawing steps as updateLine, so both paths produce the same bg.jpg.
                if (mLineShapeId > 0) {// 如果有外框，先画外框
                    AppLog.error("", "绘制框线");
                    int lineW = (int) (mLineW / mMartix);
                    int lineH = (int) (mLineH / mMartix);
                    AppLog.error("", "middlew=" + lineW + "   middleh=" + lineH);
                    Bitmap raw1 = ImageUtils.loadRawResourceScaled(FrameResources.frameResources[mLineShapeId][mLineWidthId], lineW, lineH);
                    raw1 = ImageUtils.recolorKeepAlpha(raw1, Color.parseColor(mLineColor));
                    if (raw1.getWidth() != lineW || raw1.getHeight() != lineH) {
                        Matrix matrix = new Matrix();
                        matrix.setScale((float) lineW / raw1.getWidth(), (float) lineH / raw1.getHeight());
                        raw1 = Bitmap.createBitmap(raw1, 0, 0, raw1.getWidth(), raw1.getHeight(), matrix, false);
                    }
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(320.0F - lineW / 2, 320.0F - lineH / 2);
                    matrix.postScale(mLineScale, mLineScale, 320.0F, 320.0F);
                    matrix.postRotate(mLineRotation, 320.0F, 320.0F);
                    matrix.postTranslate(mLineTranslateX / mMartix, mLineTranslateY / mMartix);
                    Paint paint_antiAlias = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    canvas.drawBitmap(raw1, matrix, paint_antiAlias);
                    canvas.save();
                    raw1.recycle();
                }

                AppLog.error("", "绘制中间层");
                int middlew = (int) (mMiddleW / mMartix);
                int middleh = (int) (mMiddleH / mMartix);
                AppLog.error("", "middlew=" + middlew + "   middleh=" + middleh);
                Bitmap raw = ImageUtils.loadRawResourceScaled(ColorIdResources.colorIdsFirst[mMiddleShapeId], middlew, middleh);
                raw = ImageUtils.recolorWithAlpha(raw, Color.parseColor(mMiddleColor), getAlphaByPercent(mMiddleAlpha));
                if (raw.getWidth() != middlew || raw.getHeight() != middleh) {
                    Matrix matrix = new Matrix();
                    matrix.setScale((float) middlew / raw.getWidth(), (float) middleh / raw.getHeight());
                    raw = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, false);
                }
                Matrix matrix = new Matrix();
                matrix.postTranslate(320.0F - middlew / 2, 320.0F - middleh / 2);
                matrix.postScale(mMiddleScale, mMiddleScale, 320.0F, 320.0F);
                matrix.postRotate(mMiddleRotation, 320.0F, 320.0F);
                matrix.postTranslate(mMiddleTranslateX / mMartix, mMiddleTranslateY / mMartix);
                Paint paint_antiAlias = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(raw, matrix, paint_antiAlias);
                canvas.save();
                raw.recycle();
                ImageUtils.saveJpeg(bitmap, path.getAbsolutePath(), 100);
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A cell whose image file exists shows the image; otherwise it shows its text placeholder. Any
     * cast or view error is only printed.
     */
    final void updateTopModel(int position) {// 更新顶部模板的
        // 更新内部图片
        try {
            if (mLayoutTopModel.getChildCount() > position) {
                View parentlyt = mLayoutTopModel.getChildAt(position);
                if (parentlyt != null) {
                    // Image files are numbered from 1, so cell position 0 maps to 1.png.
                    File file = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + (position + 1) + ".png");
                    ImageView img = (ImageView) (((RelativeLayout) parentlyt).getChildAt(0));
                    TextView txt = (TextView) (((RelativeLayout) parentlyt).getChildAt(1));
                    if (file.exists()) {
                        img.setVisibility(View.VISIBLE);
                        txt.setVisibility(View.GONE);
                        // Caches are skipped because the same file path is rewritten when a word
                        // is written again, and a cached copy could show the old image.
                        QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(file).into(img);
                    } else {
                        img.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.error("", "更新第" + position + "个字的展示");

        updateWritingTipPosition(false, false, true, false);// 移动写字指示和当前写字,如果正在写字
        updateWritingBoardBg();// 将点开的某个字的书法作品同时显示在书法纸上
    }

    /**
     * With actionUp, cells with no written image in either folder are made invisible, keeping
     * their space, and the whole row is hidden when no word is written. Otherwise every cell is
     * shown.
     */
    private void updateTopModelContrast(boolean actionUp) {
        try {
            if (mLayoutTopModel.getVisibility() != View.VISIBLE) {
                mLayoutTopModel.setVisibility(View.VISIBLE);
            }
            int emptyCount = 0;
            for (int i = 0; i < mLayoutTopModel.getChildCount(); i++) {
                File smallImage = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + (i + 1) + ".png");
                File fullImage = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + (i + 1) + ".png");
                View parent = mLayoutTopModel.getChildAt(i);
                if (parent != null) {
                    if (actionUp) {
                        if (smallImage.exists() || fullImage.exists()) {
                            if (parent.getVisibility() != View.VISIBLE) {
                                parent.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyCount++;
                            if (parent.getVisibility() != View.INVISIBLE) {
                                parent.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        if (parent.getVisibility() != View.VISIBLE) {
                            parent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            if (actionUp && emptyCount == mLayoutTopModel.getChildCount()) {// 如果没有写过一个字
                mLayoutTopModel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateWritingBoardBg() {
        // Reset first, so that when no cell is found the image is left untransformed instead of
        // keeping the previous word's matrix.
        mImgWritingBoardBg.setImageMatrix(new Matrix());
        {
            Matrix matrix = new Matrix();
            View parent = mLayoutTopModel.getChildAt(currentPosition);
            if (parent != null) {
                int[] topModelLeftTop = new int[2];
                parent.getLocationOnScreen(topModelLeftTop);

                float top_model_the_left = topModelLeftTop[0];
                float top_model_the_top = topModelLeftTop[1];
                float item_size = parent.getWidth() * mModelScale;// item大小
                float transLeftWidth = top_model_the_left;// 左移距离
                float transUpWidth = top_model_the_top;// 上移距离

                int centerX = ScreenUtils.getScreenWidth() / 2;// 需要移动到的屏幕中心
                int centerY = (ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight()) / 2;// 需要移动到的屏幕中心

                // The writing area's screen location is cached only once its x is non-zero. A zero
                // x is treated as not yet laid out, and the lookup is tried again on the next
                // call.
                if (mLocationWritingView == null) {
                    int[] localtion = new int[2];
                    mWriteViewParent.getLocationOnScreen(localtion);// 得到可写字的区域的从屏幕左上角到坐标位置
                    if (localtion[0] != 0) {
                        mLocationWritingView = localtion;
                    }
                }
                if (mLocationWritingView != null) {
                    int[] writingboardLeftTop = mLocationWritingView;
                    int writingboardLeft = writingboardLeftTop[0];
                    int writingboardTop = writingboardLeftTop[1];
                    centerX = writingboardLeft + mWrigintViewWH / 2;
                    centerY = writingboardTop + mWrigintViewWH / 2;
                } else {
                    int titleH = 0;
                    try {
                        titleH = getActionBar().getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    centerY = (ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() - titleH) / 2;// 需要移动到的屏幕中心
                }

                float xCenger = transLeftWidth + item_size / 2;
                float yCenger = transUpWidth + item_size / 2 - getResources().getDimension(R.dimen.width_50);

                // Moves the cell centre onto the writing area centre, then scales so one cell
                // fills the writing area. Example: a cell at x 100 with width 80 and scale 1 has
                // its centre at 140. With the area at x 40 and size 600, centerX is 340, so the
                // shift is 200 and the scale is 600 / 80 = 7.5.
                float trasnX = centerX - xCenger;
                matrix.postTranslate(trasnX, centerY - yCenger);
                AppLog.error("", "centerX=" + centerX + "   xCenger=" + xCenger + "  trasnX=" + trasnX);
                matrix.postScale(mWrigintViewWH / item_size, mWrigintViewWH / item_size, mImgWritingBoardBg.getWidth() / 2, mImgWritingBoardBg.getHeight() / 2);
                // Rotation is applied only when the word has a non-zero angle.
                if (mModel.fonts.get(currentPosition).spacing - 0 != 0) {
                    float item_rotation = mModel.fonts.get(currentPosition).spacing;
                    matrix.postRotate(item_rotation, centerX - mWrigintViewWH / 2, centerY - mWrigintViewWH / 2 - ScreenUtils.getStatusBarHeight());
                }
                mImgWritingBoardBg.setImageMatrix(matrix);
            }
        }
    }

    /**
     * @param initPosition   是否初始化指向第一个字
     * @param isDelay        是否延迟操作
     * @param movePoint      是否移动写字指示指向正在写的字
     * @param onlyDisPlayTip 是否只显示提示
     */
    final void updateWritingTipPosition(final boolean initPosition, boolean isDelay, final boolean movePoint, boolean onlyDisPlayTip) {
        // Re-posts itself once after 800 ms with isDelay false, so the deferred call runs the
        // normal path and never delays again.
        if (isDelay) {
            QsHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateWritingTipPosition(initPosition, false, movePoint, onlyDisPlayTip);
                }
            }, 800);
            return;
        }
        // Nothing moves while any menu panel is open or the preview is being touched.
        if (mLayoutMenuModel.getVisibility() != View.VISIBLE && mLayoutMenuCover.getVisibility() != View.VISIBLE
                && mLayoutMenuBg.getVisibility() != View.VISIBLE && mLayoutMenuPaintType.getVisibility() != View.VISIBLE) {
            if (isTouchingPreview) {
                return;
            }
            if (onlyDisPlayTip) {// 主要显示在此
                if (mTipWriting.getVisibility() != View.VISIBLE) {
                    mTipWriting.setVisibility(View.VISIBLE);
                }
                return;
            }
            int position = currentPosition;
            if (initPosition) {
                // Stops at the first word that has no image in either folder. If every word is
                // written, the loop ends at wordCount and the clamp below brings it back to the
                // last word.
                for (position = 0; position < mModel.fontCount; position++) {// 根据文件中是否存储字来重新指向
                    File smallImage = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + (position + 1) + ".png");
                    File fullImage = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + (position + 1) + ".png");
                    if (!smallImage.exists() && !fullImage.exists()) {// 找到第一个没有写的字作为写字的开始
                        break;
                    }
                }
            } else {
                if (movePoint) {
                    File smallImage = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + (position + 1) + ".png");
                    File fullImage = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + (position + 1) + ".png");
                    if (smallImage.exists() || fullImage.exists()) {
                        ++position;
                    }
                }
            }
            // After clamping, the index lies in 0..wordCount-1. With a wordCount of 0 it becomes
            // -1, getChildAt returns null and the tip is hidden.
            if (position < 0) {
                position = 0;
            }
            if (position >= mModel.fontCount) {
                position = mModel.fontCount - 1;
            }
            AppLog.error("", "指向第 " + (position + 1) + " 个字");
            final int width = (int) (getResources().getDimension(R.dimen.width_60));
            final int height = (int) (getResources().getDimension(R.dimen.width_30));
            RelativeLayout parent = (RelativeLayout) mLayoutTopModel.getChildAt(position);
            if (parent != null) {
                // Child 2 of each cell is the marker the tip points at. Children 0 and 1 are the
                // image and the placeholder text used in updateTopModel.
                View modelpoint = parent.getChildAt(2);
                int[] modelpoint_localtion = new int[2];
                modelpoint.getLocationOnScreen(modelpoint_localtion);// 得到模板中此字标记的屏幕坐标

                int item_left = modelpoint_localtion[0];
                int item_top = modelpoint_localtion[1];

                int item_w = (int) (parent.getWidth() * mModelScale);
                int point_w = (int) (modelpoint.getWidth() * mModelScale);

                // The item_w/2 terms cancel, leaving the tip centred horizontally on the marker.
                // For example, item_left 200, point_w 20 and tip width 60 give 200 + 10 - 30 =
                // 180.
                int left = item_left + point_w / 2 - item_w / 2 + item_w / 2 - width / 2;// left为提示的控件左边距
                // Places the tip one tip-height above the cell, with the status bar height taken
                // off the screen coordinate.
                int top = item_top + point_w / 2 - item_w / 2 - height - ScreenUtils.getStatusBarHeight();

                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.width_60)),
                        (int) (getResources().getDimension(R.dimen.width_30)));
                params.setMargins(left, top, 0, 0);
                mTipWriting.setLayoutParams(params);
                if (mTipWriting.getVisibility() != View.VISIBLE) {
                    mTipWriting.setVisibility(View.VISIBLE);
                }

                // The listener captures the clamped index rather than currentPosition, so a click
                // opens the word the tip points at.
                final int position2 = position;
                mTipWriting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHideWritingViews(true, position2);
                    }
                });
            } else {
                if (mTipWriting.getVisibility() == View.VISIBLE) {
                    mTipWriting.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Touches views, so the annotation runs it on the main thread.
     */
    public static final JoinPoint.StaticPart ajc$tjp_3 = null;

    @ThreadPoint(ThreadType.MAIN)
    private void updateWordsAfterSourceSelected() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
            ThreadAspect.aspectOf().onMainExecutor(new CreateCopybookEditActivity$AjcClosure7(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static final void updateWordsAfterSourceSelected_aroundBody6(CreateCopybookEditActivity activity, JoinPoint joinPoint) {
        activity.showTopModel(activity.mModel);
    }

    /** The superclass's initData, called from the woven body initData_aroundBody0. */
    public void super$initData(Bundle bundle) {
        super.initData(bundle);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static Annotation ajc$anno$0;
    public static final JoinPoint.StaticPart ajc$tjp_0 = null;

    /**
     * At most one of the two arrows is made visible. INVISIBLE rather than GONE keeps the hidden
     * arrow's layout space, and nothing changes when the wanted arrow is already visible.
     */
    private void updateWritingboardTopArrow(boolean isShowUp) {
        if (isShowUp) {
            if (mImgBoardCtrlUp.getVisibility() != View.VISIBLE) {
                mImgBoardCtrlUp.setVisibility(View.VISIBLE);
                mImgBoardCtrl.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mImgBoardCtrl.getVisibility() != View.VISIBLE) {
                mImgBoardCtrlUp.setVisibility(View.INVISIBLE);
                mImgBoardCtrl.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    @Permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void initData(Bundle bundle) {
        // Runs the body through the permission aspect, which checks the annotated permission first
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, bundle);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] os = {this, bundle, point};
            ProceedingJoinPoint point1 = new CreateCopybookEditActivity$AjcClosure1(os).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The annotation is looked up by reflection only on the first call and then cached in
            // the static field for later calls.
            if (annotation == null) {
                annotation = CreateCopybookEditActivity.class.getDeclaredMethod("initData", Bundle.class)
                        .getAnnotation(Permission.class);
                ajc$anno$0 = annotation;
            }
            aspect.onPermissionExecute(point1, (Permission) annotation);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }


    public void initMenuPressMode() {
        mlayoutMenuPressMode = (RelativeLayout) findViewById(R.id.layout_copybookedit_pressmodes);
        mImgMenuPressModeTop = (ImageView) findViewById(R.id.img_copybookedit_pressmodestop);
        mImgMenuPressModeCancel = (ImageView) findViewById(R.id.img_copybookedit_pressmodescancel);
        mLayoutMenuPressModeNormal = (LinearLayout) findViewById(R.id.layout_copybookedit_pressmodes_normal);
        mLayoutMenuPressModePress = (LinearLayout) findViewById(R.id.layout_copybookedit_pressmodes_press);
        mLayoutMenuPressModePressSpeed = (LinearLayout) findViewById(R.id.layout_copybookedit_pressmodes_pressspeed);
        mTextMenuPressEnabledFalse = (TextView) findViewById(R.id.text_copybookedit_pressmodes_enabledfalse);

        int layoutPressModeWidth = ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.width_100);
        // Keeps the top image at a 573:392 aspect ratio. Multiplying before dividing limits
        // integer truncation, e.g. a width of 980 gives 980 * 392 / 573 = 670.
        int layoutPressModeHeight = layoutPressModeWidth * 392 / 573;
        ViewGroup.LayoutParams lp = mImgMenuPressModeTop.getLayoutParams();
        lp.width = layoutPressModeWidth;
        lp.height = layoutPressModeHeight;
        mImgMenuPressModeTop.setLayoutParams(lp);


        // Without 3D Touch only the normal mode is enabled and shown selected, whatever mPressType
        // holds. No mode click listeners are attached, so mPressType and the saved preference stay
        // unchanged.
        if (!ForceTouchHelper.getInstance().checkSupport3DTouch()) {
            mTextMenuPressEnabledFalse.setVisibility(View.VISIBLE);

            mLayoutMenuPressModeNormal.setEnabled(true);
            mLayoutMenuPressModePress.setEnabled(false);
            mLayoutMenuPressModePressSpeed.setEnabled(false);

            mLayoutMenuPressModeNormal.setSelected(true);
            mLayoutMenuPressModePress.setSelected(false);
            mLayoutMenuPressModePressSpeed.setSelected(false);
        } else {   //支持3D Touch的机型
            // A value outside 0 to 2 leaves all three modes unselected.
            switch (mPressType) {
                case PRESS_MODE_NORMAL://正常
                    mLayoutMenuPressModeNormal.setSelected(true);
                    mLayoutMenuPressModePress.setSelected(false);
                    mLayoutMenuPressModePressSpeed.setSelected(false);
                    break;
                case PRESS_MODE_PRESS://力度
                    mLayoutMenuPressModeNormal.setSelected(false);
                    mLayoutMenuPressModePress.setSelected(true);
                    mLayoutMenuPressModePressSpeed.setSelected(false);
                    break;
                case PRESS_MODE_PRESS_SPEED://力度 + 速度
                    mLayoutMenuPressModeNormal.setSelected(false);
                    mLayoutMenuPressModePress.setSelected(false);
                    mLayoutMenuPressModePressSpeed.setSelected(true);
                    break;
            }

            mLayoutMenuPressModeNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutMenuPressModeNormal.setSelected(true);
                    mLayoutMenuPressModePress.setSelected(false);
                    mLayoutMenuPressModePressSpeed.setSelected(false);

                    // Each mode click updates the field, the tag display, the saved preference and
                    // the writing view together, so they stay in agreement.
                    mPressType = PRESS_MODE_NORMAL;
                    updatePressTagOrFontTagShow();
                    FontPreferences.getInstance().setPressMode(PRESS_MODE_NORMAL);
                    mWritingViewTouch.setPress_type(PRESS_MODE_NORMAL);
                }
            });
            mLayoutMenuPressModePress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutMenuPressModeNormal.setSelected(false);
                    mLayoutMenuPressModePress.setSelected(true);
                    mLayoutMenuPressModePressSpeed.setSelected(false);

                    mPressType = PRESS_MODE_PRESS;
                    updatePressTagOrFontTagShow();
                    FontPreferences.getInstance().setPressMode(PRESS_MODE_PRESS);
                    // The choice is still saved, but the writing view only switches to pressure
                    // input when the current brush is a pressure brush.
                    if (BrushConfig.isPressureBrush(mBrushTypeId))
                        mWritingViewTouch.setPress_type(PRESS_MODE_PRESS);
                }
            });
            mLayoutMenuPressModePressSpeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutMenuPressModeNormal.setSelected(false);
                    mLayoutMenuPressModePress.setSelected(false);
                    mLayoutMenuPressModePressSpeed.setSelected(true);

                    mPressType = PRESS_MODE_PRESS_SPEED;
                    updatePressTagOrFontTagShow();
                    FontPreferences.getInstance().setPressMode(PRESS_MODE_PRESS_SPEED);
                    if (BrushConfig.isPressureBrush(mBrushTypeId))
                        mWritingViewTouch.setPress_type(PRESS_MODE_PRESS_SPEED);
                }
            });
        }


        // The cancel button works whether or not 3D Touch is supported.
        mImgMenuPressModeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomShowPaintTypeMenu(false, mlayoutMenuPressMode);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled result of any request leaves every field as it was.
        if (resultCode == RESULT_CANCELED) return;
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_CAPTURE://拍摄照片
                // Cleared so that the crop result under REQUEST_CODE_PHOTO_CUT highlights no
                // background tile for a captured photo.
                mImgBgLastSelectedTemp = null;
                AppLog.error("", "on activity result capture");
                if (cameraUri != null) {
                    AppLog.error("", "剪裁   cameraUri=" + cameraUri);
                    startCut(cameraUri);
                } else {
                    AppLog.error("", "剪裁   cameraUri=" + cameraUri);
                }
                break;
            case REQUEST_CODE_PHOTO_GALLERY://选取照片
                // Cleared for the same reason as after a capture: a gallery photo is not a preset
                // tile.
                mImgBgLastSelectedTemp = null;
                if (intent == null) {
                    ToastUtil.show(R.string.str_writing_getpic_fail);
                } else {
                    Uri uri = intent.getData();
                    AppLog.error("", "on activity result gallery  data=" + intent.getDataString());
                    startCut(uri);
                }
                break;
            case REQUEST_CODE_PHOTO_CUT: {//图片裁剪完成
                AppLog.error("", "on activity result REQUEST_CODE_PHOTO_CUT");
                // When imageUri is null the crop result is ignored and the current background
                // stays.
                if (imageUri != null) {
                    // The showing path is the cropped file, the same one the views are reset from
                    // below.
                    mBgCurrentShowingPath = StoragePaths.tempPhotoCutFile;
                    //清除所有的选中状态
                    if (mImgBgLastSelected != null) {
                        try {
                            mImgBgLastSelected.setBackgroundResource(R.drawable.create_modle_bg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // This field is static, so clearing it marks every instance as using no
                    // background library.
                    mCurrentBgGroupName = null;
                    AppLog.error("", "当前使用的底图库：" + mCurrentBgGroupName);
                    // Stays null after a capture or gallery pick, so only a tile chosen before the
                    // crop is selected here.
                    if (mImgBgLastSelectedTemp != null) {
                        mImgBgLastSelectedTemp.setBackgroundResource(R.drawable.create_modle_bg_selected);
                        mImgBgLastSelected = mImgBgLastSelectedTemp;
                    }
                    try {
                        // A failure here only shows a toast; the fields set above keep their new
                        // values.
                        resetBgShowingViews(StoragePaths.tempPhotoCutFile, true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        QsToast.show("图片剪裁出现异常");
                    }
                }
                break;
            }
            case 555: {
                // The image output runs 800 ms later rather than directly within this callback.
                QsHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        outputFontImage(true);
                    }
                }, 800);
                break;
            }
        }

    }


    @Override
    public void onBackPressed() {
        clickBack();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_create_copybook;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * The refresh and jump branches are exclusive, so at most one pending refresh or jump is
     * handled per resume. The others stay set for a later resume. Music resumes whichever branch
     * runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mNeedRefresh) {
            mNeedRefresh = false;

            refreshModelsData();
            if (mHasNewBg || mHasNewModel) {
                mImgNewModelBgTip.setVisibility(View.VISIBLE);
            } else {
                mImgNewModelBgTip.setVisibility(View.GONE);
            }
        }

        else if (mNeedRefreshBg) {
            mNeedRefreshBg = false;

            refreshBgsData();
            if (mHasNewBg || mHasNewModel) {
                mImgNewModelBgTip.setVisibility(View.VISIBLE);
            } else {
                mImgNewModelBgTip.setVisibility(View.GONE);
            }
        }

        else if (mJumpModelGroupName != null) {
            // With no matching group name, the model menu falls back to tab 0.
            mModelTabIndex = 0;
            for (int i = 0; i < mModelGroups.size(); i++) {
                // Appending "" turns a null group name into "null", so equals never throws on an
                // unnamed group.
                if ((mModelGroups.get(i).name + "").equals(mJumpModelGroupName + "")) {
                    mModelTabIndex = i;
                    break;
                }
            }
            // Clearing the jump name makes the jump happen once. Otherwise every later resume
            // would switch tabs again.
            mJumpModelGroupName = null;
            // 取消上次选中的顶部项
            if (mTextModelTopItemLastSelected != null) {
                mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                mTextModelTopItemLastSelected.setTextColor(0xff666666);
            }
            refreshModelTopItems();
            showMenuModel(mModelTabIndex);
        }

        else if (mJumpBgGroupName != null) {
            mBgCurrentIndexShowing = 0;
            for (int i = 0; i < mFontBgGroups.size(); i++) {
                if ((mFontBgGroups.get(i).name + "").equals(mJumpBgGroupName + "")) {
                    mBgCurrentIndexShowing = i;
                    break;
                }
            }
            // The background index shown is one past the matching group's position. A match at
            // position 2 shows index 3, and no match shows index 1, so the value passed to
            // showMenuBg is never a raw position in mFontBgGroups.
            mBgCurrentIndexShowing++;

            mJumpBgGroupName = null;
            // 取消上次选中的顶部项
            if (mTextBgTopItemLastSelected != null) {
                mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                mTextBgTopItemLastSelected.setTextColor(0xff666666);
            }
            refreshBgMenuTopItems();
            showMenuBg(mBgCurrentIndexShowing);
        }

        if (hasMusic()) {
            MusicPlayer.getInstance().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused here and resumed in onResume only when music has been chosen.
        if (hasMusic()) MusicPlayer.getInstance().pause();
    }

    @Subscribe
    public void onEvent(MusicDownloadedEvent event) { // 音乐下载完成广播
        L.i(initTag(), "onEvent...... music download complete, musicId:" + event.text);
        // Once the user has picked music in this screen, download completions no longer change the
        // label or start playback for the rest of the activity's life.
        if (!mIsSelectedMusicBeforeDownloadOldMucic) {
            MusicModel music = MusicManager.getInstance().queryByKey(event.text);
            // Plays only when the finished download is the music currently chosen. A completion
            // for any other id is ignored, as is one that the music manager cannot find.
            if (music != null && event.text.equals(mMusicId)) {
                mMusicId = event.text;
                mTextMenuMusicName.setText(music.getMusicName());
                MusicPlayer.getInstance().playFile(music.getFilePath());
            }
        }
    }

    @Subscribe
    public void onEvent(MusicSelectedEvent event) { // 选择音乐的广播
        mIsSelectedMusicBeforeDownloadOldMucic = true;
        saveDraftAlert = true;

        // "0" means no music. For any other id, mMusicId is stored even when the music manager
        // cannot find it, and then the label keeps its previous text.
        if ("0".equals(event.text)) {
            mTextMenuMusicName.setText("无");
            mMusicId = "0";
        } else {
            mMusicId = event.text;
            MusicModel music = MusicManager.getInstance().queryByKey(event.text);
            if (music != null) {
                mTextMenuMusicName.setText(music.getMusicName());
            }
        }
    }

    @Override
    public void onDestroy() {
        loadingClose();
        // The callback is removed before super.onDestroy so the download manager stops calling
        // back into this finished activity.
        if (downloadCallback != null) {
            MusicDownloadManager.getInstance().removeCallback(downloadCallback);
        }
        super.onDestroy();
        // Everything below shares one try block, so a failure while recycling skips the temp
        // directory deletion and the music stop.
        try {
            if (mBgBitmapCurrentShowing != null) {
                mBgBitmapCurrentShowing.recycle();
            }
            if (mBitmapLineTemp != null) {
                mBitmapLineTemp.recycle();
            }
            if (mBitmapMiddleTemp != null) {
                mBitmapMiddleTemp.recycle();
            }
            if (mBitmapImgWritingBoardBg != null) {
                mBitmapImgWritingBoardBg.recycle();
            }
            // 删除用户目录下的 -100 临时目录
            FileUtils.deleteFile(new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100"), true);
            if (hasMusic()) MusicPlayer.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压感档位更新显示
     */
    public void updatePressTagOrFontTagShow() {
        // When the words come from a font source book, the pressure indicator is always hidden and
        // the font name is shown instead.
        if (isFontSourceBook) {
            findViewById(R.id.layout_copybookedit_paintpressshow).setVisibility(View.GONE);
            findViewById(R.id.layout_copybookedit_fontshow).setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.text_copybookedit_fontshow);
            textView.setText("凌氏随手体");
        } else {
            findViewById(R.id.layout_copybookedit_fontshow).setVisibility(View.GONE);
            if (BrushConfig.isPressureBrush(mBrushTypeId)) {
                findViewById(R.id.layout_copybookedit_paintpressshow).setVisibility(View.VISIBLE);
                // Values 0, 1 and 2 select no-pressure, pressure and the third pressure mode text.
                // Any other value leaves the previous text in place.
                switch (mPressType) {
                    case PRESS_MODE_NORMAL:
                        mTextPaintPressMode.setText(R.string.str_writing_no_press_mode);
                        break;
                    case PRESS_MODE_PRESS:
                        mTextPaintPressMode.setText(R.string.str_writing_press_mode);
                        break;
                    case PRESS_MODE_PRESS_SPEED:
                        mTextPaintPressMode.setText(R.string.str_writing_press_v_mode);
                        break;
                }
                // The listener is set again on every call. This is harmless because it always
                // opens the same press-mode menu.
                findViewById(R.id.layout_copybookedit_paintpressshow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomShowPaintTypeMenu(true, mlayoutMenuPressMode);
                    }
                });

            } else {
                findViewById(R.id.layout_copybookedit_paintpressshow).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新顶部模板第 index 项的展示
     */
    private void updateTopModel(int index, String path) {
        try {
            // An index past the last child is ignored. Each child must be a RelativeLayout holding
            // the ImageView at position 0 and the TextView at position 1. Any cast failure is
            // caught and only printed.
            if (mLayoutTopModel.getChildCount() > index) {
                View child = mLayoutTopModel.getChildAt(index);
                if (child != null) {
                    ImageView imageView = (ImageView) ((RelativeLayout) child).getChildAt(0);
                    TextView textView = (TextView) ((RelativeLayout) child).getChildAt(1);
                    // When no file exists at the path, the text placeholder is shown instead of
                    // the image.
                    if (new File(path).exists()) {
                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                        // Both caches are skipped so that a file rewritten at the same path shows
                        // its new content.
                        QsHelper.getImageHelper().createRequest().noMemoryCache().noDiskCache().load(new File(path))
                                .into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is logged even when no child was updated.
        AppLog.error("", "更新第" + index + "个字的展示");
    }

    @Subscribe
    public void onEvent(WordInfoList event) { // 选择描摹字的广播
        // The word list is replaced even when the event carries null or an empty list. Only a
        // non-empty list marks the draft as needing a save prompt.
        mRennoRexSourceDataWords = event.list;
        updateWordsAfterSourceSelected();
        updateWritingTipPosition(true, true, false, false);
        ArrayList<CreationSourceData.WordInfo> words = event.list;
        if (words != null && words.size() > 0) {
            saveDraftAlert = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The rapid-tap guard runs before any view id is checked, so every button here shares one
        // debounce.
        if (SystemUtils.isRapidTapDefault()) {
            AppLog.error("", "isFastDoubleClick");
            return;
        }
        switch (v.getId()) {
            case R.id.img_copybookedit_titleback:
                clickBack();
                break;
            case R.id.img_copybookedit_titlefinish:
                clickFinish();
                break;
            case R.id.layout_copybookedit_model:
                // model bg  middle & line
                new PopupMenuCopybookEdit(this, new PopupMenuCopybookEdit.OnOperaSelectedListener() {
                    @Override
                    public void onBgSelected() {
                        if (mLayoutMenuBg.getVisibility() == View.GONE) {
                            // Zero means the second-level menu height has not been measured yet.
                            // The height is read once, and read again only while the layout still
                            // reports zero.
                            if (mHeightBottomMenuSecond == 0) {
                                mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
                            }
                            // Current background state is copied into the Temp fields before the
                            // menu opens, so cancelling can restore it.
                            mBgCurrentIndexShowing = getCurrentBgCroupIndexTab();
                            mBgCurrentIndexShowingTemp = mBgCurrentIndexShowing;
                            mBgCurrentShowingPathTemp = mBgCurrentShowingPath;
                            mCurrentBgGroupNameTemp = mCurrentBgGroupName;

                            refreshBgMenuTopItems();
                            showMenuBg(mBgCurrentIndexShowing);
                            bottomShowMenu(true, mLayoutMenuBg);

                        }
                    }

                    @Override
                    public void onMiddleSelected() {
                        if (mLayoutMenuCover.getVisibility() == View.GONE) {
                            if (mHeightBottomMenuSecond == 0) {
                                mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
                            }

                            // 显示线条菜单
                            resetTopLineScaleViews(mLineShapeId, mLineWidthId);
                            resetTopMiddleScaleViews(mMiddleShapeId);

                            //判断隐藏中层 line or middle
                            if (mMiddleShapeId > 0 && !mMenuCoverShowMiddle) {
                                //隐藏line  显示middle
                                mMenuCoverShowMiddle = true;
                            } else if (mLineShapeId > 0 && mMenuCoverShowMiddle) {
                                //隐藏middle 显示line
                                mMenuCoverShowMiddle = false;
                            }
                            // Only one of the line and middle panes is shown. The layer of the
                            // hidden pane is cleared before its scale views are reset.
                            if (!mMenuCoverShowMiddle) {
                                //隐藏middle 显示line
                                showHideCoverMenuLineMiddle();
                                clearMiddle();
                                resetTopLineScaleViews(mLineShapeId, mLineWidthId);
                            } else {
                                //隐藏line  显示middle
                                showHideCoverMenuLineMiddle();
                                clearLine();
                                resetTopMiddleScaleViews(mMiddleShapeId);
                            }

                            showHideCoverMenuLineMiddle();

                            bottomShowMenu(true, mLayoutMenuCover);
                            // 保存临时信息供恢复用
                            mLineRotationTemp = mLineRotation;
                            mLineScaleTemp = mLineScale;
                            mLineTranslateXTemp = mLineTranslateX;
                            mLineTranslateYTemp = mLineTranslateY;
                            mLineShapeIdTemp = mLineShapeId;
                            mLineColorTemp = mLineColor;
                            mLineWidthIdTemp = mLineWidthId;

                            mMiddleRotationTemp = mMiddleRotation;
                            mMiddleScaleTemp = mMiddleScale;
                            mMiddleTranslateXTemp = mMiddleTranslateX;
                            mMiddleTranslateYTemp = mMiddleTranslateY;
                            mMiddleShapeIdTemp = mMiddleShapeId;
                            mMiddleColorTemp = mMiddleColor;
                            mMiddleAlphaTemp = mMiddleAlpha;
                        }
                    }

                    @Override
                    public void onModelSelected() {
                        if (mLayoutMenuModel.getVisibility() == View.GONE) {
                            if (mHeightBottomMenuSecond == 0) {
                                mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
                            }

                            refreshModelTopItems();
                            showMenuModel(mModelTabIndex);
                            bottomShowMenu(true, mLayoutMenuModel);
                            resetTopModelScaleViews(mModel);
                            showTopModelScaleViews(true);

                            //保存模板菜单信息
                            mModelTabIndexTemp = mModelTabIndex;
                            // The model is cloned so edits made while the menu is open do not
                            // alter the saved copy used to restore on cancel. mModel must be
                            // non-null here and at the popup call below.
                            mModelTemp = mModel.clone();
                            mModelRotationTemp = mModelRotation;
                            mModelScaleTemp = mModelScale;
                            mModelTranslateXTemp = mModelTranslateX;
                            mModelTranslateYTemp = mModelTranslateY;
                        }
                    }
                }).showAsTopUp(v, (int) getResources().getDimension(R.dimen.width_60), mModel.tag, mMiddleShapeId, mLineShapeId, FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100" + "/" + "small/" + "bg.jpg");
                break;
            case R.id.layout_copybookedit_painttype:
                //打开画笔类型选择
                if (mLayoutMenuPaintType.getVisibility() == View.GONE) {
                    if (mHeightBottomMenuSecond == 0) {
                        mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
                    }

                    mBrushTypeIdTemp = mBrushTypeId;
                    mBrushTypeTabIndexTemp = mBrushTypeTabIndex;

                    bottomShowPaintTypeMenu(true, mLayoutMenuPaintType);
                }
                break;
            case R.id.layout_copybookedit_musichow:
                Fragment fragment = new MusicListFragment();
                // The current music id is passed only when non-empty, so the list opens with
                // nothing preselected otherwise.
                if (!TextUtils.isEmpty(mMusicId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BK_MUSIC_ID", mMusicId);
                    fragment.setArguments(bundle);
                }
                commitBackStackFragment(fragment, R.anim.bottom_in, R.anim.bottom_out);
                break;
            default:
                break;
        }
    }
}
