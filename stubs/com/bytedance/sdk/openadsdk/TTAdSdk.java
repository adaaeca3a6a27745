// Stand-in for the CSJ/Pangle ad SDK's entry point: keeps the config, starts on the main thread
// (and fails to start, as the SDK does, without an app id).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig config;
    private static volatile boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {}

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        ready = false;
    }

    /** The config that init was given (null before init). */
    public static TTAdConfig getConfig() { return config; }

    public static void start(Callback callback) {
        TTBaseAd.post(() -> {
            ready = config != null && config.getAppId() != null && !config.getAppId().isEmpty();
            if (ready) callback.success();
            else callback.fail(4000, "no app id");
        });
    }

    public static boolean isSdkReady() { return ready; }

    public static TTAdManager getAdManager() { return MANAGER; }
}
