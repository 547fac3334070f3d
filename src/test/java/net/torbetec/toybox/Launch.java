package net.torbetec.toybox;

import android.content.Intent;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, and reads what the native stand-in was told.
 */
public class Launch {
    public static ActivityController<AppActivity> controller() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launcher).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    public static AppActivity app() {
        return controller().get();
    }

    /** The lines the native stand-in keeps, one per native call so far. */
    public static String nativeLines(AppActivity activity) throws Exception {
        Method method = AppActivity.class.getDeclaredMethod("getCrashExtraInfo");
        method.setAccessible(true);
        return (String) method.invoke(activity);
    }
}
