/*
 * Names the four kinds of download callback events.
 */
package com.prinerex.common.download.model;

public enum CallbackState {
    CALLBACK_START, CALLBACK_FAIL, CALLBACK_DOWNLOADING, CALLBACK_COMPLETE;
}
