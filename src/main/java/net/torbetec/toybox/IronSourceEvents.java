/*
 * Declares the native entry points that the listeners in IronSourceBridge call for banner,
 * interstitial and rewarded-video events. The bodies are implemented in native code, so each name
 * and signature here must match its native counterpart. Calling any of them before the native
 * implementation is loaded throws UnsatisfiedLinkError.
 */
package net.torbetec.toybox;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public class IronSourceEvents {
    // Banner
    public static native void onBannerAdClicked();

    public static native void onBannerAdLeftApplication();

    public static native void onBannerAdLoadFailed(IronSourceError error);

    public static native void onBannerAdLoaded();

    public static native void onBannerAdScreenDismissed();

    public static native void onBannerAdScreenPresented();

    // Interstitial
    public static native void onInterstitialAdClicked();

    public static native void onInterstitialAdClosed();

    public static native void onInterstitialAdLoadFailed(IronSourceError error);

    public static native void onInterstitialAdOpened();

    public static native void onInterstitialAdReady();

    public static native void onInterstitialAdShowFailed(IronSourceError error);

    public static native void onInterstitialAdShowSucceeded();

    // Reward Video
    public static native void onRewardedVideoAdClicked(Placement placement);

    public static native void onRewardedVideoAdClosed();

    public static native void onRewardedVideoAdEnded();

    public static native void onRewardedVideoAdOpened();

    public static native void onRewardedVideoAdRewarded(Placement placement);

    /**
     * Takes the error code and message as plain values rather than the IronSourceError object,
     * matching how IronSourceBridge unpacks it.
     */
    public static native void onRewardedVideoAdShowFailed(int errorCode, String errorMessage);

    public static native void onRewardedVideoAdStarted();

    public static native void onRewardedVideoAvailabilityChanged(boolean available);

}
