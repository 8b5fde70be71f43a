/*
 * Loads the book-group category tree and passes it to the view. requestBookGroupCategoryData packs
 * the presenter and its join point into a closure for ThreadAspect; the closure runs the static
 * body, which makes the request and, on success only, edits the model before updateCategoryView.
 * The edit puts at the front of each category's child list an entry that carries the parent's own
 * id and name.
 */
package com.prinerex.bookgroup.presenter;

import com.prinerex.bookgroup.fragment.BookGroupListMainFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupCategoryList;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BookGroupListMainPresenter extends FontWriterPresenter<BookGroupListMainFragment> {
    /**
     * Set once by ajc$preClinit from the static initializer and passed to Factory.makeJP on each
     * request.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BookGroupListMainPresenter.java", BookGroupListMainPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestBookGroupCategoryData",
                "com.prinerex.bookgroup.presenter.BookGroupListMainPresenter", "", "", "", "void"), 22);
    }

    // Hands the request body to ThreadAspect, which runs it on the HTTP thread.
    @ThreadPoint(ThreadType.HTTP) public void requestBookGroupCategoryData() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The order must match what AjcClosure1.run reads: presenter at index 0, join point at
            // index 1.
            Object[] os = {this, point};
            aspect.onCheckNetHttpExecutor(new BookGroupListMainPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void requestBookGroupCategoryData_aroundBody0(BookGroupListMainPresenter presenter, JoinPoint point) {
        // A new client is created on every call; nothing is cached between requests.
        BookGroupHttp http = presenter.createHttpRequest(BookGroupHttp.class);
        ModelBookGroupCategoryList model = http.requestBookGroupCategoryData();
        // A failed response leaves the view untouched, with no toast and no indicator change from
        // this code.
        if (presenter.isSuccess(model)) {
            presenter.changeData(model);
            presenter.getView().updateCategoryView(model);
        }
    }

    /**
     * Puts at index 0 of every category's sonarray an entry whose son_id and son_name copy
     * parentid and parentname, so a parent with children [a, b] ends up with [parent, a, b]. A
     * null or empty typearray does nothing, null categories are skipped, and a null sonarray
     * becomes a new list, so each remaining category gets this first entry.
     */
    private void changeData(ModelBookGroupCategoryList model) {
        if (model == null || model.typearray == null || model.typearray.isEmpty()) return;
        for (ModelBookGroupCategoryList.ModelTypeList typeList : model.typearray) {
            if (typeList == null) continue;
            if (typeList.sonarray == null) typeList.sonarray = new ArrayList<>();
            ModelBookGroupCategoryList.ModelType typeModel = new ModelBookGroupCategoryList.ModelType();
            typeModel.son_id = typeList.parentid;
            typeModel.son_name = typeList.parentname;
            typeList.sonarray.add(0, typeModel);
        }
    }

    // Rethrows a checked Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
