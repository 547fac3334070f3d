/*
 * Checks the Play Games sign-in flow driven by AppActivity. Connection results are reported to
 * native code, and sign-out clears the AutoStartSignInFlow preference while sign-in sets it. A
 * failed auto sign-in starts one resolution, failed results show dialogs, and achievements work
 * only while connected. Each test clears the signed-in player first, and whether Games has a
 * player decides whether a connect succeeds.
 */
package net.torbetec.toybox;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * These request codes must match what AppActivity uses for sign-in and for the achievements
     * screen.
     */
    private static final int RC_SIGN_IN = 9002;
    private static final int RC_ACHIEVEMENTS = 5001;

    @Before
    public void signedOut() {
        Games.setSignedInPlayer(null);
    }

    private static boolean autoSignIn(Activity activity) {
        // The preference defaults to true, so a first launch tries to sign in on its own.
        return activity.getSharedPreferences("GpgData", Context.MODE_PRIVATE).getBoolean("AutoStartSignInFlow", true);
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void signInAndSignOutReachTheNativeSide() throws Exception {
        Games.setSignedInPlayer("player");
        AppActivity activity = Launch.app();
        assertTrue(AppActivity.isSignedIn());
        // With a player present, the launch connects and reports it once.
        assertEquals(1, Launch.nativeCalls(activity, "onGoogleApiConnected"));

        AppActivity.signOut();
        assertFalse(AppActivity.isSignedIn());
        // Signing out turns auto sign-in off and reports a connection failure to native code.
        assertFalse(autoSignIn(activity));
        assertEquals(1, Launch.nativeCalls(activity, "onGoogleApiConnectionFailed"));

        AppActivity.signIn();
        Launch.idle();
        assertTrue(autoSignIn(activity));
        // An explicit sign-in turns auto sign-in back on and connects again.
        assertEquals(2, Launch.nativeCalls(activity, "onGoogleApiConnected"));

        AppActivity.getGoogleApiClient().disconnect();
        // After a suspension, the client reconnects by itself, which gives a third connected
        // report.
        activity.onConnectionSuspended(1);
        Launch.idle();
        assertEquals(3, Launch.nativeCalls(activity, "onGoogleApiConnected"));
    }

    @Test
    public void autoSignInFailureStartsOneResolutionUntilItsResult() throws Exception {
        AppActivity activity = Launch.app();
        // With no player, the launch's auto sign-in fails, starts the sign-in resolution for a
        // result, and turns auto sign-in off.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleApiClient.ACTION_SIGN_IN, started.intent.getAction());
        assertEquals(RC_SIGN_IN, started.requestCode);
        assertFalse(autoSignIn(activity));
        assertEquals(1, Launch.nativeCalls(activity, "onGoogleApiConnectionFailed"));

        AppActivity.signIn();
        Launch.idle();
        // While that resolution is pending, a new sign-in neither starts another one nor reports
        // another failure.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, Launch.nativeCalls(activity, "onGoogleApiConnectionFailed"));

        Games.setSignedInPlayer("player");
        // A successful result reconnects, now that a player is set.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        Launch.idle();
        assertTrue(AppActivity.isSignedIn());
    }

    @Test
    public void failedSignInResultsShowTheirDialogs() throws Exception {
        AppActivity activity = Launch.app();
        int[] codes = {GamesActivityResultCodes.RESULT_LICENSE_FAILED, GamesActivityResultCodes.RESULT_APP_MISCONFIGURED,
                GamesActivityResultCodes.RESULT_SIGN_IN_FAILED, Activity.RESULT_CANCELED};
        String[] messages = {"License check failed.", "The application is incorrectly configured.",
                "Failed to sign in. Please check your network connection and try again.", "Unknown error."};
        for (int i = 0; i < codes.length; i++) {
            // Each code delivered as the sign-in result picks its own message; a code with no
            // known message shows Unknown error.
            activity.onActivityResult(RC_SIGN_IN, codes[i], null);
            assertEquals(messages[i], dialogMessage());
        }

        // A failure with no resolution, during an auto sign-in, shows Play services' error dialog.
        AppActivity.signIn();
        activity.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
        // The number in the message is the SIGN_IN_REQUIRED code passed above.
        assertEquals("Google Play services error 4", dialogMessage());
    }

    @Test
    public void achievementsNeedAConnection() throws Exception {
        Games.setSignedInPlayer("player");
        AppActivity activity = Launch.app();
        AppActivity.unlockAchievement("first_win");
        assertEquals(Arrays.asList("first_win"), Games.Achievements.getUnlocked("player"));
        AppActivity.openAchievementUI();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Games.Achievements.ACTION_VIEW_ACHIEVEMENTS, started.intent.getAction());
        assertEquals(RC_ACHIEVEMENTS, started.requestCode);

        // A reconnect-required result from the achievements screen disconnects. After that, both
        // calls do nothing: no screen starts and the second unlock is not recorded.
        shadowOf(activity).receiveResult(started.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(AppActivity.isSignedIn());
        AppActivity.openAchievementUI();
        AppActivity.unlockAchievement("second_win");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.singletonList("first_win"), Games.Achievements.getUnlocked("player"));
    }
}
