/*
 * Runtime-retained annotation placed on a type. It names a class through value(), which reflection
 * can read while the app runs.
 */
package com.garletix.qsbase.mvp.presenter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Presenter {
    Class value();
}
