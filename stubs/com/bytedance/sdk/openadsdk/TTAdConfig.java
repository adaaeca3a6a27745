// Stand-in for the CSJ/Pangle ad SDK's start-up config: keeps the app id; the other settings
// change nothing in the stand-in.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public final class TTAdConfig {
    private String appId;

    public String getAppId() { return appId; }

    public static final class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) { c.appId = appId; return this; }
        public Builder appName(String appName) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder useMediation(boolean useMediation) { return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder paid(boolean paid) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder setMediationConfig(MediationConfig config) { return this; }
        public TTAdConfig build() { return c; }
    }
}
