// Stand-in for the Pushwoosh push service. The device's tags live in this process, as the server
// would keep them: getTags fails before registration and gives a copy after, sendTags merges.
// Results come on the main looper.
package com.pushwoosh;

import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.exception.GetTagsException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.HashMap;
import java.util.Map;

public class Pushwoosh {
    private static final Pushwoosh sInstance = new Pushwoosh();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mTags = new HashMap<String, Object>();
    private boolean mRegistered;

    public static Pushwoosh getInstance() {
        return sInstance;
    }

    public void registerForPushNotifications() {
        // Only a flag here; Pushwoosh obtains a push token and registers the device with its
        // server.
        mRegistered = true;
    }

    public void unregisterForPushNotifications() {
        mRegistered = false;
    }

    public void getTags(final Callback<TagsBundle, GetTagsException> callback) {
        final Result<TagsBundle, GetTagsException> result = mRegistered
                ? Result.<TagsBundle, GetTagsException>fromData(new TagsBundle.Builder().putAll(mTags).build())
                : Result.<TagsBundle, GetTagsException>fromException(new GetTagsException("Device is not registered"));
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callback.process(result);
            }
        });
    }

    public void sendTags(TagsBundle tags, final Callback<Void, PushwooshException> callback) {
        // Always succeeds here; Pushwoosh sends the tags to its server, which can fail.
        mTags.putAll(tags.toMap());
        mMain.post(new Runnable() {
            @Override
            public void run() {
                callback.process(Result.<Void, PushwooshException>fromData(null));
            }
        });
    }
}
