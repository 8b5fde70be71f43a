package com.prinerex.function.writing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.function.writing.fragment.MusicListFragment;
import com.prinerex.view.PopupMenuCopybookEdit;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.image.SystemUtils;
import app.util.FileUtils;
import app.util.MusicPlayer;
import app.download.manager.MusicDownloadManager;
import app.download.manager.MusicManager;
import app.download.callback.DownloadStartCallback;
import app.download.db.MusicModel;
import app.comment.BrushConfig;
import app.account.UserSession;
import app.event.TextHolder3;
import app.event.TextHolder4;
import app.event.WordInfoList;
import app.template.model.ItemGroup;
import app.template.randomxml.TemplateDef;
import app.template.randomxml.TemplateGroup;

import java.io.File;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;

/**
 * Most edit fields come in pairs. The Temp copy is captured when a bottom menu opens and is used
 * to restore the value if the user cancels.
 */
public class CreateCopybookEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 底部二级菜单高度
     */
    public int mHeightBottomMenuSecond;

    public static String mCurrentBgGroupName;
    public Bitmap mBgBitmapCurrentShowing;
    public int mBgCurrentIndexShowingTemp;
    public String mBgCurrentShowingPathTemp;
    public Bitmap mBitmapImgWritingBoardBg;
    public Bitmap mBitmapLineTemp;
    public Bitmap mBitmapMiddleTemp;
    public int mBrushTypeId;
    public int mBrushTypeIdTemp;
    public int mBrushTypeTabIndex;
    public int mBrushTypeTabIndexTemp;
    public ImageView mImgNewModelBgTip;
    public String mLineColor;
    public String mLineColorTemp;
    public int mLineShapeId;
    public int mLineShapeIdTemp;
    public int mLineWidthId;
    public int mLineWidthIdTemp;
    public int mMiddleAlpha;
    public int mMiddleAlphaTemp;
    public String mMiddleColor;
    public String mMiddleColorTemp;
    public int mMiddleShapeId;
    public int mMiddleShapeIdTemp;
    public TemplateDef mModel;
    public ArrayList<TemplateGroup> mModelGroups;
    public int mModelTabIndex;
    public int mModelTabIndexTemp;
    public TemplateDef mModelTemp;
    /**
     * Pressure mode uses 0, 1 or 2, and starts in mode 1.
     */
    public int mPressType = 1;
    /**
     * Rotation 0, scale 1 and zero translation are the identity transform for the model, middle
     * and line layers.
     */
    public float mModelRotation = 0.0F;
    public float mModelScale = 1.0F;
    public float mModelTranslateX = 0.0F;
    public float mModelTranslateY = 0.0F;
    public float mModelRotationTemp = 0.0F;
    public float mModelScaleTemp = 1.0F;
    public float mModelTranslateXTemp = 0.0F;
    public float mModelTranslateYTemp = 0.0F;
    public float mMiddleRotation = 0.0F;
    public float mMiddleScale = 1.0F;
    public float mMiddleTranslateX = 0.0F;
    public float mMiddleTranslateY = 0.0F;
    public float mMiddleRotationTemp = 0.0F;
    public float mMiddleScaleTemp = 1.0F;
    public float mMiddleTranslateXTemp = 0.0F;
    public float mMiddleTranslateYTemp = 0.0F;
    public float mLineRotation = 0.0F;
    public float mLineScale = 1.0F;
    public float mLineTranslateX = 0.0F;
    public float mLineTranslateY = 0.0F;
    public float mLineRotationTemp = 0.0F;
    public float mLineScaleTemp = 1.0F;
    public float mLineTranslateXTemp = 0.0F;
    public float mLineTranslateYTemp = 0.0F;

    public interface OnCopyedFinish {
        /**
         * 完成描摹后调用
         */
        void onFinish();
    }

    public RelativeLayout mLayoutMenuCover, mLayoutMenuModel, mLayoutBottomMenuSecond;
    public boolean mMenuCoverShowMiddle; //是否显示中层信息，默认隐藏
    public RelativeLayout mLayoutTopModel; // 顶部所有的模板
    public TextView mTextModelTopItemLastSelected;//上一个顶部模板
    public RelativeLayout mLayoutMenuBg; // 底部背景菜单图
    public TextView mTextBgTopItemLastSelected;// 顶部背景上一个点击选中对象
    public RelativeLayout mlayoutMenuPressMode;//底部压感菜单

    public TextView mTextMenuMusicName;
    public String mMusicId;

    /**
     * 旧音乐下载完成前是否已选择过音乐
     */
    public boolean mIsSelectedMusicBeforeDownloadOldMucic;

    @Override
    public int layoutId() {
        return R.layout.activity_create_copybook;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    /**
     * The refresh and jump branches are exclusive, so at most one pending refresh or jump is
     * handled per resume. The others stay set for a later resume. Music resumes whichever branch
     * runs.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mNeedRefresh) {
            mNeedRefresh = false;

            refreshModelsData();
            if (mHasNewBg || mHasNewModel) {
                mImgNewModelBgTip.setVisibility(View.VISIBLE);
            } else {
                mImgNewModelBgTip.setVisibility(View.GONE);
            }
        }

        else if (mNeedRefreshBg) {
            mNeedRefreshBg = false;

            refreshBgsData();
            if (mHasNewBg || mHasNewModel) {
                mImgNewModelBgTip.setVisibility(View.VISIBLE);
            } else {
                mImgNewModelBgTip.setVisibility(View.GONE);
            }
        }

        else if (mJumpModelGroupName != null) {
            // With no matching group name, the model menu falls back to tab 0.
            mModelTabIndex = 0;
            for (int i = 0; i < mModelGroups.size(); i++) {
                // Appending "" turns a null group name into "null", so equals never throws on an
                // unnamed group.
                if ((mModelGroups.get(i).name + "").equals(mJumpModelGroupName + "")) {
                    mModelTabIndex = i;
                    break;
                }
            }
            // Clearing the jump name makes the jump happen once. Otherwise every later resume
            // would switch tabs again.
            mJumpModelGroupName = null;
            // 取消上次选中的顶部项
            if (mTextModelTopItemLastSelected != null) {
                mTextModelTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                mTextModelTopItemLastSelected.setTextColor(0xff666666);
            }
            refreshModelTopItems();
            showMenuModel(mModelTabIndex);
        }

        else if (mJumpBgGroupName != null) {
            mBgCurrentIndexShowing = 0;
            for (int i = 0; i < mFontBgGroups.size(); i++) {
                if ((mFontBgGroups.get(i).name + "").equals(mJumpBgGroupName + "")) {
                    mBgCurrentIndexShowing = i;
                    break;
                }
            }
            // The background index shown is one past the matching group's position. A match at
            // position 2 shows index 3, and no match shows index 1, so the value passed to
            // showMenuBg is never a raw position in mFontBgGroups.
            mBgCurrentIndexShowing++;

            mJumpBgGroupName = null;
            // 取消上次选中的顶部项
            if (mTextBgTopItemLastSelected != null) {
                mTextBgTopItemLastSelected.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
                mTextBgTopItemLastSelected.setTextColor(0xff666666);
            }
            refreshBgMenuTopItems();
            showMenuBg(mBgCurrentIndexShowing);
        }

        if (hasMusic()) {
            MusicPlayer.getInstance().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused here and resumed in onResume only when music has been chosen.
        if (hasMusic()) MusicPlayer.getInstance().pause();
    }

    @Subscribe
    public void onEvent(TextHolder3 h3) { // 音乐下载完成广播
        L.i(initTag(), "onEvent...... music download complete, musicId:" + h3.text);
        // Once the user has picked music in this screen, download completions no longer change the
        // label or start playback for the rest of the activity's life.
        if (!mIsSelectedMusicBeforeDownloadOldMucic) {
            MusicModel music = MusicManager.getInstance().queryByKey(h3.text);
            // Plays only when the finished download is the music currently chosen. A completion
            // for any other id is ignored, as is one that the music manager cannot find.
            if (music != null && h3.text.equals(mMusicId)) {
                mMusicId = h3.text;
                mTextMenuMusicName.setText(music.getMusicName());
                MusicPlayer.getInstance().playFile(music.getFilePath());
            }
        }
    }

    @Subscribe
    public void onEvent(TextHolder4 h4) { // 选择音乐的广播
        mIsSelectedMusicBeforeDownloadOldMucic = true;
        saveDraftAlert = true;

        // "0" means no music. For any other id, mMusicId is stored even when the music manager
        // cannot find it, and then the label keeps its previous text.
        if ("0".equals(h4.text)) {
            mTextMenuMusicName.setText("无");
            mMusicId = "0";
        } else {
            mMusicId = h4.text;
            MusicModel music = MusicManager.getInstance().queryByKey(h4.text);
            if (music != null) {
                mTextMenuMusicName.setText(music.getMusicName());
            }
        }
    }

    public DownloadStartCallback downloadCallback;

    @Override
    public void onDestroy() {
        loadingClose();
        // The callback is removed before super.onDestroy so the download manager stops calling
        // back into this finished activity.
        if (downloadCallback != null) {
            MusicDownloadManager.getInstance().removeCallback(downloadCallback);
        }
        super.onDestroy();
        // Everything below shares one try block, so a failure while recycling skips the temp
        // directory deletion and the music stop.
        try {
            if (mBgBitmapCurrentShowing != null) {
                mBgBitmapCurrentShowing.recycle();
            }
            if (mBitmapLineTemp != null) {
                mBitmapLineTemp.recycle();
            }
            if (mBitmapMiddleTemp != null) {
                mBitmapMiddleTemp.recycle();
            }
            if (mBitmapImgWritingBoardBg != null) {
                mBitmapImgWritingBoardBg.recycle();
            }
            // 删除用户目录下的 -100 临时目录
            FileUtils.deleteFile(new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100"), true);
            if (hasMusic()) MusicPlayer.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String mBgCurrentShowingPath; // 当前背景的存储路径
    public int mBgCurrentIndexShowing;// 当前选中的背景中的某一个
    public TextView mTextPaintPressMode;
    /**
     * These flags are static so another screen can set them before this one resumes. They are
     * shared by every instance of this activity.
     */
    public static boolean mNeedRefresh;// 自定义模板数据需要刷新
    public static boolean mNeedRefreshBg;// 自定义背景图片更新

    /**
     * 字库背景的集
     */
    public ArrayList<ItemGroup> mFontBgGroups;
    /**
     * 新增model 和bg 标记
     */
    public static boolean mHasNewModel;
    public static boolean mHasNewBg;

    /**
     * A non-null name asks the next onResume to open the model or background menu on that group.
     * It is cleared once used.
     */
    public static String mJumpModelGroupName;
    public static String mJumpBgGroupName;
    /***
     * 画笔类型菜单
     */
    public RelativeLayout mLayoutMenuPaintType;

    public String mCurrentBgGroupNameTemp;//临时保存，取消的时候使用

    /**
     * 要描摹的字
     */
    public ArrayList<CreationSourceData.WordInfo> mRennoRexSourceDataWords;

    /**
     * 来源字架
     */
    public boolean isFontSourceBook;

    /**
     * 压感档位更新显示
     */
    public void updatePressTagOrFontTagShow() {
        // When the words come from a font source book, the pressure indicator is always hidden and
        // the font name is shown instead.
        if (isFontSourceBook) {
            findViewById(R.id.layout_copybookedit_paintpressshow).setVisibility(View.GONE);
            findViewById(R.id.layout_copybookedit_fontshow).setVisibility(View.VISIBLE);
            TextView textView = (TextView) findViewById(R.id.text_copybookedit_fontshow);
            textView.setText("凌氏随手体");
        } else {
            findViewById(R.id.layout_copybookedit_fontshow).setVisibility(View.GONE);
            if (BrushConfig.isPressureBrush(mBrushTypeId)) {
                findViewById(R.id.layout_copybookedit_paintpressshow).setVisibility(View.VISIBLE);
                // Values 0, 1 and 2 select no-pressure, pressure and the third pressure mode text.
                // Any other value leaves the previous text in place.
                switch (mPressType) {
                    case 0:
                        mTextPaintPressMode.setText(R.string.str_writing_no_press_mode);
                        break;
                    case 1:
                        mTextPaintPressMode.setText(R.string.str_writing_press_mode);
                        break;
                    case 2:
                        mTextPaintPressMode.setText(R.string.str_writing_press_v_mode);
                        break;
                }
                // The listener is set again on every call. This is harmless because it always
                // opens the same press-mode menu.
                findViewById(R.id.layout_copybookedit_paintpressshow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomShowPaintTypeMenu(true, mlayoutMenuPressMode);
                    }
                });

            } else {
                findViewById(R.id.layout_copybookedit_paintpressshow).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新顶部模板第 index 项的展示
     */
    private void updateTopModel(int index, String path) {
        try {
            // An index past the last child is ignored. Each child must be a RelativeLayout holding
            // the ImageView at position 0 and the TextView at position 1. Any cast failure is
            // caught and only printed.
            if (mLayoutTopModel.getChildCount() > index) {
                View child = mLayoutTopModel.getChildAt(index);
                if (child != null) {
                    ImageView imageView = (ImageView) ((RelativeLayout) child).getChildAt(0);
                    TextView textView = (TextView) ((RelativeLayout) child).getChildAt(1);
                    // When no file exists at the path, the text placeholder is shown instead of
                    // the image.
                    if (new File(path).exists()) {
                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                        // Both caches are skipped so that a file rewritten at the same path shows
                        // its new content.
                        QsHelper.getImageHelper().createRequest().noMemoryCache().noDiskCache().load(new File(path))
                                .into(imageView);
                    } else {
                        imageView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is logged even when no child was updated.
        AppLog.error("", "更新第" + index + "个字的展示");
    }

    @Subscribe
    public void onEvent(WordInfoList event) { // 选择描摹字的广播
        // The word list is replaced even when the event carries null or an empty list. Only a
        // non-empty list marks the draft as needing a save prompt.
        mRennoRexSourceDataWords = event.words;
        updateWordsAfterSourceSelected();
        updateWritingTipPosition(true, true, false, false);
        ArrayList<CreationSourceData.WordInfo> words = event.words;
        if (words != null && words.size() > 0) {
            saveDraftAlert = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The rapid-tap guard runs before any view id is checked, so every button here shares one
        // debounce.
        if (SystemUtils.isRapidTapDefault()) {
            AppLog.error("", "isFastDoubleClick");
            return;
        }
        switch (v.getId()) {
            case R.id.img_copybookedit_titleback:
                clickBack();
                break;
            case R.id.img_copybookedit_titlefinish:
                clickFinish();
                break;
            case R.id.layout_copybookedit_model:
                // model bg  middle & line
                new PopupMenuCopybookEdit(this, new PopupMenuCopybookEdit.OnOperaSelectedListener() {
                    @Override
                    public void onBgSelected() {
                        if (mLayoutMenuBg.getVisibility() == View.GONE) {
                            // Zero means the second-level menu height has not been measured yet.
                            // The height is read once, and read again only while the layout still
                            // reports zero.
                            if (mHeightBottomMenuSecond == 0) {
                                mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
                            }
                            // Current background state is copied into the Temp fields before the
                            // menu opens, so cancelling can restore it.
                            mBgCurrentIndexShowing = getCurrentBgCroupIndexTab();
                            mBgCurrentIndexShowingTemp = mBgCurrentIndexShowing;
                            mBgCurrentShowingPathTemp = mBgCurrentShowingPath;
                            mCurrentBgGroupNameTemp = mCurrentBgGroupName;

                            refreshBgMenuTopItems();
                            showMenuBg(mBgCurrentIndexShowing);
                            bottomShowMenu(true, mLayoutMenuBg);

                        }
                    }

                    @Override
                    public void onMiddleSelected() {
                        if (mLayoutMenuCover.getVisibility() == View.GONE) {
                            if (mHeightBottomMenuSecond == 0) {
                                mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
                            }

                            // 显示线条菜单
                            resetTopLineScaleViews(mLineShapeId, mLineWidthId);
                            resetTopMiddleScaleViews(mMiddleShapeId);

                            //判断隐藏中层 line or middle
                            if (mMiddleShapeId > 0 && !mMenuCoverShowMiddle) {
                                //隐藏line  显示middle
                                mMenuCoverShowMiddle = true;
                            } else if (mLineShapeId > 0 && mMenuCoverShowMiddle) {
                                //隐藏middle 显示line
                                mMenuCoverShowMiddle = false;
                            }
                            // Only one of the line and middle panes is shown. The layer of the
                            // hidden pane is cleared before its scale views are reset.
                            if (!mMenuCoverShowMiddle) {
                                //隐藏middle 显示line
                                showHideCoverMenuLineMiddle();
                                clearMiddle();
                                resetTopLineScaleViews(mLineShapeId, mLineWidthId);
                            } else {
                                //隐藏line  显示middle
                                showHideCoverMenuLineMiddle();
                                clearLine();
                                resetTopMiddleScaleViews(mMiddleShapeId);
                            }

                            showHideCoverMenuLineMiddle();

                            bottomShowMenu(true, mLayoutMenuCover);
                            // 保存临时信息供恢复用
                            mLineRotationTemp = mLineRotation;
                            mLineScaleTemp = mLineScale;
                            mLineTranslateXTemp = mLineTranslateX;
                            mLineTranslateYTemp = mLineTranslateY;
                            mLineShapeIdTemp = mLineShapeId;
                            mLineColorTemp = mLineColor;
                            mLineWidthIdTemp = mLineWidthId;

                            mMiddleRotationTemp = mMiddleRotation;
                            mMiddleScaleTemp = mMiddleScale;
                            mMiddleTranslateXTemp = mMiddleTranslateX;
                            mMiddleTranslateYTemp = mMiddleTranslateY;
                            mMiddleShapeIdTemp = mMiddleShapeId;
                            mMiddleColorTemp = mMiddleColor;
                            mMiddleAlphaTemp = mMiddleAlpha;
                        }
                    }

                    @Override
                    public void onModelSelected() {
                        if (mLayoutMenuModel.getVisibility() == View.GONE) {
                            if (mHeightBottomMenuSecond == 0) {
                                mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
                            }

                            refreshModelTopItems();
                            showMenuModel(mModelTabIndex);
                            bottomShowMenu(true, mLayoutMenuModel);
                            resetTopModelScaleViews(mModel);
                            showTopModelScaleViews(true);

                            //保存模板菜单信息
                            mModelTabIndexTemp = mModelTabIndex;
                            // The model is cloned so edits made while the menu is open do not
                            // alter the saved copy used to restore on cancel. mModel must be
                            // non-null here and at the popup call below.
                            mModelTemp = mModel.clone();
                            mModelRotationTemp = mModelRotation;
                            mModelScaleTemp = mModelScale;
                            mModelTranslateXTemp = mModelTranslateX;
                            mModelTranslateYTemp = mModelTranslateY;
                        }
                    }
                }).showAsTopUp(v, (int) getResources().getDimension(R.dimen.width_60), mModel.tag, mMiddleShapeId, mLineShapeId, FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/-100" + "/" + "small/" + "bg.jpg");
                break;
            case R.id.layout_copybookedit_painttype:
                //打开画笔类型选择
                if (mLayoutMenuPaintType.getVisibility() == View.GONE) {
                    if (mHeightBottomMenuSecond == 0) {
                        mHeightBottomMenuSecond = mLayoutBottomMenuSecond.getHeight();
                    }

                    mBrushTypeIdTemp = mBrushTypeId;
                    mBrushTypeTabIndexTemp = mBrushTypeTabIndex;

                    bottomShowPaintTypeMenu(true, mLayoutMenuPaintType);
                }
                break;
            case R.id.layout_copybookedit_musichow:
                Fragment fragment = new MusicListFragment();
                // The current music id is passed only when non-empty, so the list opens with
                // nothing preselected otherwise.
                if (!TextUtils.isEmpty(mMusicId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BK_MUSIC_ID", mMusicId);
                    fragment.setArguments(bundle);
                }
                commitBackStackFragment(fragment, R.anim.bottom_in, R.anim.bottom_out);
                break;
            default:
                break;
        }
    }

    //是否需要提示保存草稿
    public boolean saveDraftAlert;
}
