/*
 * Shows the score page after a copybook challenge. initData sizes the page, sets loading, and asks
 * the presenter to upload mCopyData. The presenter answers through onUploadSuccess or
 * uploadCopyPicError, and both hand their bodies to ThreadAspect's main executor. On success the
 * page fills in the ranking, per-character bar chart, total score and a signed share URL. While
 * mLoading is true, back navigation is ignored, and mUploadSuccessed decides whether leaving
 * reopens the copy list. onDestroy and the rewrite button both wipe the written characters and the
 * temporary image.
 */
package com.prinerex.function.writingcopyfinish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.BarGraphView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.presenter.ChallengeBookScoreShowPresenter;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.zgyscoreshow.ScoreShowingView;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.account.UserSession;
import app.util.ScreenUtils;
import app.image.ActivityStack;
import app.image.ImageUtils;
import app.image.SignUtils;
import app.image.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

@Presenter(value = ChallengeBookScoreShowPresenter.class)
public class ChallengeBookScoreShowActivity extends BaseABActivity<ChallengeBookScoreShowPresenter> {
    /**
     * Join point descriptors for onUploadSuccess and uploadCopyPicError, filled once by
     * ajc$preClinit from the static initializer and passed to ThreadAspect with every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the two method-execution descriptors, recording each method's name, parameter types
     * and parameter names.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("ChallengeBookScoreShowActivity.java", ChallengeBookScoreShowActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onUploadSuccess", "com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity", "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:int", "copyId:copyTempPicPath:rowIndex:shareUrl:copyCount:scoreCurrent", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "uploadCopyPicError", "com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity", "java.lang.String", "result", "", "void"), 0);
    }


    /**
     * 上传成功
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(String copyId, String copyTempPicPath, String rowIndex, String shareUrl, String copyCount, int scoreCurrent) {
        // Boxes the arguments into a closure and passes it to ThreadAspect.onMainExecutor, so the
        // body below runs on the main executor whichever thread the presenter calls from.
        ThreadAspect.aspectOf().onMainExecutor(new ChallengeBookScoreShowActivity$AjcClosure1(new Object[]{this, copyId, copyTempPicPath, rowIndex, shareUrl, copyCount, Conversions.intObject(scoreCurrent),
                Factory.makeJP(ajc$tjp_0, this, this, new Object[]{copyId, copyTempPicPath, rowIndex, shareUrl, copyCount, Conversions.intObject(scoreCurrent)})}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Entry point the closure calls; it only forwards to the real body.
     */
    public static final void onUploadSuccess_aroundBody0(ChallengeBookScoreShowActivity target, String copyId, String copyTempPicPath, String rowIndex, String shareUrl, String copyCount, int scoreCurrent, JoinPoint point) {
        target.onUploadSuccess$body(copyId, copyTempPicPath, rowIndex, shareUrl, copyCount, scoreCurrent);
    }

