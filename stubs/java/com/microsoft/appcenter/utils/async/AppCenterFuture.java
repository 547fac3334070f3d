// Stand-in for App Center's future: it holds a value known now and hands it to a consumer on the
// main looper.
package com.microsoft.appcenter.utils.async;

import android.os.Handler;
import android.os.Looper;

public class AppCenterFuture<T> {
    private final T mValue;

    public AppCenterFuture(T value) {
        mValue = value;
    }

    public void thenAccept(final AppCenterConsumer<T> consumer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                consumer.accept(mValue);
            }
        });
    }
}
