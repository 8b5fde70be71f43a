/*
 * Loads the hot community feed by page number, plus the banner and link info shown with it. Each
 * public request method only builds a join point and a closure and hands them to
 * ThreadAspect.onCheckNetHttpExecutor. The static body that the closure calls makes the HTTP
 * request and, on success, pushes the result to the fragment. The page field is the only state
 * kept between calls, and refresh and load-more share it. Every body builds a fresh HTTP client
 * through createHttpRequest.
 */
package com.prinerex.home.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.http.model.resp.ModelCommunityHotList;
import com.prinerex.common.http.model.resp.ModelLinkInfo;
import com.prinerex.home.fragment.CommunityHotFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class CommunityHotPresenter extends FontWriterPresenter<CommunityHotFragment> {

    public static JoinPoint.StaticPart requestDataPoint;
    public static JoinPoint.StaticPart requestBannerDataPoint;
    public static JoinPoint.StaticPart requestLinkInfoPoint;
    /**
     * Next page to fetch when loading more. A successful refresh sets it to 2, and each successful
     * load-more adds 1. Example: a refresh followed by two load-mores requests pages 1, 2 and 3
     * and leaves page at 4.
     */
    public int page = 1;

    static {
        // Runs once at class load, so the static parts exist before any wrapper uses them.
        initJoinPoints();
    }
    public static void initJoinPoints() {
        Factory factory = new Factory("CommunityHotPresenter.java", CommunityHotPresenter.class);
        // The three static parts differ only in method name and parameters. requestData is the
        // only one that takes an argument.
        requestDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestData", "com.prinerex.home.presenter.CommunityHotPresenter", "boolean", "isLoadingMore", "", "void"), 26);
        requestBannerDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestBannerData", "com.prinerex.home.presenter.CommunityHotPresenter", "", "", "", "void"), 50);
        requestLinkInfoPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "requestLinkInfo", "com.prinerex.home.presenter.CommunityHotPresenter", "", "", "", "void"), 59);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(boolean isLoadingMore) {
        try {
            JoinPoint jPointObject = Factory.makeJP(requestDataPoint, this, this, Conversions.booleanObject(isLoadingMore));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // This order must match RequestDataClosure.run: presenter, boxed flag, join point.
            Object[] state = {this, Conversions.booleanObject(isLoadingMore), jPointObject};
            aspect.onCheckNetHttpExecutor(new CommunityHotPresenter$RequestDataClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever was thrown, checked throwables included, without declaring them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Loading more requests the current page and then advances it; a refresh requests page 1 and,
     * only when it succeeds, replaces the view's list with it and moves the page on to 2.
     */
    public static final void requestDataBody(CommunityHotPresenter presenter, boolean isLoadingMore, JoinPoint point) {
        HomeHttp http = presenter.createHttpRequest(HomeHttp.class);
        ModelCommunityHotList model;
        if (isLoadingMore) {
            // Uses page as it stands. A failed request leaves page unchanged, so the next
            // load-more asks for the same page again.
            model = http.requestCommunityHotData(presenter.page);
            if (presenter.isSuccess(model, true)) {
                ++presenter.page;
                presenter.getView().addData(model.info);
                presenter.paging(model.info);
            }
        } else {
            // A refresh ignores the current page value and asks for page 1.
            model = http.requestCommunityHotData(1);
            if (presenter.isSuccess(model, true)) {
                // Set to 2 rather than incremented, so a refresh restarts the count however far
                // loading had gone.
                presenter.page = 2;
                presenter.getView().setData(model.info);
                presenter.paging(model.info);
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestBannerData() {
        try {
            JoinPoint jPointObject = Factory.makeJP(requestBannerDataPoint, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // A two-slot state, read by RequestBannerDataClosure as presenter, then join point.
            Object[] state = {this, jPointObject};
            aspect.onCheckNetHttpExecutor(new CommunityHotPresenter$RequestBannerDataClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void requestBannerDataBody(CommunityHotPresenter presenter, JoinPoint point) {
        // The banner is updated only on success. A failed request leaves whatever the view already
        // shows.
        ModelBanner response = presenter.createHttpRequest(HomeHttp.class).requestBannerData();
        if (presenter.isSuccess(response)) {
            presenter.getView().updateBanner(response);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestLinkInfo() {
        try {
            JoinPoint jPointObject = Factory.makeJP(requestLinkInfoPoint, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] state = {this, jPointObject};
            aspect.onCheckNetHttpExecutor(new CommunityHotPresenter$RequestLinkInfoClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void requestLinkInfoBody(CommunityHotPresenter presenter, JoinPoint point) {
        // Goes through BookGroupHttp rather than HomeHttp, with the fixed argument "0". The view
        // is updated only on success.
        ModelLinkInfo response = presenter.createHttpRequest(BookGroupHttp.class).requestLinkInfo("0");
        if (presenter.isSuccess(response)) {
            presenter.getView().updateLinkInfo(response);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable unchanged. The return type only allows
        // the throw-expression form at call sites.
        throw (T) thrown;
    }
}
