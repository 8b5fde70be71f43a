/*
 * AspectJ closure for MusicListPresenter: run unpacks the presenter, a boolean, a String and the
 * JoinPoint from state slots 0 to 3 into requestMusicListData_aroundBody0 and returns null.
 */
package com.prinerex.function.writing.presenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MusicListPresenter$AjcClosure1 extends AroundClosure {
    public MusicListPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MusicListPresenter.requestMusicListData_aroundBody0((MusicListPresenter) state[0], Conversions.booleanValue(state[1]), (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
