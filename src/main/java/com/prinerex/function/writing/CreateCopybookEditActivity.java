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
import app.font.template.fontxml.FontXmlInfo;
import app.template.fontxml.FontSpec;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateGroup;
import app.account.UserSession;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editor screen for building a copybook. Its fields hold the live settings, a Temp copy of each
 * for the open menu, and the writing-progress flags shared by the listeners below.
 */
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
    public FontXmlInfo mLocalFontXmlInfo;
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
    public static int mBorderSpace;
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
    public static boolean mHasNewBg;
    public static boolean mHasNewModel;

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
                updateTopModel(currentPosition, FileUtils.getExternalStoragePath() + "/" + UserSession.getLoginName().getUserDir() +
                        "/temp_writing/" + mWritingViewTouch.getBihuaCount() + ".png");

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTopModel(currentPosition, FileUtils.getExternalStoragePath() + "/" + UserSession.getLoginName().getUserDir() +
                                "/temp_writing/" + mWritingViewTouch.getBihuaCount() + ".png");
                    }
                });
            }
            AppLog.info("", "更新展示..." + FileUtils.getExternalStoragePath() + "/" + UserSession.getLoginName().getUserDir() +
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
}
