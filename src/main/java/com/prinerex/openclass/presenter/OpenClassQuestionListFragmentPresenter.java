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

public class OpenClassQuestionListFragmentPresenter extends FontWriterPresenter<OpenClassQuestionListFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void getQuestions(String lessonId, boolean isRefresh) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        ModelOpenClassLessonReq req = new ModelOpenClassLessonReq();
        req.lesson_id = lessonId;
        // When loading more with an empty list, get(size - 1) throws. The exception is caught, and
        // last_id stays unset.
        try {
            // When loading more, page from the id of the last question already shown
            req.last_id = isRefresh ? "" : getView().getData().get(getView().getData().size() - 1).question_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ModelOpenClassLessonQuestionList info = http.requestOpenClassLessonQuestionList(req);
        if (isSuccess(info)) {
            // The whole response goes to the view on every success, before checking whether it
            // contains any questions.
            getView().updateData(info);
            if (info.info != null && info.info.questions != null && info.info.questions.size() > 0) {
                if (isRefresh) {
                    getView().setData(info.info.questions);
                } else {
                    getView().addData(info.info.questions);
                }
                // 20 is passed to paging as the page size along with this batch.
                paging(info.info.questions, 20);
            } else {
                if (isRefresh) {
                    getView().showEmptyView();
                } else {
                    // An empty page while loading more goes to paging as null instead of the empty
                    // view, so the rows already shown stay.
                    paging((List<?>) null);
                }
            }
        } else {
            // A failed refresh replaces the list with the error view. A failed next page only
            // shows a toast and keeps the loaded rows.
            if (isRefresh) {
                getView().showErrorView();
            } else {
                QsToast.show("下一页请求失败");
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void doFavourQuestions(String questionId, boolean favour) {
        getView().loading();
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class, EncryptionParams.generateEncryptionParams());
        // Only the id is sent. The favour flag goes back to the view on success so it can update
        // the row.
        BaseModel info = http.favourOpenClassLessonQuestion(questionId);
        L.e("test", "questionId=" + questionId);
        // This closes before the result is checked, so every outcome clears the indicator.
        getView().loadingClose();
        if (info != null) {
            if ("0".equals(info.getResult())) {
                getView().afterFavourQuestion(questionId, favour);
            } else if ("-3".equals(info.getResult())) {
                QsToast.show(info.getMessage());
            } else {
                QsToast.show("操作异常");
            }
        } else {
            QsToast.show("操作异常");
        }
    }
}
