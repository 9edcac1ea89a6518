// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer with a key check over the network, neither of which can run here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

    private static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }
}
