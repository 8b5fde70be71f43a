/*
 * Lists the thread kinds that a @ThreadPoint method body can run on.
 */
package com.garletix.qsbase.common.aspect;

public enum ThreadType {
    MAIN, HTTP, WORK, SINGLE_WORK
}
