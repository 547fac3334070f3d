// Stand-in for Pushwoosh's notification handling. The app's extension is the class named by the
// manifest's meta-data com.pushwoosh.notification_service_extension. messageArrived is the entry
// for an arriving push: the extension's onMessageReceived decides, and when it returns false a
// notification is posted. pushOpened is the entry for a push the user opened.
package com.pushwoosh.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public class NotificationServiceExtension {
    public static final String META_DATA_NAME = "com.pushwoosh.notification_service_extension";
    private Context mContext;

    public static void messageArrived(Context context, PushMessage message) throws Exception {
        if (!find(context).onMessageReceived(message)) {
            // A plain notification from the app's icon and label and the message text, always with
            // id 0 so each replaces the last; Pushwoosh also applies the push's own header, icon
            // and sound.
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(message.getMessage())
                    .build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
        }
    }

    public static void pushOpened(Context context, PushMessage message) throws Exception {
        find(context).startActivityForPushMessage(message);
    }

    private static NotificationServiceExtension find(Context context) throws Exception {
        String name = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(META_DATA_NAME);
        NotificationServiceExtension extension = (NotificationServiceExtension) Class.forName(name).newInstance();
        extension.mContext = context.getApplicationContext();
        return extension;
    }

    public boolean onMessageReceived(PushMessage message) {
        return false;
    }

    protected void startActivityForPushMessage(PushMessage message) {
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(launch);
    }

    protected Context getApplicationContext() {
        return mContext;
    }

    protected boolean isAppOnForeground() {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(mContext.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
