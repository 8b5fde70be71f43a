package com.garletix.qsbase.common.aspect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permissions a method needs. forceGoOn runs it even when one is refused; showCustomDialog explains a refusal.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permission {
    String[] value() default {};

    boolean forceGoOn() default false;

    boolean showCustomDialog() default true;
}
