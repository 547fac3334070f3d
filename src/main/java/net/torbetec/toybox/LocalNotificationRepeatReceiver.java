/*
 * Posts a scheduled notification and, when an interval is set, reschedules itself by arming an
 * exact alarm for alarmTime plus interval. All scheduling state travels in the Intent extras that
 * getPendingIntent packs. Each firing therefore carries the time it was meant for, and the next
 * time is computed from that rather than from the current clock. onReceive calls cancel and then
 * showRepeat only after the notification has been posted.
 */
package net.torbetec.toybox;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.kr.danmemo.R;

/**
 * 発火日時をセットしているので、このレシーバが受け取ったら単純にNotificationを投げるだけ
 */
public class LocalNotificationRepeatReceiver extends BroadcastReceiver {

    /**
     * Builds a PendingIntent with the same request code and target as the scheduled one. Extras
     * take no part in PendingIntent matching, so a null message and zero times still find and
     * cancel it.
     */
    private static void cancel(int id, Context context) {
        PendingIntent pendingIntent = getPendingIntent(null, null, 0, 0, id, context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * notification_id is used as the request code, so each id has its own PendingIntent, and
     * FLAG_UPDATE_CURRENT swaps in the new extras for that id.
     */
    private static PendingIntent getPendingIntent(String message, String soundName, long alarmTime, long interval, int notification_id, Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LocalNotificationRepeatReceiver.class);
        intent.putExtra("notification_id", notification_id);
        intent.putExtra("message", message);
        intent.putExtra("soundName", soundName);
        intent.putExtra("alarmTime", alarmTime);
        intent.putExtra("interval", interval);

        return PendingIntent.getBroadcast(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void showRepeat(String message, String soundName, long alarmTime, long interval, int notification_id, Context context) {
        // The next time builds on the previous scheduled time: alarmTime 1,000,000 ms with
        // interval 60,000 gives 1,060,000, even if this firing ran late.
        long triggerAtTime = alarmTime + interval;

        PendingIntent pendingIntent = getPendingIntent(message, soundName, triggerAtTime, interval, notification_id, context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP counts wall-clock milliseconds and wakes the device; setExact fires only
        // once, which is why each firing schedules the next one.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        int id = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        String soundName = intent.getStringExtra("soundName");
        long alarmTime = intent.getLongExtra("alarmTime", 0);
        // Missing extras default to 0.
        long interval = intent.getLongExtra("interval", 0);

        // A zero or negative alarmTime posts nothing and schedules nothing.
        if (alarmTime > 0) {
            //アプリケーションを起動するためのIntent
            Intent notificationIntent = new Intent(context, AppActivity.class);
            //既存のActivityを前面に出す
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification here share one tap
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //大きなアイコン用
            Bitmap bigBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

            Notification.Builder mBuilder = new Notification.Builder(context);
            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setContentText(message);
            mBuilder.setSmallIcon(R.drawable.pw_notification);
            mBuilder.setLargeIcon(bigBitmap);
            mBuilder.setTicker(message);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // An empty name uses the default sound, vibration and lights.
            if (soundName.equals("")) {
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
            } else  {
                // On O and later the sound is played directly through a Ringtone, and only if
                // notifications are enabled for the app; any failure is printed and ignored, so
                // the notification still posts. Below O the sound is attached to the notification
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (notificationManager.areNotificationsEnabled()) {
                        try {
                            int soundId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
                            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
                            Ringtone r = RingtoneManager.getRingtone(context, uri);
                            r.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    int soundId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
                    mBuilder.setSound(uri);
                    mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This channel id differs from the one LocalNotificationReceiver uses.
                mBuilder.setChannelId("argo_channel_2");
            }
            notificationManager.notify(id, mBuilder.build());
            // Only a positive interval repeats. The old alarm for this id is cancelled before the
            // new one is set.
            if (interval > 0) {
                cancel(id, context);
                showRepeat(message, soundName,alarmTime, interval,id, context);
            }
        }
    }
}
