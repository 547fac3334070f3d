/*
 * Builds and posts one notification when its broadcast arrives, using the id, message and sound
 * name carried as Intent extras. Tapping the notification brings AppActivity to the front. A
 * non-empty sound name picks a raw resource sound in place of the default sound.
 */
package net.torbetec.toybox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.kr.danmemo.R;

/**
 * 発火日時をセットしているので、このレシーバが受け取ったら単純にNotificationを投げるだけ
 *
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing id falls back to 0, so notifications sent without one share id 0 and replace
        // each other.
        final int id = intent.getIntExtra("notification_id", 0);
        final String message = intent.getStringExtra("message");
        final String soundName = intent.getStringExtra("soundName");
        //アプリケーションを起動するためのIntent
        Intent notificationIntent = new Intent(context, AppActivity.class);
        //既存のActivityを前面に出す
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Request code 0 together with FLAG_UPDATE_CURRENT means every notification from this
        // receiver shares one PendingIntent.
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

        // An empty name uses the default sound, vibration and lights. Any other name plays the raw
        // resource of that name, with only the default vibration.
        if (soundName.equals("")) {
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            // getIdentifier returns 0 when no raw resource has that name, which gives a uri ending
            // in /0.
            int soundId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
            mBuilder.setSound(uri);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        // From Android O on, a notification is shown only on a channel, and a channel with this id
        // must already exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("argo_channel_1");
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already on screen replaces that notification.
        notificationManager.notify(id, mBuilder.build());
    }
}
