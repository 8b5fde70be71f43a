package com.prinerex.function.writing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.function.writing.model.RennoRexLocalDraftsInfo;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.ThreadPool;
import app.account.UserSession;
import app.event.UnusedModelR;
import app.util.FileUtils;
import app.image.ImageUtils;
import app.image.StackBlur;
import app.comment.DocumentManager;
import app.draw.ToastUtil;
import app.brush.info.BrushInfo;
import app.template.fontxml.FontSpec;
import app.template.fontxml.Template;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Editing screen for a copybook draft. Saving renders every written glyph and the background into
 * one 640x640 image, and per-position glyph files are read from and written to the draft key
 * "-100".
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {
    public boolean canReWrite;
    public    int     currentPosition;

    public int mWrigintViewWH;

    public ImageView mBtnWritingCancel;
    public ImageView mBtnWritingRedo;

    public TextView mTextWritingCountShow;
    public TextView mTextWritingCountAllShow;

    public String mLineColor;
    public String mMiddleColor;
    public int mMiddleShapeId;
    public int mLineShapeId;
    public int mMiddleAlpha;
    public int mMiddleTabIndex;
    public int mLineTabIndex;

    public RelativeLayout mMenuCoverLine;
    public RelativeLayout mMenuCoverMiddle;
    public TextView       mTextMenuCoverLine;
    public TextView       mTextMenuCoverMiddle;
    public View           mViewBlackBg;
    public boolean        mMenuCoverShowMiddle;
    public boolean        mIsPreviewBalckboardAniming;

    public DemoPath mWritingViewTouch;

    public Template mLocalFontXmlInfo;
    public DocumentManager mLogicVideo;

    public String mBrushColor;
    public int    mBrushTypeId;
    public int    mBrushWidth;

    public int   mLineWidthId;

    public float mMartix;

    public Bitmap mBitmapCanvasGrid;

    public RelativeLayout mWriteViewParent;
    public boolean        isTouchingPreview;
    public boolean        isStopedByUserHand;
    public HashMap<String, FontSpec> mTempArrayWritenFontInfo;

    /** 记录当前选择字帖 **/
    public String mSelectedSourceId = "-1";
    public boolean isFontSourceBook;

    public int mPressType = 1;
    public float mModelRotation = 0;
    public float mModelScale = 1;
    public float mModelTranslateX = 0;
    public float mModelTranslateY = 0;
    public float mMiddleRotation = 0;
    public float mMiddleScale = 1;
    public float mMiddleTranslateX = 0;
    public float mMiddleTranslateY = 0;
    public float mLineRotation = 0;
    public float mLineScale = 1;
    public float mLineTranslateX = 0;
    public float mLineTranslateY = 0;
    public String mBgCurrentShowingPath;
    public String mMusicId;
    /** 当前书写的记录是新记录， 还是更新旧记录 **/
    public int mWritingType = 0;
    /** 当 mWritingType！= 0 的时候， 用的到 **/
    public String mEditDraftSavedTimeLong = "";
    /** 字库资料文字 **/
    public ArrayList<CreationSourceData.WordInfo> mRennoRexSourceDataWords;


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
                        float size = mLocalFontXmlInfo.fonts.get(num).width * mModelScale;              // 汉字划分尺寸
                        int x = (int) (mLocalFontXmlInfo.fonts.get(num).x * mModelScale);
                        int y = (int) (mLocalFontXmlInfo.fonts.get(num).y * mModelScale);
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
                                                + "   width=" + mLocalFontXmlInfo.fonts.get(num).width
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
                                if (mLocalFontXmlInfo.fonts.get(num).angle - 0.0f != 0) {
                                    android.graphics.Matrix matrix = new android.graphics.Matrix();
                                    matrix.postTranslate(x, y);
                                    matrix.postRotate(-mLocalFontXmlInfo.fonts.get(num).angle, x
                                            + mLocalFontXmlInfo.fonts.get(num).width / 2.0f, y + mLocalFontXmlInfo.fonts.get(num).height / 2.0f);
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
                                QsHelper.eventPost(new UnusedModelR());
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
}
