/*
 * Wraps a pending call to the applyShare body as an AspectJ around-closure: state holds the
 * builder, the platform, the share type, the share params, the channel and the join point, in that
 * order.
 */
package com.prinerex.common.dialog.share;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import cn.sharesdk.framework.Platform;

public class ShareBuilder$AjcClosure1 extends AroundClosure {
    public ShareBuilder$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareBuilder.applyShare_aroundBody0((ShareBuilder) state[0], (Platform) state[1], (ShareType) state[2], (Platform.ShareParams) state[3], (ShareBuilder.ShareChannel) state[4], (JoinPoint) state[5]);
        return null;
    }
}
