// Stand-in for the CSJ/Pangle ad SDK's full-screen video ad: showing plays no video, it reports
// the interaction steps in order on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public final class TTFullScreenVideoAd extends TTBaseAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd(AdSlot slot) { super(slot); }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) return;
        // Never calls onAdVideoBarClick or onSkippedVideo; close follows completion with no
        // playing time between.
        post(l::onAdShow, l::onVideoComplete, l::onAdClose);
    }
}
