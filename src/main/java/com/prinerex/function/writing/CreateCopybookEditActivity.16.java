package com.prinerex.function.writing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.view.ColorPicker;
import com.prinerex.view.CustomProgressBarAlpha;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.font.util.ThreadPool;
import app.image.ImageUtils;
import app.util.FileUtils;
import app.util.ScreenUtils;
import text.typeface.TypefaceHolder;
import app.comment.BrushConfig;
import app.comment.ColorIdResources;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateGroup;
import app.account.UserSession;

import java.io.File;
import java.util.ArrayList;

public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    public Uri imageUri = null;
    public int mWritingType = 0;

    public int mMiddleShapeId;
    public int mMiddleAlpha;
    public String mMiddleColor;


    public static String mCurrentModelGroupName;

    public TemplateDef mModel;
    public ArrayList<TemplateGroup> mModelGroups;

    //裁剪图片路径 | Path of the image to crop
    public String mCutImgeTemp;

    //当前写字位置 | Current writing position
    public int currentPosition;
    /**
     * true时，不能进行任何操作了
     */
    public boolean doingSomething;

    public boolean isFontSourceBook;
    public boolean isStopedByUserHand;

    public Bitmap mBitmapMiddleTemp;
    public ImageView mImgTopMiddle;
    public RelativeLayout mLayoutTopTitle;
    public float mMartix;
    public Typeface mTyperfaceNumbers;

    public ColorPicker mColorpickerMiddleNew;
    public LinearLayout mLayoutMiddleColorNew;


    public LinearLayout mLayoutMiddleAlphaNew;
    public CustomProgressBarAlpha mProgressbarMiddleAlphaNew;
    public HorizontalScrollView mScrollMiddleStyleNew;
    public LinearLayout mLayoutMiddleStyleNew;
    public RelativeLayout mLayoutTopMiddleScaleMove;
    public RelativeLayout mLayoutTopModelScaleMove;
    public RelativeLayout mLayoutTopLineScaleMove;


    public ImageView mImgMiddleLastSelected;

    public TextView mTextMiddleShapeNew;
    public TextView mTextMiddleColorNew;
    public TextView mTextMiddleAlphaNew;

    public LinearLayout mLayoutModelScroll;
    public RelativeLayout mLayoutTopModel;
    public ImageView mImgModelLastSelected;

    public int mHeightBottomMenuScroll;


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

            img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping the template that is already current does nothing.
                    if (model.equals(mModel)) {
                        return;
                    }

                    if (mImgModelLastSelected != null) {
                        mImgModelLastSelected.setBackgroundResource(R.drawable.create_modle_bg);
                    }
                    v.setBackgroundResource(R.drawable.create_modle_bg_selected);
                    mImgModelLastSelected = (ImageView) v;

                    showTopModel(model);
                }
            });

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
            int size = (int) (model.fonts.get(i).size * mMartix);
            int t = model.fonts.get(i).y;
            int l = model.fonts.get(i).x;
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
            if (model.fonts.get(i).rotation - 0 != 0) {
                layout.setRotation(-model.fonts.get(i).rotation);
            }
            mLayoutTopModel.addView(layout);

            AppLog.verbose("", "展示第" + i + "个imageview   l=" + sp + "  t=" + st + " r=" + fl + "  b=" + fb);
        }
        //当前位置超出字数时，设为最后一个位置 | Clamp the current position to the last font slot
        if (currentPosition >= fontcount) {
            currentPosition = fontcount - 1;
        }

    }

    public int mBrushTypeId;
    public ImageView mImgPaintType;
    public TextView mTextPaintType;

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


    public Bitmap mBgBitmapCurrentShowing;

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


    public AlertDialog mAlertSaveDrafts;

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
                    .setNegativeButton(R.string.str_writing_cancel, new DialogInterface.OnClickListener() {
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
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The flag is set before leaving for the crop screen, so this activity's stop counts as
        // user-initiated.
        isStopedByUserHand = true;
        // The result for request code 44 is handled by that code, so the number must match there.
        startActivityForResult(intent, 44);
    }
}
