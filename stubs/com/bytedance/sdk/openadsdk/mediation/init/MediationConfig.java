// Stand-in for the CSJ/Pangle mediation layer's start-up config: keeps what the builder is given.
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    private MediationConfigUserInfoForSegment userInfoForSegment;
    private boolean openAdnTest, https;
    private String publisherDid;

    public MediationConfigUserInfoForSegment getMediationConfigUserInfoForSegment() { return userInfoForSegment; }
    public boolean isOpenAdnTest() { return openAdnTest; }
    public String getPublisherDid() { return publisherDid; }
    public boolean isHttps() { return https; }

    public static final class Builder {
        private final MediationConfig c = new MediationConfig();

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment info) { c.userInfoForSegment = info; return this; }
        public Builder setOpenAdnTest(boolean openAdnTest) { c.openAdnTest = openAdnTest; return this; }
        public Builder setPublisherDid(String did) { c.publisherDid = did; return this; }
        public Builder setHttps(boolean https) { c.https = https; return this; }
        public MediationConfig build() { return c; }
    }
}
