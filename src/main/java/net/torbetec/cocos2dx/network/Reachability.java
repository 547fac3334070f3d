/*
 * Keeps a static flag of whether an active network is connected. The flag is refreshed once when
 * onResume registers a connectivity receiver, and again on every broadcast after that; onPause
 * unregisters the receiver, so the flag stays stale while paused.
 */
package net.torbetec.cocos2dx.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the network state while the activity is resumed. init must be called before onResume.
 */
public class Reachability {

	private static Context sContext;
	private static BroadcastReceiver sReceiver;
	private static boolean sConnected;

	public static void init(Context context) {
		sContext = context;
	}

	public static void onResume() {
		// Nothing happens before init, or when a receiver is already registered, so repeated
		// resumes never add a second receiver.
		if ((null == sContext) || (null != sReceiver)) {
			return;
		}
		sReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateNetworkState();
			}
		};
		sContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		updateNetworkState();
	}

	public static void onPause() {
		if (null != sReceiver) {
			sContext.unregisterReceiver(sReceiver);
			sReceiver = null;
		}
	}

	private static void updateNetworkState() {
		ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network counts as disconnected.
		sConnected = (null != info) && info.isConnected();
	}
}
