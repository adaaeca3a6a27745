// Stand-in for the CSJ/Pangle mediation layer's per-request options: the stand-in's loads use none.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    public static final class Builder {
        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setBidNotify(boolean bidNotify) { return this; }
        public Builder setSplashShakeButton(boolean shake) { return this; }
        public Builder setSplashPreLoad(boolean preLoad) { return this; }
        /**
         * These setters drop their values, unlike the SDK's, so build gives an empty slot.
         */
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
