// Stand-in for gamelib's keyword filter: it keeps what it is given.
package net.gree.gamelib.moderation;

import android.content.Context;

import java.util.Map;

public class KeywordFilter {
    private static Map<String, String> sParams;

    public static void initialize(Context context, String appId, String appSecret, Map<String, String> params) {
        sParams = params;
    }

    public static Map<String, String> getParams() {
        return sParams;
    }
}
