/*
 * Every constructor and method throws NoExtAPIException with "method not supported.", so no
 * instance can be created and the force checks never return a value; mContext is never assigned
 * here.
 */
package com.huawei.android.hardware.hwtouchweight;

import android.content.Context;

import com.huawei.android.util.NoExtAPIException;

public class TouchForceManager {
  public TouchForceManager(Context context) {
    throw new NoExtAPIException("method not supported.");
  }
  
  public boolean isForceAvailble(float force) {
    throw new NoExtAPIException("method not supported.");
  }
  
  public boolean isSupportForce() {
    throw new NoExtAPIException("method not supported.");
  }
  
  public Context mContext;
}
