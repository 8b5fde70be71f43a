/*
 * Carries one deferred requestMessageData call for MessageListPresenter as an AspectJ around
 * closure. The state array holds the presenter at index 0, the boxed boolean at index 1 and the
 * join point at index 2.
 */
package com.prinerex.user.presenter;

import android.text.TextUtils;
import app.core.common.event.NewsChangedEvent;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingFooter;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.MessageListFragment;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MessageListPresenter$AjcClosure1 extends AroundClosure {
    public MessageListPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored and the stored slots are cast in that fixed order;
        // slot 1 is unboxed with Conversions.booleanValue.
        MessageListPresenter.requestMessageData_aroundBody0((MessageListPresenter) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
