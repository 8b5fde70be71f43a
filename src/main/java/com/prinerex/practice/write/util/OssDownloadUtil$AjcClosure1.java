package com.prinerex.practice.write.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs the woven body of downloadFile; state holds the util, its four arguments and the join point. */
public class OssDownloadUtil$AjcClosure1 extends AroundClosure {
    public OssDownloadUtil$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        OssDownloadUtil.downloadFile_aroundBody0((OssDownloadUtil) state[0], (String) state[1], (String) state[2], (String) state[3],
                (OssDownloadUtil.OssDownloadUtilListener) state[4], (JoinPoint) state[5]);
        return null;
    }
}
