/*
 * Bundles a ForgetPasswordActivity and its JoinPoint as closure state; run ignores its own
 * arguments, calls verifyCodeSuccessBody with the two stored values and returns null.
 */
package com.prinerex.account.old;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ForgetPasswordActivity$VerifyCodeClosure extends AroundClosure {
      public ForgetPasswordActivity$VerifyCodeClosure(Object[] args) {
          super(args);
      }

      @Override
      public Object run(Object[] args) {
          Object[] state = this.state;
          ForgetPasswordActivity.verifyCodeSuccessBody((ForgetPasswordActivity)state[0], (JoinPoint)state[1]);
          return null;
      }
}
