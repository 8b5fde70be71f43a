/*
 * Renders recorded handwriting strokes, one character at a time, into PNG images. For each stroke
 * it writes a full image and a line image, and for each finished character it writes a 200px
 * standard image and a contour image. doBeforeCopy loads characters and the stroke document from
 * local font storage, while doBeforePublish takes them from the caller; either one allocates two
 * 500×500 bitmaps and calls setVideoShow for each character. setVideoShow sets up the shared
 * mPaint and brush fields through setWritingView, then replay draws each point pair with
 * replaydrawNew for brush types 3 to 6 or with replaydraw otherwise. mBitmap holds the current
 * stroke and is cleared after each stroke, mBitmapWord collects the whole character, and release
 * recycles both at the end of each entry call.
 */
package com.prinerex.common.utils;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prinerex.R;
import com.prinerex.mrwritenative.ImageProcess;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.bean.StoragePoint;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.image.ImageUtils;
import app.image.ForceTouchHelper;
import app.image.SystemUtils;
import app.comment.BrushConfig;
import app.comment.DocumentManager;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CharacterDrawUtil extends QsModel {
    /**
     * Static, so a call to doBeforeCopy or doBeforePublish on any instance changes the output root
     * for every instance.
     */
    public static String Dir_SavePath = StoragePaths.rootDir + ".gamepics/";
    /**
     * Side length of both working bitmaps in pixels; replay scales coordinates to it and shrinks
     * saved images by 200f / Width_Pic, which is 0.4 at the default 500.
     */
    public static int Width_Pic = 500;
    /**
     * This and the next field are the divisors applied to every brush 3 to 6 dot and outline
     * coordinate before it is multiplied by the recorded device scale.
     */
    public static float cxdpi_xiaomi3 = 442.452f; //小米3  Width_Pic = 500;
    public static float cydpi_xiaomi3 = 443.345f;
    public DocumentManager mLogicVideo;
    public Paint mPaint;
    public Paint mPaintClear;
    public Path mPath;
    public Bitmap mBitmap;
    /**
     * Collects every stroke of the current character, while mBitmap holds only the stroke being
     * drawn.
     */
    public Bitmap mBitmapWord;
    public Canvas mCanvas;
    public Canvas mCanvasWord;

    public int mReplayCurrentPosition;
    public ArrayList<FontCharacterInfo> mCharacters;
    public long mTimeStartTemp;
    /**
     * Counts characters that have an entry in the stroke data; replay increments it.
     */
    public int mFontCount;
    /**
     * Counts strokes drawn across all characters.
     */
    public int mBihuaCount;
    public CharacterDrawListener mListener;

    public String mPicNameEx = "";//生成单字图传入的前缀，
    /**
     * Output colour override: 0 keeps each character's own brush colour and makes line images
     * white; any other value replaces both.
     */
    public int mColor;

    public CharacterDrawUtil() {
        // use the second outline and shift it by a fixed offset
        gangbidata_X = gangbidata_X1;
        gangbidata_Y = gangbidata_Y1;
        // gangbidata_X and gangbidata_Y now point at the X1/Y1 arrays, so this shifts those arrays
        // in place by (-40, -25). Field initialisers run first, so each new instance shifts its
        // own fresh copies exactly once.
        for (int i = 0; i < gangbidata_X.length; i++) {
            gangbidata_X[i] -= 40;
            gangbidata_Y[i] -= 25;
        }
    }

    /**
     * Loads a font's characters and stroke document by id and renders every character under
     * filePath. It reports onProgress after each character, then finished with elapsed
     * milliseconds and counts, or failed if loading fails or any Throwable escapes rendering.
     */
    public void doBeforeCopy(String fontID, String filePath, int color, CharacterDrawListener listener) {
        Dir_SavePath = filePath;
        mTimeStartTemp = System.currentTimeMillis();
        mFontCount = 0;
        mBihuaCount = 0;
        mListener = listener;
        mColor = color;
        mPicNameEx = "";
        // initBook fills mCharacters and mLogicVideo; when it returns false they may be unset or
        // partial, so rendering must not start.
        boolean bFlag = initBook(fontID);
        if (!bFlag) {
            if (mListener != null) {
                mListener.failed();
            }
            return;
        }
        try {
            mPaintClear = new Paint();
            // CLEAR mode makes drawPaint with this paint wipe a canvas to transparent; replay uses
            // it between strokes and between characters.
            mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mBitmap = Bitmap.createBitmap(Width_Pic, Width_Pic, Bitmap.Config.ARGB_8888);
            mBitmapWord = Bitmap.createBitmap(Width_Pic, Width_Pic, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvasWord = new Canvas(mBitmapWord);
            for (int j = 0; j < mCharacters.size(); j++) {
                mReplayCurrentPosition = j;
                setVideoShow(j, mLogicVideo.getWords(), mCharacters.get(mReplayCurrentPosition).n_character_id);
                if (mListener != null) {
                    mListener.onProgress(j + 1, mCharacters.size());//进度会回显
                }
            }
            // Recycled bitmaps cannot be drawn on again, so each new copy or publish call
            // allocates fresh ones.
            release();
            if (mListener != null) {
                long costTime = System.currentTimeMillis() - mTimeStartTemp;
                mListener.finished(costTime, mFontCount, mBihuaCount);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // release catches its own exceptions, so this call is harmless even if the failure
            // happened before the bitmaps were created.
            release();
            if (mListener != null) {
                mListener.failed();
            }
        }
    }

    /**
     * Does the same rendering as doBeforeCopy, but with caller-supplied characters, stroke
     * document and file-name prefix. Returns {total points, total strokes} from initVideoInfo,
     * counted before drawing, or null if anything throws.
     */
    public int[] doBeforePublish(String filePath, ArrayList<FontCharacterInfo> characters, DocumentManager logicVideo, int color, String ex) {
        Dir_SavePath = filePath;
        mTimeStartTemp = System.currentTimeMillis();
        mFontCount = 0;
        mBihuaCount = 0;
        mCharacters = characters;
        mLogicVideo = logicVideo;
        mColor = color;
        mPicNameEx = ex;
        try {
            int[] info = initVideoInfo();
            mPaintClear = new Paint();
            mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mBitmap = Bitmap.createBitmap(Width_Pic, Width_Pic, Bitmap.Config.ARGB_8888);
            mBitmapWord = Bitmap.createBitmap(Width_Pic, Width_Pic, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvasWord = new Canvas(mBitmapWord);
            for (int j = 0; j < mCharacters.size(); j++) {
                mReplayCurrentPosition = j;
                setVideoShow(j, mLogicVideo.getWords(), mCharacters.get(mReplayCurrentPosition).n_character_id);
            }
            release();
            return info;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            release();
        }
        return null;
    }

    /**
     * Returns a new instance on every call, so each caller gets its own bitmaps, counters and
     * random sequence.
     */
    public static CharacterDrawUtil getInstance() {
        return new CharacterDrawUtil();
    }

    /**
     * Builds mCharacters from the font's contour files and template, and parses the stroke
     * document into mLogicVideo. Returns true only for a new-format font that has stroke data. A
     * file name that is not an integer makes Integer.valueOf throw, which is caught and gives
     * false.
     */
    private boolean initBook(String bookIsbn) {
        try {
            ArrayList<File> files = SystemUtils.listFiles(TFontsInfo.getContourFileDir(bookIsbn, false), true, true);
            if (files == null) {
                return false;
            }
            List<String> values = TFontsInfo.getFontLocalInfo(bookIsbn);
            // At least 11 entries are required and entries 4 to 7 must be present; otherwise the
            // font is rejected.
            if (values == null
                    || values.size() < 11
                    || values.get(4) == null
                    || values.get(6) == null
                    || values.get(5) == null
                    || values.get(7) == null) {
                return false;
            }
            AppLog.info("", "info.get(FontInfoLocal.INFO_BRUSH_TYPE)=" + values.get(4));
            mCharacters = new ArrayList<>();
            if (TFontsInfo.isNewFont(bookIsbn, false)) {
                AppLog.error("", "新字帖");
                Template template = TemplateFile.load(TFontsInfo.getFontModelxmlDir(bookIsbn, false));
                for (int i = 0; i < files.size(); i++) {
                    String picName = SystemUtils.getFileNameWithoutExtension(files.get(i).getPath());//获取路径里面的图片的名称
                    // File names are 1-based indices into template.fonts; for example, 12.png
                    // reads template.fonts.get(11).
                    int charIndex = Integer.valueOf(picName);
                    // Uses break, not continue: characters already collected are kept and later
                    // files are skipped, so the result depends on the order listFiles returns.
                    if (charIndex > template.fontCount) {
                        AppLog.error("", "无效png");
                        break;
                    }
                    FontCharacterInfo info = new FontCharacterInfo(bookIsbn, charIndex, picName);
                    info.brushType = template.fonts.get(charIndex - 1).colorId;
                    // Brush types above 6 cannot be replayed, so the notice dialog is shown and
                    // the whole font is rejected.
                    if (info.brushType > 6) {
                        //版本过低，部分功能只有在升级后才可以使用
                        cannotReplayTooOld();
                        return false;
                    }
                    info.brushPressMode = template.fonts.get(charIndex - 1).shadowColor;
                    info.brushWidth = template.fonts.get(charIndex - 1).shadowRadius;
                    info.brushColor = template.fonts.get(charIndex - 1).text;
                    info.x = template.fonts.get(charIndex - 1).fontIndex;
                    info.y = template.fonts.get(charIndex - 1).sizeId;
                    info.width = template.fonts.get(charIndex - 1).styleId;
                    info.height = template.fonts.get(charIndex - 1).alignId;
                    info.rotation = template.fonts.get(charIndex - 1).spacing;
                    mCharacters.add(info);
                }
                if (TFontsInfo.hasVideo(bookIsbn, false)) {
                    mLogicVideo = DocumentManager.createDocument();
                    String word = TFontsInfo.getFontVideoFileDir(bookIsbn, false);
                    mLogicVideo.parseWords(word);
                    return true;
                }
            }
            // Reached for old-format fonts and fonts without stroke data; mCharacters may already
            // hold entries.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts strokes and points for mCharacters from the document's works map, skipping characters
     * with no entry or an empty stroksCount. For example, one character with stroksCount "3" whose
     * Stroke1 to Stroke3 lists hold 5, 4 and 6 points gives {15, 3}.
     */
    private int[] initVideoInfo() {
        int pointsCount = 0;
        int bihuaCount = 0;
        Map rootMap = mLogicVideo.getWords();
        Map strokeMap = (Map) rootMap.get("works");
        if (strokeMap != null) {
            for (int j = 0; j < mCharacters.size(); j++) {
                int curCharacters = mCharacters.get(j).n_character_id;//用汉字本身查找汉字
                if (strokeMap.get("word" + String.valueOf(curCharacters)) == null) continue;
                String stroke_count = (String) ((Map) strokeMap.get("word" + String.valueOf(curCharacters))).get("stroksCount");
                if (TextUtils.isEmpty(stroke_count)) continue;
                // Stroke keys are 1-based, running from Stroke1 to StrokeN.
                for (int index_stroke = 1; index_stroke <= Integer.valueOf(stroke_count); index_stroke++) {
                    bihuaCount++;
                    String key = String.valueOf(index_stroke);
                    List<StoragePoint> stroke = (List<StoragePoint>) ((Map) strokeMap.get("word" + String.valueOf(curCharacters))).get("Stroke" + key);
                    pointsCount += stroke.size();
                }
            }
        }
        return new int[]{pointsCount, bihuaCount};
    }

    /**
     * Recycles both working bitmaps; any exception, such as a null bitmap, is caught and printed,
     * so failure paths can call this unconditionally.
     */
    private void release() {
        try {
            mBitmapWord.recycle();
            mBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Euclidean distance, or the zero squared distance directly when the points
     * coincide; for (0,0) and (3,4) the result is 5.
     */
    public float getDistance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float squaredDistance = dx * dx + dy * dy;
        if (squaredDistance - 0.0F == 0.0F)
            return squaredDistance;
        else
            return (float) Math.sqrt(squaredDistance);
    }

    /**
     * 绘制一个字
     *
     * @param map
     * @param singleChar
     * @param imgwidth
     */
    private synchronized void replay(Map map, int singleChar, int imgwidth) throws Exception {
        // videoImgScale maps recorded coordinates onto this bitmap; for example, canvasSize 250
        // with imgwidth 500 gives 2. The dpi values are passed to replaydrawNew as plain
        // multipliers, and each stays 1 when its key is absent.
        float videoImgScale = 1f, deviceScaleX = 1f, deviceScaleY = 1f;//保存视频的设备的绘制参数
        if (map.containsKey("canvasSize"))
            videoImgScale = imgwidth / Float.parseFloat(map.get("canvasSize") + "");
        if (map.containsKey("deviceXdpi"))
            deviceScaleX = Float.parseFloat(map.get("deviceXdpi") + "");
        if (map.containsKey("deviceYdpi"))
            deviceScaleY = Float.parseFloat(map.get("deviceYdpi") + "");
        Map strokeMap = (Map) map.get("works");
        // If there is no entry for this character, nothing is drawn and it is not counted.
        if (strokeMap == null || !strokeMap.containsKey("word" + String.valueOf(singleChar))) return;
        //该汉字在字图上有绘制，字数加1
        mFontCount++;
        String stroke_count = (String) ((Map) strokeMap.get("word" + String.valueOf(singleChar))).get("stroksCount");
        String brushColor = (String) ((Map) strokeMap.get("word" + String.valueOf(singleChar))).get("brushColour");
        String brushTypeValue = (String) ((Map) strokeMap.get("word" + String.valueOf(singleChar))).get("brushType");
        if (TextUtils.isEmpty(stroke_count)) return;
        try {
            // A missing or non-numeric brushType throws here and is caught, leaving brushType as
            // setBrushType set it from the character.
            int brush_type = Integer.valueOf(brushTypeValue);
            if (brush_type == 3 || brush_type == 4 || brush_type == 6) {//新的毛笔
                mPaint.setStrokeWidth(brushThickness * videoImgScale);
                // An empty backgroudImage value makes the stroke width one third of the scaled
                // thickness.
                if (map.containsKey("backgroudImage") && (map.get("backgroudImage") + "").equals("")) {
                    mPaint.setStrokeWidth(brushThickness * videoImgScale / 3f);//底板笔画也细
                }
            } else if (brush_type == 5) {
                if (map.containsKey("backgroudImage") && (map.get("backgroudImage") + "").equals("")) {
                    mPaint.setStrokeWidth(brushThickness * videoImgScale / 3f);//底板笔画也细
                    // Only type 5 also rescales brushThickness itself, because its dot scatter
                    // radius is brushThickness * 3. setWritingView resets the field before each
                    // character, so the scaling never compounds.
                    brushThickness = brushThickness * videoImgScale / 3f;
                } else {
                    mPaint.setStrokeWidth(brushThickness * videoImgScale);
                    brushThickness = brushThickness * videoImgScale;
                }
            }
            brushType = brush_type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int index_stroke = 1; index_stroke <= Integer.valueOf(stroke_count); index_stroke++) {
            String key = String.valueOf(index_stroke);
            List<StoragePoint> stroke = (List<StoragePoint>) ((Map) strokeMap.get("word" + String.valueOf(singleChar))).get("Stroke" + key);
            // Each segment joins point j-1 to point j starting at j = 2, so a stroke list with
            // fewer than three points draws nothing.
            for (int j = 2; j < stroke.size(); j++) {
                StoragePoint point1 = stroke.get(j);  //1 2
                StoragePoint point2 = stroke.get(j - 1); //0 1
                float x1 = point1.getPoint_x() * videoImgScale;
                float y1 = point1.getPoint_y() * videoImgScale;
                float w1 = point1.getPoint_w() * videoImgScale;

                float x2 = point2.getPoint_x() * videoImgScale;
                float y2 = point2.getPoint_y() * videoImgScale;
                float w2 = point2.getPoint_w() * videoImgScale;

                StoragePoint newPoint = new StoragePoint(x1, y1, w1);
                StoragePoint oldPoint = new StoragePoint(x2, y2, w2);

                if (brushType == 3 || brushType == 4 || brushType == 6 || brushType == 5) {
                    replaydrawNew(brushType, newPoint, oldPoint, deviceScaleX, deviceScaleY, videoImgScale);
                } else {
                    replaydraw(newPoint, oldPoint);
                }
            }
            mBihuaCount++;  //绘一笔，笔画加一
            // Adds the finished stroke onto the character canvas before mBitmap is cleared at the
            // end of this iteration.
            mCanvasWord.drawBitmap(mBitmap, 0, 0, mPaint);//汉字最终图片

            // Stroke outputs go under fullPath and linePath in the character's folder, named
            // prefix plus stroke number; for example, prefix "a" and stroke 2 give a2.png.
            String picCharacterPath = Dir_SavePath + "/fullPath/" + singleChar + "/" + mPicNameEx + index_stroke + ".png";
            String linePath = Dir_SavePath + "/linePath/" + singleChar + "/" + mPicNameEx + index_stroke + ".png";
            File pathPic = new File(linePath).getParentFile();
            if (!pathPic.exists()) {
                pathPic.mkdirs();
            }
            // Saved at full size first because ImageProcess reads it to build the line image; the
            // next steps overwrite the same file with a 200px copy (500 × 0.4).
            ImageUtils.saveBitmapAsPng(mBitmap, picCharacterPath, 100);
            int lineColor = mColor == 0 ? Color.WHITE : mColor;
            ImageProcess.processImageFile(picCharacterPath, linePath, lineColor);
            Matrix matrix = new Matrix();
            matrix.setScale(200f / Width_Pic, 200f / Width_Pic);
            Bitmap scaledBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
            ImageUtils.saveBitmapAsPng(scaledBitmap, picCharacterPath, 100);
            scaledBitmap.recycle();

            // After the last stroke, mBitmapWord holds the whole character. It is saved as a 200px
            // standard image and turned into a contour image, then the word canvas is cleared for
            // the next character.
            if (index_stroke == Integer.valueOf(stroke_count)) {  //单个字写完
                //单字轮廓图
                Matrix matrixWord = new Matrix();
                matrixWord.setScale(200f / Width_Pic, 200f / Width_Pic);
                Bitmap mBitmapWord_200px = Bitmap.createBitmap(mBitmapWord, 0, 0, mBitmapWord.getWidth(), mBitmapWord.getHeight(), matrix, true);
                String picWordPath = Dir_SavePath + "/standard/" + mPicNameEx + singleChar + ".png";
                ImageUtils.saveBitmapAsPng(mBitmapWord_200px, picWordPath, 100);
                mBitmapWord_200px.recycle();

                String linePathAll = Dir_SavePath + "/contour/" + mPicNameEx + singleChar + ".png";
                File pathDir = new File(linePathAll).getParentFile();
                if (!pathDir.exists()) {
                    pathDir.mkdirs();
                }
                int lineColorAll = mColor == 0 ? Color.WHITE : mColor;
                ImageProcess.processImageFile(picWordPath, linePathAll, lineColorAll);
                mCanvasWord.drawPaint(mPaintClear); //清空画布
            }
            // Clearing after every stroke means each fullPath image contains only that stroke.
            mCanvas.drawPaint(mPaintClear);//清空画布
        }
    }

    //新邦定毛笔画新笔画
    private void replaydrawNew(int brushType, StoragePoint newPoint, StoragePoint oldPoint, float videoDeviceScaleX, float videoDeviceScaleY, float videoImgScale) {
        // Draws one segment for brush types 3 to 6 by stepping movePointCount positions from the
        // old point to the new one. At each position it stamps random dots (types 3, 4 and 5) or a
        // filled outline polygon (type 6). Every coordinate is divided by the fixed dpi divisors
        // and multiplied by the recorded device scale.
        float x1 = oldPoint.getPoint_x();  //0
        float y1 = oldPoint.getPoint_y();

        float w1 = oldPoint.getPoint_w();

        float x2 = newPoint.getPoint_x();  //1
        float y2 = newPoint.getPoint_y();
        float w2 = newPoint.getPoint_w();
        // Integer step count is the Manhattan length divided by tianchong_a, clamped to 2..100;
        // for example, (0,0) to (10,6) with tianchong_a 2 gives 8.
        int movePointCount = (int) (Math.abs(x1 - x2) + Math.abs(y1 - y2)) / tianchong_a;
        if (movePointCount <= 2) movePointCount = 2;//最少绘制2个点
        else if (movePointCount > 100) movePointCount = 100;//最多绘制100个点

        // kk widens segments heading right and down and narrows segments heading left, more
        // strongly when press_type is non-zero. Type 6 uses a threshold of 8 instead of 3, and kk
        // scales the width only for types other than 6.
        float kk;
        if (brushType == 6){
            if (press_type == 0) {
                if (x2-x1 > 8 && y2-y1 > 8) kk = 1.5f;
                else if (x2-x1 < -8 && y2-y1 > -8) kk = 0.75f;
                else kk = 1;
            } else {
                if (x2-x1 > 8 && y2-y1 > 8) kk = 1.7f;
                else if (x2-x1 < -8 && y2-y1 > -8) kk = 0.6f;
                else kk = 1;
            }
        }else {
            if (press_type == 0) {
                if (x2-x1 > 3 && y2-y1 > 3) kk = 1.5f;
                else if (x2-x1 < -3 && y2-y1 > -3) kk = 0.75f;
                else kk = 1;
            } else {
                if (x2-x1 > 3 && y2-y1 > 3) kk = 1.7f;
                else if (x2-x1 < -3 && y2-y1 > -3) kk = 0.6f;
                else kk = 1;
            }
        }
        // i runs from 1 to movePointCount, so the old point itself is not stamped and the last
        // position equals the new point.
        for (int i = 1; i < movePointCount + 1; i++) {
            float j = (float) i / movePointCount;
            float xx1 = x1 - (x1 - x2) * j;
            float yy1 = y1 - (y1 - y2) * j;
            float ww1 = w1 - (w1 - w2) * j;
            if (brushType != 6) ww1 = ww1 * kk;
            // The dot count shrinks as the segment lengthens. A distance of 40 gives sqrt(40 /
            // 160000 * 100000) = 5, plus 1 makes 6, and tianchong_b 70 / 6 = 11 dots. The added 1
            // keeps the divisor non-zero, and the count never drops below 5.
            float distence = (float) Math.sqrt(getDistance(x2, y2, x1, y1) / 160000* 100000); // 用毛笔的真实区域为基准计算填充数
            distence += 1;
            int tianchong = tianchong_b / (int) distence;
            if (tianchong < 5) tianchong = 5;
            if (brushType == 5) {
                for (int jj = 0; jj < tianchong; jj++) {
                    // About 30 percent of iterations draw a dot, placed in a disk of radius
                    // brushThickness * 3 around the interpolated point with random signs on both
                    // axes.
                    if (rr.nextDouble() <= 0.7) continue;
                    double xxx1 = rr.nextDouble() * 13;
                    if (rr.nextDouble() > 0.5) xxx1 = xxx1 * (-1);
                    double yyy1 = rr.nextDouble() * Math.sqrt(13 * 13 - xxx1 * xxx1);
                    if (rr.nextDouble() > 0.5) yyy1 = yyy1 * (-1);
                    float oo = (float) (xx1 + brushThickness * 3 * xxx1 / 13 * 1) / cxdpi_xiaomi3 * videoDeviceScaleX;
                    float mm = (float) (yy1 + brushThickness * 3 * yyy1 / 13 * 1) / cydpi_xiaomi3 * videoDeviceScaleY;
                    mCanvas.drawPoint(oo, mm, mPaint);
                }
            } else if (brushType == 4) {
                // A non-zero press_type triples the dot count.
                if (press_type != 0) tianchong = tianchong * 3;
                for (int jj = 0; jj < tianchong; jj++) {
                    // About 70 percent of dots land in a fill region with an x offset from -40 to
                    // 0 and a y range bounded by quadratics in that offset. The rest land in a
                    // half disk of radius 13 on the positive-x side; all offsets are scaled by ww1
                    // / 13.
                    if (rr.nextDouble() <= 0.7) {
                        //填充区域日式笔（需要修改）
                        double xxx1 = rr.nextDouble() * -40;
                        double yyy1 = (-1) * ((0.01852 * (xxx1 * xxx1) - 13) + (-0.005165 * xxx1 * xxx1 - 0.4508 * xxx1 + 26 - 0.01852 * (xxx1 * xxx1)) * rr.nextDouble());
                        double distence2 = Math.sqrt(xxx1 * xxx1 + yyy1 * yyy1);
                        float oo = (float) (xx1 + xxx1 / 13 * ww1 * 1) / cxdpi_xiaomi3 * videoDeviceScaleX;
                        float mm = (float) (yy1 + +yyy1 / 13 * ww1 * 1) / cydpi_xiaomi3 * videoDeviceScaleY;
                        mCanvas.drawPoint(oo, mm, mPaint);
                    } else {
                        //边缘日式笔（不需要修改）
                        double xxx1 = rr.nextDouble() * 13;
                        double yyy1 = rr.nextDouble() * Math.sqrt(13 * 13 - xxx1 * xxx1);
                        if (rr.nextDouble() > 0.5) yyy1 = yyy1 * (-1);
                        float oo = (float) (xx1 + xxx1 * ww1 / 13 * 1) / cxdpi_xiaomi3 * videoDeviceScaleX;
                        float mm = (float) (yy1 + yyy1 / 13 * ww1 * 1) / cydpi_xiaomi3 * videoDeviceScaleY;
                        mCanvas.drawPoint(oo, mm, mPaint);
                    }
                }
            } else if (brushType == 3) {
                if (press_type != 0) tianchong = tianchong * 3;
                for (int jj = 0; jj < tianchong; jj++) {
                    // Type 3 uses the same two regions as type 4 with the split reversed: draws
                    // above 0.7, about 30 percent, go to the half-disk edge and the rest to the
                    // fill region, whose y bound differs from type 4's.
                    if (rr.nextDouble() > 0.7) {
                        //边缘中式笔
                        double xxx1 = rr.nextDouble() * 13;
                        double yyy1 = rr.nextDouble() * Math.sqrt(13 * 13 - xxx1 * xxx1);
                        if (rr.nextDouble() > 0.5) yyy1 = yyy1 * (-1);
                        float oo = (float) (xx1 + xxx1 * ww1 / 13 * 1) / cxdpi_xiaomi3 * videoDeviceScaleX;
                        float mm = (float) (yy1 + yyy1 / 13 * ww1 * 1) / cydpi_xiaomi3 * videoDeviceScaleY;
                        mCanvas.drawPoint(oo, mm, mPaint);// 需要修改
                    } else {
                        //填充区域中式笔
                        double xxx1 = rr.nextDouble() * -40;
                        double yyy1 = (-1) * ((0.01852 * (xxx1 * xxx1) - 13) + (0.005165 * xxx1 * xxx1 + 26 - 0.01852 * (xxx1 * xxx1)) * rr.nextDouble());
                        double distence2 = Math.sqrt(xxx1 * xxx1 + yyy1 * yyy1);
                        float oo = (float) (xx1 + xxx1 / 13 * ww1 * 1) / cxdpi_xiaomi3 * videoDeviceScaleX;
                        float mm = (float) (yy1 + +yyy1 / 13 * ww1 * 1) / cydpi_xiaomi3 * videoDeviceScaleY;// 需要修改
                        mCanvas.drawPoint(oo, mm, mPaint);
                    }
                    mPaint.getPathEffect();
                }
            } else if (brushType == 6) {
                Path myPath = new Path();
                myPath.reset();
                // The outline size is clamped to no more than the old point's width and no less
                // than 1.1.
                if (ww1 > w1){
                    ww1 = w1;
                }
                if (ww1-1.1f<0.0f){
                    ww1 = 1.1f;
                }
                // Polygon vertices are the gangbidata outline scaled by ww1 / 30 around the
                // interpolated point; the FILL style and CornerPathEffect set in setBrushType fill
                // it with rounded corners.
                myPath.moveTo(((xx1 + gangbidata_X[0] / 30f * ww1) / cxdpi_xiaomi3) * videoDeviceScaleX, ((yy1 + gangbidata_Y[0] / 30f * ww1) / cydpi_xiaomi3) * videoDeviceScaleY);
                for (int jj = 1; jj < gangbidata_X.length; jj++) {
                    myPath.lineTo(((xx1 + gangbidata_X[jj] / 30f * ww1) / cxdpi_xiaomi3) * videoDeviceScaleX, ((yy1 + gangbidata_Y[jj] / 30f * ww1) / cydpi_xiaomi3) * videoDeviceScaleY);
                }
                myPath.close();
                mCanvas.drawPath(myPath, mPaint);
            }
        }
    }

    //X线划分
    public int[] gangbidata_X = new int[]{0, 18, 36, 54, 72, 68, 64, 60, 45, 30, 15, 0};
    //Y线划分
    public int[] gangbidata_Y = new int[]{0, 5, 10, 15, 20, 32, 44, 56, 42, 28, 14, 0};


    /**
     * Outline that the constructor shifts in place and installs as gangbidata_X and gangbidata_Y,
     * replacing the first pair for drawing.
     */
    public int[] gangbidata_X1 = new int[]{0, 22, 40, 58, 73, 77, 71, 60, 40, 24, 10, 0};
    //Y线划分
    public int[] gangbidata_Y1 = new int[]{0, 1, 4, 9, 18, 35, 50, 58, 50, 37, 19, 0};


    /**
     * Base for the per-position dot count in replaydrawNew; setWritingView recomputes it from
     * brushThickness for types 3 to 6.
     */
    public int tianchong_b = 70;
    //移动的双笔画  格式化
    private void replaydraw(StoragePoint newPoint, StoragePoint oldPoint) {
        // Draws a segment as six short pieces whose stroke widths step linearly from w1 to w2; for
        // w1 2 and w2 8 the pieces use widths 3, 4, 5, 6, 7 and 8. mPath is reset after each piece
        // so pieces do not pile up.
        float x1 = oldPoint.getPoint_x();
        float y1 = oldPoint.getPoint_y();
        float w1 = oldPoint.getPoint_w();

        float x2 = newPoint.getPoint_x();
        float y2 = newPoint.getPoint_y();
        float w2 = newPoint.getPoint_w();

        //divide the segment into 6 parts
        float intermediateW = (w2 - w1) / 6;
        float intermediateX = (x2 - x1) / 6;
        float intermediateY = (y2 - y1) / 6;
        for (int i = 0; i < 6; i++) {
            mPath.moveTo(x1 + i * intermediateX, y1 + i * intermediateY);
            // A quadTo whose control point equals its start draws a straight line to the next
            // sixth.
            mPath.quadTo(x1 + i * intermediateX, y1 + i * intermediateY,
                    x1 + (i + 1) * intermediateX, y1 + (i + 1) * intermediateY);
            mPaint.setStrokeWidth(w1 + (i + 1) * intermediateW);
            mPaint.getPathEffect();
            mCanvas.drawPath(mPath, mPaint);
            mPath.reset();

        }

    }

    /**
     * Horizontal dpi of the current display, set by the instance initialiser below before the
     * constructor body runs; setBrushType uses it to choose the base stroke width.
     */
    public float xdpi;

    {
        DisplayMetrics metrics = QsHelper.getApplication().getResources().getDisplayMetrics();
        xdpi = metrics.xdpi;
    }

    /**
     * Replaces mPaint with a new paint for the given type; setWritingView then sets its colour and
     * width, so this must run first. Types 3 to 6 start at width 6, or 5 when xdpi is below 300.
     * Type 6 fills with rounded corners, and every other type strokes.
     */
    public void setBrushType(int brushType) {
        this.brushType = brushType;
        if (brushType == 3 || brushType == 4 || brushType == 5 || brushType == 6){
            AppLog.error("", "赵林新毛笔初始化");
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//毛笔的话，驳回的话要更新的
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStrokeJoin(Paint.Join.BEVEL);//设置笔锋
            mPaint.setStrokeCap(Paint.Cap.ROUND);//圆头
            if (brushType == 6) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(new CornerPathEffect(10f));
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
            }
            float strokeWidth = 6;
            if (xdpi-300<0){
                strokeWidth = 5;
            }
            if (xdpi-180<0){
                strokeWidth = 5;
            }
            mPaint.setStrokeWidth(strokeWidth);
        }else {
            mPaint = new Paint(Paint.DITHER_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStrokeJoin(Paint.Join.BEVEL);//设置笔锋
            mPaint.setStrokeCap(Paint.Cap.ROUND);//圆头
            mPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Set from the character in setBrushType, then overwritten in replay by the document's
     * brushType when that value parses.
     */
    public int brushType;
    /**
     * Brush size for types 3 to 6, clamped to 5..30 in setWritingView and rescaled in replay for
     * type 5.
     */
    public float brushThickness;

    /**
     * Shows a notice that cannot be cancelled, saying the font needs a newer version to replay.
     * Its button listener takes no action, so the dialog closes only through the button's standard
     * dismissal.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void cannotReplayTooOld() {
        //用于解析的版本太老，需要更新做通知弹窗
        new AlertDialog.Builder(QsHelper.getScreenHelper().currentActivity()).setTitle(R.string.str_writing_tip).setMessage(R.string.str_writing_too_old)
                .setPositiveButton(R.string.str_writing_known, new WritingTooOldClickListener(CharacterDrawUtil.this)).setCancelable(false)
                .create().show();
    }

    /**
     * Pressure mode: 0 for none, otherwise 1 or 2 taken from the character's brushPressMode. A
     * non-zero value triples dot counts for types 3 and 4 and switches to the stronger kk factors.
     */
    public int press_type = 0;
    /**
     * Sets up mPaint and the brush fields for one character: brush type, pressure mode, colour and
     * size. Pressure is read only for types 2 to 4, and only when ForceTouchHelper reports
     * support.
     */
    private void setWritingView(FontCharacterInfo character) {
        setBrushType(character.brushType);
        //设置压感
        boolean isplant = ForceTouchHelper.getInstance().checkSupport3DTouch();
        if (isplant) {
            if (character.brushType == 2 || character.brushType == 3 || character.brushType == 4) {
                switch (character.brushPressMode) {
                    case 1:
                        press_type = 1;
                        break;
                    case 2:
                        press_type = 2;
                        break;
                    default:
                        press_type = 0;
                        break;
                }
            }
        } else {
            press_type = 0;
        }
        int color;
        try {
            // A non-zero mColor overrides the brush colour, but an unparsable brushColor falls
            // back to black even when mColor is set.
            color = Color.parseColor(character.brushColor);
            mPaint.setColor(mColor == 0 ? color : mColor);
        } catch (Exception e) {
            mPaint.setColor(Color.BLACK);
            e.printStackTrace();
        }
        // Truncated to int. For types 3 to 6, thickness 15 gives tianchong_b 15*120/30+30 = 90 and
        // firstDownTianChong_b 75, while 40 is clamped to 30, giving 150 and 120.
        float brushSize = (int) BrushConfig.getBrushSize(character.brushType, (int) character.brushWidth);
        brushThickness = (int) brushSize;
        if (brushType == 3 || brushType == 4 || brushType == 5 || brushType == 6) {
            if (brushThickness > 30){
                brushThickness = 30;
            }
            if (brushThickness < 5){
                brushThickness = 5;
            }
            tianchong_b = (int) (brushThickness*120f/30f+30f);
            firstDownTianChong_b = (int) (brushThickness*90f/30f+30f);
        } else {
            // Other types use the size directly as the stroke width, which replaydraw then
            // overrides for each piece.
            mPaint.setStrokeWidth(brushSize);
        }
    }
    /**
     * Divisor that turns a segment's Manhattan length into interpolation steps in replaydrawNew.
     */
    public int tianchong_a = 2;
    public int firstDownTianChong_b;

    /**
     * Fixed seed, so each new instance scatters dots in the same sequence and repeated renders
     * match.
     */
    public Random rr = new Random(10);

    /**
     * Renders the character at cuttentPosition: it creates mPath on first use, lets setWritingView
     * prepare mPaint, and has replay draw and save. The bitmaps and canvases must already exist,
     * as doBeforeCopy and doBeforePublish arrange.
     */
    public void setVideoShow(int cuttentPosition, Map map, int singleChar) throws Exception {
        mReplayCurrentPosition = cuttentPosition;
        if (mPath == null) mPath = new Path();
        setWritingView(mCharacters.get(cuttentPosition));
        replay(map, singleChar, Width_Pic);
    }

    /**
     * Callbacks from doBeforeCopy: onProgress gets a 1-based position and the total, finished gets
     * elapsed milliseconds, characters drawn and strokes drawn, and failed reports an error.
     */
    public interface CharacterDrawListener {
        void onProgress(int postion, int count);

        void finished(long time, int fontCount, int bihuaCount);

        void failed();
    }
}
