/*
 * Lets the thread aspect's around advice run requestRankingList_aroundBody0 of
 * BookRankingListPresenter. The state array carries the presenter, a String, a boxed Boolean and
 * the join point, and run returns null.
 */
package com.prinerex.ranking.presenter;

import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelMainHotData;
import com.prinerex.ranking.fragment.BookRankingListFragment;
import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class BookRankingListPresenter$AjcClosure1 extends AroundClosure {
    public BookRankingListPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.booleanValue unboxes the Boolean at index 2. The indices must match the
        // order in which the presenter packed the state array, or the casts fail at run time.
        BookRankingListPresenter.requestRankingList_aroundBody0((BookRankingListPresenter) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
