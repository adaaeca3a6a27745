package app.splash

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/** A loaded reward ad in RewardVideoLoader's cache, with the id its reports carry. */
class RewardAdEntry(val requestId: String, val rewardAd: TTRewardVideoAd)
