/*
 * Fetches another user's books page by page and shows them in a grid of three books per row. The
 * presenter keeps every book loaded so far in originalList and rebuilds the whole grid from it
 * after each page. lastId is the paging cursor, taken from the last book of each page. After each
 * successful page the listener receives slot 0 and the server's total count.
 */
package com.prinerex.user.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelUserBookList;
import com.prinerex.user.fragment.UserBookListFragment;
import com.prinerex.user.fragment.UserMainFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import java.util.ArrayList;
import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class UserBookListPresenter extends FontWriterPresenter<UserBookListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("UserBookListPresenter.java", UserBookListPresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestBookList", "com.prinerex.user.presenter.UserBookListPresenter", "String:boolean:UserMainFragment.OnChildListTitleChanged", "targetUserId:isLoadingMore:listener", "", "void"), 0);
    }

    public UserHttp http;
    /**
     * Book-list cursor; "" asks for the first page.
     */
    public String lastId;
    /**
     * Flat list of all books loaded so far, in page order; the grid rows are always derived from
     * it.
     */
    public List<ModelBookInfo> originalList = new ArrayList<>();

    @ThreadPoint(ThreadType.HTTP)
    public void requestBookList(String targetUserId, boolean isLoadingMore, UserMainFragment.OnChildListTitleChanged listener) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new UserBookListPresenter$AjcClosure1(new Object[]{this, targetUserId, Conversions.booleanObject(isLoadingMore), listener, Factory.makeJP(ajc$tjp_0, this, this, new Object[]{targetUserId, Conversions.booleanObject(isLoadingMore), listener})}).linkClosureAndJoinPoint(69648));
    }

    public static final void requestBookList_aroundBody0(UserBookListPresenter target, String targetUserId, boolean isLoadingMore, UserMainFragment.OnChildListTitleChanged listener, JoinPoint point) {
        target.requestBookList$body(targetUserId, isLoadingMore, listener);
    }

    private void requestBookList$body(String targetUserId, boolean isLoadingMore, UserMainFragment.OnChildListTitleChanged listener) {
        if (http == null) http = createHttpRequest(UserHttp.class);

        if (isLoadingMore) {
            ModelUserBookList userBookList = http.requestUserBookList(targetUserId, lastId);
            if (isSuccess(userBookList)) {
                // A page is appended to the flat list and the whole grid is rebuilt, because rows
                // hold three books: with 5 books the last row is [4th, 5th, null], and adding the
                // new page as separate rows would leave that gap in the middle.
                originalList.addAll(userBookList.books);
                getView().setData(createBeautyData(originalList));

                setLastId(userBookList.books);
                paging(userBookList.books);

                if (listener != null) {
                    listener.onChanged(0, userBookList.totalcount);
                }
            }
        } else {
            // Cleared before the request, so even a failed refresh starts the next load-more from
            // the first page.
            lastId = "";
            ModelUserBookList userBookList = http.requestUserBookList(targetUserId, "");
            if (isSuccess(userBookList)) {
                List<ModelBookInfo[]> beautyData = createBeautyData(userBookList.books);
                originalList.clear();
                originalList.addAll(userBookList.books);

                getView().setData(beautyData);
                // The footer is hidden when a refresh returns no books.
                getView().setFooterVisible(!beautyData.isEmpty());

                setLastId(userBookList.books);
                paging(userBookList.books);

                if (listener != null) {
                    listener.onChanged(0, userBookList.totalcount);
                }
            }
        }
    }

    /**
     * An empty or null page leaves the cursor unchanged.
     */
    private void setLastId(List<ModelBookInfo> list) {
        if (list != null && !list.isEmpty()) {
            lastId = list.get(list.size() - 1).book_id;
        }
    }

    /**
     * Groups books into arrays of three in order; a shorter last row keeps null slots. Example: 7
     * books give [b0,b1,b2], [b3,b4,b5], [b6,null,null].
     */
    public List<ModelBookInfo[]> createBeautyData(List<ModelBookInfo> books) {
        List<ModelBookInfo[]> result = new ArrayList<>();
        ModelBookInfo[] array = new ModelBookInfo[3];
        for (int i = 0, size = books.size(); i < size; i++) {
            int position = i % 3;
            if (position == 0) {
                array = new ModelBookInfo[3];
                array[position] = books.get(i);
                result.add(array);
            } else {
                array[position] = books.get(i);
            }
        }
        return result;
    }

    /**
     * Returns the live list itself, so callers see later pages and any change they make alters the
     * presenter's data.
     */
    public List<ModelBookInfo> getOriginalData() {
        return originalList;
    }
}
