// Stand-in for the Baidu ad SDK's settings: the stand-in's own version.
package com.baidu.mobads.sdk.api;

public final class AdSettings {
    private static final String VERSION = "1.0.0";

    private AdSettings() {}

    public static String getSDKVersion() { return VERSION; }
}
