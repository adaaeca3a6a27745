package app.splash

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/** A loaded full-screen ad in a loader's queue, with the id its reports carry. */
class AdRequestHolder(val requestId: String, val ad: TTFullScreenVideoAd)
