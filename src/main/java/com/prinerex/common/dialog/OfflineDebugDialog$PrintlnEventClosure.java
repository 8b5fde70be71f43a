/*
 * Closure that lets the thread aspect run the Umeng event file export; state holds the target file
 * and the join point, in that order.
 */
package com.prinerex.common.dialog;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OfflineDebugDialog$PrintlnEventClosure extends AroundClosure {
    public OfflineDebugDialog$PrintlnEventClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        OfflineDebugDialog.printlnEventBody((File) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
