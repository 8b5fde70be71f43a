/*
 * Loads a lesson's question list page by page into the fragment and sends favour actions for
 * single questions. Both public methods only hand a join point to ThreadAspect, and the work is in
 * the matching aroundBody methods. getQuestions_aroundBody0 takes its paging cursor from the data
 * the fragment currently holds, so load-more depends on the view's list. It then chooses between
 * set, add, empty view, error view or a toast from the refresh flag and the reply.
 * doFavourQuestions_aroundBody2 sends only the question id and passes the favour flag back to the
 * view on success.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelOpenClassLessonReq;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonQuestionList;
import com.prinerex.openclass.fragment.OpenClassQuestionListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.encryption.EncryptionParams;

import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class OpenClassQuestionListFragmentPresenter extends FontWriterPresenter<OpenClassQuestionListFragment> {
    /**
     * Join points for doFavourQuestions and getQuestions, both set by ajc$preClinit; the suffix
     * numbers follow the order in which that method builds them, not the field order.
     */
    public static JoinPoint.StaticPart ajc$tjp_1 = null;
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassQuestionListFragmentPresenter.java", OpenClassQuestionListFragmentPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getQuestions", "com.prinerex.openclass.presenter.OpenClassQuestionListFragmentPresenter", "java.lang.String:boolean", "lessonId:isRefresh", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "doFavourQuestions", "com.prinerex.openclass.presenter.OpenClassQuestionListFragmentPresenter", "java.lang.String:boolean", "questionId:favour", "", "void"), 0);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getQuestions(String lessonId, boolean isRefresh) {
        try {
            // The boolean is boxed with Conversions.booleanObject because the join point and the
            // args array hold only objects.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, lessonId, Conversions.booleanObject(isRefresh));
            Object[] args = {this, lessonId, Conversions.booleanObject(isRefresh), point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenClassQuestionListFragmentPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void getQuestions_aroundBody0(OpenClassQuestionListFragmentPresenter presenter, String lessonId, boolean isRefresh, JoinPoint point) {
        OpenClassHttp http = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenClassLessonReq req = new ModelOpenClassLessonReq();
        req.lesson_id = lessonId;
        // The try covers a failed cursor lookup: with an empty list size() - 1 is -1 and get
        // throws, and a null list throws too, so last_id is left unset and the request still goes
        // out.
        try {
            // When loading more, page from the id of the last question already shown
            req.last_id = isRefresh ? "" : presenter.getView().getData().get(presenter.getView().getData().size() - 1).question_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ModelOpenClassLessonQuestionList info = http.requestOpenClassLessonQuestionList(req);
        // updateData receives every successful reply, even one with no questions, before the list
        // itself is touched.
        if (presenter.isSuccess(info)) {
            presenter.getView().updateData(info);
            if (info.info != null && info.info.questions != null && info.info.questions.size() > 0) {
                if (isRefresh) {
                    presenter.getView().setData(info.info.questions);
                } else {
                    presenter.getView().addData(info.info.questions);
                }
                // Paging is told about the page only after the view already holds it, and 20 is
                // passed with every non-empty page.
                presenter.paging(info.info.questions, 20);
            } else {
                if (isRefresh) {
                    presenter.getView().showEmptyView();
                } else {
                    // An empty load-more page passes null, cast so the call resolves to the
                    // overload taking a List; an empty refresh shows the empty view and does not
                    // call paging.
                    presenter.paging((List<?>) null);
                }
            }
        } else {
            // A failed refresh replaces the list with the error view, while a failed next page
            // only toasts and keeps what is shown; paging is not called in either case.
            if (isRefresh) {
                presenter.getView().showErrorView();
            } else {
                QsToast.show("下一页请求失败");
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void doFavourQuestions(String questionId, boolean favour) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, questionId, Conversions.booleanObject(favour));
            Object[] args = {this, questionId, Conversions.booleanObject(favour), point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenClassQuestionListFragmentPresenter$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void doFavourQuestions_aroundBody2(OpenClassQuestionListFragmentPresenter presenter, String questionId, boolean favour, JoinPoint point) {
        presenter.getView().loading();
        OpenClassHttp http = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        // The favour flag is not sent, so the same request goes out for both values; favour
        // reaches the view only through afterFavourQuestion.
        BaseModel info = http.favourOpenClassLessonQuestion(questionId);
        L.e("test", "questionId=" + questionId);
        // The loading state is closed before the reply is examined, so every path, a null reply
        // included, clears it.
        presenter.getView().loadingClose();
        if (info != null) {
            if ("0".equals(info.getResult())) {
                presenter.getView().afterFavourQuestion(questionId, favour);
            } else if ("-3".equals(info.getResult())) {
                // Code -3 shows the server's own message rather than a fixed text; any other
                // non-zero code, or a null reply, shows the generic error.
                QsToast.show(info.getMessage());
            } else {
                QsToast.show("操作异常");
            }
        } else {
            QsToast.show("操作异常");
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
