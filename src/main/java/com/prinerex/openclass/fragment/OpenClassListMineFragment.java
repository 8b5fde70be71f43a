/*
 * Shows the user's classes in a pull list whose rows are OpenClassListMineAdapterItem holders,
 * asking the presenter through requestMyClassData with no paging argument. showOrHideListFooter is
 * woven so that ThreadAspect runs the footer change in showOrHideListFooter_aroundBody0 through
 * OpenClassListMineFragment$AjcClosure1.
 */
package com.prinerex.openclass.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.adapter.OpenClassListMineAdapterItem;
import com.prinerex.openclass.presenter.OpenClassListMinePresenter;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.config.ValueHolder;
import app.core.module.event.OpenClassPaidEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the user's own open classes. It is loaded at start, on refresh, on load-more and on every
 * OpenClassPaidEvent.
 */
@Presenter(OpenClassListMinePresenter.class)
public class OpenClassListMineFragment extends BasePullListFragment<OpenClassListMinePresenter, ValueHolder<ModelOpenClassInfo.OpenClassInfo>> {
    /**
     * Describes showOrHideListFooter(boolean hide) for Factory.makeJP; it is set once when the
     * class loads.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("OpenClassListMineFragment.java", OpenClassListMineFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "showOrHideListFooter",
                        "com.prinerex.openclass.fragment.OpenClassListMineFragment", "boolean", "hide", "", "void"), 45);
    }

    @Override public void initData(Bundle savedInstanceState) {
        getPresenter().requestMyClassData();
    }

    @Subscribe
    public void onEvent(OpenClassPaidEvent event) {
        getPresenter().requestMyClassData();
    }

    /**
     * Each position gets a new adapter item, and position is not used.
     */
    @Override public QsListAdapterItem<ValueHolder<ModelOpenClassInfo.OpenClassInfo>> getListAdapterItem(int position) {
        return new OpenClassListMineAdapterItem();
    }

    @Override public void onRefresh() {
        getPresenter().requestMyClassData();
    }

    @Override public void onLoad() {
        // Load-more sends the same parameterless request as a refresh and the initial load.
        getPresenter().requestMyClassData();
    }

    @Override public void onResume() {
        // Only delegates to the base fragment, as onPause does.
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    /**
     * Runs the body on the main thread through ThreadAspect.
     */
    @ThreadPoint(ThreadType.MAIN) public void showOrHideListFooter(boolean hide) {
        try {
            // The flag is boxed with Conversions.booleanObject because both the join point and the
            // closure state hold Objects.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(hide));
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, Conversions.booleanObject(hide), point};
            aspect.onMainExecutor(new OpenClassListMineFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ passes on any Throwable unchanged, checked ones included.
            throw rethrow$(throwable);
        }
    }

    public static final void showOrHideListFooter_aroundBody0(OpenClassListMineFragment fragment, boolean hide, JoinPoint point) {
        // A true hide gives GONE and false gives VISIBLE; the footer view must exist by the time
        // the closure runs.
        fragment.getFooterView().setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
