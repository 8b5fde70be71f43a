/*
 * Holds a single boolean is_support, which is false when never set.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelIsSupport3DTouch extends BaseModel {
    public boolean is_support;
}
