/*
 * Carries one deferred requestDynamicList call for UserDynamicListPresenter as an AspectJ around
 * closure. The state array holds the presenter, a String, a boxed boolean, a
 * UserMainFragment.OnChildListTitleChanged callback and the join point, in that order.
 */
package com.prinerex.user.presenter;

import app.image.SignUtils;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.req.ModelUserMomentListReq;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.user.fragment.UserDynamicListFragment;
import com.prinerex.user.fragment.UserMainFragment;
import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserDynamicListPresenter$AjcClosure1 extends AroundClosure {
    public UserDynamicListPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its args and casts the five stored slots in that order; slot 2 is unboxed
        // with Conversions.booleanValue, and a null callback passes its cast unchanged.
        UserDynamicListPresenter.requestDynamicList_aroundBody0((UserDynamicListPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (UserMainFragment.OnChildListTitleChanged) state[3], (JoinPoint) state[4]);
        return null;
    }
}
