// Stand-in for Play Games and its sign-in service. Only a test signs a player in or out, as the
// user would at the sign-in screen; achievements unlocked are recorded for the signed-in player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Achievements Achievements = new Achievements();

    private static String sSignedInPlayer;

    public static String getSignedInPlayer() {
        return sSignedInPlayer;
    }

    public static void setSignedInPlayer(String player) {
        sSignedInPlayer = player;
    }

    public static class Achievements {
        public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
        private final Map<String, List<String>> mUnlocked = new HashMap<String, List<String>>();

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_VIEW_ACHIEVEMENTS);
        }

        public void unlock(GoogleApiClient client, String id) {
            // This stub silently drops an unlock while disconnected, while Play Games' unlock
            // throws IllegalStateException on a client that isn't connected.
            if (client.isConnected()) {
                getUnlocked(sSignedInPlayer).add(id);
            }
        }

        public List<String> getUnlocked(String player) {
            if (!mUnlocked.containsKey(player)) {
                mUnlocked.put(player, new ArrayList<String>());
            }
            return mUnlocked.get(player);
        }
    }
}
