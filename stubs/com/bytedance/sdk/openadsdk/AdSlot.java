// Stand-in for the CSJ/Pangle ad SDK's ad request (slot): keeps what the builder is given.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
    /**
     * Only these request fields are kept; the SDK's slot also carries others, such as a user id,
     * which this stub has no setters for.
     */
    private String codeId;
    private int orientation, adCount = 1, imgWidth, imgHeight;
    private float expressWidth, expressHeight;
    private MediationAdSlot mediationAdSlot;

    public String getCodeId() { return codeId; }
    public int getOrientation() { return orientation; }
    public int getAdCount() { return adCount; }
    /** Accepted express view size, in dp. */
    public float getExpressViewAcceptedWidth() { return expressWidth; }
    public float getExpressViewAcceptedHeight() { return expressHeight; }
    public int getImgAcceptedWidth() { return imgWidth; }
    public int getImgAcceptedHeight() { return imgHeight; }
    public MediationAdSlot getMediationAdSlot() { return mediationAdSlot; }

    public static final class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String codeId) { s.codeId = codeId; return this; }
        public Builder setOrientation(int orientation) { s.orientation = orientation; return this; }
        public Builder setAdCount(int adCount) { s.adCount = adCount; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) {
            s.expressWidth = width;
            s.expressHeight = height;
            return this;
        }
        /** The splash slot passes its height as a whole number. */
        public Builder setExpressViewAcceptedSize(float width, int height) { return setExpressViewAcceptedSize(width, (float) height); }
        public Builder setImageAcceptedSize(int width, int height) {
            s.imgWidth = width;
            s.imgHeight = height;
            return this;
        }
        public Builder setMediationAdSlot(MediationAdSlot slot) { s.mediationAdSlot = slot; return this; }
        public AdSlot build() { return s; }
    }
}
