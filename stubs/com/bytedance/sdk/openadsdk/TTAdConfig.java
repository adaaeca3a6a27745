// Stand-in for the CSJ/Pangle ad SDK's start-up config: keeps what the builder is given.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public final class TTAdConfig {
    private String appId, appName;
    private boolean debug, useMediation, paid, allowShowNotify;
    private int[] directDownloadNetworkType = new int[0];
    private int titleBarTheme;
    private MediationConfig mediationConfig;

    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public boolean isDebug() { return debug; }
    public boolean isUseMediation() { return useMediation; }
    public int[] getDirectDownloadNetworkType() { return directDownloadNetworkType.clone(); }
    public boolean isPaid() { return paid; }
    public int getTitleBarTheme() { return titleBarTheme; }
    public boolean isAllowShowNotify() { return allowShowNotify; }
    public MediationConfig getMediationConfig() { return mediationConfig; }

    public static final class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) { c.appId = appId; return this; }
        public Builder appName(String appName) { c.appName = appName; return this; }
        public Builder debug(boolean debug) { c.debug = debug; return this; }
        public Builder useMediation(boolean useMediation) { c.useMediation = useMediation; return this; }
        public Builder directDownloadNetworkType(int... types) { c.directDownloadNetworkType = types.clone(); return this; }
        public Builder paid(boolean paid) { c.paid = paid; return this; }
        public Builder titleBarTheme(int theme) { c.titleBarTheme = theme; return this; }
        public Builder allowShowNotify(boolean allow) { c.allowShowNotify = allow; return this; }
        public Builder setMediationConfig(MediationConfig config) { c.mediationConfig = config; return this; }
        public TTAdConfig build() { return c; }
    }
}
