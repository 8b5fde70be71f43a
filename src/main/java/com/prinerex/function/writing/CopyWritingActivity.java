/*
 * Hosts a handwriting-copy screen for one font book and switches among a main writing fragment, a
 * preview fragment and a playback fragment, with the last two pushed on the back stack. initData
 * restores the saved character position for the book id and commits the main fragment. The action
 * bar's right text opens the preview. The left area and the back key both go through goBack, which
 * checks which fragments are present to decide whether to pop, stop playback or pass the back
 * action to the main fragment. Fields such as mCharacters, mFontXmlInfo, wrigintWidthHeight and
 * mCurrentPosition are public so fragments can share them, and goToReply copies several of them
 * into the playback fragment.
 */
package com.prinerex.function.writing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.fragment.CopyWritingMainFragment;
import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;
import com.prinerex.function.writing.fragment.CopyWritingPreviewFragment;
import com.prinerex.function.writing.presenter.CopyWritingActivityPresenter;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.image.SystemUtils;
import app.util.MusicPlayer;
import app.util.ScreenUtils;
import app.comment.DocumentManager;
import app.template.fontxml.Template;

import java.util.ArrayList;

@Presenter(CopyWritingActivityPresenter.class)
public class CopyWritingActivity extends BaseABActivity<CopyWritingActivityPresenter> {

    public static final int COPY_MODE_NORMAL = -1;
    public static final int COPY_MODE_HAPPY = 0;
    public static final int COPY_MODE_NO_COUTOUR = 1;

    public CopyWritingMainFragment mMainFragmentCopy;
    public CopyWritingPreviewFragment mMainFragmentPreview;
    public CopyWritingPlaybackFragment mMainFragmentReply;
    public TextView head_name_text;
    public TextView head_right_copy_writing;
    public TextView mNameTextView;


