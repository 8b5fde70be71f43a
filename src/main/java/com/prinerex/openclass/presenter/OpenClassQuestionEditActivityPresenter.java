/*
 * Submits a question for an open-class lesson and turns the server's reply into user feedback. The
 * public uploadQuestions only builds a join point and hands it to ThreadAspect. The real work is
 * in uploadQuestions_aroundBody0. It shows a loading state and sends the lesson id and text in a
 * ModelOpenClassLessonReq. It then closes the loading state and picks a toast from the result
 * code, and on success it also posts a QuestionPostedEvent and finishes the activity.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelOpenClassLessonReq;
import com.prinerex.openclass.OpenClassQuestionEditActivity;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.core.module.event.QuestionPostedEvent;
import app.encryption.EncryptionParams;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OpenClassQuestionEditActivityPresenter extends FontWriterPresenter<OpenClassQuestionEditActivity> {
    /**
     * Static join point for uploadQuestions, set once by ajc$preClinit from the static
     * initializer; every call passes it to Factory.makeJP, so it must be filled before the first
     * call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassQuestionEditActivityPresenter.java", OpenClassQuestionEditActivityPresenter.class);
        // The signature lists the two String parameters and their names in declaration order and
        // must stay in step with uploadQuestions' parameter list.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "uploadQuestions", "com.prinerex.openclass.presenter.OpenClassQuestionEditActivityPresenter", "java.lang.String:java.lang.String", "lessonId:content", "", "void"), 0);
    }

    // Woven by the thread aspect so the request runs on the HTTP executor.
    @ThreadPoint(ThreadType.HTTP)
    public void uploadQuestions(String lessonId, String content) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, lessonId, content);
            // The array holds the presenter, each argument and the join point in the same order as
            // the parameters of uploadQuestions_aroundBody0.
            Object[] args = {this, lessonId, content, point};
            ThreadAspect.aspectOf().onCheckNetHttpExecutor(new OpenClassQuestionEditActivityPresenter$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static final void uploadQuestions_aroundBody0(OpenClassQuestionEditActivityPresenter presenter, String lessonId, String content, JoinPoint point) {
        presenter.getView().loading();
        OpenClassHttp http = presenter.createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenClassLessonReq req = new ModelOpenClassLessonReq();
        req.lesson_id = lessonId;
        req.content = content;
        BaseModel info = http.uploadOpenClassLessonQuestion(req);

        // A null reply still closes the loading state in the else branch, so both paths leave the
        // view without a spinner.
        if (info != null) {
            presenter.getView().loadingClose();
            // Calling equals on the literal means a null result code raises no
            // NullPointerException; it falls through to the generic failure toast, as does any
            // code other than 0, -3 and -5.
            if ("0".equals(info.getResult())) {
                QsToast.show("提问成功!");
                QsHelper.eventPost(new QuestionPostedEvent());
                // The activity closes only on code 0; on any other code it stays open so the user
                // can try again.
                presenter.getView().finish();
            } else if ("-3".equals(info.getResult())) {
                QsToast.show("请勿重复提问");
            } else if ("-5".equals(info.getResult())) {
                QsToast.show("您发布的文字含有敏感词汇，请修改后再试");
            } else {
                QsToast.show("提问失败，请重试");
            }
        } else {
            QsToast.show("提问失败，请重试");
            presenter.getView().loadingClose();
        }
    }

    /**
     * Throws any Throwable, checked or not, unchanged, because the cast to T is erased; the
     * RuntimeException return type only lets callers write throw rethrow$(...) so the compiler
     * sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
