/*
 * Checks a plain launch. The Cocos2dx GL surface must be the first view in the content, and both
 * notification channels must exist. The native log must start with initCricket, and the social,
 * payment, moderation and Google API set-up must have taken place.
 */
package net.torbetec.toybox;

import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import com.pushwoosh.exception.GetTagsException;

import java.util.Arrays;

import net.gree.gamelib.payment.Payment;
import net.gree.gamelib.moderation.KeywordFilter;
import net.gree.gamelib.socialkit.SocialKit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsTheEngineSurfaceAndSetsUpTheApp() throws Exception {
        // Set before launch so that payment set-up reads the server URL from it.
        System.setProperty("GamelibPaymentSdkConfig.serverUrl", "http://localhost:8080");
        AppActivity activity = Launch.app();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("argo_channel_1"));
        assertNotNull(manager.getNotificationChannel("argo_channel_2"));
        assertTrue(Launch.nativeLines(activity).startsWith("native initCricket()\n"));

        // SocialKit gets platforms 1 and 3, in that order.
        assertEquals(Arrays.asList(1, 3), SocialKit.getPlatforms());
        assertEquals("http://localhost:8080", Payment.getParams().get("serverUrl"));
        // The moderation filter gets the very same params object as payment.
        assertSame(Payment.getParams(), KeywordFilter.getParams());
        assertNotNull(AppActivity.getGoogleApiClient());
    }
}
