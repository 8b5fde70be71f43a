// Stand-in for Baidu mobstat (StatService): its service can't be reached here, so nothing is tracked.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void autoTrace(Context context) {
    }

    public static void start(Context context) {
    }
}
