// Stand-in for the CSJ/Pangle mediation layer's per-request options: keeps what the builder is given.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    private boolean muted, bidNotify, splashShakeButton, splashPreLoad;
    private float volume;

    public boolean isMuted() { return muted; }
    public float getVolume() { return volume; }
    public boolean isBidNotify() { return bidNotify; }
    public boolean isSplashShakeButton() { return splashShakeButton; }
    public boolean isSplashPreLoad() { return splashPreLoad; }

    public static final class Builder {
        private final MediationAdSlot s = new MediationAdSlot();

        public Builder setMuted(boolean muted) { s.muted = muted; return this; }
        public Builder setVolume(float volume) { s.volume = volume; return this; }
        public Builder setBidNotify(boolean bidNotify) { s.bidNotify = bidNotify; return this; }
        public Builder setSplashShakeButton(boolean shake) { s.splashShakeButton = shake; return this; }
        public Builder setSplashPreLoad(boolean preLoad) { s.splashPreLoad = preLoad; return this; }
        public MediationAdSlot build() { return s; }
    }
}
