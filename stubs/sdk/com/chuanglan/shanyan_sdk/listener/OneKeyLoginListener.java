// Stand-in for the shanyan one-key login SDK's sign-in result listener (see e.d.a.a for the codes).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
