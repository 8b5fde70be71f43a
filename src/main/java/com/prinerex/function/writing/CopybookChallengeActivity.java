/*
 * Runs a music-timed copybook challenge. initData checks that transformData and copyData are set
 * and that the music BPM is positive, then hands both to the ChallengeMainView and starts it once
 * a music file is available. The file comes from the level package path, from a completed entry in
 * MusicManager, or from a download whose callback starts the challenge on completion; each failure
 * path shows a toast and finishes. Back, pause, resume and destroy are forwarded to the view.
 * Ranking results reach updateUserRankingInfo, which is dispatched to the main thread through
 * ThreadAspect before the view is updated.
 */
package com.prinerex.function.writing;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.widget.copyTransform.ChallengeMainView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writing.presenter.CopybookChallengePresenter;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.download.manager.MusicManager;
import app.download.manager.MusicDownloadManager;
import app.download.callback.DownloadStartCallback;
import app.download.db.MusicModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.List;

@Presenter(CopybookChallengePresenter.class)
public class CopybookChallengeActivity extends BaseActivity<CopybookChallengePresenter> {
    /**
     * Static description of the execution of updateUserRankingInfo(List). It is built once in the
     * static block and used for each join point made in that method.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("CopybookChallengeActivity.java", CopybookChallengeActivity.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "updateUserRankingInfo", "com.prinerex.function.writing.CopybookChallengeActivity", "java.util.List", "list", "", "void"), 0);
    }

    /**
     * Both must be set before initData runs; if either is null, the activity shows a toast and
     * finishes.
     */
    public CopyTransformData transformData;
    public CopyData copyData;
    /**
     * Kept so that onDestroy can remove it from the shared download manager.
     */
    public DownloadCallback musicDownloadCallback;
    public ChallengeMainView ccv_content;

    @Override
    public int layoutId() {
        return R.layout.activity_copybook_challenge;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);

        long start = System.currentTimeMillis();
        if (transformData == null || copyData == null) {
            QsToast.show("数据错误");
            activityFinish();
            return;
        }

        // A BPM of zero or less is rejected before any view setup.
        if (transformData.musicBPM <= 0) {
            QsToast.show("未设置音乐BPM");
            activityFinish();
            return;
        }
        // On a replay of a challenge-mode level, the second-try line goals replace lineGoals when
        // present; otherwise the first set is kept and the case is only logged.
        if (copyData.isPlayAgain && copyData.gameMode != null && copyData.gameMode.isChallengeMode()) {
            List<CopyData.ModelLineGoal> lineGoalsSecond = copyData.gameMode.lineGoalsSecond;
            if (lineGoalsSecond != null && !lineGoalsSecond.isEmpty()) {
                if (L.isEnable()) L.i(initTag(), "initData......current level is failed in history, level id:" + copyData.bookId);
                copyData.gameMode.lineGoals = copyData.gameMode.lineGoalsSecond;//把第二次的数据回血给lineGoals
            } else {
                if (L.isEnable()) L.i(initTag(), "initData......current level is failed in history, but 'lineGoalsSecond' is empty, level id:" + copyData.bookId);
            }
        }

