/*
 * Shows the score result for one copied font, either right after a writing session or for an entry
 * opened from the copy list; mType, read from the launch extras, picks which. initData reads the
 * extras and loads the copy image. It then rebuilds per-character scores from FontPreferences to
 * fill the score view, the counters and the bar graph, and finally clears the written characters.
 * Click handling and back navigation also branch on mType: from the list they simply close this
 * screen, while from writing they close the writing screens and open new ones in their place.
 * Without extras the screen finishes at once.
 */
package com.prinerex.function.writingcopyfinish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.BarGraphView;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.view.zgyscoreshow.ScoreShowingView;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.AppLog;
import app.font.util.FontPreferences;
import app.account.UserSession;
import app.comment.ShareManager;
import app.util.ScreenUtils;
import app.image.ActivityStack;
import app.image.ImageUtils;
import app.image.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class CopyScoreShowActivity extends BaseABActivity implements View.OnClickListener {

    /**
     * Keys for the launch extras read in initData. TAG_AllCopyCount and TAG_Rank are read as
     * strings and shown as-is, while the score, count, type and position keys are ints that read
     * as 0 when absent.
     */
    public static final String TAG_Img = "img";
    public static final String TAG_Score = "score";
    public static final String TAG_FontId = "fontId";
    public static final String TAG_CopyId = "copyId";
    public static final String TAG_CharactersCount = "charactersCount";
    public static final String TAG_CanDelete = "candelete";
    public static final String TAG_Rank = "mRank";
    public static final String TAG_brush_color = "brush_color";
    public static final String TAG_AllCopyCount = "all_copy_count";
    public static final String TAG_Position_InList = "position_InList";
    public static final String TAG_Type = "type";

    /**
     * Because this is 0, extras that lack TAG_Type are treated as coming from the writing screen.
     */
    public static final int TYPE_FROM_WRITING = 0;     // 手写完成页
    public static final int TYPE_FROM_LIST = 1;        // 书法列表

    /**
     * The launch extras; initData adds "mm_score_allcurrent" to them, and the share button
     * forwards the whole bundle to the share screen.
     */
    public Bundle mB;
    public TextView mBtnReCopy;
    public ImageView mImgShow;
    public ScoreShowingView mScoreShowing;
    public TextView mTextRankCount;
    public TextView mTextRankAllCount;
    public TextView mTextWrittenCount;
    public String mImgUrl;
    public String mCopyId;
    public int mScore;
    public String mFontId;
    public Bitmap mBitmapTopShow;
    public int mCharactersCount;
    public boolean mCanDelete;
    public String mBrushColor;
    public TextView mTextAllCount;

    public CheckBox mCheckAsk;
    public EditText mEditAsk;
    /**
     * -1 matches neither type constant; initData replaces it whenever extras exist.
     */
    public int mType = -1;
    public int mPositionInCopyList;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        mImgShow = findViewById(R.id.img_copypicshow);
        ImageView mImgHeader = findViewById(R.id.img_hide_header);
        QsHelper.getImageHelper().createRequest().load(UserSession.getInstance().getUserPhotoUrl()).into(mImgHeader);

        mBtnReCopy = findViewById(R.id.btn_copypicshow_recopy);
        mScoreShowing = findViewById(R.id.scoreshow_copypicshow);
        mTextRankCount = findViewById(R.id.text_copypicshow_rankcount);
        mTextRankAllCount = findViewById(R.id.text_copypicshow_allrankcount);
        mTextWrittenCount = findViewById(R.id.text_copypicshow_writtencount);
        mTextAllCount = findViewById(R.id.text_copypicshow_allcount);

        mCheckAsk = findViewById(R.id.checkbox_copyscore_show);
        mEditAsk = findViewById(R.id.edit_copypicshow_ask);

        findViewById(R.id.layout_checkbox_copyscore_show).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        LinearLayout layout_book_pic = findViewById(R.id.layout_bookpic);
        LinearLayout.LayoutParams ImgParams = (LinearLayout.LayoutParams) layout_book_pic.getLayoutParams();
        ImgParams.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_book_pic.setLayoutParams(ImgParams);

        // The copy image is made square: width and height are both the screen width minus
        // width_60, so a 1080 px screen with width_60 at 60 px gives a 1020 by 1020 view.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgShow.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        params.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        params.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
        mImgShow.setLayoutParams(params);

        mBtnReCopy.setOnClickListener(this);
        mImgShow.setOnClickListener(this);
        mB = getIntent().getExtras();
        if (mB != null) {
            mImgUrl = mB.getString(TAG_Img);
            mScore = mB.getInt(TAG_Score);
            mFontId = mB.getString(TAG_FontId);
            mCopyId = mB.getString(TAG_CopyId);
            mCharactersCount = mB.getInt(TAG_CharactersCount);
            mCanDelete = mB.getBoolean(TAG_CanDelete);
            mBrushColor = mB.getString(TAG_brush_color);
            mType = mB.getInt(TAG_Type);
            ImageView mImgBack = findViewById(R.id.iv_actionbar_left);
            // From the list, mImgUrl is loaded as an ordinary cached request and the position in
            // the list is kept. From writing, it is a local file path loaded with disk and memory
            // caching turned off, so a file rewritten at the same path is shown fresh. A null path
            // makes new File throw, and the exception is only printed, leaving the image empty.
            if (mType == TYPE_FROM_LIST) {
                mImgBack.setImageResource(R.mipmap.head_back_normal);
                QsHelper.getImageHelper().createRequest().load(mImgUrl).into(mImgShow);
                mPositionInCopyList = mB.getInt(TAG_Position_InList);
            } else {
                mImgBack.setImageResource(R.drawable.selector_writing_btn_finish);
                try {
                    QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(mImgShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // mCanDelete only chooses which of the two retry labels the button shows.
            if (mCanDelete) {
                mBtnReCopy.setText(R.string.finish_scoreshow_tryagain);
            } else {
                mBtnReCopy.setText(R.string.finish_scoreshow_try);
            }
            TextView tv_title = findViewById(R.id.tv_actionbar_title);
            tv_title.setText("成绩");
            mTextRankAllCount.setText("" + mB.getString(TAG_AllCopyCount));
            mTextRankCount.setText(mB.getString(TAG_Rank) + "/");
            // A null character list is treated as fatal: the writing screens are closed and this
            // screen finishes before anything is drawn.
            ArrayList<Integer> mListWritenWords = FontInfo.getFontCharactersId(mFontId, false);
            if (mListWritenWords == null) {
                ActivityStack.finishActivitiesOf(CopyWritingActivity.class);
                finish();
                return;
            }
            // One bar per character, with the stored score for position i. A negative score means
            // the character is not written yet, so it counts toward nothing and draws as 0. For
            // example, scores 80, -1, 95 give bars 80, 0, 95 and show "2/" beside a total of 3.
            float[] def = new float[mListWritenWords.size()];
            int index = 0;
            int mWritenCount = 0;
            for (int i = 0; i < mListWritenWords.size(); i++) {
                int score = FontPreferences.getInstance().getUserValue(mFontId, i);
                AppLog.error("", "id=" + i + "   score=" + score);
                if (score >= 0) {
                    ++mWritenCount;
                }
                def[index++] = score >= 0 ? score : 0;
            }
            mTextAllCount.setText("" + mListWritenWords.size());
            mTextWrittenCount.setText(mWritenCount + "/");
            // Each character is worth at most 100, so three characters give a maximum of 300
            // against mScore. The same maximum is stored in mB for the share screen.
            mScoreShowing.show(mListWritenWords.size() * 100, mScore);
            mB.putInt("mm_score_allcurrent", mListWritenWords.size() * 100);
            BarGraphView mLayoutBarGraph = findViewById(R.id.layout_copypicshow_barchart);
            // The graph scale is fixed at 100 to match the per-character maximum used above.
            mLayoutBarGraph.setMax(100);
            mLayoutBarGraph.setValue(def, false);

            AppLog.error("", "mCharactersCount mFontId=" + mCharactersCount + "   mFontId=" + mFontId);
            // This runs after the loop above, so the bars and counters reflect the stored scores
            // as they were before the clear. It is skipped when the count is 0 or negative.
            if (mCharactersCount > 0) {
                FontInfo.clearWritenCharacters(mFontId, mCharactersCount, null);
            }
        } else {
            // With no extras there is no image, score or font to show.
            finish();
        }
    }

    private boolean checkFontImgBefore(String imageFront14, String imageFront1, String imageFullFont, String shuFaId) {
        return true;
    }

    /**
     * The ThreadPoint annotation marks this to run on a work thread. It builds an avatar card from
     * the local copy file, the user's cached avatar file, nickname and brush color. Each missing
     * input shows the same loading toast and stops; a failure while composing shows the error
     * toast instead.
     */
    @ThreadPoint(ThreadType.WORK)
    private void showMergePhoto() {
        File file = new File(mImgUrl);
        if (!file.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        String userName = UserConfig.getInstance().nikeName;
        String userIcon = UserConfig.getInstance().userPhotoUrl;
        if (TextUtils.isEmpty(userIcon)) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        // The avatar URL must already resolve to a file on disk in the image helper's cache;
        // otherwise the card cannot be built yet.
        File userIconFile = QsHelper.getImageHelper().createRequest().getImageFile(userIcon);
        if (!userIconFile.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        try {
            PhotoPreviewDialog.showPhoto(ImageUtils.composeAvatarCard(file, userIconFile, userName, mBrushColor, StringUtils.isCertifiedUrl(userIcon)));
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show(R.string.viewbookinfo_check_pic_error);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            // A list entry previews its image directly, while a fresh writing result shows the
            // composed avatar card.
            case R.id.img_copypicshow:
                if (mType == TYPE_FROM_LIST) {
                    PhotoPreviewDialog.showPhoto(mImgUrl);
                } else {
                    showMergePhoto();
                }
                break;
            case R.id.btn_copypicshow_recopy:
                recopyFinish();
                break;
            case R.id.layout_checkbox_copyscore_show:
                // Tapping the surrounding row toggles the checkbox, so the whole row acts as its
                // touch target.
                mCheckAsk.setChecked(!mCheckAsk.isChecked());
                break;
            case R.id.share:
                // Opens the share screen with the same extras bundle and reports the share of
                // mCopyId for the current user.
                intent2Activity(CopyScoreShareActivity.class, mB);
                ShareManager.getInstance().shareCopy(mCopyId, UserConfig.getInstance().getUserId(), null);
                break;
            default:
                break;
        }
    }

    /**
     * From the list, back just closes this screen. From writing it goes through justFinish, which
     * replaces the writing flow with a new list screen.
     */
    private void onBack() {
        if (mType == TYPE_FROM_LIST) {
            finish();
        } else {
            back();
        }
    }

    private void back() {
        justFinish();
    }

    /**
     * When coming from writing, the existing writing screen is closed first so only the new one
     * remains. A new CopyWritingActivity is then started for the same font under "book_id", and
     * this screen closes.
     */
    private void recopyFinish() {
        if (mType == TYPE_FROM_WRITING) {
            ActivityStack.finishActivitiesOf(CopyWritingActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("book_id", mFontId);
        Intent intent = new Intent(this, CopyWritingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Closes any writing, list and detail screens and then opens one new CopyListActivity for this
     * font with list_type "1". Leaving a writing result therefore lands on a single list screen
     * instead of going back into writing.
     */
    private void justFinish() {
        ActivityStack.finishActivitiesOf(CopyWritingActivity.class);
        ActivityStack.finishActivitiesOf(CopyListActivity.class);
        ActivityStack.finishActivitiesOf(BookCopyDetailActivity.class);
        Intent intent = new Intent(this, CopyListActivity.class);
        intent.putExtra("id", mFontId);
        intent.putExtra("list_type", "1");
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBitmapTopShow != null) {
            mBitmapTopShow.recycle();
        }
    }
}
