/*
 * Checks that IronSourceBridge forwards ad SDK calls and every listener callback to the native
 * side, and that it places banners in the activity's content view. Each test launches, inits the
 * bridge and stores the current log length in seen. newNativeLines returns only what was appended
 * after that, so each assertion sees just the calls made by its own steps. Idling the main looper
 * after loads lets posted UI work and callbacks run.
 */
package net.torbetec.toybox;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IronSourceBridgeTest {
    private AppActivity activity;
    /**
     * The length of the native log already read; each call to newNativeLines moves it to the end.
     */
    private int seen;

    @Before
    public void launchAndInit() throws Exception {
        activity = Launch.app();
        IronSourceBridge.init("app-key");
        Launch.idle();
        seen = Launch.nativeLines(activity).length();
    }

    /** The native calls since the last look, getCrashExtraInfo's own left out. */
    private String newNativeLines() throws Exception {
        String lines = Launch.nativeLines(activity);
        String fresh = lines.substring(seen);
        seen = lines.length();
        return fresh.replace("native getCrashExtraInfo()\n", "");
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void adsAreShownAndEveryCallbackReachesTheNativeSide() throws Exception {
        // Reads the full log, since availability was already reported during setup.
        assertTrue(Launch.nativeLines(activity).contains("native onRewardedVideoAvailabilityChanged(true)\n"));
        assertTrue(IronSourceBridge.isRewardedVideoAvailable());
        // Capping is read from a comma-separated system property, so Stage is capped and Home is
        // not.
        System.setProperty("ironsource.cappedPlacements", "Shop,Stage");
        assertTrue(IronSourceBridge.isInterstitialPlacementCapped("Stage"));
        assertFalse(IronSourceBridge.isInterstitialPlacementCapped("Home"));
        // Discards what the checks above logged, so the sequence below starts clean.
        newNativeLines();

        IronSourceBridge.loadInterstitial();
        Launch.idle();
        assertTrue(IronSourceBridge.isInterstitialReady());
        IronSourceBridge.showInterstitial("Home");
        IronSourceBridge.showRewardedVideo("Home");
        IronSourceBridge.loadBanner(0);
        Launch.idle();
        IronSourceBridge.validateIntegration();
        // Each show, the reward and the banner load produce their callbacks in call order. After
        // one rewarded video is shown, it is no longer available.
        assertEquals("native onInterstitialAdReady()\n"
                + "native onInterstitialAdOpened()\n"
                + "native onInterstitialAdShowSucceeded()\n"
                + "native onInterstitialAdClosed()\n"
                + "native onRewardedVideoAdOpened()\n"
                + "native onRewardedVideoAdStarted()\n"
                + "native onRewardedVideoAdEnded()\n"
                + "native onRewardedVideoAdRewarded(placement name: Home, reward name: Virtual Item, reward amount: 1)\n"
                + "native onRewardedVideoAdClosed()\n"
                + "native onRewardedVideoAvailabilityChanged(false)\n"
                + "native onBannerAdLoaded()\n", newNativeLines());

        IronSourceBannerLayout banner = (IronSourceBannerLayout) content().getChildAt(content().getChildCount() - 1);
        assertEquals(1, banner.getChildCount());
        IronSourceBridge.destroyBanner();
        // Destroying the banner removes it from the content view, leaving only the view that was
        // there before.
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void bannersTakeTheirSizeAndSitOnTopNearTheBottom() {
        ISBannerSize[] sizes = {ISBannerSize.BANNER, ISBannerSize.LARGE, ISBannerSize.RECTANGLE, ISBannerSize.SMART,
                ISBannerSize.BANNER, ISBannerSize.BANNER};
        // Codes 0 to 3 map to the four sizes, and any other code, above or below, falls back to
        // BANNER.
        int[] codes = {0, 1, 2, 3, 4, -1};
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        for (int i = 0; i < codes.length; i++) {
            IronSourceBridge.loadBanner(codes[i]);
            Launch.idle();
            IronSourceBannerLayout banner = (IronSourceBannerLayout) content().getChildAt(content().getChildCount() - 1);
            assertSame(sizes[i], banner.getSize());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
            assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
            // The bottom margin is 90% of the screen height, truncated; for an 800 pixel tall
            // display that is 720.
            assertEquals((int) (metrics.heightPixels * 0.9), params.bottomMargin);
            // Each banner is destroyed before the next load, so the last child is always the new
            // one.
            IronSourceBridge.destroyBanner();
        }
    }

    @Test
    public void eachBannerLoadedFromTheNativeThreadIsAdded() throws Exception {
        int children = content().getChildCount();
        // Both loads are called off the main thread. Each must still add its own banner once the
        // main looper runs, rather than the second replacing the first.
        Thread nativeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                IronSourceBridge.loadBanner(0);
                IronSourceBridge.loadBanner(1);
            }
        });
        nativeThread.start();
        nativeThread.join();
        Launch.idle();
        assertEquals(children + 2, content().getChildCount());
        // The first added child has the first load's BANNER size, so the order of the loads is
        // kept.
        assertSame(ISBannerSize.BANNER, ((IronSourceBannerLayout) content().getChildAt(children)).getSize());
    }

    @Test
    public void showsWithNothingReadyFail() throws Exception {
        // With nothing loaded, each show fails with error 509; the interstitial and rewarded
        // failure callbacks format that error differently.
        IronSourceBridge.showInterstitial();
        IronSourceBridge.showRewardedVideo();
        IronSourceBridge.showRewardedVideo();
        Launch.idle();
        String lines = newNativeLines();
        assertTrue(lines.startsWith("native onInterstitialAdShowFailed(errorCode:509, errorMessage:No ads to show)\n"));
        assertTrue(lines.endsWith("native onRewardedVideoAdShowFailed(509, No ads to show)\n"));
    }

    @Test
    public void aGivenInterstitialListenerReplacesTheForwardingOne() throws Exception {
        final List<String> calls = new ArrayList<String>();
        IronSourceBridge.setInterstitialListener(new InterstitialListener() {
            public void onInterstitialAdReady() {
                calls.add("ready");
            }
            public void onInterstitialAdLoadFailed(IronSourceError error) { }
            public void onInterstitialAdOpened() { }
            public void onInterstitialAdClosed() { }
            public void onInterstitialAdShowSucceeded() { }
            public void onInterstitialAdShowFailed(IronSourceError error) { }
            public void onInterstitialAdClicked() { }
        });
        IronSourceBridge.loadInterstitial();
        Launch.idle();
        assertEquals(1, calls.size());
        // The custom listener takes the callback in place of the forwarding one, so no native line
        // is logged.
        assertEquals("", newNativeLines());
    }
}
