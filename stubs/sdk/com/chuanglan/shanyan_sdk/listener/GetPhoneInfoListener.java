// Stand-in for the shanyan one-key login SDK's number pre-fetch listener (see e.d.a.a for the codes).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