    private void onUploadSuccess$body(String copyId, String copyTempPicPath, String rowIndex, String shareUrl, String copyCount, int scoreCurrent) {
        // Clearing mLoading lets back() work again, and mUploadSuccessed makes a normal back
        // reopen the copy list.
        mUploadSuccessed = true;
        mLoading = false;
        showContentView();
        // The share icon is made visible only here, after mShareUrl has been assigned.
        iv_actionbar_right.setVisibility(View.VISIBLE);

        mCopyId = copyId;
        mImgPath = copyTempPicPath;
        mShareUrl = shareUrl;
        mCopyCount = copyCount;
        mScore = scoreCurrent;
        // Memory and disk caches are skipped because the same temporary path can hold a new
        // picture after a rewrite.
        QsHelper.getImageHelper().createRequest().noDiskCache().noMemoryCache().load(new File(mImgPath)).into(img_copypicshow);

        text_copypicshow_allrankcount.setText(String.valueOf(mCopyCount));
        // rowIndex is already a string, so "3" becomes "3/", which sits before the total count set
        // just above.
        text_copypicshow_rankcount.setText(String.valueOf(rowIndex + "/"));
        ArrayList<Integer> charIndexs = FontInfo.getFontCharactersId(mBookId, false);
        // Without character ids, the writing screens and this page are closed; the fields and
        // texts set above stay as they are.
        if (charIndexs == null) {
            ActivityStack.finishActivitiesOf(CopyWritingActivity.class);
            finish();
            return;
        }
        int writtenCount = 0;
        //获得每个字的分数
        float[] chartScore = new float[charIndexs.size()];
        for (int i = 0; i < chartScore.length; i++) {
            // Each character's score is looked up in mCopyData.words by its character id, while
            // the challenge image path uses id+1.
            int score = mCopyData.words.get(charIndexs.get(i)).score;
            String imagePath = FontCharacterInfo.getWritenChallengeImage(mCopyData.bookId, charIndexs.get(i) + 1, false);
            // Only characters whose challenge image file exists count as written; the others chart
            // as 0.
            if (new File(imagePath).exists()) {
                try {
                    // Scales the score to two thirds, rounding half up, with negatives clamped to
                    // 0: 90 gives 60 and 100 gives 66.67, which rounds to 67, for a bar chart
                    // whose maximum is 100.
                    chartScore[i] = score < 0 ? 0 : new BigDecimal(score * 2.0 / 3).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    // The fallback uses integer division, so 100 gives 66 here instead of 67.
                    chartScore[i] = score < 0 ? 0 : (score * 2 / 3);
                    e.printStackTrace();
                }
                writtenCount++;
            } else {
                chartScore[i] = 0;
            }
        }

        text_copypicshow_allcount.setText(String.valueOf(charIndexs.size()));
        text_copypicshow_writtencount.setText(String.valueOf(writtenCount + "/"));

        // The gauge maximum is 100 per character, so 10 characters give 1000 against the total
        // mScore.
        scoreshow_copypicshow.show(charIndexs.size() * 100, mScore);

        BarGraphView barGraphView = (BarGraphView) findViewById(R.id.layout_copypicshow_barchart);
        barGraphView.setMax(100f);
        barGraphView.setValue(chartScore, false);

        String timestamp = System.currentTimeMillis() + "";
        String wxUrl = "copy_id=" + mCopyId + "&t=" + timestamp;
        // The signature covers only "copy_id=<id>&t=<timestamp>", and the same timestamp is
        // appended with it.
        String sign = SignUtils.sign(wxUrl);
        if (!mShareUrl.contains("?")) {
            mShareUrl += "?copy_id=" + mCopyId + "&t=" + timestamp + "&sign=" + sign;
        } else {
            mShareUrl += "&copy_id=" + mCopyId + "&t=" + timestamp + "&sign=" + sign;
        }
        L.e(initTag(), "share url=" + mShareUrl);

    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_challenge_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        iv_actionbar_left.setImageResource(R.drawable.selector_writing_btn_finish);
        iv_actionbar_right.setImageResource(R.mipmap.ic_bookdetail_share_n);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("成绩");
        QsHelper.getImageHelper().createRequest().load(UserSession.getInstance().getUserPhotoUrl()).into(img_hide_header);

        LinearLayout layout_bookpic = (LinearLayout) findViewById(R.id.layout_bookpic);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_bookpic.getLayoutParams();
        layoutParams.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_copypicshow.getLayoutParams();
        // Width and height both use screen width minus width_60, which makes the copy picture
        // square.
        params.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        params.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        params.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
        img_copypicshow.setLayoutParams(params);
        mBookId = mCopyData.bookId;
        mLoading = true;
        getPresenter().uploadCopyPic(mCopyData);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                back(true);

                break;
            case R.id.iv_actionbar_right:
                String shareText = UserConfig.getInstance().nikeName + "向你发出挑战，敢前来应战吗？";
                Bitmap forumLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                getPresenter().requestShare("指耕不辍，汉字不冷", shareText, mShareUrl, forumLogo, new OnShareListener() {
                    @Override
                    public void onShare(ShareBuilder.ShareChannel channel) {
                    }
                });
                //log分享记录
                getPresenter().shareCopyStatistics(mCopyData.bookId, mCopyId);
                break;
            case R.id.img_copypicshow:
                showMergePhoto();
                break;
            case R.id.btn_copypicshow_recopy:
                // Wipes this attempt before starting over: any existing challenge screen is
                // closed, then a new one gets the same transform and copy data, and this page
                // finishes.
                clearHistory();
                ActivityStack.finishActivitiesOf(CopybookChallengeActivity.class);
                Intent intent = new Intent(ChallengeBookScoreShowActivity.this, CopybookChallengeActivity.class);
                intent.putExtra("bk_book_transform_data", mCopyTransformData);
                intent.putExtra("bk_book_copy_data", mCopyData);
                startActivity(intent);
                finish();
                break;
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void showMergePhoto() {
        final File imageFile = new File(mImgPath);
        if (!imageFile.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        String nikeName = UserConfig.getInstance().nikeName;
        String userPhoto = UserConfig.getInstance().userPhotoUrl;
        if (TextUtils.isEmpty(userPhoto)) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        File headView = QsHelper.getImageHelper().createRequest().getImageFile(userPhoto);
        if (!headView.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }

        try {
            String color = mCopyData.words.get(0).brushColor;
            PhotoPreviewDialog.showPhoto(ImageUtils.composeAvatarCard(imageFile, headView, nikeName, color, StringUtils.isCertifiedUrl(userPhoto)));
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show(R.string.viewbookinfo_check_pic_error);
        }
    }

    /**
     * Removes the written characters and the temporary copy image, swallowing failures; before an
     * upload succeeds mImgPath is null, and the resulting NullPointerException is caught here.
     */
    private void clearHistory() {
        try {
            FontInfo.clearWritenCharacters(mBookId, mCopyData.words.size(), mCopyData);
            new File(mImgPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored while loading. Otherwise closes the writing, score, list and detail screens; only a
     * successful upload left with isWorkFinish true opens a fresh CopyListActivity with list_type
     * "1".
     */
    private void back(boolean isWorkFinish) {
        if (mLoading) {
            return;
        }
        ActivityStack.finishActivitiesOf(CopyWritingActivity.class);
        ActivityStack.finishActivitiesOf(ChallengeBookScoreShowActivity.class);
        ActivityStack.finishActivitiesOf(CopyListActivity.class);
        ActivityStack.finishActivitiesOf(BookCopyDetailActivity.class);

        if (mUploadSuccessed && isWorkFinish) {
            Intent intent = new Intent(ChallengeBookScoreShowActivity.this, CopyListActivity.class);
            intent.putExtra("id", mBookId);
            intent.putExtra("list_type", "1");
            startActivity(intent);
        }
        finish();
    }

    @ThreadPoint(ThreadType.MAIN)
    public void uploadCopyPicError(String result) {
        // Sent through ThreadAspect's main executor in the same way as onUploadSuccess.
        ThreadAspect.aspectOf().onMainExecutor(new ChallengeBookScoreShowActivity$AjcClosure3(new Object[]{this, result, Factory.makeJP(ajc$tjp_1, this, this, result)}).linkClosureAndJoinPoint(69648));
    }

    public static final void uploadCopyPicError_aroundBody2(ChallengeBookScoreShowActivity target, String result, JoinPoint point) {
        target.uploadCopyPicError$body(result);
    }

    private void uploadCopyPicError$body(String result) {
        // Result "2" (copybook deleted by its author) and "4" (user banned) show a toast and leave
        // without reopening the list; any other result shows the error view and keeps the page
        // open.
        mLoading = false;
        if ("2".equals(result)) {
            QsToast.show("字帖已被作者删除，无法上传挑战记录");
            back(false);
        } else if ("4".equals(result)) {
            QsToast.show("您已被管理员禁言，不能上传挑战记录");
            back(false);
        } else {
            showErrorView();
        }
    }

    @Override
    public void onBackPressed() {
        back(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs clearHistory again, so the written characters and temp image are gone however the
        // page closes.
        clearHistory();
    }

    public CopyTransformData mCopyTransformData;
    /**
     * Set from mCopyData.bookId in initData and used for the character ids, clearing and the list
     * intent.
     */
    public String mBookId;
    public String mCopyId;
    public CopyData mCopyData;
    /**
     * Total score from the upload, drawn against a maximum of 100 per character.
     */
    public int mScore;
    /**
     * Temporary copy picture path, displayed, composed into the avatar card and deleted by
     * clearHistory.
     */
    public String mImgPath;
    /**
     * Server share URL, extended once in onUploadSuccess with copy_id, timestamp and signature.
     */
    public String mShareUrl;
    public String mCopyCount;

    public int mBrushColor;

    /**
     * True from the upload request until either callback, and makes back() do nothing.
     */
    public boolean mLoading;
    public boolean mUploadSuccessed;

    public ImageView iv_actionbar_left;
    public ImageView iv_actionbar_right;
    public ImageView img_copypicshow;
    public ImageView img_hide_header;

    public ScoreShowingView scoreshow_copypicshow;

    public TextView text_copypicshow_allrankcount;
    public TextView text_copypicshow_rankcount;
    public TextView text_copypicshow_allcount;
    public TextView text_copypicshow_writtencount;

    public TextView btn_copypicshow_recopy;
}
