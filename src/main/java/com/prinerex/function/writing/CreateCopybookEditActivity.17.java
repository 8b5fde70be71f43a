package com.prinerex.function.writing;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.image.ImageUtils;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.comment.DocumentManager;
import app.comment.FrameResources;
import app.comment.ColorIdResources;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.template.fontxml.FontSpec;
import app.template.randomxml.TemplateDef;
import app.account.UserSession;

import java.io.File;
import java.util.ArrayList;

/**
 * 创建字帖编辑页
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    public TemplateDef mModel;// 当前的模板
    public int mLineShapeId;// 外框形状在数组中的位置
    public int mLineWidthId;// 外框线条宽度在数组中的位置
    public String mLineColor;// 外框的颜色
    public int mLineW;
    public int mLineH;

    public int mMiddleShapeId;
    public String mMiddleColor;
    public int mMiddleAlpha;
    public int mMiddleW;
    public int mMiddleH;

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

    public DocumentManager mLogicVideo;
    public int currentPosition;// 当前正在写的字
    public Template mLocalFontXmlInfo;
    public RelativeLayout mLayoutTopModel;
    public ImageView mImgWritingBoardBg;
    public LinearLayout mTipWriting;
    public RelativeLayout mLayoutMenuModel, mLayoutMenuCover, mLayoutMenuBg, mLayoutMenuPaintType;
    public boolean isTouchingPreview;

    public RelativeLayout mWriteViewParent;
    /**
     * Screen location of the writing area, null until a non-zero x has been read.
     */
    public int[] mLocationWritingView;
    public float mMartix;// 一个像素点对应多少单位的
    /**
     * Side length of the writing area, used as both its width and its height.
     */
    public int mWrigintViewWH;

    private void updateModel() {
        File dir = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100");
        File smallDir = new File(dir.getAbsolutePath() + "/small");
        if (!smallDir.exists()) {
            smallDir.mkdirs();
        }
        {
            mLocalFontXmlInfo.version = mModel.version;
            mLocalFontXmlInfo.templateId = mModel.templateId;
            mLocalFontXmlInfo.wordCount = mModel.wordCount;

            // Rotation is stored with the opposite sign to the on-screen value. Offsets are
            // converted from view pixels by mMartix, as in the drawing code.
            mLocalFontXmlInfo.rotation = -mModelRotation;
            mLocalFontXmlInfo.translateX = mModelTranslateX / mMartix;
            mLocalFontXmlInfo.translateY = mModelTranslateY / mMartix;
            mLocalFontXmlInfo.scale = mModelScale;
        }

        ArrayList<FontSpec> temp = new ArrayList<>();
        for (int i = 0; i < mModel.words.size(); i++) {
            // Entries are matched by index. Existing entries keep their written transform and only
            // take the new template's layout fields. Entries past the old list are new, and they
            // borrow the written transform when getWritenFontInfo returns one. The rebuilt list
            // always has exactly mModel.words.size() entries, so old entries beyond that are
            // dropped.
            if (i < mLocalFontXmlInfo.fonts.size()) {// 与原配置文件中字数相同，位置相同的用老的信息
                FontSpec fontSpec = mLocalFontXmlInfo.fonts.get(i);
                fontSpec.pinyin = mModel.words.get(i).pinyin;// 使用新的字信息
                fontSpec.videoIndex = mModel.words.get(i).videoIndex;
                fontSpec.x = mModel.words.get(i).x;
                fontSpec.y = mModel.words.get(i).y;
                fontSpec.rotation = mModel.words.get(i).rotation;
                temp.add(fontSpec);
            } else {// 这些字仅在新模板中出现
                FontSpec fontSpec = new FontSpec();
                fontSpec.pinyin = mModel.words.get(i).pinyin;
                fontSpec.videoIndex = mModel.words.get(i).videoIndex;
                fontSpec.x = mModel.words.get(i).x;
                fontSpec.y = mModel.words.get(i).y;
                fontSpec.rotation = mModel.words.get(i).rotation;
                FontSpec info = getWritenFontInfo(i);// 判断这个字有没有写过
                if (info != null) {// 这是个写过的字，使用以前的
                    fontSpec.writtenRotation = info.writtenRotation;
                    fontSpec.writtenTranslateY = info.writtenTranslateY;
                    fontSpec.writtenTranslateX = info.writtenTranslateX;
                    fontSpec.writtenScale = info.writtenScale;
                    AppLog.error("", "第" + i + "个字已写过，使用此字信息");
                }
                temp.add(fontSpec);
            }
        }
        mLocalFontXmlInfo.fonts = temp;
        TemplateFile.save(mLocalFontXmlInfo, dir.getAbsolutePath() + "/template.xml");

        // Keeps the video logic's word count in step with the count just saved.
        mLogicVideo.setWordCount(mLocalFontXmlInfo.wordCount);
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
                File f1 = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + (i + 1) + ".png");
                File f2 = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + (i + 1) + ".png");
                View parent = mLayoutTopModel.getChildAt(i);
                if (parent != null) {
                    if (actionUp) {
                        if (f1.exists() || f2.exists()) {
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
                if (mModel.words.get(currentPosition).rotation - 0 != 0) {
                    float item_rotation = mModel.words.get(currentPosition).rotation;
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
                for (position = 0; position < mModel.wordCount; position++) {// 根据文件中是否存储字来重新指向
                    File f1 = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + (position + 1) + ".png");
                    File f2 = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + (position + 1) + ".png");
                    if (!f1.exists() && !f2.exists()) {// 找到第一个没有写的字作为写字的开始
                        break;
                    }
                }
            } else {
                if (movePoint) {
                    File f1 = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/small/" + (position + 1) + ".png");
                    File f2 = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100/" + (position + 1) + ".png");
                    if (f1.exists() || f2.exists()) {
                        ++position;
                    }
                }
            }
            // After clamping, the index lies in 0..wordCount-1. With a wordCount of 0 it becomes
            // -1, getChildAt returns null and the tip is hidden.
            if (position < 0) {
                position = 0;
            }
            if (position >= mModel.wordCount) {
                position = mModel.wordCount - 1;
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
                params.setMargins((int) (left + 0), (int) (top + 0), 0, 0);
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
    @ThreadPoint(ThreadType.MAIN)
    private void updateWordsAfterSourceSelected() {
        showTopModel(mModel);
    }

}
