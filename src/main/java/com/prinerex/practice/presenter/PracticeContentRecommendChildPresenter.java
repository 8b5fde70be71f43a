/*
 * Fetches one category's recommended texts a page at a time. The nested book → language lists are
 * flattened into a single list for the view. A refresh replaces the data and a load-more appends
 * it. The shared page counter moves only after a successful answer.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.prinerex.practice.fragment.PracticeContentRecommendChildFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended texts of one category, a page at a time.
 */
public class PracticeContentRecommendChildPresenter extends FontWriterPresenter<PracticeContentRecommendChildFragment> {

    /**
     * Created lazily by the first request and reused.
     */
    public RennoRexHttp http;
    /**
     * Next page to request. A refresh requests page 1, and only a successful answer moves it on.
     */
    public int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestRecommendData(String categoryId, boolean isLoadingMore) {
        if (http == null) http = createHttpRequest(RennoRexHttp.class);
        // For example, after a successful refresh page is 2. A load-more then requests 2 and sets
        // page to 3 on success. A failed load-more keeps 2, so the retry asks for the same page.
        int requestPage = isLoadingMore ? page : 1;
        ModelPracticeContent content = http.requestPracticeContentByCategory(categoryId, requestPage);
        if (isSuccess(content, !isLoadingMore)) {
            page = requestPage + 1;
            List<ModelPracticeContent.LanguageModel> texts = new ArrayList<>();
            // A null book list or a null language list is skipped. An empty answer therefore still
            // reaches setData or addData and paging as an empty list, never as null.
            if (content.book != null) {
                for (ModelPracticeContent.ContentData data : content.book) {
                    if (data.language != null) texts.addAll(data.language);
                }
            }
            if (isLoadingMore) getView().addData(texts);
            else getView().setData(texts);
            paging(texts);
        } else if (!isLoadingMore) {
            getView().stopRefreshing();
        }
    }
}
