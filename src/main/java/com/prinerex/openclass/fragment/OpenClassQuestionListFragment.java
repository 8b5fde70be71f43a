/*
 * Shows the questions of one lesson with pull-to-refresh and paging, lets the user like or unlike
 * a question, and opens the ask screen. Lists are requested through the presenter's getQuestions:
 * with true from initData, onRefresh and a QuestionPostedEvent, and with false from onLoad.
 * Results come back through updateData and afterFavourQuestion. These pack their arguments into
 * AjcClosure1 and AjcClosure3 and hand them to ThreadAspect.onMainExecutor, and the static
 * aroundBody methods do the work. updateData keeps mAsked, which doAsk checks before opening the
 * ask screen.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import com.prinerex.openclass.OpenClassQuestionEditActivity;
import com.prinerex.openclass.adapter.OpenClassQuestionListAdapterItem;
import com.prinerex.openclass.presenter.OpenClassQuestionListFragmentPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.core.module.event.QuestionPostedEvent;
import app.util.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

/**
 * 课节提问列表：下拉刷新、分页加载、点赞；提问跳到编辑界面（每节课只能提问一次）
 */
@Presenter(OpenClassQuestionListFragmentPresenter.class)
public class OpenClassQuestionListFragment extends BasePullListFragment<OpenClassQuestionListFragmentPresenter, ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo>
        implements OpenClassQuestionListAdapterItem.OpenClassQuestionListAdapterItemCallback {
    /**
     * Join point descriptions for afterFavourQuestion (tjp_1) and updateData (tjp_0); both stay
     * null until ajc$preClinit runs from the static block below.
     */
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassQuestionListFragment.java", OpenClassQuestionListFragment.class);
        // Each static part names the method, its declaring class, and its parameter types and
        // names, so the JoinPoint passed through the closure describes that call.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateData", "com.prinerex.openclass.fragment.OpenClassQuestionListFragment", "ModelOpenClassLessonQuestionList", "data", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "afterFavourQuestion", "com.prinerex.openclass.fragment.OpenClassQuestionListFragment", "java.lang.String:boolean", "questionId:favour", "", "void"), 0);
    }
    /**
     * The class id, lesson id and lesson name are set from outside; mLessonId drives every
     * getQuestions call, and all three go to the ask screen.
     */
    public String mClassId;
    public String mLessonId;
    public String mLessonName;
    /** 当前用户在本节课是否已提过问题 */
    public boolean mAsked;

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        getPresenter().getQuestions(mLessonId, true);
    }

    @Override
    public QsListAdapterItem<ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo> getListAdapterItem(int type) {
        return new OpenClassQuestionListAdapterItem(this);
    }

    @Override
    public void onRefresh() {
        getPresenter().getQuestions(mLessonId, true);
    }

    @Override
    public void onLoad() {
        // Only this paging callback passes false; every other load passes true.
        getPresenter().getQuestions(mLessonId, false);
    }

    @Subscribe
    public void onEvent(QuestionPostedEvent event) {
        // A posted question reloads from the start, so the new entry and the is_asked flag that
        // updateData copies are both refreshed.
        getPresenter().getQuestions(mLessonId, true);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateData(ModelOpenClassLessonQuestionList data) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, data);
            Object[] args = {this, data, point};
            // The args order {this, data, point} is what AjcClosure1.run reads by index; the
            // update runs when ThreadAspect invokes the closure.
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassQuestionListFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow$ throws any Throwable, checked or not, unchanged; the throw keyword here
            // only completes the method's flow, because rethrow$ never returns.
            throw rethrow$(thrown);
        }
    }

    public static final void updateData_aroundBody0(OpenClassQuestionListFragment fragment, ModelOpenClassLessonQuestionList data, JoinPoint point) {
        // Only the asked flag is copied from the answer; when info is null, mAsked keeps its
        // previous value. data must be non-null.
        if (data.info != null) fragment.mAsked = data.info.is_asked;
    }

    public void doAsk() {
        // If the user has already asked, a toast is shown and nothing opens.
        if (mAsked) {
            QsToast.show("请勿重复提问");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bk_class_id", mClassId);
        bundle.putString("bk_lesson_id", mLessonId);
        bundle.putString("bk_lesson_name", mLessonName);
        intent2Activity(OpenClassQuestionEditActivity.class, bundle);
    }

    @Override
    public void doFavour(boolean isFavour, String questionId) {
        // The presenter takes its arguments as (questionId, isFavour), the reverse of this
        // callback's order.
        getPresenter().doFavourQuestions(questionId, isFavour);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void afterFavourQuestion(String questionId, boolean favour) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, questionId, Conversions.booleanObject(favour));
            Object[] args = {this, questionId, Conversions.booleanObject(favour), point};
            // favour is boxed for the Object[] state; AjcClosure3 unboxes state[2].
            ThreadAspect.aspectOf().onMainExecutor(new OpenClassQuestionListFragment$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void afterFavourQuestion_aroundBody2(OpenClassQuestionListFragment fragment, String questionId, boolean favour, JoinPoint point) {
        // questionId must be non-null because equals is called on it; every item with that id is
        // updated.
        List<ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo> list = fragment.getData();
        for (ModelOpenClassLessonQuestionList.ModelOpenClassLessonQuestionInfo info : list) {
            // The is_liked check makes a repeated answer for the same state a no-op, so the count
            // moves at most once per change. For example, if toIntSafe reads like_count "5" as 5,
            // favour true gives is_liked true and "6", and unliking from there gives "5" again.
            if (questionId.equals(info.question_id) && info.is_liked != favour) {
                info.is_liked = favour;
                info.like_count = String.valueOf(ScreenUtils.toIntSafe(info.like_count) + (favour ? 1 : -1));
            }
        }
        // The adapter is refreshed once after the loop, even if no item matched.
        fragment.updateAdapter(true);
    }

    /**
     * Casting to the unchecked type T lets any Throwable leave a method that declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
