/*
 * Holds the arguments captured by onUploadSuccess. When ThreadAspect runs it, run unpacks them by
 * position and calls the static result body. The order of the state array must match the array
 * built by the wrapper.
 */
package com.prinerex.game;

import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GameSuccessActivity$AjcClosure1 extends AroundClosure {
    public GameSuccessActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GameSuccessActivity.onUploadSuccess_aroundBody0((GameSuccessActivity) state[0], (ModelLevelChallengeResult.ResultInfo) state[1], Conversions.intValue(state[2]), (int[]) state[3], (JoinPoint) state[4]);
        return null;
    }
}
