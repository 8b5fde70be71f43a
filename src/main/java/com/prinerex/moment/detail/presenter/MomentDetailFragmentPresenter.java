/*
 * Fetches one moment and sends follow or unfollow requests for its author, reporting the results
 * to MomentDetailFragment. Neither public method does the work itself. Each packs this, its
 * arguments and a JoinPoint built from a static part into an AjcClosure and hands it to
 * ThreadAspect.onCheckNetHttpExecutor. The closure's run calls the static aroundBody method, which
 * calls the private $body method. The static parts are set once, in ajc$preClinit, before any
 * call. Each body uses the value its HTTP call returns, then returns early if the view is
 * detached.
 */
package com.prinerex.moment.detail.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.HashMap;

import app.model.detail.UserFollowChangedEvent;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * Loads one moment for MomentDetailFragment and follows or unfollows its author.
 */
public class MomentDetailFragmentPresenter extends FontWriterPresenter<MomentDetailFragment> {
    /**
     * Method-execution join point descriptions for getMomentDetail (tjp_0) and requestFollowUser
     * (tjp_1); Factory.makeJP reads them on every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Runs ajc$preClinit when the class loads, so both static parts are set before either
        // public method builds its JoinPoint.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MomentDetailFragmentPresenter.java", MomentDetailFragmentPresenter.class);
        // The signature strings give parameter types and names separated by colons: the next line
        // uses "String:boolean" with "userId:isFollow".
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getMomentDetail", "com.prinerex.moment.detail.presenter.MomentDetailFragmentPresenter", "String", "momentId", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestFollowUser", "com.prinerex.moment.detail.presenter.MomentDetailFragmentPresenter", "String:boolean", "userId:isFollow", "", "void"), 0);
    }


    /** refreshInfoShow reports a failed or deleted moment itself. */
    @ThreadPoint(ThreadType.HTTP)
    public void getMomentDetail(String momentId) {
        // The state order {this, momentId, JoinPoint} is the order AjcClosure1.run reads by index;
        // from here on, running the body is left to ThreadAspect.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MomentDetailFragmentPresenter$AjcClosure1(new Object[]{this, momentId, Factory.makeJP(ajc$tjp_0, this, this, momentId)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static bridge that the closure calls; it passes the JoinPoint through but does not use it.
     */
    public static final void getMomentDetail_aroundBody0(MomentDetailFragmentPresenter target, String momentId, JoinPoint point) {
        target.getMomentDetail$body(momentId);
    }

    private void getMomentDetail$body(String momentId) {
        ModelMomentInfo info = createHttpRequest(MomentHttp.class).getMomentDetailNew(momentId);
        // The fragment may be gone by the time the request returns; returning here keeps getView()
        // from being used on a detached view.
        if (isViewDetach()) return;
        getView().refreshInfoShow(info);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowUser(String userId, boolean isFollow) {
        // isFollow is boxed with Conversions.booleanObject because the closure state is an
        // Object[]; AjcClosure3 unboxes state[2].
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MomentDetailFragmentPresenter$AjcClosure3(new Object[]{this, userId, Conversions.booleanObject(isFollow), Factory.makeJP(ajc$tjp_1, this, this, userId, Conversions.booleanObject(isFollow))}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestFollowUser_aroundBody2(MomentDetailFragmentPresenter target, String userId, boolean isFollow, JoinPoint point) {
        target.requestFollowUser$body(userId, isFollow);
    }

    private void requestFollowUser$body(String userId, boolean isFollow) {
        HashMap<String, String> params = new HashMap<>();
        // delete_tag is "0" to follow and "1" to unfollow; for example, isFollow false sends
        // delete_tag=1 with friends_id set to userId.
        params.put("delete_tag", isFollow ? "0" : "1");
        params.put("friends_id", userId);
        // The acting user comes from UserConfig, not from a parameter.
        params.put("user_id", UserConfig.getInstance().getUserId());
        BaseModel model = createHttpRequest(SearcherHttp.class).requestFollowUser(params);
        if (isViewDetach()) return;
        // Loading is closed before the result check, so it ends on success and on failure alike.
        getView().loadingClose();
        if (isSuccess(model)) {
            QsToast.show(isFollow ? "关注成功" : "已取消关注");
            // The fragment's follow state changes, and a UserFollowChangedEvent goes out with the
            // same userId and flag, only on success; a failure only shows a toast.
            getView().refreshFavourUI(isFollow);
            QsHelper.eventPost(new UserFollowChangedEvent(userId, isFollow));
        } else {
            QsToast.show(isFollow ? "关注失败" : "取消关注失败");
        }
    }
}
