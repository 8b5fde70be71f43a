/*
 * Base presenter that opens the common share dialog, sends share and practice-history requests,
 * and maps list results onto pull-to-refresh footer states. Every requestShare overload fills a
 * fresh ShareBuilder and hands it to startShare, which shows it only when the view is attached and
 * resolves to a FragmentActivity. Each of the three HTTP methods builds a JoinPoint from a static
 * part prepared at class load. It packs itself and its arguments into a closure and passes that to
 * ThreadAspect. The closure later calls the matching static aroundBody method, which performs the
 * request.
 */
package com.prinerex.common.base.presenter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.ShareStatisticsHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelBookPracticeHistoryReq;
import com.prinerex.common.http.model.req.ModelShareStatisticsReq;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.QsIView;
import com.garletix.qsbase.mvp.fragment.QsFragment;
import com.garletix.qsbase.mvp.fragment.QsIPullToRefresh;
import com.garletix.qsbase.mvp.presenter.QsPresenter;

import app.image.ClientInfo;
import app.image.SignUtils;
import app.image.SystemInfo;
import app.common.module.event.CopyHistoryChangedEvent;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FontWriterPresenter<V extends QsIView> extends QsPresenter<V> {
    /**
     * Static descriptions of the execution join points for shareCopyStatistics,
     * shareBookStatistics and uploadCopyHistory, in that order; each public HTTP method passes its
     * own one to Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;
    public static JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Without this call the three static parts would stay null, and every makeJP call below
        // would receive null.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("FontWriterPresenter.java", FontWriterPresenter.class);
        // Each signature records the method name, declaring class, parameter types, parameter
        // names and void return of the method it describes.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "shareCopyStatistics", "com.prinerex.common.base.presenter.FontWriterPresenter",
                        "java.lang.String:java.lang.String", "id:copyId", "", "void"), 243);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "shareBookStatistics", "com.prinerex.common.base.presenter.FontWriterPresenter",
                        "java.lang.String", "bookid", "", "void"), 251);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "uploadCopyHistory", "com.prinerex.common.base.presenter.FontWriterPresenter",
                        "java.lang.String", "bookid", "", "void"), 259);
    }

    public void requestShare(String title, String text, String url, String imageUrl) {
        // Because imageUrl is a String, the null listener resolves to the String-image
        // five-argument overload, so no share callback is registered.
        requestShare(title, text, url, imageUrl, null);
    }

    // reserved is not used
    public void requestShare(String title, String momentsTitle, String text, String url, String reserved, String imageUrl) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(text);
        builder.setUrl(url);
        // The moments title is set here, unlike in the plain overloads, and the listener is
        // cleared explicitly.
        builder.setMomentsTitle(momentsTitle);
        builder.setShareListener(null);
        builder.setImageUrl(imageUrl);
        startShare(builder);
    }

    public void requestShare(String title, String text, String url, Bitmap imageBitmap) {
        requestShare(title, text, url, imageBitmap, null);
    }

    public void requestShare(String title, String text, String url, Bitmap imageBitmap, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(text);
        builder.setUrl(url);
        builder.setImageBitmap(imageBitmap);
        builder.setShareListener(listener);
        startShare(builder);
    }

    public void requestShare(String title, String momentsTitle, String text, String url, String imageUrl, Bitmap imageBitmap) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(text);
        builder.setUrl(url);
        builder.setMomentsTitle(momentsTitle);
        builder.setShareListener(null);
        builder.setImageUrl(imageUrl);
        // Both an image URL and a bitmap go on the same builder; which one is used is left to
        // ShareBuilder.
        builder.setImageBitmap(imageBitmap);
        startShare(builder);
    }

    public void requestShare(String title, String text, String url, String imageUrl, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setTitle(title);
        builder.setText(text);
        builder.setUrl(url);
        builder.setShareListener(listener);
        builder.setImageUrl(imageUrl);
        startShare(builder);
    }

    public void requestShare(File file) {
        // Delegates with a null listener; the two-argument overload then drops a null file.
        requestShare(file, null);
    }

    public void requestShare(File file, OnShareListener listener) {
        // A null file shows no dialog and never reaches the listener.
        if (file == null) return;
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setImageFile(file);
        builder.setShareListener(listener);
        startShare(builder);
    }

    public void requestShare(String imageUrl) {
        // With null as the second argument, the String first argument selects requestShare(String,
        // OnShareListener) over the File and Bitmap overloads.
        requestShare(imageUrl, null);
    }

    public void requestShare(String imageUrl, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setImageUrl(imageUrl);
        builder.setShareListener(listener);
        startShare(builder);
    }

    public void requestShare(Bitmap imageBitmap) {
        requestShare(imageBitmap, null);
    }

    public void requestShare(Bitmap imageBitmap, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        builder.setImageBitmap(imageBitmap);
        builder.setShareListener(listener);
        startShare(builder);
    }

    public void requestShare(String dialogTitle, ShareBuilder.ShareChannel[] channels, String title, String text, String url, Bitmap bitmap, OnShareListener listener) {
        ShareBuilder builder = CommonShareDialog.createBuilder();
        // This is the only overload that sets a dialog title and restricts the offered channels.
        builder.setDialogTitle(dialogTitle);
        builder.setChannels(channels);
        builder.setTitle(title);
        builder.setText(text);
        builder.setUrl(url);
        builder.setImageBitmap(bitmap);
        builder.setShareListener(listener);
        startShare(builder);
    }

    private void startShare(ShareBuilder builder) {
        // A detached view has no host for the dialog, so the share is dropped silently.
        if (isViewDetach()) return;
        FragmentActivity activity = null;
        // Resolves the host the same way getActivity does; any other view type leaves activity
        // null, and nothing is shown.
        if (getView() instanceof FragmentActivity) {
            activity = (FragmentActivity) getView();
        } else if (getView() instanceof QsFragment) {
            activity = ((QsFragment) getView()).getActivity();
        }
        // A QsFragment that is not attached yields a null activity, and this check covers that
        // case as well.
        if (activity != null) builder.showInActivity(activity);
    }

    public String getUserId() {
        // Reads the UserConfig singleton on every call; the presenter caches nothing.
        return UserConfig.getInstance().getUserId();
    }

    public String getClientSW() {
        return ClientInfo.getClientSw(FontApplication.getInstance());
    }

    public String getSys() {
        return SystemInfo.getOsVersion();
    }

    //-----------------------------------HTTP分享统计------------------------------------------
    public static final void shareCopyStatistics_aroundBody0(FontWriterPresenter presenter, String book_id,
            String copy_id, JoinPoint point) {
        // Called from FontWriterPresenter$AjcClosure1.run with the presenter captured by
        // shareCopyStatistics, which is why the method is static and takes the presenter as a
        // parameter; a new request object carries both ids.
        ShareStatisticsHttp http = (ShareStatisticsHttp) presenter.createHttpRequest(ShareStatisticsHttp.class);
        ModelShareStatisticsReq req = new ModelShareStatisticsReq();
        req.book_id = book_id;
        req.copy_id = copy_id;
        // The call's return value is not inspected.
        http.shareCopyStatistics(req);
    }

    public static final void shareBookStatistics_aroundBody2(FontWriterPresenter presenter, String book_id,
            JoinPoint point) {
        // Same flow as the copy statistics body, with only the book id set; it is called from
        // FontWriterPresenter$AjcClosure3.run.
        ShareStatisticsHttp http = (ShareStatisticsHttp) presenter.createHttpRequest(ShareStatisticsHttp.class);
        ModelShareStatisticsReq req = new ModelShareStatisticsReq();
        req.book_id = book_id;
        http.shareBookStatistics(req);
    }

    public static final void uploadCopyHistory_aroundBody4(FontWriterPresenter presenter, String book_id,
            JoinPoint point) {
        // Called from FontWriterPresenter$AjcClosure5.run with the presenter captured by
        // uploadCopyHistory.
        BookDetailHttp http = (BookDetailHttp) presenter.createHttpRequest(BookDetailHttp.class);
        ModelBookPracticeHistoryReq req = new ModelBookPracticeHistoryReq();
        req.book_id = book_id;
        // book_id must be assigned before this line because it feeds the inner signature. The
        // token signs clientSW plus t plus the signature of book_id, user_id and sys, using
        // whatever the request object already holds in the other fields.
        req.token = SignUtils.sign(req.clientSW + req.t + SignUtils.sign(req.book_id + req.user_id + req.sys));
        BaseModel model = http.uploadPracticeHistory(req);
        // The result code is read only after isSuccess passes, with error display off; a result of
        // "0" posts CopyHistoryChangedEvent, and any other outcome posts nothing.
        if (presenter.isSuccess(model, false) && "0".equals(model.getResult())) {
            QsHelper.eventPost(new CopyHistoryChangedEvent());
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void shareCopyStatistics(String book_id, String copy_id) {
        try {
            // The runtime join point uses this as both caller and target, with the two ids as
            // arguments.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, book_id, copy_id);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The order must match the casts in FontWriterPresenter$AjcClosure1.run: presenter,
            // book id, copy id, join point.
            Object[] os = {this, book_id, copy_id, point};
            // This method never calls the HTTP body directly; whether and how it runs is up to
            // onCheckNetHttpExecutor, which receives the linked closure.
            aspect.onCheckNetHttpExecutor(new FontWriterPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything thrown while building or handing off the closure is rethrown unchanged,
            // checked or not.
            throw sneakyThrow(thrown);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void shareBookStatistics(String book_id) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, book_id);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // Packed in the order FontWriterPresenter$AjcClosure3.run unpacks it: presenter, book
            // id, join point.
            Object[] os = {this, book_id, point};
            aspect.onCheckNetHttpExecutor(new FontWriterPresenter$AjcClosure3(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void uploadCopyHistory(String book_id) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, book_id);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // Packed in the order FontWriterPresenter$AjcClosure5.run unpacks it: presenter, book
            // id, join point.
            Object[] os = {this, book_id, point};
            aspect.onCheckNetHttpExecutor(new FontWriterPresenter$AjcClosure5(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    //-----------------------------END-----------------------------------


    @Override
    @Nullable
    public FragmentActivity getActivity() {
        // Returns null when the view is detached, is neither a FragmentActivity nor a QsFragment,
        // or is a fragment that has no activity yet.
        if (isViewDetach()) return null;
        if (getView() instanceof FragmentActivity) {
            return (FragmentActivity) getView();
        }
        if (getView() instanceof QsFragment) {
            return ((QsFragment) getView()).getActivity();
        }
        return null;
    }

    @Override
    public boolean isSuccess(QsModel model, boolean showError) {
        // Delegates unchanged to QsPresenter; uploadCopyHistory_aroundBody4 calls it with
        // showError false.
        return super.isSuccess(model, showError);
    }

    @Override
    public boolean isSuccess(QsModel model) {
        return super.isSuccess(model);
    }

    public boolean isNetworkAvailable(boolean showToast) {
        // The toast appears only when requested and the network is down; the return value is the
        // same either way.
        boolean network = isNetworkAvailable();
        if (showToast && !network) {
            QsToast.show(getString(R.string.network_bad_null_refresh));
        }
        return network;
    }

    @Override
    public void paging(QsModel model) {
        // Sets no loading state; it only shows a toast telling the caller to use paging(List)
        // instead.
        QsToast.show("paging方法调用错了，请使用 paging(List list)方法");
    }

    @Override
    public void methodError(QsException e) {
        // Base handling runs first; each of the three listed types then shows the same network
        // toast, and any other type adds nothing here.
        super.methodError(e);
        switch (e.getExceptionType()) {
            case HTTP_ERROR:
                QsToast.show(getString(R.string.network_bad_null_refresh));
                break;
            case UNEXPECTED:
                QsToast.show(getString(R.string.network_bad_null_refresh));
                break;
            case NETWORK_ERROR:
                QsToast.show(getString(R.string.network_bad_null_refresh));
                break;
        }
    }

    /**
     * 自适应分页,设置ListView,RecyclerView上拉加载状态，默认分页条数为10，如果实际返回数据条数小于10则为
     * THE_END 状态，否则为Normal状态
     */
    public void paging(List list) {
        paging(list, 10);
    }

    /**
     * 自适应分页,设置ListView,RecyclerView上拉加载状态
     *
     * @param pageSize 指定每页数据量，如果实际返回数据条数小于pageSize则为 THE_END 状态，否则为Normal状态
     */
    public void paging(List list, int pageSize) {
        // A detached view gets no state change and no log.
        if (!isViewDetach()) {
            V view = getView();
            if (list != null) {
                if (view instanceof QsIPullToRefresh) {
                    // A page of exactly pageSize items counts as full: with pageSize 20, 20 items
                    // give Normal so another load can follow, while 19 give TheEnd.
                    if (list.size() < pageSize) {
                        ((QsIPullToRefresh) view).setLoadingState(LoadingFooter.State.TheEnd);
                    } else {
                        ((QsIPullToRefresh) view).setLoadingState(LoadingFooter.State.Normal);
                    }
                } else {
                    // Views that are not pull-to-refresh only get an error log, and no footer
                    // state is set.
                    L.e(initTag(), "not QsPullListFragment or QsPullRecyclerFragment view, so invalid paging(...)");
                }
            } else {
                // A null list is treated like a final empty page, so loading ends.
                if (view instanceof QsIPullToRefresh) {
                    ((QsIPullToRefresh) view).setLoadingState(LoadingFooter.State.TheEnd);
                } else {
                    L.e(initTag(), "not QsPullListFragment or QsPullRecyclerFragment view, so invalid paging(...)");
                }
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged. The
        // method never returns normally; its RuntimeException return type only lets callers write
        // throw so the compiler sees the path end there.
        throw (T) thrown;
    }
}
