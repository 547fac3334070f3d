// Stand-in for App Center's future callback.
package com.microsoft.appcenter.utils.async;

public interface AppCenterConsumer<T> {
    void accept(T value);
}
