// Stand-in for Adjust's install referrer receiver: it keeps the broadcast's referrer extra in the
// app's SharedPreferences ("adjust", key "referrer"). Nothing reaches Adjust's servers.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("adjust", Context.MODE_PRIVATE)
                .edit().putString("referrer", intent.getStringExtra("referrer")).apply();
    }
}
