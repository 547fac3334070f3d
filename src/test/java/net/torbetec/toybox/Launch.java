/*
 * Helpers that launch AppActivity through the package's launcher intent and read the native call
 * log the activity keeps as crash extra info. controller runs setup and then drains the main
 * looper, so work posted during start-up has run before a test looks.
 */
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
        idle();
        return controller;
    }

    public static AppActivity app() {
        return controller().get();
    }

    /** The lines the native stand-in keeps, one per native call since the latest launch. */
    public static String nativeLines(AppActivity activity) throws Exception {
        Method method = AppActivity.class.getDeclaredMethod("getCrashExtraInfo");
        method.setAccessible(true);
        String lines = (String) method.invoke(activity);
        // Keeps only the text from the last initCricket line on, which drops earlier launches in
        // the same process; when there is no such line, the whole log is kept.
        return lines.substring(Math.max(0, lines.lastIndexOf("native initCricket()")));
    }

    /** How many times the native stand-in was called by this name. */
    public static int nativeCalls(AppActivity activity, String name) throws Exception {
        // Splitting with limit -1 keeps trailing empty parts, so n calls always give n+1 parts;
        // two calls give three parts, hence 2.
        return nativeLines(activity).split("native " + name + "\\(", -1).length - 1;
    }

    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
