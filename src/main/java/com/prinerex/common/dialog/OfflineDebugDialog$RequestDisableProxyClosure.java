/*
 * Closure that lets the thread aspect run the proxy-disable body; state holds the dialog instance
 * and the join point, in that order.
 */
package com.prinerex.common.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OfflineDebugDialog$RequestDisableProxyClosure extends AroundClosure {
    public OfflineDebugDialog$RequestDisableProxyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        OfflineDebugDialog.requestDisableHttpProxyBody((OfflineDebugDialog) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
