// Stand-in for the Baidu push SDK class of the same name: the real SDK runs a push service
// connected to Baidu's servers, which cannot run here. It only keeps what it is given.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static int loginType;
    private static String apiKey;
    private static CustomPushNotificationBuilder notificationBuilder;

    private PushManager() {
    }

    public static void startWork(Context context, int loginValue, String apiKeyOrToken) {
        loginType = loginValue;
        apiKey = apiKeyOrToken;
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }
}
