/*
 * Passes each received broadcast to a new AdjustReferrerReceiver so Adjust gets the install
 * referrer; exceptions thrown by it are caught and dropped.
 */
package net.torbetec.toybox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

public class MultipleInstallReceiver extends BroadcastReceiver {
    public MultipleInstallReceiver() {
    }

    /**
     * インストールのブロードキャストをAdjustのレシーバへ渡す
     * @param context アプリケーションコンテキスト
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AdjustReferrerReceiver referrerReceiver = new AdjustReferrerReceiver();
            referrerReceiver.onReceive(context,intent);
        } catch (Exception e) {

        }
    }
}
