/*
 * Stand-in for the game's native library (libapp.so). It implements every native method the Java
 * side calls. Each call writes one line to stderr (its name and arguments, an object argument by
 * its toString) and keeps the line as the crash extra info: getCrashExtraInfo returns the lines
 * kept, clearCrashExtraInfo empties them. No game runs here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *lines = NULL;
static size_t length = 0;

static void keep(const char *name, const char *arg) {
    char line[1024];
    int n = snprintf(line, sizeof line, "native %s(%s)\n", name, arg ? arg : "");
    if (n >= (int) sizeof line) {
        n = sizeof line - 1;
        line[n - 1] = '\n';
    }
    fputs(line, stderr);
    lines = realloc(lines, length + n + 1);
    memcpy(lines + length, line, n + 1);
    length += n;
}

static void note(JNIEnv *env, const char *name, jobject arg) {
    if (arg == NULL) {
        keep(name, NULL);
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, arg);
    jmethodID toString = (*env)->GetMethodID(env, cls, "toString", "()Ljava/lang/String;");
    jstring text = (jstring) (*env)->CallObjectMethod(env, arg, toString);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    keep(name, chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

#define ACT(name) JNIEXPORT void JNICALL Java_net_torbetec_toybox_AppActivity_##name
#define EVT(name) JNIEXPORT void JNICALL Java_net_torbetec_toybox_IronSourceEvents_##name

ACT(initCricket)(JNIEnv *env, jobject self) { keep("initCricket", NULL); }
ACT(setUpBreakpad)(JNIEnv *env, jobject self, jstring dir) { note(env, "setUpBreakpad", dir); }
ACT(setupNativeCrashesListener)(JNIEnv *env, jclass cls, jstring dir) { note(env, "setupNativeCrashesListener", dir); }
ACT(onGoogleApiConnected)(JNIEnv *env, jobject self) { keep("onGoogleApiConnected", NULL); }
ACT(onGoogleApiConnectionFailed)(JNIEnv *env, jobject self) { keep("onGoogleApiConnectionFailed", NULL); }

JNIEXPORT jstring JNICALL Java_net_torbetec_toybox_AppActivity_getCrashExtraInfo(JNIEnv *env, jobject self) {
    jstring info = (*env)->NewStringUTF(env, lines ? lines : "");
    keep("getCrashExtraInfo", NULL);
    return info;
}

ACT(clearCrashExtraInfo)(JNIEnv *env, jobject self) {
    length = 0;
    if (lines) {
        lines[0] = '\0';
    }
    keep("clearCrashExtraInfo", NULL);
}

EVT(onBannerAdClicked)(JNIEnv *env, jclass cls) { keep("onBannerAdClicked", NULL); }
EVT(onBannerAdLeftApplication)(JNIEnv *env, jclass cls) { keep("onBannerAdLeftApplication", NULL); }
EVT(onBannerAdLoadFailed)(JNIEnv *env, jclass cls, jobject error) { note(env, "onBannerAdLoadFailed", error); }
EVT(onBannerAdLoaded)(JNIEnv *env, jclass cls) { keep("onBannerAdLoaded", NULL); }
EVT(onBannerAdScreenDismissed)(JNIEnv *env, jclass cls) { keep("onBannerAdScreenDismissed", NULL); }
EVT(onBannerAdScreenPresented)(JNIEnv *env, jclass cls) { keep("onBannerAdScreenPresented", NULL); }
EVT(onInterstitialAdClicked)(JNIEnv *env, jclass cls) { keep("onInterstitialAdClicked", NULL); }
EVT(onInterstitialAdClosed)(JNIEnv *env, jclass cls) { keep("onInterstitialAdClosed", NULL); }
EVT(onInterstitialAdLoadFailed)(JNIEnv *env, jclass cls, jobject error) { note(env, "onInterstitialAdLoadFailed", error); }
EVT(onInterstitialAdOpened)(JNIEnv *env, jclass cls) { keep("onInterstitialAdOpened", NULL); }
EVT(onInterstitialAdReady)(JNIEnv *env, jclass cls) { keep("onInterstitialAdReady", NULL); }
EVT(onInterstitialAdShowFailed)(JNIEnv *env, jclass cls, jobject error) { note(env, "onInterstitialAdShowFailed", error); }
EVT(onInterstitialAdShowSucceeded)(JNIEnv *env, jclass cls) { keep("onInterstitialAdShowSucceeded", NULL); }
EVT(onRewardedVideoAdClicked)(JNIEnv *env, jclass cls, jobject placement) { note(env, "onRewardedVideoAdClicked", placement); }
EVT(onRewardedVideoAdClosed)(JNIEnv *env, jclass cls) { keep("onRewardedVideoAdClosed", NULL); }
EVT(onRewardedVideoAdEnded)(JNIEnv *env, jclass cls) { keep("onRewardedVideoAdEnded", NULL); }
EVT(onRewardedVideoAdOpened)(JNIEnv *env, jclass cls) { keep("onRewardedVideoAdOpened", NULL); }
EVT(onRewardedVideoAdRewarded)(JNIEnv *env, jclass cls, jobject placement) { note(env, "onRewardedVideoAdRewarded", placement); }
EVT(onRewardedVideoAdStarted)(JNIEnv *env, jclass cls) { keep("onRewardedVideoAdStarted", NULL); }

EVT(onRewardedVideoAdShowFailed)(JNIEnv *env, jclass cls, jint code, jstring message) {
    char arg[1024];
    const char *chars = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
    snprintf(arg, sizeof arg, "%d, %s", (int) code, chars ? chars : "null");
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, message, chars);
    }
    keep("onRewardedVideoAdShowFailed", arg);
}

EVT(onRewardedVideoAvailabilityChanged)(JNIEnv *env, jclass cls, jboolean available) {
    keep("onRewardedVideoAvailabilityChanged", available ? "true" : "false");
}
