/*
 * Runs the replay body for ThreadAspect. The closure keeps the arguments that doReplay packed into
 * its state array. When the aspect calls run, it unpacks them in that order and calls
 * doReplay_aroundBody0.
 */
package com.prinerex.bookdetail.utils;

import app.comment.DocumentManager;
import app.template.fontxml.Template;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplayDrawUtil$AjcClosure1 extends AroundClosure {
    public ReplayDrawUtil$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReplayDrawUtil.doReplay_aroundBody0((ReplayDrawUtil) state[0], (String) state[1], (String) state[2], (ReplayDrawUtil.VideoType) state[3], (ArrayList) state[4], (Template) state[5], (DocumentManager) state[6], (String) state[7], (ReplayDrawUtil.DrawListener) state[8], (JoinPoint) state[9]);
        // The replay body returns void, so run always yields null.
        return null;
    }
}
