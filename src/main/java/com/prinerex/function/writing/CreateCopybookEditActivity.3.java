package com.prinerex.function.writing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.bean.StorageModel;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;

import app.font.util.AppLog;
import app.account.UserSession;
import app.util.FileUtils;
import app.util.ScreenUtils;
import app.image.ImageUtils;
import app.comment.ColorIdResources;
import app.comment.FrameResources;
import app.template.randomxml.TemplateDef;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Edits a copybook page made of a template, a middle shape, a frame line and a background. Each
 * part keeps a temporary copy of its state so that cancelling a menu can restore it.
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    public TextView mTextModelTopItemLastSelected;
    public RelativeLayout mLayoutTop;
    public RelativeLayout mLayoutTopModel, mLayoutTopLineScaleMove, mLayoutTopModelScaleMove, mLayoutTopMiddleScaleMove, mLayoutMenuModel, mLayoutMenuCover, mLayoutMenuBg;
    public ImageView mImgTopMiddle, mImgTopLine;
    public LinearLayout mLayoutModelTopItems;
    public LinearLayout mLayoutBgTopItems;

    public int mModelTabIndex;
    public TemplateDef mModel;

    public float mModelRotation = 0f, mModelScale = 1f, mModelTranslateX = 0f, mModelTranslateY = 0f;
    public int mModelTabIndexTemp;
    public TemplateDef mModelTemp;
    public float mModelRotationTemp = 0, mModelScaleTemp = 1f, mModelTranslateXTemp = 0f, mModelTranslateYTemp = 0f;

    public float mMiddleRotation = 0f, mMiddleScale = 1f, mMiddleTranslateX = 0f, mMiddleTranslateY = 0f;
    public int mMiddleShapeId;    //中间临摹图形的shapeId 0代表没有临摹图形
    public String mMiddleColor;
    public int mMiddleAlpha;
    public float mMiddleRotationTemp = 0f, mMiddleScaleTemp = 1f, mMiddleTranslateXTemp = 0f, mMiddleTranslateYTemp = 0f;
    public int mMiddleShapeIdTemp;
    public String mMiddleColorTemp;
    public int mMiddleAlphaTemp;
    public Bitmap mBitmapMiddleTemp;

    public float mLineRotation = 0f, mLineScale = 1f, mLineTranslateX = 0f, mLineTranslateY = 0f;
    public int mLineShapeId, mLineWidthId;
    public String mLineColor;
    public float mLineRotationTemp = 0f, mLineScaleTemp = 1f, mLineTranslateXTemp = 0f, mLineTranslateYTemp = 0f;
    public int mLineShapeIdTemp, mLineWidthIdTemp;
    public String mLineColorTemp;
    public Bitmap mBitmapLineTemp;

    public int mBgCurrentIndexShowing;  //当前展示的背景组的index
    public int mBgCurrentIndexShowingTemp;

    public String mBgCurrentShowingPath;
    public String mBgCurrentShowingPathTemp;
    public String mCurrentBgGroupNameTemp;

    public TextView mTextBgTopItemLastSelected;

    /**
     * This field is static, so the selected group name is shared by all instances.
     */
    public static String mCurrentBgGroupName;  //背景组名称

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
                if (i == 0) modelWord.startTime = musicOneBeat * 32; //先给字个起始时间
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
}
