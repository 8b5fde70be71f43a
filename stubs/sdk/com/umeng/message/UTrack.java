// Stand-in for Umeng push's tracking (UTrack): click reports can't reach the service here and are dropped.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public interface ICallBack {
        void onMessage(boolean success, String message);
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage message) {
    }
}
