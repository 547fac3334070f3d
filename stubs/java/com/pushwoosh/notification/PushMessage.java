// Stand-in for a Pushwoosh push: its text and its custom data.
package com.pushwoosh.notification;

public class PushMessage {
    private final String mMessage;
    private final String mCustomData;

    public PushMessage(String message, String customData) {
        mMessage = message;
        mCustomData = customData;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getCustomData() {
        return mCustomData;
    }
}
