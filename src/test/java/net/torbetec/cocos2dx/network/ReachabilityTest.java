/*
 * Checks that launching, pausing and resuming the app leaves exactly one connectivity receiver
 * registered while resumed and none while paused. It counts the receivers on the application whose
 * filter holds the connectivity action.
 */
package net.torbetec.cocos2dx.network;

import android.net.ConnectivityManager;

import net.torbetec.toybox.AppActivity;
import net.torbetec.toybox.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReachabilityTest {
    private static int connectivityReceivers() {
        int count = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only connectivity receivers are counted, so other receivers the app registers don't
            // change the numbers.
            if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void listensWhileResumedOnly() {
        ActivityController<AppActivity> controller = Launch.controller();
        assertEquals(1, connectivityReceivers());
        controller.pause();
        assertEquals(0, connectivityReceivers());
        controller.resume();
        // A resume after a pause registers again, without going back to zero or adding a second
        // receiver.
        assertEquals(1, connectivityReceivers());
    }
}
