/*
 * Pushwoosh notification extension that stores the custom data of a push in PushwooshHelper. This
 * happens both when a push arrives with the app in the foreground and when the user opens a push.
 */
package net.torbetec.toybox;

import android.os.Handler;

import androidx.annotation.MainThread;

import com.pushwoosh.notification.NotificationServiceExtension;
import com.pushwoosh.notification.PushMessage;

public class NotificationService extends NotificationServiceExtension {

    @MainThread
    private void handlePush(final PushMessage pushMessage) {
        PushwooshHelper.getInstance().setCustomString(pushMessage.getCustomData());
    }


    @Override
    public boolean onMessageReceived(final PushMessage pushMessage) {
        // In the foreground, storing is posted to the main thread and true is returned. In the
        // background, false is returned and nothing is stored here.
        if(isAppOnForeground()) {
            Handler mainThreadHandler = new Handler(getApplicationContext().getMainLooper());
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePush(pushMessage);
                }
            });

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void startActivityForPushMessage(final PushMessage message) {
        super.startActivityForPushMessage(message);

        // Runs after the superclass starts the activity and overwrites any earlier custom string.
        handlePush(message);
    }
}
