// Stand-in for App Center: start keeps the app secret and starts the given services (Crashes is
// the one with work to do); setUserId keeps the user id. Nothing reaches a server.
package com.microsoft.appcenter;

import android.app.Application;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.Arrays;
import java.util.List;

public class AppCenter {
    private static String sAppSecret;
    private static String sUserId;
    private static List<Class<?>> sServices;

    public static void start(Application application, String appSecret, Class<?>... services) {
        sAppSecret = appSecret;
        sServices = Arrays.asList(services);
        if (sServices.contains(Crashes.class)) {
            Crashes.start(application);
        }
    }

    public static boolean isConfigured() {
        return sAppSecret != null;
    }

    public static List<Class<?>> getStartedServices() {
        return sServices;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }
}
