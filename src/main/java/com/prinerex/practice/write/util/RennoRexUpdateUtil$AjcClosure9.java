package com.prinerex.practice.write.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs the woven body of afterAliyunTokenUploadFile; state holds the util, its four arguments and the join point. */
public class RennoRexUpdateUtil$AjcClosure9 extends AroundClosure {
    public RennoRexUpdateUtil$AjcClosure9(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        RennoRexUpdateUtil.afterAliyunTokenUploadFile_aroundBody8((RennoRexUpdateUtil) state[0], (String) state[1], (String) state[2], (String) state[3],
                (RennoRexUpdateUtil.RennoRexUploadOssListener) state[4], (JoinPoint) state[5]);
        return null;
    }
}
