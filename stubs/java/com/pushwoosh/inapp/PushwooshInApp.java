// Stand-in for Pushwoosh's in-app messaging: it keeps the user id.
package com.pushwoosh.inapp;

public class PushwooshInApp {
    private static final PushwooshInApp sInstance = new PushwooshInApp();
    private String mUserId;

    public static PushwooshInApp getInstance() {
        return sInstance;
    }

    public void setUserId(String userId) {
        // Stored only; Pushwoosh reports it to its server.
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
