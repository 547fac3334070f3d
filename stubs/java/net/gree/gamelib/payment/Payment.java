// Stand-in for gamelib's billing: it keeps what it is given. No purchase is ever made here, so
// nothing is paid for.
package net.gree.gamelib.payment;

import android.content.Context;

import java.util.Map;

public class Payment {
    private static Map<String, String> sParams;

    public static void initialize(Context context, String appId, String appSecret, Map<String, String> params) {
        sParams = params;
    }

    public static Map<String, String> getParams() {
        return sParams;
    }
}
