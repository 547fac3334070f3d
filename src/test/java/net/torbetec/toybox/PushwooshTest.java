/*
 * Robolectric tests that drive PushwooshHelper and read the results back from the Pushwoosh SDK's
 * own state: tags through getTags, channel lists and badge numbers, plus notifications and
 * activity starts through Android shadows. Each test starts AppActivity first and calls
 * Launch.idle() before any check that needs posted work to have run. Channel requests made before
 * the channel tag has loaded are expected to queue and then replay in order, and a failed load
 * must keep them queued. Push data must reach the helper both in the foreground and when a push is
 * opened.
 */
package net.torbetec.toybox;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.badge.PushwooshBadge;
import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushwooshTest {
    private final PushwooshHelper helper = PushwooshHelper.getInstance();
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Launch.app();
        // getInstance() gives every test the same helper, so custom data left by a push in an
        // earlier test is cleared here; without this, the assertNull in the push test could fail.
        helper.setCustomString(null);
    }

    /** The device's tags as the push service keeps them. */
    private static Map<String, Object> stored() {
        final Map<String, Object> tags = new HashMap<String, Object>();
        // getTags answers through a callback, so the map fills only after idle() has run the
        // pending work. A new map is built on every call.
        Pushwoosh.getInstance().getTags(result -> tags.putAll(result.getData().toMap()));
        Launch.idle();
        return tags;
    }

    private static List<String> list(String... values) {
        return Arrays.asList(values);
    }

    @Test
    public void tagsChannelsAndBadgesReachThePushService() {
        helper.setStringTag("name", "hero");
        helper.setIntTag("level", 12);
        helper.setListTag("channels", new String[] {"news"});
        Launch.idle();
        assertEquals("hero", stored().get("name"));
        assertEquals(12, stored().get("level"));

        helper.setChannelTagName("channels");
        // The channel tag loads before the first subscribe, so these requests apply at once
        // instead of queuing.
        Launch.idle();
        helper.subscribe("sports");
        assertEquals(list("news", "sports"), stored().get("channels"));
        helper.unsubscribe("news");
        assertEquals(list("sports"), stored().get("channels"));

        // Trace: 1, then +2 and +3, gives 6. setBadgeNumber then replaces the total with 4 rather
        // than adding to it.
        PushwooshBadge.setBadgeNumber(1);
        helper.addBadgeNumber(2);
        helper.addBadgeNumber(3);
        assertEquals(6, PushwooshBadge.getBadgeNumber());
        helper.setBadgeNumber(4);
        assertEquals(4, PushwooshBadge.getBadgeNumber());
    }

    @Test
    public void requestsBeforeTheTagsLoadAreReplayedInOrder() {
        helper.setListTag("clubs", new String[] {"news"});
        helper.setChannelTagName("clubs");
        // These calls come before idle(), so they queue and replay on ["news"]: sports gives
        // [news, sports], news is already there, unsubscribe leaves [sports], and the second
        // sports adds no duplicate.
        helper.subscribe("sports");
        helper.subscribe("news");
        helper.unsubscribe("news");
        helper.subscribe("sports");
        Launch.idle();
        assertEquals(list("sports"), stored().get("clubs"));

        // An empty name starts no load.
        helper.setChannelTagName("");
        assertTrue(helper.isLoaded);
    }

    @Test
    public void aFailedLoadKeepsRequestsQueued() {
        Pushwoosh.getInstance().unregisterForPushNotifications();
        helper.setChannelTagName("topics");
        helper.subscribe("sports");
        Launch.idle();
        // While the device is unregistered the load does not complete, so the subscribe stays
        // queued.
        assertFalse(helper.isLoaded);

        Pushwoosh.getInstance().registerForPushNotifications();
        // Naming the same tag again starts a new load, and its success replays the queued
        // subscribe onto the empty topics list.
        helper.setChannelTagName("topics");
        Launch.idle();
        assertEquals(list("sports"), stored().get("topics"));
    }

    @Test
    public void pushMessagesHandOnTheirCustomData() throws Exception {
        NotificationServiceExtension.messageArrived(activity, new PushMessage("hi", "{\"gift\":1}"));
        // The value is still null here because the data is handed on through posted work, not
        // inside messageArrived.
        assertNull(helper.getCustomString());
        Launch.idle();
        assertEquals("{\"gift\":1}", helper.getCustomString());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        // With background importance the app is not in the foreground, so the next message posts a
        // notification and leaves the custom string alone.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        NotificationServiceExtension.messageArrived(activity, new PushMessage("later", "{\"gift\":2}"));
        Launch.idle();
        assertEquals("{\"gift\":1}", helper.getCustomString());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        NotificationServiceExtension.pushOpened(activity, new PushMessage("later", "{\"gift\":2}"));
        // Opening a push hands its data on at once, with no idle() needed, and starts AppActivity.
        assertEquals("{\"gift\":2}", helper.getCustomString());
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
    }
}
