/*
 * Carries one deferred requestBookList call for UserBookListPresenter as an AspectJ around
 * closure. The state array holds the presenter, a String, a boxed boolean, a
 * UserMainFragment.OnChildListTitleChanged callback and the join point, in that order.
 */
package com.prinerex.user.presenter;

import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelUserBookList;
import com.prinerex.user.fragment.UserBookListFragment;
import com.prinerex.user.fragment.UserMainFragment;
import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserBookListPresenter$AjcClosure1 extends AroundClosure {
    public UserBookListPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its args and casts the five stored slots in that order. A null callback
        // passes the cast unchanged.
        UserBookListPresenter.requestBookList_aroundBody0((UserBookListPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (UserMainFragment.OnChildListTitleChanged) state[3], (JoinPoint) state[4]);
        return null;
    }
}
