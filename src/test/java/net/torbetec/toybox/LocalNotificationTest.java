/*
 * Checks local notifications end to end. The AppActivity show and cancel calls schedule or remove
 * RTC_WAKEUP alarms whose intents carry the message, id, sound, alarm time and interval. Firing an
 * alarm makes a receiver post the notification and, when it repeats, schedule the next one. Daily
 * and weekly hours are given in Tokyo time, so the tests take them from a Tokyo calendar.
 */
package net.torbetec.toybox;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Launch.app();
    }

    private static Calendar tokyo(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /** A slot's alarm keeps the milliseconds of the moment it was scheduled. */
    private static void assertSlot(long expected, ScheduledAlarm alarm) {
        // Drops the milliseconds, so a trigger at 12:00:00.437 compares as 12:00:00.000.
        assertEquals(expected, alarm.triggerAtTime - alarm.triggerAtTime % 1000);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private ScheduledAlarm onlyAlarm() {
        // Fails unless exactly one alarm is scheduled, which also proves that earlier cancels
        // removed their alarms.
        assertEquals(1, alarms().size());
        return alarms().get(0);
    }

    private static Intent intentOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private void fire(ScheduledAlarm alarm) {
        shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        Launch.idle();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static Intent repeat(long alarmTime, long interval, String soundName) {
        // Builds the extras a receiver reads, always with id 5 and the message again.
        return new Intent().putExtra("notification_id", 5).putExtra("message", "again")
                .putExtra("soundName", soundName).putExtra("alarmTime", alarmTime).putExtra("interval", interval);
    }

    @Test
    public void notificationsAreScheduledAndCancelled() {
        long before = System.currentTimeMillis();
        AppActivity.showLocalNotificationSound("hello", "", 60, 7);
        ScheduledAlarm oneShot = onlyAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, oneShot.type);
        // The one-shot fires the given 60 seconds after the call, bounded by clock readings taken
        // before and after it.
        assertTrue(oneShot.triggerAtTime >= before + 60000 && oneShot.triggerAtTime <= System.currentTimeMillis() + 60000);
        Intent intent = intentOf(oneShot);
        assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("hello", intent.getStringExtra("message"));
        assertEquals(7, intent.getIntExtra("notification_id", 0));
        assertEquals(0L, intent.getLongExtra("interval", -1));

        AppActivity.cancelLocalNotification(7);
        // The next slot at the hour that starts between one and two hours from now.
        long slot = (System.currentTimeMillis() + 2 * HOUR) / HOUR * HOUR;
        // Only the Tokyo hour is passed, so the slot must land on the next occurrence of that
        // hour.
        AppActivity.showDailyLocalNotification("daily", tokyo(slot).get(Calendar.HOUR_OF_DAY), 8);
        ScheduledAlarm daily = onlyAlarm();
        assertSlot(slot, daily);
        assertEquals(LocalNotificationRepeatReceiver.class.getName(), intentOf(daily).getComponent().getClassName());
        // A daily repeat goes to the repeat receiver with a one-day interval.
        assertEquals(DAY, intentOf(daily).getLongExtra("interval", 0));
        AppActivity.cancelLocalNotification(8);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void slotsTooCloseMoveOnAndOnlyRealWeekdaysCount() {
        // Today's slot at the hour that started between one and two hours ago is past.
        long past = (System.currentTimeMillis() - HOUR) / HOUR * HOUR;
        AppActivity.showDailyLocalNotification("past", tokyo(past).get(Calendar.HOUR_OF_DAY), 1);
        assertSlot(past + DAY, onlyAlarm());
        AppActivity.cancelLocalNotification(1);

        // A slot a second from now, less a one minute delay, is past.
        Calendar soon = tokyo(System.currentTimeMillis() / 1000 * 1000 + 1000);
        // Passing the current Tokyo weekday and time puts the slot inside the delay, so it moves a
        // full week ahead and repeats weekly.
        AppActivity.showWeeklyLocalNotification("weekly", "", soon.get(Calendar.DAY_OF_WEEK),
                soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), soon.get(Calendar.SECOND), 1, 2);
        assertSlot(soon.getTimeInMillis() + 7 * DAY, onlyAlarm());
        assertEquals(7 * DAY, intentOf(onlyAlarm()).getLongExtra("interval", 0));
        AppActivity.cancelLocalNotification(2);

        // Weekdays follow Calendar's 1 to 7, so 0 and 8 schedule nothing.
        AppActivity.showWeeklyLocalNotification("never", "", 0, 9, 0, 0, 0, 3);
        AppActivity.showWeeklyLocalNotification("never", "", 8, 9, 0, 0, 0, 3);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void alarmsPostNotificationsAndRepeat() {
        AppActivity.showLocalNotificationSound("hello", "", 60, 7);
        fire(onlyAlarm());
        Notification oneShot = notification(7);
        // A one-shot with an empty sound name posts on the first channel, with the app name as
        // title and all defaults.
        assertEquals("argo_channel_1", oneShot.getChannelId());
        assertEquals("Toybox", oneShot.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", oneShot.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.DEFAULT_ALL, oneShot.defaults);
        AppActivity.cancelLocalNotification(7);

        AppActivity.showDailyLocalNotification("daily", 9, 8);
        long first = onlyAlarm().triggerAtTime;
        // Firing a repeating alarm posts on the second channel and reschedules exactly one
        // interval after the previous trigger, not after the current time.
        fire(onlyAlarm());
        assertEquals("argo_channel_2", notification(8).getChannelId());
        assertEquals("daily", notification(8).extras.getString(Notification.EXTRA_TEXT));
        ScheduledAlarm next = onlyAlarm();
        assertEquals(first + DAY, next.triggerAtTime);
        assertEquals(first + DAY, intentOf(next).getLongExtra("alarmTime", 0));
    }

    @Test
    public void repeatReceiverRulesAndNamedSounds() {
        // With an alarm time of 0, nothing is posted.
        new LocalNotificationRepeatReceiver().onReceive(activity, repeat(0, DAY, ""));
        assertNull(notification(5));
        // With interval 0, the repeat receiver still posts but schedules no next alarm.
        new LocalNotificationRepeatReceiver().onReceive(activity, repeat(HOUR, 0, "chime"));
        assertEquals("again", notification(5).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(alarms().isEmpty());

        new LocalNotificationReceiver().onReceive(activity, repeat(HOUR, 0, "chime"));
        int soundId = activity.getResources().getIdentifier("chime", "raw", activity.getPackageName());
        // A named sound resolves to the raw resource of that name, and the defaults shrink to
        // vibrate only.
        assertEquals(Uri.parse("android.resource://com.kr.danmemo/" + soundId), notification(5).sound);
        assertEquals(Notification.DEFAULT_VIBRATE, notification(5).defaults);
    }
}
