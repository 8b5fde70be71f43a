/*
 * Single-method callback whose implementers react in the argument-less afterChanged.
 */
package com.prinerex.commonlogic;

public interface EditTextWatcher {
    void afterChanged();
}
