// Stand-in for the CSJ/Pangle ad SDK's reward video ad: showing plays no video, it reports the
// interaction steps in order on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Showing does nothing when no listener is set, and the activity goes unused, whereas the SDK
 * shows the video either way.
 */
public final class TTRewardVideoAd extends TTBaseAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot slot) { super(slot); }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        // The reward here always arrives valid, with type 0 and an empty Bundle, and
        // onRewardVerify is never called.
        post(l::onAdShow, l::onVideoComplete, () -> l.onRewardArrived(true, 0, new Bundle()), l::onAdClose);
    }
}
