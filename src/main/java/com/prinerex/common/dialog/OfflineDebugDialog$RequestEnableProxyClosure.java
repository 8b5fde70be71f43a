/*
 * Closure that lets the thread aspect run the proxy-enable body; state holds host, boxed port and
 * join point, and run reads them back by those indices.
 */
package com.prinerex.common.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OfflineDebugDialog$RequestEnableProxyClosure extends AroundClosure {
    public OfflineDebugDialog$RequestEnableProxyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        OfflineDebugDialog.requestEnableHttpProxyBody((String) this.state[0], Conversions.intValue(this.state[1]), (JoinPoint) this.state[2]);
        return null;
    }
}
