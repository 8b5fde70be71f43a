package com.prinerex.function.writing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.creation.BookSourceActivity;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.view.ColorPicker;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.ThreadPool;
import app.util.ScreenUtils;
import app.comment.FrameResources;
import app.image.ImageUtils;
import app.template.randomxml.TemplateDef;
import app.template.model.ItemGroup;
import app.template.model.TextItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 编辑字帖Activity（书写功能&排版功能）
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Background groups for the menu; menu index n (n >= 1) shows the group at position n - 1,
     * because index 0 is the local camera and pictures page.
     */
    public ArrayList<ItemGroup> mFontBgGroups;
    /**
     * Starts as "-1" and is passed unchanged to BookSourceActivity as the selected source id.
     */
    public String mSelectedSourceId = "-1";
    public ArrayList<CreationSourceData.WordInfo> mRennoRexSourceDataWords;

    /*backgrond*/
    public HorizontalScrollView mScrollBg;
    public LinearLayout mLayoutBgLocal, mLayoutBgLocalPics, mLayoutBgScroll;
    public ImageView mImgBgLocalCamera;

    /*new linestyle, linecolor*/
    public TextView mTextLineStyleNew, mTextLineColorNew, mTextLineWdithNew;
    public HorizontalScrollView mScrollLineStyleNew, mScrollLineWidthNew;
    public LinearLayout mLayoutLineStyleNew, mLayoutLineColorNew, mLayoutLineWdithNew;
    public ColorPicker mColorpickerLineNew;

    public int mHeightBottomMenuScroll;
    public TemplateDef mModel;
    public ImageView mImgBgLastSelected, mImgBgLastSelectedTemp, mImgTopLine, mImgLineWidthLastSelected, mImgLineShapeLastSelected;
    public RelativeLayout mLayoutMenuNormal;

    public String mBgCurrentShowingPath;//current path of selected bg
    public static String mCurrentBgGroupName;
    public int mBgCurrentIndexShowing;
    public int mLineShapeId, mLineWidthId;
    public String mLineColor;

    public Bitmap mBitmapLineTemp;

    public RelativeLayout mLayoutWritingMain;
    /**
     * 0 means not measured yet; showHideWritingViews fills it on first use and keeps it
     * afterwards.
     */
    public int mHeightWritingContent;
    /**
     * True from the start to the end of a slide animation; showHideWritingViews ignores calls
     * while it is set.
     */
    public boolean mIsWritingMenuAniming;
    public boolean isFontSourceBook;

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
}