        // The view gets its data before any path can call start.
        ccv_content.setData(transformData, copyData);
        // Music shipped in the level package is used only if the path is set and the file exists.
        if (!TextUtils.isEmpty(copyData.musicPath) && new File(copyData.musicPath).exists()) {
            startChallenge();
            if (L.isEnable()) L.i(initTag(), "initData......使用关卡包里的音乐");
        } else {
            if (TextUtils.isEmpty(copyData.musicId)) {
                if (L.isEnable()) L.e(initTag(), "initData......关卡包里无音乐，且无音乐id");
                QsToast.show("关卡包里无音乐");
                activityFinish();
                return;
            } else {
                if (L.isEnable()) L.i(initTag(), "initData......关卡包里无音乐，根据音乐id下载音乐");
            }

            // 查询后台音乐
            MusicModel musicModel = MusicManager.getInstance().queryByKey(copyData.musicId);
            if (musicModel != null && musicModel.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                copyData.musicPath = musicModel.getFilePath();
                startChallenge();
            } else {
                //下载
                musicDownloadCallback = new DownloadStartCallback() {
                    @Override
                    public void onDownloadStart(String identify) {
                        if (copyData == null || isFinishing()) return;
                        if (identify.equals(copyData.musicId)) {
                            loading("音乐加载中...", false);
                        }
                    }

                    @Override
                    public void onDownloading(String identify, int progress) {
                        if (copyData == null || isFinishing()) return;
                        if (identify.equals(copyData.musicId)) {
                            loading("加载中:" + progress, false);
                        }
                    }

                    @Override
                    public void onDownloadFailed(String identify, int errorCode, String errorMsg) {
                        if (copyData == null) return;
                        if (identify.equals(copyData.musicId)) {
                            QsToast.show("音乐加载失败");
                            activityFinish();
                        }
                    }

                    @Override
                    public void onDownloadComplete(String identify) {
                        if (copyData == null || isFinishing()) return;
                        if (identify.equals(copyData.musicId)) {
                            loadingClose();
                            // The state is read again from MusicManager after completion, and any
                            // state other than complete finishes the activity.
                            MusicModel downModel = MusicManager.getInstance().queryByKey(copyData.musicId);
                            if (downModel.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                                copyData.musicPath = downModel.getFilePath();
                                startChallenge();
                            } else {
                                QsToast.show("压缩包数据异常");
                                activityFinish();
                            }
                        }
                    }
                };
                // The callback is added before requestDownload so that events raised for this
                // request can reach it.
                MusicDownloadManager.getInstance().addCallback(musicDownloadCallback);
                MusicModel model = new MusicModel();
                model.setMusicId(copyData.musicId);
                MusicDownloadManager.getInstance().requestDownload(model);

            }
        }
        // Ranking and history requests run for normal levels even while the music download is
        // still pending.
        if (copyData.isNormalType()) {
            getPresenter().requestRankingData(copyData.bookId);
            getPresenter().uploadCopyHistory(copyData.bookId);
        }
        long end = System.currentTimeMillis();
        L.i(initTag(), "init use time:" + (end - start) + "ms, why??");
    }

    private void startChallenge() {
        // Does nothing once the activity is finishing, which also covers a download completing
        // late.
        if (isFinishing()) return;
        L.i(initTag(), "startChallenge.......challengeType:" + copyData.challengeType + ", bookId:" + copyData.bookId);
        ccv_content.start();
    }

    @Override
    public void onBackPressed() {
        // The view gets first chance at back; default handling runs only when it returns false or
        // there is no view.
        if (ccv_content == null || !ccv_content.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fullScreenFix runs before super.onCreate, and the bars are hidden after it.
        fullScreenFix();
        super.onCreate(savedInstanceState);
        hideStatusNavigationBar();
    }

    @Override
    public void onDestroy() {
        ccv_content.onDestroy();
        // The download callback is removed so that later manager events no longer reach this
        // destroyed activity.
        if (musicDownloadCallback != null) MusicDownloadManager.getInstance().removeCallback(musicDownloadCallback);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ccv_content != null) ccv_content.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ccv_content != null) ccv_content.resume();
    }

    /**
     * Wraps the call in a closure and hands it to ThreadAspect's main executor, which runs
     * updateUserRankingInfo_aroundBody0 and then updateUserRankingInfo$body with the same list.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateUserRankingInfo(List<ModelBookCopyUserList.CopiesModel> list) {
        ThreadAspect.aspectOf().onMainExecutor(new CopybookChallengeActivity$AjcClosure1(new Object[]{this, list, Factory.makeJP(ajc$tjp_0, this, this, list)}).linkClosureAndJoinPoint(69648));
    }

    public static final void updateUserRankingInfo_aroundBody0(CopybookChallengeActivity target, List<ModelBookCopyUserList.CopiesModel> list, JoinPoint point) {
        target.updateUserRankingInfo$body(list);
    }

    private void updateUserRankingInfo$body(List<ModelBookCopyUserList.CopiesModel> list) {
        // Passes the ranking list to the view as received.
        ccv_content.setRankingInfo(list);
    }
}
