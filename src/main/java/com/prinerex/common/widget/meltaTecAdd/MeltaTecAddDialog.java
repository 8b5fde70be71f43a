/*
 * Shows a dialog that tops MeltaTec points up to five, either by paying coins or by claiming a
 * free point, and keeps its labels in step with MeltaTecHelper. initData registers a show listener
 * and draws the current state through updateUI, which also sets mCoinCountNeed and mLeftFreeTimes;
 * the click handlers read those two fields. Both button paths first re-query the server in
 * checkMeltaTec and go on only if the shown price still matches. They then do their network work
 * on HTTP threads and end in onSpendCoinResult on the main thread, which closes the loading view
 * and then redraws, dismisses or notifies the caller.
 */
package com.prinerex.common.widget.meltaTecAdd;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.CoinHttp;
import com.prinerex.common.http.model.resp.ModelCoastCoin;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.MeltaTecHelper;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIView;

import app.image.StringUtils;
import app.model.detail.TextDetail;
import app.encryption.EncryptionParams;
import app.util.ScreenUtils;

import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MeltaTecAddDialog extends QsDialogFragment {
    /**
     * Static join point descriptors, built once in the static block and passed to Factory.makeJP:
     * index 0 for onCheckMeltaTecFinished, 1 for onSpendCoinResult, 2 for spendCoin and 3 for
     * spendCoinRequest.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;
    public static JoinPoint.StaticPart ajc$tjp_3;

    static {
        // Each signature records the method name, declaring class, parameter types and names, and
        // return type, so the aspect can describe the intercepted call.
        Factory factory = new Factory("MeltaTecAddDialog.java", MeltaTecAddDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckMeltaTecFinished", "com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog", "OnCheckMeltaTecOnLineFinshed:boolean", "listener:dataOk", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSpendCoinResult", "com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog", "boolean:int:long:int", "success:pointCount:timeCount:leftFreeTimes", "", "void"), 0);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "spendCoin", "com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog", "", "", "", "void"), 0);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "spendCoinRequest", "com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog", "int:long:int", "pointCount:timeCount:leftFreeTimes", "", "void"), 0);
    }

    public TextView               tv_time_down;
    public TextView               tv_meltatec_count;
    public TextView               tv_meltatec_free;
    public TextView               tv_coin_spend;
    public ImageView              img_coin_spend;
    /**
     * Coin price of a full top-up, set by updateUI at 50 per missing point; 0 doubles as the full
     * flag checked in onViewClick and compared with fresh server data in checkMeltaTec.
     */
    public int                    mCoinCountNeed;
    /**
     * Free claims left today, from the last updateUI; the free button refuses when this is zero or
     * below.
     */
    public int                    mLeftFreeTimes;
    /**
     * Optional caller hooks set through setDialogListener; may be null, so every use is
     * null-checked.
     */
    public MeltaTecAddDialogListener mListener;
    /**
     * Kept so onDestroyView can remove the same instance that initData added to MeltaTecHelper.
     */
    public MeltaTecHelper.MeltaTecShowListener mMeltaTecListener;

    /**
     * Continuation that checkMeltaTec runs only when the server state agrees with the price the
     * dialog shows.
     */
    public interface OnCheckMeltaTecOnLineFinshed {
        void checkSuccess();
    }

    /**
     * onMeltaTecAddedSuccess fires after each successful top-up, coin or free; onDismiss fires
     * from onDismiss(DialogInterface) on every close.
     */
    public interface MeltaTecAddDialogListener {
        void onMeltaTecAddedSuccess(MeltaTecAddDialog dialog);

        void onDismiss();
    }

    /**
     * Opens the loading view, then fetches fresh points so a top-up is not priced from stale
     * labels. On a match the loading view stays open for checkSuccess to close or keep; on a
     * mismatch or failure onCheckMeltaTecFinished closes it.
     */
    private void checkMeltaTec(final OnCheckMeltaTecOnLineFinshed listener) {
        if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
            ((QsIView) QsHelper.getScreenHelper().currentActivity()).loading(false);
        }
        MeltaTecHelper.getInstance().refreshMeltaTecInfo(new MeltaTecHelper.MeltaTecRefreshListener() {
            @Override
            public void onMeltaTecAddFinished(boolean success, int pointCount, long timeCount, int leftFreeTimes) {
                boolean ok = false;
                if (success) {
                    // 计算还应该补充多少墨点
                    int ink = 5 - pointCount;
                    // Example: the server reports 3 points, so ink is 2 and coin is 100, and ok
                    // holds only if updateUI last priced the top-up at 100. At 5 points coin is 0,
                    // which matches the full state where mCoinCountNeed is 0.
                    int coin = ink * 50;
                    if (coin == mCoinCountNeed) {
                        ok = true;
                    }
                }
                // The thread of this callback is not fixed here, so the result goes through the
                // MAIN-annotated method below.
                onCheckMeltaTecFinished(listener, ok);
            }
        });
    }

    /**
     * Hands the body to ThreadAspect.onMainExecutor, as the MAIN thread point marks, so the
     * listener and loading calls run on the main thread; the logic itself is in
     * onCheckMeltaTecFinished_aroundBody0.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onCheckMeltaTecFinished(OnCheckMeltaTecOnLineFinshed listener, boolean dataOk) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, listener, dataOk);
        ThreadAspect.aspectOf().onMainExecutor(new MeltaTecAddDialog$AjcClosure1(new Object[]{this, listener, dataOk, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * A failed or mismatched check only closes the loading view, with no toast.
     */
    public final void onCheckMeltaTecFinished_aroundBody0(OnCheckMeltaTecOnLineFinshed listener, boolean dataOk, JoinPoint point) {
        if (dataOk) {
            listener.checkSuccess();
        } else {
            if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
                ((QsIView) QsHelper.getScreenHelper().currentActivity()).loadingClose();
            }
        }
    }

    /**
     * Every outcome of both top-up paths ends here. Failure callers pass zeros, which are never
     * read because only the success branch uses the counts.
     */
    @ThreadPoint(ThreadType.MAIN)
    void onSpendCoinResult(boolean success, int pointCount, long timeCount, int leftFreeTimes) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{success, pointCount, timeCount, leftFreeTimes});
        ThreadAspect.aspectOf().onMainExecutor(new MeltaTecAddDialog$AjcClosure3(new Object[]{this, success, pointCount, timeCount, leftFreeTimes, point}).linkClosureAndJoinPoint(69648));
    }

    public final void onSpendCoinResult_aroundBody2(boolean success, int pointCount, long timeCount, int leftFreeTimes, JoinPoint point) {
        // Closes the loading view that the click handler opened, on every result.
        if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
            ((QsIView) QsHelper.getScreenHelper().currentActivity()).loadingClose();
        }
        if (success) {
            // The coin path always reports 5, so it always dismisses. The free path passes the
            // server's count, so 3 points redraws the dialog with a new price of 100.
            if (pointCount >= 5) {
                dismissAllowingStateLoss();
            } else {
                updateUI(pointCount, timeCount, leftFreeTimes);
            }
            // Runs after dismissAllowingStateLoss too, so the caller hears of the success even
            // while the dialog closes.
            if (mListener != null) {
                mListener.onMeltaTecAddedSuccess(MeltaTecAddDialog.this);
            }
        }
    }


    /**
     * Runs the body on ThreadAspect's network-checked HTTP executor, because the body makes
     * blocking network calls.
     */
    @ThreadPoint(ThreadType.HTTP)
    private void spendCoin() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MeltaTecAddDialog$AjcClosure5(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    public final void spendCoin_aroundBody4(JoinPoint point) {
        try {
            // The balance is read live rather than from cached state; toIntSafe converts info.num.
            CoinHttp coinHttp = QsHelper.getHttpHelper().create(CoinHttp.class, EncryptionParams.generateEncryptionParams());
            int coinBalance = ScreenUtils.toIntSafe(coinHttp.getUserCoinNumber().info.num);
            // Compared with the price updateUI set; a short balance stops before any points are
            // added.
            if (coinBalance < mCoinCountNeed) {
                QsToast.show("金币不足，无法补充");
                onSpendCoinResult(false, 0, 0, 0);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
            } else {
                // Order matters: points are raised to five first, and coins are charged in
                // spendCoinRequest only after that succeeds, so a failed top-up charges nothing.
                MeltaTecHelper.getInstance().addToFiveMeltaTec(new MeltaTecHelper.MeltaTecRefreshListener() {
                    @Override
                    public void onMeltaTecAddFinished(boolean success, int pointCount, long timeCount, int leftFreeTimes) {
                        if (success) {
                            spendCoinRequest(pointCount, timeCount, leftFreeTimes);
                        } else {
                            QsToast.show("墨点补充失败，请重试");
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
                            onSpendCoinResult(false, 0, 0, 0);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, including a null response or info from the balance call, ends as a
            // failed result so the loading view still closes.
            e.printStackTrace();
            QsToast.show(R.string.network_bad);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
            onSpendCoinResult(false, 0, 0, 0);
        }
    }

    /**
     * Second HTTP hop, entered from the addToFiveMeltaTec callback so that the charge also runs
     * off the main thread.
     */
    @ThreadPoint(ThreadType.HTTP)
    void spendCoinRequest(int pointCount, long timeCount, int leftFreeTimes) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, new Object[]{pointCount, timeCount, leftFreeTimes});
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MeltaTecAddDialog$AjcClosure7(new Object[]{this, pointCount, timeCount, leftFreeTimes, point}).linkClosureAndJoinPoint(69648));
    }

    public final void spendCoinRequest_aroundBody6(int pointCount, long timeCount, int leftFreeTimes, JoinPoint point) {
        try {
            CoinHttp coinHttp = QsHelper.getHttpHelper().create(CoinHttp.class, EncryptionParams.generateEncryptionParams());
            // Charges exactly mCoinCountNeed, the same amount the balance check used.
            ModelCoastCoin modelCoastCoin = coinHttp.coastCoin(String.valueOf(mCoinCountNeed));
            // Success needs the result code "0" and a non-null info; anything else is treated as a
            // failed charge.
            if ("0".equals(modelCoastCoin.getResult()) && modelCoastCoin.info != null) {
                // Posts the new coin balance curr_own, wrapped in a TextDetail, through
                // QsHelper.eventPost.
                QsHelper.eventPost(new TextDetail("" + modelCoastCoin.info.curr_own));
                QsToast.show("墨点补充成功");
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_成功);
                // Reports 5 points and zero wait time whatever pointCount held, because the top-up
                // filled the points; only leftFreeTimes is passed on.
                onSpendCoinResult(true, 5, 0, leftFreeTimes);
            } else {
                QsToast.show("金币消费异常");
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
                onSpendCoinResult(false, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("金币消费异常");
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
            onSpendCoinResult(false, 0, 0, 0);
        }
    }


    /**
     * Redraws every label and recomputes the two fields the click handlers rely on. It touches
     * views, so it must run on the main thread, and the view fields must be set or setText throws.
     */
    private void updateUI(int pointCount, long timeCount, int leftFreeTimes) {
        mLeftFreeTimes = leftFreeTimes;
        if (pointCount >= 5) {
            // Zero marks the full state, and both buttons then refuse with a toast.
            mCoinCountNeed = 0;
            tv_meltatec_count.setText("5/5");
            tv_coin_spend.setText("墨点已满");
            tv_meltatec_free.setText("墨点已满");
            img_coin_spend.setVisibility(View.GONE);
            tv_time_down.setText("已恢复至5点墨点");
        } else {
            tv_meltatec_count.setText(String.format("%s/5", pointCount));
            // 距离恢复满墨点的剩余时间：每缺一点另加10分钟
            int leftMinus = (int) (timeCount / 60000L + (4 - pointCount) * 10);
            int leftSecondInMin = (int) (timeCount % 60000L / 1000L);
            String clctTime = StringUtils.padZero(leftMinus) + ":" + StringUtils.padZero(leftSecondInMin);
            tv_time_down.setText(String.format("%s后恢复至5点墨点", clctTime));

            // 50 coins per missing point, so 2 points cost 150.
            mCoinCountNeed = (5 - pointCount) * 50;
            tv_coin_spend.setText(String.format("%s 补满墨点", mCoinCountNeed));
            img_coin_spend.setVisibility(View.VISIBLE);
            // Zero and negative counts both read as none left.
            if (leftFreeTimes <= 0) {
                tv_meltatec_free.setText("今日已领完");
            } else {
                tv_meltatec_free.setText(String.format("免费领取 %s", leftFreeTimes));
            }
        }
    }

    @Override
    public void initData() {
        // The listener is registered before the refresh so that refreshed values reach
        // onMeltaTecChanged; the final updateUI then draws the values MeltaTecHelper already
        // holds.
        mMeltaTecListener = new MeltaTecHelper.MeltaTecShowListener() {
            @Override
            public void onMeltaTecChanged(int pointCount, long timeCount, int leftFreeTimes) {
                updateUI(pointCount, timeCount, leftFreeTimes);
            }

            @Override
            public void onMeltaTecError() {
                // A read error closes the dialog instead of leaving stale labels.
                QsToast.show("墨点数据读取失败");
                dismissAllowingStateLoss();
            }
        };
        MeltaTecHelper.getInstance().addShowListener(mMeltaTecListener);
        MeltaTecHelper.getInstance().refreshMeltaTecInfo();
        updateUI(MeltaTecHelper.getInstance().getInkPoints(), MeltaTecHelper.getInstance().getExpireTime(), MeltaTecHelper.getInstance().getLeftFreeTimes());
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_coin_spend:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币);
                checkMeltaTec(new OnCheckMeltaTecOnLineFinshed() {
                    @Override
                    public void checkSuccess() {
                        // Reached with the loading view still open from checkMeltaTec. Each branch
                        // either closes it or reopens it before the network step, whose result
                        // then closes it in onSpendCoinResult.
                        if (mCoinCountNeed == 0) {
                            QsToast.show("墨点已满，无需补充");
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_金币_失败);
                            if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
                                ((QsIView) QsHelper.getScreenHelper().currentActivity()).loadingClose();
                            }
                        } else {
                            if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
                                ((QsIView) QsHelper.getScreenHelper().currentActivity()).loading(false);
                            }
                            spendCoin();
                        }
                    }
                });
                break;
            case R.id.tv_meltatec_free:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费);
                checkMeltaTec(new OnCheckMeltaTecOnLineFinshed() {
                    @Override
                    public void checkSuccess() {
                        if (mCoinCountNeed == 0) {
                            QsToast.show("墨点已满，无需补充");
                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费_失败);
                            if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
                                ((QsIView) QsHelper.getScreenHelper().currentActivity()).loadingClose();
                            }
                        } else {
                            // Free claims are checked only after the full check, so a full dialog
                            // reports that it is full rather than that no claims are left.
                            if (mLeftFreeTimes <= 0) {
                                QsToast.show("今日已领完");
                                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费_失败);
                                if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
                                    ((QsIView) QsHelper.getScreenHelper().currentActivity()).loadingClose();
                                }
                            } else {
                                if (QsHelper.getScreenHelper().currentActivity() instanceof QsIView) {
                                    ((QsIView) QsHelper.getScreenHelper().currentActivity()).loading(false);
                                }
                                // Adds one point. The reply's counts go to onSpendCoinResult,
                                // which redraws unless the points reached 5.
                                MeltaTecHelper.getInstance().addOneFreeMeltaTec(new MeltaTecHelper.MeltaTecRefreshListener() {

                                    @Override
                                    public void onMeltaTecAddFinished(boolean success, int pointCount, long timeCount, int leftFreeTimes) {
                                        if (success) {
                                            QsToast.show("墨点补充成功");
                                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费_成功);
                                            onSpendCoinResult(true, pointCount, timeCount, leftFreeTimes);
                                        } else {
                                            QsToast.show("墨点补充失败，请重试");
                                            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.补充墨点_免费_失败);
                                            onSpendCoinResult(false, 0, 0, 0);
                                        }
                                    }
                                });
                            }

                        }
                    }
                });

                break;
        }
    }

    /**
     * Removes the show listener so MeltaTecHelper stops calling updateUI on views being torn down;
     * the null check covers a view destroyed before initData ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(initTag(), "onDestroyView.....");
        if (mMeltaTecListener != null) {
            MeltaTecHelper.getInstance().removeShowListener(mMeltaTecListener);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams lp) {
        // Centers the dialog and sizes it to its content.
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Call before showing; the success and dismiss callbacks are skipped while this is unset.
     */
    public void setDialogListener(MeltaTecAddDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public int layoutId() {
        // Layout that must hold the views and click ids this dialog handles.
        return R.layout.dialog_ink_point_add;
    }

}
