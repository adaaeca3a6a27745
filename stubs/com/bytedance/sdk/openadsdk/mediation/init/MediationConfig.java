// Stand-in for the CSJ/Pangle mediation layer's start-up config: the stand-in's start uses none of it.
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    public static final class Builder {
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment info) { return this; }
        public Builder setOpenAdnTest(boolean openAdnTest) { return this; }
        public Builder setPublisherDid(String did) { return this; }
        public Builder setHttps(boolean https) { return this; }
        /**
         * These setters drop their values, unlike the SDK's, so build gives an empty config.
         */
        public MediationConfig build() { return new MediationConfig(); }
    }
}
