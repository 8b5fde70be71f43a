/*
 * Loads the locally stored books on a work thread and shows them newest download first.
 * requestLocalBookList hands its body to ThreadAspect's work executor through a closure. The body
 * takes the list from LocalBookUtils, sorts that same list in place by download_time descending,
 * and passes it to the fragment's updateView.
 */
package com.prinerex.history.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.history.fragment.LocalBookListFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;

import app.util.LocalBookUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description 本地列表
 */
public class LocalBookListPresenter extends FontWriterPresenter<LocalBookListFragment> {
    /**
     * The static join point description is built once by the class initializer for
     * requestLocalBookList.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("LocalBookListPresenter.java", LocalBookListPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestLocalBookList", "com.prinerex.history.presenter.LocalBookListPresenter",
                "", "", "", "void"), 24);
    }

    // The body runs on the work executor through ThreadAspect
    @ThreadPoint(ThreadType.WORK)
    public void requestLocalBookList() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The closure reads this array by index, so presenter and join point must stay in this
            // order.
            Object[] os = {this, point};
            aspect.onWorkExecutor(new LocalBookListPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static final void requestLocalBookList_aroundBody0(LocalBookListPresenter presenter, JoinPoint point) {
        ArrayList<ModelBookInfo> modelBookInfos = LocalBookUtils.listLocalBookInfos();
        ArrayList<ModelBookInfo> newModelBookInfos = new ArrayList<>();
        newModelBookInfos.addAll(modelBookInfos);
        L.i(presenter.initTag(), "原列表:" + modelBookInfos.toString());
        // The list sorted and shown is the one LocalBookUtils returned, not the copy made above.
        presenter.getView().updateView(presenter.sortByTime(modelBookInfos));
    }

    /**
     * Swapping the operands, t1 against the first argument, reverses download_time's natural
     * order, giving newest first.
     */
    public Comparator<ModelBookInfo> timeComparator = new Comparator<ModelBookInfo>() {
        @Override
        public int compare(ModelBookInfo modelBookInfo, ModelBookInfo t1) {
            return t1.download_time.compareTo(modelBookInfo.download_time);
        }
    };

    //时间倒序排列
    private ArrayList<ModelBookInfo> sortByTime(ArrayList<ModelBookInfo> newModelBookInfos) {
        // Sorts in place, so the returned list is the same object that was passed in, and a null
        // list throws here.
        Collections.sort(newModelBookInfos, timeComparator);
        L.i(initTag(), "按时间排序:" + newModelBookInfos.toString());
        return newModelBookInfos;
    }

    /**
     * Throws the given Throwable through an unchecked generic cast, so checked exceptions pass
     * through unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
