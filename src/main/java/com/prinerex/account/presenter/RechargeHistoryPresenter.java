/*
 * Loads the recharge history page by page, either as a refresh that replaces the list or as a
 * load-more that appends to it. The public method hands its body to ThreadAspect's HTTP executor,
 * and the page field carries the next page number from one call to the next, so a refresh must
 * succeed before load-more works. After the view is updated, each page's content is also passed to
 * the base presenter's paging().
 */
package com.prinerex.account.presenter;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeHistoryFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MyAccountHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class RechargeHistoryPresenter extends FontWriterPresenter<RechargeHistoryFragment> {
    /**
     * Join-point descriptor for requestRechargeHistoryData, set by ajc$preClinit from the static
     * initializer.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("RechargeHistoryPresenter.java", RechargeHistoryPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestRechargeHistoryData", "com.prinerex.account.presenter.RechargeHistoryPresenter", "boolean", "loadMore", "", "void"), 0);
    }

    /**
     * Next page to request: 0 before any refresh, 2 after a successful refresh, and one higher
     * after each successful load-more.
     */
    public int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestRechargeHistoryData(boolean loadMore) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new RechargeHistoryPresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(loadMore), Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(loadMore))}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestRechargeHistoryData_aroundBody0(RechargeHistoryPresenter target, boolean loadMore, JoinPoint point) {
        target.requestRechargeHistoryData$body(loadMore);
    }

    private void requestRechargeHistoryData$body(boolean loadMore) {
        MyAccountHttp request = createHttpRequest(MyAccountHttp.class);
        BaseModelReq param = new BaseModelReq();
        if (loadMore) {
            // A page below 2 means no refresh has succeeded yet, so load-more is refused with a
            // toast asking the user to pull to refresh.
            if (page < 2) {
                QsToast.show(R.string.data_error_please_pull_to_refresh);
                return;
            }
            param.page = page;
            ModelRechargeHistory modelRechargeHistory = request.requestRechargeHistoryData(param);
            if (isSuccess(modelRechargeHistory)) {
                if (modelRechargeHistory.data != null) {
                    // page advances only on a successful response with data; a failed load-more
                    // leaves it unchanged, so the next attempt asks for the same page.
                    page++;
                    getView().addData(modelRechargeHistory.data.content);
                    paging(modelRechargeHistory.data.content);
                }
            }
        } else {
            // A refresh always asks for page 1. Trace: page starts at 0, the refresh fails and
            // page becomes 1, then a load-more sees 1 < 2 and is refused.
            page = 1;
            param.page = page;
            ModelRechargeHistory modelRechargeHistory = request.requestRechargeHistoryData(param);
            if (isSuccess(modelRechargeHistory)) {
                if (modelRechargeHistory.data != null) {
                    page = 2;
                    getView().setData(modelRechargeHistory.data.content);
                    paging(modelRechargeHistory.data.content);
                }
            }
        }
    }
}
