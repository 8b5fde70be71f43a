// Stand-in for the shanyan one-key login SDK's set-up result listener (see e.d.a.a for the codes).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
