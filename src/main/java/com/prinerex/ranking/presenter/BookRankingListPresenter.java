/*
 * Loads ranking pages from BookGroupHttp and pushes them to BookRankingListFragment, keeping the
 * next page number in the shared page field. A refresh resets to page 1 and replaces the list,
 * while a load-more fetches the current page and appends it. Both go through requestRankingList,
 * which hands its body to ThreadAspect as a closure instead of running it directly. Before
 * display, createBeautyData groups the books two per row.
 */
package com.prinerex.ranking.presenter;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelMainHotData;
import com.prinerex.ranking.fragment.BookRankingListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class BookRankingListPresenter extends FontWriterPresenter<BookRankingListFragment> {
    /**
     * Static join-point description of requestRankingList(String, boolean), built once by the
     * static initializer and attached to every call.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BookRankingListPresenter.java", BookRankingListPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestRankingList", "com.prinerex.ranking.presenter.BookRankingListPresenter", "String:boolean", "requestTag:isLoadingMore", "", "void"), 0);
    }


    /**
     * Next page to fetch. It is 0 until the first refresh, 2 after a successful refresh, and grows
     * by one with each successful load-more.
     */
    public int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestRankingList(String requestTag, boolean isLoadingMore) {
        // The body does not run here; a closure holding this, both arguments and the join point is
        // given to ThreadAspect.onCheckNetHttpExecutor.
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new BookRankingListPresenter$AjcClosure1(new Object[]{this, requestTag, Conversions.booleanObject(isLoadingMore), Factory.makeJP(ajc$tjp_0, this, this, requestTag, Conversions.booleanObject(isLoadingMore))}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Forwards the unpacked arguments to the private body; point is not used.
     */
    public static final void requestRankingList_aroundBody0(BookRankingListPresenter target, String requestTag, boolean isLoadingMore, JoinPoint point) {
        target.requestRankingList$body(requestTag, isLoadingMore);
    }

    private void requestRankingList$body(String requestTag, boolean isLoadingMore) {
        BookGroupHttp bookHttp = createHttpRequest(BookGroupHttp.class);
        if (isLoadingMore) {
            // A page below 2 means no refresh has succeeded yet, so there is nothing to continue
            // from; the user is asked to pull to refresh instead.
            if (page < 2) {
                QsToast.show(R.string.data_error_please_pull_to_refresh);
                return;
            }
            ModelMainHotData modelData = bookHttp.requestBookRankingList(requestTag, page);
            // On failure page stays as it is, so the next load-more asks for the same page again.
            if (isSuccess(modelData, true)) {
                page++;
                getView().addData(createBeautyData(modelData.books));
                paging(modelData.books);
            }
        } else {
            // Set before the request, so a failed refresh leaves page at 1 and keeps load-more
            // blocked until a refresh succeeds.
            page = 1;
            ModelMainHotData modelData = bookHttp.requestBookRankingList(requestTag, 1);
            if (isSuccess(modelData, true)) {
                page = 2;
                getView().setData(createBeautyData(modelData.books));
                paging(modelData.books);
            }
        }
    }

    /**
     * Groups books into rows of two in their original order. For example, five books give [b0,b1],
     * [b2,b3], [b4], because the last row has one element when the count is odd. A null list gives
     * an empty result.
     */
    private ArrayList<ModelBookInfo[]> createBeautyData(List<ModelBookInfo> books) {
        ArrayList<ModelBookInfo[]> arrayList = new ArrayList<>();
        if (books != null) {
            ModelBookInfo[] itemLevelArray = new ModelBookInfo[2];
            int size = books.size();
            for (int i = 0; i < size; i++) {
                ModelBookInfo book = books.get(i);
                if (i % 2 == 0) {
                    itemLevelArray = new ModelBookInfo[i == size - 1 ? 1 : 2];
                    itemLevelArray[0] = book;
                    if (i == size - 1) {
                        arrayList.add(itemLevelArray);
                    }
                } else {
                    itemLevelArray[1] = book;
                    arrayList.add(itemLevelArray);
                }
            }
        }
        return arrayList;
    }
}
