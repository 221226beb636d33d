/* Stand-in for the Huawei HMS agent: there are no HMS services here, so connect reports a
 * failure code to its handler on the main looper. */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public class HMSAgent {
    /** HMS "service missing" result. */
    private static final int SERVICE_MISSING = 1;

    public static void connect(Activity activity, final ConnectHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onConnect(SERVICE_MISSING);
                }
            }
        });
    }
}
