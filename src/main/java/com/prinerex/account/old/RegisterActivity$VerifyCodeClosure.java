/*
 * Bundles a RegisterActivity and its JoinPoint as closure state; run ignores its own arguments,
 * calls verifyCodeSuccessBody with the stored values and returns null.
 */
package com.prinerex.account.old;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterActivity$VerifyCodeClosure extends AroundClosure {
      public RegisterActivity$VerifyCodeClosure(Object[] args) {
          super(args);
      }

      @Override
      public Object run(Object[] args) {
          Object[] state = this.state;
          RegisterActivity.verifyCodeSuccessBody((RegisterActivity)state[0], (JoinPoint)state[1]);
          return null;
      }
}
