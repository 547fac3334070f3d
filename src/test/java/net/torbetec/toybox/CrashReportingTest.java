/*
 * Checks crash reporting set-up at launch. With an app id in the system properties, AppCenter
 * starts Analytics and Crashes, and the user id reaches AppCenter and the Pushwoosh in-app module.
 * A minidump left in files/error/minidump is moved into the outbox together with a
 * crash_extra_info.txt. Without an app id, nothing is configured, no minidump folder is made and
 * breakpad is never set up.
 */
package net.torbetec.toybox;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.pushwoosh.inapp.PushwooshInApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {
    @After
    public void unconfigure() {
        System.clearProperty("HockeyAppSdkConfig.appId");
        System.clearProperty("HockeyAppSdkConfig.userId");
    }

    @Test
    public void pendingMinidumpIsSentWithTheNativeExtraInfo() throws Exception {
        System.setProperty("HockeyAppSdkConfig.appId", "app-secret");
        System.setProperty("HockeyAppSdkConfig.userId", "user-1");
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File minidumps = new File(files, "error/minidump");
        minidumps.mkdirs();
        // The dump is written before launch so that the launch finds it pending.
        Files.write(new File(minidumps, "earlier.dmp").toPath(), new byte[] {1, 2, 3});

        AppActivity activity = Launch.app();

        assertEquals(Arrays.asList(Analytics.class, Crashes.class), AppCenter.getStartedServices());
        assertEquals("user-1", AppCenter.getUserId());
        assertEquals("user-1", PushwooshInApp.getInstance().getUserId());
        // Each dump gets its own outbox folder named after the dump file, and the dump bytes
        // inside it are unchanged.
        File report = new File(files, "appcenter-outbox/earlier.dmp");
        assertTrue(Arrays.equals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(report, "earlier.dmp").toPath())));
        String extraInfo = new String(Files.readAllBytes(new File(report, "crash_extra_info.txt").toPath()), StandardCharsets.UTF_8);
        // The attached extra info is the native call log, which begins at initCricket.
        assertTrue(extraInfo.startsWith("native initCricket()\n"));
        String lines = Launch.nativeLines(activity);
        assertTrue(lines.startsWith("native clearCrashExtraInfo()\n"));
        // Breakpad is pointed at the same minidump folder the pending dump was read from.
        assertTrue(lines.contains("native setUpBreakpad(" + minidumps.getAbsolutePath() + ")\n"));
    }

    @Test
    public void withoutAnAppIdNothingStarts() throws Exception {
        AppActivity activity = Launch.app();
        assertFalse(AppCenter.isConfigured());
        assertFalse(new File(activity.getFilesDir(), "error/minidump").exists());
        assertEquals(0, Launch.nativeCalls(activity, "setUpBreakpad"));
    }
}
