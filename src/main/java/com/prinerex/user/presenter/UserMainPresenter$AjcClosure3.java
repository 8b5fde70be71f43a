/*
 * Lets an AspectJ around advice run the body of UserMainPresenter's requestFollowUser when it
 * proceeds: the constructor keeps the captured state array, and run unpacks it and calls that
 * body.
 */
package com.prinerex.user.presenter;

import app.model.detail.UserFollowChangedEvent;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.UserMainFragment;
import java.util.HashMap;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserMainPresenter$AjcClosure3 extends AroundClosure {
    public UserMainPresenter$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The run arguments are ignored, and every value comes from the captured state.
        Object[] state = this.state;
        // The slot order is fixed: 0 the presenter, 1 the user info, 2 the join point; any other
        // layout fails here with a ClassCastException.
        UserMainPresenter.requestFollowUser_aroundBody2((UserMainPresenter) state[0], (ModelUserInfo) state[1], (JoinPoint) state[2]);
        // Always null, so the advice's proceed yields nothing.
        return null;
    }
}
