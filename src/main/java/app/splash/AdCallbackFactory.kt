/*
 * Adapts the ad SDK's full-screen video listener to a VideoAdCallback, building a fresh anonymous
 * listener per call that holds only the callback.
 */
package app.splash

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

object AdCallbackFactory {
    /**
     * Hands a full-screen ad's steps on to [callback] as AdCallbackAdapter reads them: the load
     * calls onAdDismissed, the show onAdClicked, and the end onAdMessage (as a failure does).
     */
    fun createAdListener(callback: VideoAdCallback) = object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdShow() = callback.onAdClicked()
        // Bar clicks are not forwarded.
        override fun onAdVideoBarClick() {}
        // Close passes an empty message, so onAdMessage alone carries it.
        override fun onAdClose() = callback.onAdMessage("")
        override fun onVideoComplete() = callback.onVideoComplete()
        override fun onSkippedVideo() = callback.onSkippedVideo()
    }
}
