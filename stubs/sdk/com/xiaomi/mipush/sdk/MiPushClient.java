/* Stand-in for the Xiaomi push SDK's MiPushClient: no push service here, so no token is ever
 * issued and the calls do nothing. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void pausePush(Context context, String category) {
    }
}
