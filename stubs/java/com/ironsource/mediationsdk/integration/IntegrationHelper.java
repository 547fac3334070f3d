// Stand-in for IronSource's integration check: it logs what it checked.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        // This stub checks only two permissions, while IronSource's version also checks its
        // network adapters.
        String[] permissions = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
        for (String permission : permissions) {
            boolean granted = activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Log.i("IntegrationHelper", permission + (granted ? " - VERIFIED" : " - MISSING"));
        }
    }
}
