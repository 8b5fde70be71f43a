/*
 * Fetches the recommended-text categories in one HTTP-thread request. They reach the view, and its
 * content view is shown, only when the answer succeeds and carries a non-null category list.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.resp.ModelPracticeContentCategory;
import com.prinerex.practice.fragment.PracticeContentRecommendFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

/**
 * 好文推荐: the categories of recommended texts, one tab each.
 */
public class PracticeContentRecommendPresenter extends FontWriterPresenter<PracticeContentRecommendFragment> {

    public RennoRexHttp http;

    @ThreadPoint(ThreadType.HTTP)
    public void requestRecommendCategoryData() {
        if (http == null) http = createHttpRequest(RennoRexHttp.class);
        ModelPracticeContentCategory category = http.requestPracticeContentCategory();
        // On failure or a null book list this method calls nothing on the view. Any error or empty
        // state is left to isSuccess or to the view.
        if (isSuccess(category, true) && category.book != null) {
            getView().updateView(category.book);
            getView().showContentView();
        }
    }
}
