package com.prinerex.function.writing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.function.writing.model.RennoRexLocalDraftsInfo;
import com.prinerex.local.fontbg.LogicLocalFontBg;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.CopybookEditMoveCtrlImageView;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.StoragePaths;
import app.font.util.ThreadPool;
import app.image.ImageUtils;
import app.util.FileUtils;
import app.comment.DocumentManager;
import app.brush.info.BrushInfo;
import app.brush.info.BrushInfoFileIo;
import app.template.model.ItemGroup;
import app.template.fontxml.TemplateFile;
import app.template.fontxml.Template;
import app.template.fontxml.FontSpec;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.FontDef;
import app.template.randomxml.TemplateGroup;
import app.account.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {
    public DocumentManager mLogicVideo;

    public boolean isStopedByUserHand;
    public ArrayList<TemplateGroup> mModelGroups;
    public ArrayList<ItemGroup> mFontBgGroups;
    public int mModelTabIndex;
    public TemplateDef mModel;

    public HashMap<String, FontSpec> mTempArrayWritenFontInfo;

    public Bitmap mBgBitmapCurrentShowing;
    public String mBgCurrentShowingPath;

    public RelativeLayout mLayoutTopModel;
    public CopybookEditMoveCtrlImageView mImgTopModelScaleBorder;
    public RelativeLayout mLayoutTopModelScaleMove;

    public ImageView mImgTopMiddle;
    public RelativeLayout mLayoutTopMiddleScaleMove;
    public CopybookEditMoveCtrlImageView mImgTopMiddleScaleBorder;

    public ImageView mImgTopLine;
    public RelativeLayout mLayoutTopLineScaleMove;
    public CopybookEditMoveCtrlImageView mImgTopLineScaleBorder;

    public String mLineColor;
    public int mLineShapeId;
    public int mLineWidthId;

    public String mMiddleColor;
    public int mMiddleShapeId;
    public int mMiddleAlpha;

    public String mBrushColor;
    public int mBrushTypeId;
    public int mBrushWidth;
    public String mMusicId;
    public int mPressType = 1;

    public boolean isFontSourceBook;
    public ArrayList<CreationSourceData.WordInfo> mRennoRexSourceDataWords;
    public String mSelectedSourceId = "-1";
    
    public float mMartix;
    
    public float mModelRotation = 0f, mModelScale = 1f, mModelTranslateX = 0f, mModelTranslateY = 0f;
    public float mMiddleRotation = 0f, mMiddleScale = 1f, mMiddleTranslateX = 0f, mMiddleTranslateY = 0f;
    public float mLineRotation = 0f, mLineScale = 1f, mLineTranslateX = 0f, mLineTranslateY = 0f;

    public String mEditDraftSavedTimeLong = "";
    public Template mLocalFontXmlInfo;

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
                            fontSpec.textColor = mLocalFontXmlInfo.fonts.get(i).textColor;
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
    
}
