package com.prinerex.function.writing;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.util.ScreenUtils;
import app.template.fontxml.Template;
import app.template.fontxml.TemplateFile;
import app.template.randomxml.TemplateDef;
import app.comment.DocumentManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {
    public static int mBorderSpace = 50;
    public static boolean mHasNewModel = false;
    public static boolean mHasNewBg = false;

    public Template mLocalFontXmlInfo;
    public DocumentManager mLogicVideo;
    public DemoPath mWritingViewTouch;
    public LinearLayout mTipWriting;
    public RelativeLayout mLayoutBottomMenuSecond;
    public RelativeLayout mLayoutMenuBg;
    public RelativeLayout mLayoutMenuCover;
    public RelativeLayout mLayoutMenuModel;
    public int currentPosition;
    public boolean doingSomething;
    /**
     * Starts true, meaning no strokes are recorded. afterWriting sets it back to true after each
     * save.
     */
    public boolean mBiHuaCountCleard = true;

    //region 写完一个字后的保存或删除
    final boolean afterWriting(boolean scrollToAuto) {
        // Marks a save in progress and clears the mark on every exit path, including after caught
        // exceptions. The list in fonts is 0-based, while the video words and image files are
        // 1-based. For example, currentPosition 0 maps to word 1 and image 1. Returns true when
        // the character was cleared, or when a written image path exists after saving. Otherwise
        // it returns false.
        doingSomething = true;
        try {
            mLocalFontXmlInfo.fonts.get(currentPosition).typeId = mBrushTypeId;
            mLocalFontXmlInfo.fonts.get(currentPosition).width = mBrushWidth;
            mLocalFontXmlInfo.fonts.get(currentPosition).color = mBrushColor;
            mLocalFontXmlInfo.fonts.get(currentPosition).pressType = mPressType;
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
                    mLocalFontXmlInfo.fonts.get(currentPosition).id,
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
    //endregion

    public boolean saveDraftAlert;
    /**
     * Live template state. The matching Temp fields below hold the values it is compared against
     * when the menu is confirmed.
     */
    public TemplateDef mModel;
    public float mModelRotation = 0f;
    public float mModelScale = 1f;
    public float mModelTranslateX = 0;
    public float mModelTranslateY = 0;

    public TemplateDef mModelTemp;
    public float mModelRotationTemp = 0f;
    public float mModelScaleTemp = 1f;
    public float mModelTranslateXTemp = 0f;
    public float mModelTranslateYTemp = 0f;

    public boolean mMenuCoverShowMiddle; // 遮罩 -- 显示中心线
    public String mMiddleColor;
    public int mMiddleAlpha;
    public int mMiddleShapeId;
    public float mMiddleRotation = 0f;
    public float mMiddleScale = 1f;
    public float mMiddleTranslateX = 0;
    public float mMiddleTranslateY = 0;

    /**
     * Snapshot of the middle guide, compared field by field when the cover menu is confirmed.
     */
    public String mMiddleColorTemp;
    public int mMiddleAlphaTemp;
    public int mMiddleShapeIdTemp;
    public float mMiddleRotationTemp = 0f;
    public float mMiddleScaleTemp = 1f;
    public float mMiddleTranslateXTemp = 0f;
    public float mMiddleTranslateYTemp = 0f;

    public int mLineTabIndex;
    public int mMiddleTabIndex;
    public String mLineColor;
    public int mLineWidthId;
    public int mLineShapeId;
    public float mLineRotation = 0f;
    public float mLineScale = 1f;
    public float mLineTranslateX = 0;
    public float mLineTranslateY = 0;

    /**
     * Snapshot of the edge line, compared field by field when the cover menu is confirmed.
     */
    public String mLineColorTemp;
    public int mLineWidthIdTemp;
    public int mLineShapeIdTemp;
    public float mLineRotationTemp = 0f;
    public float mLineScaleTemp = 1f;
    public float mLineTranslateXTemp = 0f;
    public float mLineTranslateYTemp = 0f;

    public String mRandomTempTag;
    public int mPressType = 1;

    public int mBrushTypeId;
    public int mBrushWidth;
    public String mBrushColor;
    public boolean auto = false;

    //region bottomShowMenu
    public boolean mIsBottomMenuAniming;
    public int mHeightBottomMenuSecond;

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
}
