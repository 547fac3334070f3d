/*
 * Static bridge between the app and the IronSource mediation SDK. Callers set the Activity first,
 * then call init, then load and show banners, interstitials and rewarded videos through thin
 * forwarding methods. Each SDK listener callback is passed straight to the matching native method
 * of IronSourceEvents, so ad events end up in native code. The Activity and the most recent banner
 * sit in static fields shared by every call, so only one banner is tracked at a time.
 */
package net.torbetec.toybox;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceBridge {
    /**
     * Used by init, loadBanner and validateIntegration; it stays null until setActivity runs, so
     * those calls must come after it.
     */
    private static Activity _activity = null;
    /**
     * Holds the banner created by the latest loadBanner; each call overwrites it, and
     * destroyBanner acts only on this one.
     */
    private static IronSourceBannerLayout mBanner = null;

    public static void destroyBanner() {
        // Acts on the banner last stored by loadBanner.
        IronSource.destroyBanner(mBanner);
    }

    /**
     * サイズ指定からISBannerSizeに変換
     */
    private static ISBannerSize getBannerSize(int size) {
        // Maps the caller's int code: 0 is BANNER, 1 LARGE, 2 RECTANGLE, 3 SMART; any other value,
        // such as -1 or 7, falls back to BANNER just like 0.
        switch (size) {
            case 0: {
                return ISBannerSize.BANNER;
            }
            case 1: {
                return ISBannerSize.LARGE;
            }
            case 2: {
                return ISBannerSize.RECTANGLE;
            }
            case 3: {
                return ISBannerSize.SMART;
            }
            default: {
                return ISBannerSize.BANNER;
            }
        }
    }


    public static void init(String appKeys) {
        // Initializes the SDK with the stored Activity, so setActivity must have been called
        // first.
        IronSource.init(_activity, appKeys);

        // Resolves to the private no-arg overload, which installs the listener that forwards to
        // IronSourceEvents; banner listeners are attached per banner in loadBanner instead.
        setInterstitialListener();
        setRewardedVideoListener();
    }

    /**
     * Asks the SDK whether the named interstitial placement has reached its cap.
     */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        return IronSource.isInterstitialPlacementCapped(placementName);
    }

    public static boolean isInterstitialReady() {
        return IronSource.isInterstitialReady();
    }

    public static boolean isRewardedVideoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    public static void loadBanner(int bannerSize) {

        // The screen size in pixels comes from the Activity's default display; only the height is
        // used later, for the bottom margin.
        DisplayMetrics metrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int height = metrics.heightPixels;
        final int width = metrics.widthPixels;

        // Creates the banner with the mapped size and stores it for destroyBanner; the final local
        // copy lets the UI-thread Runnable reach it.
        mBanner = IronSource.createBanner(_activity, getBannerSize(bannerSize));
        final IronSourceBannerLayout banner = mBanner;
        // The listener is attached before loading, so load results reach IronSourceEvents.
        setBannerListener(banner);

        // Anchored bottom-centre of the content FrameLayout and sized to its content.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The margin is 90 percent of the screen height, measured up from the bottom: a
        // 1920-pixel-high screen gives (int) 1728.0 = 1728.
        lp.bottomMargin = (int) (height * 0.9);

        // Views must be added on the UI thread, so the add is posted there. This method does not
        // wait for it, so the loadBanner call below can start before the view is attached.
        _activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // android.R.id.content is the Activity's root content FrameLayout.
                FrameLayout v = _activity.findViewById(android.R.id.content);
                // 最前面へ
                v.addView(banner, lp);
            }
        });

        IronSource.loadBanner(banner);
    }

    public static void loadInterstitial() {
        IronSource.loadInterstitial();
    }

    public static void setActivity(Activity activity) {
        _activity = activity;
    }

    private static void setBannerListener(IronSourceBannerLayout banner) {
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdClicked() {
                IronSourceEvents.onBannerAdClicked();
            }

            @Override
            public void onBannerAdLeftApplication() {
                IronSourceEvents.onBannerAdLeftApplication();
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                IronSourceEvents.onBannerAdLoadFailed(error);

            }

            @Override
            public void onBannerAdLoaded() {
                IronSourceEvents.onBannerAdLoaded();
            }

            @Override
            public void onBannerAdScreenDismissed() {
                IronSourceEvents.onBannerAdScreenDismissed();
            }

            @Override
            public void onBannerAdScreenPresented() {
                IronSourceEvents.onBannerAdScreenPresented();
            }
        });
    }

    /**
     * Public overload that passes the caller's own listener to the same SDK setter that init uses.
     */
    public static void setInterstitialListener(InterstitialListener listener) {
        IronSource.setInterstitialListener(listener);
    }

    private static void setRewardedVideoListener() {
        // Each callback forwards to the native method of the same name.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {

                IronSourceEvents.onRewardedVideoAdClicked(placement);

            }

            @Override
            public void onRewardedVideoAdClosed() {

                IronSourceEvents.onRewardedVideoAdClosed();

            }

            @Override
            public void onRewardedVideoAdEnded() {

                IronSourceEvents.onRewardedVideoAdEnded();

            }

            @Override
            public void onRewardedVideoAdOpened() {

                IronSourceEvents.onRewardedVideoAdOpened();

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                IronSourceEvents.onRewardedVideoAdRewarded(placement);
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {

                // Only the code and message are passed, unlike the banner and interstitial
                // failures, which hand over the IronSourceError object itself.
                IronSourceEvents.onRewardedVideoAdShowFailed(error.getErrorCode(), error.getErrorMessage());

            }

            @Override
            public void onRewardedVideoAdStarted() {

                IronSourceEvents.onRewardedVideoAdStarted();

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {

                IronSourceEvents.onRewardedVideoAvailabilityChanged(available);
            }
        });
    }

    public static void showInterstitial() {

        IronSource.showInterstitial();

    }

    public static void showRewardedVideo() {
        IronSource.showRewardedVideo();
    }

    public static void validateIntegration() {
        // Runs the SDK's integration check against the stored Activity.
        IntegrationHelper.validateIntegration(_activity);
    }

    private static void setInterstitialListener() {
        // Installed by init; each callback is forwarded unchanged to IronSourceEvents.
        IronSource.setInterstitialListener(new InterstitialListener() {

            @Override
            public void onInterstitialAdClicked() {
                IronSourceEvents.onInterstitialAdClicked();
            }

            @Override
            public void onInterstitialAdClosed() {
                IronSourceEvents.onInterstitialAdClosed();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                IronSourceEvents.onInterstitialAdLoadFailed(error);
            }

            @Override
            public void onInterstitialAdOpened() {
                IronSourceEvents.onInterstitialAdOpened();
            }

            @Override
            public void onInterstitialAdReady() {
                IronSourceEvents.onInterstitialAdReady();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {

                IronSourceEvents.onInterstitialAdShowFailed(error);
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

                IronSourceEvents.onInterstitialAdShowSucceeded();
            }

        });
    }

    /**
     * Placement-name variants of the show calls above.
     */
    public static void showInterstitial(String placementName) {
        IronSource.showInterstitial(placementName);
    }

    public static void showRewardedVideo(String placementName) {
        IronSource.showRewardedVideo(placementName);
    }

}
