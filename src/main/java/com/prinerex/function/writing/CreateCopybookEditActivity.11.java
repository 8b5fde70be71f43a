package com.prinerex.function.writing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.download.model.ModelBookSourceWordDao;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.resp.ModelMusicDownloadInfo;
import com.prinerex.common.utils.CharacterDrawUtil;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.mrwritenative.ImageProcess;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.bean.StorageModel;
import com.google.gson.Gson;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.font.util.ThreadPool;
import app.account.UserSession;
import app.defaults.DefaultConfig;
import app.image.DeviceUtil;
import app.image.FileIO;
import app.image.FontDataCodec;
import app.image.ImageUtils;
import app.image.StackBlur;
import app.download.manager.BookSourceWordManager;
import app.download.manager.MusicManager;
import app.download.db.BookSourceWord;
import app.util.FileUtils;
import app.util.MusicPlayer;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.comment.DocumentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that renders the written characters onto the copybook background and then sends the work
 * on to publishing. With music it goes through the beat-timed transform screen, otherwise straight
 * to upload.
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener
{
    public ArrayList<CreationSourceData.WordInfo> mRennoRexSourceDataWords;

    public Template mLocalFontXmlInfo;
    public DocumentManager mLogicVideo;
    public boolean isFontSourceBook;
    public String mSelectedSourceId = "-1";
    public String mMusicId;
    public boolean isStopedByUserHand;
    public String mBrushColor;
    public int mBrushTypeId, mBrushWidth;
    /**
     * Template coordinates are multiplied by this scale when drawing. The drawing canvas side is
     * 640 times this value.
     */
    public float mModelScale = 1.0f;
    public float mModelRotation = 0f;
    public float mModelTranslateX = 0;
    public float mModelTranslateY = 0;
    /**
     * The user's translation of the model is divided by this value before it is applied to the
     * 640x640 background.
     */
    public float mMartix;
    //edit draft
    public int mWritingType = 0;//草稿模式
    /**
     * Passed on as "draft_time_long" only when mWritingType is 2.
     */
    public String mEditDraftSavedTimeLong = "";
    /**
     * Reset and recounted on every publish. It counts only the characters whose big image exists
     * and whose bitmap could be decoded.
     */
    public int mFontCountWriten;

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
                            ModelMusicDownloadInfo obj = http.requestMusicInfo(map);
                            if (obj == null || obj.info == null)
                            {
                                throw new Exception("error");
                            }
                            DefaultConfig.unitCount = obj.info.music_bpm;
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
                                File file1 = new File(FontCharacterInfo.getWritenImage("-100", finalWordID));
                                if (!file1.exists())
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

                                byte[] data = FileIO.readFile(wordpointPath);
                                byte[] newBytes = FontDataCodec.readSingleWordData(data);

                                Map<String, List<int[]>> pointsMap = FontDataCodec.parseStrokesMap(newBytes);
                                // Debug dump, written only when logging is on.
                                if (QsHelper.isLogOpen()) FileIO.writeText(new Gson().toJson(pointsMap), new File("/mnt/sdcard/testtest.txt"), false);
                                ImageUtils.resizeAndCompressFile(file1, new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-101/standard/" + resultId + finalWordID + ".png"), -8355712, 200);
                                File file2 = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/" + "-101/" + "contour");
                                if (!file2.exists())
                                {
                                    file2.mkdirs();
                                }
                                ImageProcess.processImageFile(FontCharacterInfo.getWritenImage("-100", finalWordID), file2.getAbsolutePath() + "/" + resultId + finalWordID + ".png", -8355712);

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

}
