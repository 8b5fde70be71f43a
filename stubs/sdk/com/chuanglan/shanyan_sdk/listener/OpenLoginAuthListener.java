// Stand-in for the shanyan one-key login SDK's listener of opening the authorisation page (see e.d.a.a).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
