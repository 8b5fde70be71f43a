/*
 * Holds one deferred call to UserBookListFragment.setFooterVisible_aroundBody0 as an AspectJ
 * around closure, so that advice can decide when the fragment's wrapped work runs. The state array
 * is fixed at construction: the fragment at index 0, the boxed boolean at index 1 and the join
 * point at index 2.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import app.event.BookCopyCreatedEvent;
import app.event.BookDeletedEvent;
import app.util.ScreenUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.viewpager.headerpager.InnerListView;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;
import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.adapter.UserBookListAdapterItem;
import com.prinerex.user.presenter.UserBookListPresenter;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.greenrobot.eventbus.Subscribe;

public class UserBookListFragment$AjcClosure1 extends AroundClosure {
    public UserBookListFragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are never read and everything comes from the stored state, so
        // these casts depend on the builder filling the slots in exactly that order.
        UserBookListFragment.setFooterVisible_aroundBody0((UserBookListFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
