// Stand-in for the IronSource ad SDK. It serves blank placeholder ads, each shown once: init
// makes a rewarded video available, loadInterstitial makes an interstitial ready, and a show of
// what is not ready fails. A placement is capped only when the system property
// ironsource.cappedPlacements (a comma-separated list) names it. Callbacks come on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {
    private static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;
    private static final int ERROR_CODE_PLACEMENT_CAPPED = 524;
    private static final String TAG = "IronSource";

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static String sAppKey;
    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static boolean sInterstitialReady;
    private static boolean sRewardedVideoAvailable;

    public static void init(Activity activity, String appKey) {
        sAppKey = appKey;
        sInterstitialReady = false;
        sMain.post(new Runnable() {
            @Override
            public void run() {
                setRewardedVideoAvailable(true);
            }
        });
    }

    private static void setRewardedVideoAvailable(boolean available) {
        sRewardedVideoAvailable = available;
        if (sRewardedVideoListener != null) {
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    public static void onResume(Activity activity) {
        // This stub only logs, while the SDK's onResume and onPause pass the activity's lifecycle
        // on to its mediated ad networks.
        Log.i(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return Arrays.asList(System.getProperty("ironsource.cappedPlacements", "").split(",")).contains(placementName);
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void loadInterstitial() {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                sInterstitialReady = sAppKey != null;
                if (sInterstitialReady) {
                    sInterstitialListener.onInterstitialAdReady();
                } else {
                    sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "SDK not initialized"));
                }
            }
        });
    }

    public static void showInterstitial() {
        showInterstitial("DefaultInterstitial");
    }

    public static void showInterstitial(final String placementName) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (isInterstitialPlacementCapped(placementName)) {
                    sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_CODE_PLACEMENT_CAPPED, placementName + " is capped"));
                } else if (!sInterstitialReady) {
                    sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                } else {
                    sInterstitialReady = false;
                    sInterstitialListener.onInterstitialAdOpened();
                    sInterstitialListener.onInterstitialAdShowSucceeded();
                    // This stub sends Closed at once, while the SDK sends it only when the user
                    // dismisses the ad.
                    sInterstitialListener.onInterstitialAdClosed();
                }
            }
        });
    }

    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    public static void showRewardedVideo(final String placementName) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (!sRewardedVideoAvailable) {
                    sRewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                    return;
                }
                sRewardedVideoListener.onRewardedVideoAdOpened();
                sRewardedVideoListener.onRewardedVideoAdStarted();
                sRewardedVideoListener.onRewardedVideoAdEnded();
                // The reward is fixed in this stub, while the SDK takes each placement's reward
                // name and amount from its server-side settings.
                sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName, "Virtual Item", 1));
                sRewardedVideoListener.onRewardedVideoAdClosed();
                // This stub stays unavailable until init runs again, while the SDK loads the next
                // video by itself and reports availability again.
                setRewardedVideoAvailable(false);
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                float density = banner.getResources().getDisplayMetrics().density;
                ISBannerSize size = banner.getSize();
                View ad = new View(banner.getContext());
                ad.setBackgroundColor(Color.LTGRAY);
                banner.addView(ad, new FrameLayout.LayoutParams(
                        size.mWidth > 0 ? (int) (size.mWidth * density) : FrameLayout.LayoutParams.MATCH_PARENT,
                        (int) ((size.mHeight > 0 ? size.mHeight : 50) * density)));
                banner.mListener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeAllViews();
        if (banner.getParent() != null) {
            ((android.view.ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
