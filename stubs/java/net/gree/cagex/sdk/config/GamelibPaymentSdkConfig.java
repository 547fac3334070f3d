// Stand-in for cagex's gamelib settings: each getter reads the Java system property
// GamelibPaymentSdkConfig.<name>, "" when unset.
package net.gree.cagex.sdk.config;

public class GamelibPaymentSdkConfig {
    private static String get(String name) {
        return System.getProperty("GamelibPaymentSdkConfig." + name, "");
    }

    public String getAppId() {
        return get("appId");
    }

    public String getAppSecret() {
        return get("appSecret");
    }

    public String getServiceUrlSuffix() {
        return get("serviceUrlSuffix");
    }

    public String getIsTestUser() {
        return get("isTestUser");
    }

    public String getStoreType() {
        return get("storeType");
    }

    public String getServerUrl() {
        return get("serverUrl");
    }

    public String getPolicy() {
        return get("policy");
    }
}
