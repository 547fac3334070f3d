// Stand-in for cagex's crash reporting settings: each getter reads the Java system property
// HockeyAppSdkConfig.<name>, "" when unset.
package net.gree.cagex.sdk.config;

public class HockeyAppSdkConfig {
    public String getAppId() {
        return System.getProperty("HockeyAppSdkConfig.appId", "");
    }

    public String getUserId() {
        return System.getProperty("HockeyAppSdkConfig.userId", "");
    }
}
