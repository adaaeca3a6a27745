// Stand-in for GDT's (Tencent ads) SDK status: the stand-in's own version.
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private static final String VERSION = "1.0.0";
    private static final int PLUGIN_VERSION = 1;

    private SDKStatus() {}

    public static String getIntegrationSDKVersion() { return VERSION; }

    public static int getBuildInPluginVersion() { return PLUGIN_VERSION; }
}
