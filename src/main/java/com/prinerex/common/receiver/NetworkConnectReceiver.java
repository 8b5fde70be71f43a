/*
 * Broadcast receiver whose onReceive is empty, so any broadcast it gets is ignored.
 */
package com.prinerex.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