    public Template mFontXmlInfo;
    public ArrayList<FontCharacterInfo> mCharacters;
    public String mFontId;//当前字体书的id
    public String brushColor;
    public int layout_type;
    public int wrigintWidthHeight;
    /**
     * Set false when playback starts and true the first time playback reports it stopped, so the
     * stop callback in goBack pops the fragment only once.
     */
    public boolean mIsReplayClosed;//回显是否结束
    public Bitmap mBitmapTempBg;
    public Bitmap mBitmapBackground;
    /**
     * Zero-based index into mCharacters; it is saved per book id on destroy and shown one-based in
     * the title.
     */
    public int mCurrentPosition;//当前字的位置
    public DocumentManager mLogicVideo;
    public boolean mSavePositionWhenExit = true;//退出时是否保存位置
    public int mLeftTopImgWH;


    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle b) {
        super.initData(b);

        // Without extras the screen has no book to show, so it finishes at once.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The book id falls back to "1" when the extra is absent, and the same id is the
            // preference key for the saved position.
            mFontId = (extras.getString("book_id", "1"));
            mCurrentPosition = FontPreferences.getInstance().getUserInt(mFontId);
            AppLog.error("","font_id="+mFontId);
            AppLog.error("","currentPosition="+mCurrentPosition);

            // The main fragment receives the same extras the activity was started with.
            mMainFragmentCopy = new CopyWritingMainFragment();
            mMainFragmentCopy.setArguments(extras);
            commitFragment(mMainFragmentCopy);

            findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
            head_right_copy_writing.setText("预览");
            head_right_copy_writing.setTextColor(QsHelper.getColor(R.color.font_red));
            head_right_copy_writing.setVisibility(View.VISIBLE);
            head_right_copy_writing.setOnClickListener(mListener);
            mNameTextView = findViewById(R.id.tv_actionbar_title);
            getPresenter().uploadCopyHistory(mFontId);

        } else {
            finish();
        }
    }

    public int RESULT_CODE = 0;


    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When isRapidTapDefault reports a rapid repeat tap, the click is dropped before
            // dispatch.
            if (SystemUtils.isRapidTapDefault()) {
                return;
            }
            switch (v.getId()) {
                case R.id.vg_actionbar_left:
                    goBack();
                    break;
                case R.id.tv_actionbar_right:
                    doPreview();
                    break;
            }
        }
    };


    public void doPreview() {
        // When clickSwitchPreview returns true, only a loading indicator is shown and no fragment
        // is pushed here; refreshPreview(true) is the method that closes that loading and pushes a
        // preview. Otherwise the preview is pushed at once and the preview button is hidden, and
        // goBack shows the button again when the preview is popped.
        if (mMainFragmentCopy.clickSwitchPreview()) loading();
        else {
            mMainFragmentPreview = new CopyWritingPreviewFragment();
            head_right_copy_writing.setVisibility(View.GONE);
            commitBackStackFragment(mMainFragmentPreview);
        }

    }

    /**
     * 去回显
     */
    public void goToReply() {
        // The playback fragment is given references to the activity's character list, sizes and
        // DocumentManager, and it starts at the current position.
        CopyWritingPlaybackFragment commentVideoFragment = new CopyWritingPlaybackFragment();
        mMainFragmentReply = commentVideoFragment;
        commentVideoFragment.mFontId = mFontId;
        commentVideoFragment.mCharacters = mCharacters;
        commentVideoFragment.mLeftTopImgWH = mLeftTopImgWH;
        commentVideoFragment.wrigintWidthHeight = wrigintWidthHeight;
        commentVideoFragment.mLogicVideo = mLogicVideo;
        commentVideoFragment.targetPosition = mCurrentPosition;
        commitBackStackFragment(commentVideoFragment);
        head_right_copy_writing.setVisibility(View.GONE);
        // Cleared so that the first onReplayStoped seen in goBack pops the playback fragment.
        mIsReplayClosed = false;
    }

    public void showHidePreviewBtn(boolean show) {
        head_right_copy_writing.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void refreshPreview(boolean viewRefresh) {
        if (viewRefresh) {
            loadingClose();
            mMainFragmentPreview = new CopyWritingPreviewFragment();
            head_right_copy_writing.setVisibility(View.GONE);
            commitBackStackFragment(mMainFragmentPreview);
        }
        // The preview is refreshed only while a fragment tagged with the preview class's simple
        // name is registered, because mMainFragmentPreview is never cleared and can still point at
        // a popped fragment.
        if (getSupportFragmentManager().findFragmentByTag(CopyWritingPreviewFragment.class.getSimpleName()) != null) {
            if (mMainFragmentPreview != null) {
                //刷新预览界面
                mMainFragmentPreview.refresh();
            }
        }
    }


    /**
     * While playback is present, only callers passing isMainClass false may change the title;
     * otherwise only callers passing true may, so the fragment that is not on screen cannot
     * overwrite it.
     */
    public void updateTitleText(boolean isMainClass, String text) {
        if (getSupportFragmentManager().findFragmentByTag(CopyWritingPlaybackFragment.class.getSimpleName()) != null) {
            if (!isMainClass)
                mNameTextView.setText(text);
        } else {
            if (isMainClass) {
                mNameTextView.setText(text);
            }
        }
    }




    /**
     * Sets preImg's image matrix so the character at preCurrentPostion fills a wrigintWidthHeight
     * square at loacatin, an x,y pair. Any exception, such as an index out of range, is printed
     * and leaves the matrix unchanged.
     */
    public void resetImageBg(int[] loacatin, ImageView preImg, int preCurrentPostion) {
        try {

            AppLog.error(initTag(),"location 0="+loacatin[0]+"   location 1="+loacatin[1]);
            // New fonts take the glyph box from the template entry at the character's 1-based id
            // minus one. The center is 320 plus the entry's offset from 320 scaled, plus half the
            // scaled box size styleId, plus the template offset. The y value is also shifted by
            // the status bar height and the width_50 dimension.
            if (TFontsInfo.isNewFont(mFontId, false)) {
                float trantlateX = 0;
                float trantlateY = 0;
                int pX = 0, pY = 0;
                float xCenter = 0, yCenter = 0;
                float scale = 0;
                Matrix mPostMatrix = new Matrix();
                // Target center: loacatin (100, 400) with a size of 200 gives (200, 500).
                pX = loacatin[0] + wrigintWidthHeight / 2;
                pY = loacatin[1] + wrigintWidthHeight / 2;

                xCenter = 320f + (mFontXmlInfo.fonts.get(mCharacters.get(preCurrentPostion).getN_character_id() - 1).
                        fontIndex - 320f) * mFontXmlInfo.scale + mFontXmlInfo.fonts.get(mCharacters.get(preCurrentPostion).getN_character_id() - 1).
                        styleId * mFontXmlInfo.scale / 2f + mFontXmlInfo.offsetX;
                yCenter = 320f + (mFontXmlInfo.fonts.get(mCharacters.get(preCurrentPostion).getN_character_id() - 1).
                        sizeId - 320f) * mFontXmlInfo.scale + mFontXmlInfo.fonts.get(mCharacters.get(preCurrentPostion).getN_character_id() - 1).
                        styleId * mFontXmlInfo.scale / 2f + mFontXmlInfo.offsetY + ScreenUtils.getStatusBarHeight() + getResources().getDimension(R.dimen.width_50);
                AppLog.error(initTag(),"centerX="+pX+"   centerY="+pY+"   xCenter="+xCenter+"    yCenter="+yCenter);
                // Translating by the target center minus the source center moves the glyph center
                // onto the target center before scaling.
                trantlateX = (float) pX - xCenter;
                trantlateY = pY - yCenter;
                mPostMatrix.postTranslate(trantlateX, trantlateY);

                AppLog.error(initTag(),"postTranslate X="+trantlateX+"   postTranslate Y="+trantlateY);

                // The scale maps the scaled box onto the square: a size of 200, styleId 100 and
                // template scale 1 give 2. The pivot subtracts the status bar and width_50 so that
                // it sits at the translated center.
                scale = ((float) wrigintWidthHeight) / (mFontXmlInfo.fonts.get(mCharacters.get(preCurrentPostion).getN_character_id() - 1).styleId * mFontXmlInfo.scale);

                mPostMatrix.postScale(scale, scale, pX, pY - ScreenUtils.getStatusBarHeight() - getResources().getDimension(R.dimen.width_50));

                AppLog.error(initTag(),"postScale  X="+scale+"     Y="+scale+"    pX="+pX+"   py="+(pY-ScreenUtils.getStatusBarHeight() - getResources().getDimension(R.dimen.width_50)));

                // Rotation by the entry's spacing value has its own catch, so a failure here still
                // keeps the translation and scale; a zero value adds no rotation.
                try {
                    float rotation = mFontXmlInfo.fonts.get(mCharacters.get(preCurrentPostion).getN_character_id() - 1).spacing;
                    if (rotation - 0 != 0) {
                        mPostMatrix.postRotate(
                                mFontXmlInfo.fonts.get(mCharacters.get(preCurrentPostion).getN_character_id() - 1).spacing, pX, pY
                                        - ScreenUtils.getStatusBarHeight() - getResources().getDimension(R.dimen.width_50));
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                preImg.setImageMatrix(mPostMatrix);

            } else {

                Matrix mPostMatrix = new Matrix();
                // Other fonts use the character's own width, x and y. Width 50 with size 200 gives
                // scale 4, and x 10 gives xOffset 40, so with loacatin[0] 300 the x translation is
                // 260. The scale is set first and the translation posted after, so the offsets are
                // in scaled pixels.
                float scale = (float) wrigintWidthHeight / mCharacters.get(preCurrentPostion).width;
                float xOffset = mCharacters.get(preCurrentPostion).x * scale;
                float yOffset = mCharacters.get(preCurrentPostion).y * scale;
                mPostMatrix.setScale(scale, scale);
                mPostMatrix.postTranslate(loacatin[0] - xOffset, loacatin[1] - ScreenUtils.getStatusBarHeight() -
                        getResources().getDimension(R.dimen.width_50) - yOffset);
                preImg.setImageMatrix(mPostMatrix);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // mMainFragmentCopy is created only in initData, and only when extras exist.
        mMainFragmentCopy.onWindowFocusChanged(hasFocus);
    }

    public void goBack() {
        // Three cases, decided by which fragments are registered under their class simple names:
        // neither playback nor preview, preview only, or playback.
        if (getSupportFragmentManager().findFragmentByTag(CopyWritingPlaybackFragment.class.getSimpleName()) == null) {
            //如果回显没有显示并且预览也没有显示，这退出或者启动重画
            if (getSupportFragmentManager().findFragmentByTag(CopyWritingPreviewFragment.class.getSimpleName()) == null) {
                mMainFragmentCopy.backKeyWriting();
            } else {
                //预览
                head_right_copy_writing.setVisibility(View.VISIBLE);
                onBackPressed();
            }
        } else {
            //这退出回显，恢复回显到初始状态
            head_right_copy_writing.setVisibility(View.VISIBLE);
            // The title is reset to the one-based position before playback stops: position 4 of 20
            // characters shows 5/20.
            mNameTextView.setText(String.format(getString(R.string.str_writing_learn) + " %d/%d", mCurrentPosition + 1, mCharacters.size()));
            // The playback fragment is popped only from onReplayStoped, after it has stopped;
            // mIsReplayClosed keeps a repeated stop report from popping a second fragment.
            mMainFragmentReply.stopNowReplayAndGoingtoDetach(new DemoPath.ReplayListener() {
                @Override
                public void onReplayFinished(int requestCode) {

                }

                @Override
                public void onReplayPoint(int index) {

                }

                @Override
                public void onReplayStoped(int requestCode) {
                    if (!mIsReplayClosed) {
                        mIsReplayClosed = true;
                        L.e(initTag(), "-----------------------------on stoped");
                        onBackPressed();
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        // The position is saved only when mSavePositionWhenExit is still true and a book id was set.
        if (mSavePositionWhenExit && mFontId != null){
            FontPreferences.getInstance().setUserValue(mFontId,mCurrentPosition);
        }
        // After the main fragment's cleanup, each non-null background and grid bitmap is recycled,
        // and shared music playback is stopped.
        if (mMainFragmentCopy != null) mMainFragmentCopy.onDestroy();
        if (mBitmapTempBg != null) mBitmapTempBg.recycle();
        if (mBitmapCanvasGrid != null) mBitmapCanvasGrid.recycle();
        MusicPlayer.getInstance().stop();
        super.onDestroy();
    }


    public Bitmap mBitmapCanvasGrid;

    @Override
    public boolean onKeyDown(KeyEvent event, int keyCode) {
        // The back key is routed through goBack and reported as handled, so default back handling
        // runs only where goBack calls onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(event, keyCode);
    }
}
