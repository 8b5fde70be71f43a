/*
 * Fetches pages of the books a user joined and passes them to the fragment as rows of two. lastId
 * holds the info_id of the last book received and is sent as the cursor for load-more, while a
 * refresh starts from "0". As with the launch list, the public method wraps the body in a closure
 * and hands it to ThreadAspect.onCheckNetHttpExecutor instead of running it inline.
 * createBeautyData turns the flat list into pairs before it reaches the view.
 */
package com.prinerex.function.persionalmain.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.function.persionalmain.fragment.MyBookSetPartakeFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import java.util.ArrayList;
import java.util.List;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

public class MyBookSetPartakePresenter extends FontWriterPresenter<MyBookSetPartakeFragment> {
    /**
     * Describes requestBookSetPartakeData. It is made once when the class loads and reused for
     * every call's join point.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("MyBookSetPartakePresenter.java", MyBookSetPartakePresenter.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "requestBookSetPartakeData", "com.prinerex.function.persionalmain.presenter.MyBookSetPartakePresenter", "boolean:String", "isLoadingMore:userId", "", "void"), 0);
    }


    /**
     * Starts as null, so a load-more before the first successful refresh sends null as the cursor.
     */
    public String lastId;

    /**
     * 分页请求
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestBookSetPartakeData(boolean isLoadingMore, String userId) {
        ThreadAspect.aspectOf().onCheckNetHttpExecutor(new MyBookSetPartakePresenter$AjcClosure1(new Object[]{this, Conversions.booleanObject(isLoadingMore), userId, Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isLoadingMore), userId)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Called by the closure. It forwards to the body and does not use the join point.
     */
    public static final void requestBookSetPartakeData_aroundBody0(MyBookSetPartakePresenter target, boolean isLoadingMore, String userId, JoinPoint point) {
        target.requestBookSetPartakeData$body(isLoadingMore, userId);
    }

    private void requestBookSetPartakeData$body(boolean isLoadingMore, String userId) {
        UserHttp http = createHttpRequest(UserHttp.class);
        if (isLoadingMore) {
            ModelBookList result = http.requestMyBookSetPartakeList(lastId, "0", userId);
            if (isSuccess(result, true)) {
                // Each page is paired on its own. A page with an odd count ends in a one-book row,
                // and the next page starts a fresh row.
                getView().addData(createBeautyData(result.fontlist));
                // paging receives the flat book list, not the paired rows.
                paging(result.fontlist);
                // A null or empty page leaves the cursor unchanged.
                if (!(result.fontlist == null || result.fontlist.isEmpty())) {
                    lastId = result.fontlist.get(result.fontlist.size() - 1).info_id;
                }
            }
        } else {
            // A refresh asks from the start with "0" and resets the cursor only when it succeeds.
            ModelBookList result = http.requestMyBookSetPartakeList("0", "0", userId);
            if (isSuccess(result, true)) {
                // The cursor is reset before the tail is read, so an empty refresh leaves it at
                // "0".
                lastId = "0";
                getView().setData(createBeautyData(result.fontlist));
                paging(result.fontlist);
                if (!(result.fontlist == null || result.fontlist.isEmpty())) {
                    lastId = result.fontlist.get(result.fontlist.size() - 1).info_id;
                }
            }
        }
    }

    /**
     * 按row封装样式信息
     */
    private ArrayList<ModelBookInfo[]> createBeautyData(List<ModelBookInfo> dataList) {
        // Groups books into rows of two in their order, with a one-book last row when the count is
        // odd. For five books the result is [b0,b1], [b2,b3], [b4]. A null or empty list gives an
        // empty result.
        ArrayList<ModelBookInfo[]> list = new ArrayList<>();
        if (dataList != null) {
            ModelBookInfo[] rows = new ModelBookInfo[2];
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                ModelBookInfo user = dataList.get(i);
                if (i % 2 == 0) {
                    // An even index starts a new row. The row is sized 1 only for the final item,
                    // so the adapter sees the true number of books in it.
                    rows = new ModelBookInfo[i == size - 1 ? 1 : 2];
                    rows[0] = user;
                    // A single final book is added here, because no odd index will follow to close
                    // its row.
                    if (i == size - 1) {
                        list.add(rows);
                    }
                } else {
                    // An odd index always completes a two-slot row, since the even index before it
                    // was not the last.
                    rows[1] = user;
                    list.add(rows);
                }
            }
        }
        return list;
    }
}
