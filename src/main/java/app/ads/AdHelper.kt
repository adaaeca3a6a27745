/*
 * Wraps an AdController built on the activity given at construction and turns each callback
 * interface into the function references the controller takes. Every step of the callback
 * interfaces has an empty default, so a caller overrides only the steps it needs. showFullAd
 * passes onLoaded, onShow and onClose twice each, so whichever of a pair the controller calls, the
 * callback sees the same step. The preload methods go to the controller's preloadAds and
 * showAfterLaunch, and showFeedAd adds fixed extra arguments to showNativeAd.
 */
package app.ads

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.splash.AdController
import listener.AdInteractionListener
import listener.FeedAdListener

/**
 * The ad plug-in's face on [AdController]: each call hands on to the controller's method of the
 * same shape, with the callback's steps as the controller's step functions.
 */
class AdHelper(activity: FragmentActivity) {
    private val controller = AdController(activity)

    /** Steps of an interstitial (and of the full-screen video and count interstitials below). */
    interface ShowCallback {
        fun onLoaded() {}
        fun onShow() {}
        fun onClose() {}
    }

    /**
     * Adds nothing to ShowCallback; it types the full-screen video call apart from the
     * interstitial one, as FullAdCallback does for showFullAd.
     */
    interface FullScreenVideoCallback : ShowCallback

    interface FullAdCallback : ShowCallback

    /** Steps of a reward video: shown, then rewarded or failed, then closed. */
    interface RewardCallback {
        fun onShow() {}
        fun onRewarded() {}
        fun onFailed() {}
        fun onClose() {}
    }

    /** An interstitial, preloaded or loaded now. */
    fun showInterstitial(activity: FragmentActivity, callback: ShowCallback) =
        controller.showInterstitialOrFallback(activity, callback::onLoaded, callback::onShow, callback::onClose)

    /** A full-screen video. */
    fun showFullScreenVideo(activity: FragmentActivity, callback: FullScreenVideoCallback) =
        controller.showLoadingThenRun(activity, callback::onLoaded, callback::onShow, callback::onClose)

    /** [count] interstitials one after another, [delayMs] before each; [flag] as the controller takes it. */
    fun showFullAd(activity: FragmentActivity, count: Int, flag: Boolean, delayMs: Long, callback: FullAdCallback) =
        controller.showAdOrFallback(activity, count, flag, delayMs, callback::onLoaded, callback::onShow,
            callback::onLoaded, callback::onShow, callback::onClose, callback::onClose)

    /**
     * The controller takes shown, failed, rewarded and closed in that order, which differs from
     * the order RewardCallback declares them in; blackMode, showErrorToast and showDebug pass
     * through unchanged.
     */
    fun showRewardAd(activity: FragmentActivity, callback: RewardCallback, blackMode: Boolean, showErrorToast: Boolean, showDebug: Boolean) =
        controller.showRewardAd(activity, callback::onShow, callback::onFailed, callback::onRewarded, callback::onClose,
            blackMode, showErrorToast, showDebug)

    /** Preloads a reward video for the next show. */
    fun preloadRewardVideo(activity: FragmentActivity) = controller.preloadAds(activity)

    /** Preloads an interstitial for the next show. */
    fun preloadInterstitial(activity: FragmentActivity) = controller.showAfterLaunch(activity)

    /** A banner of [width] x [height] in [parent]. */
    fun showBanner(activity: FragmentActivity, parent: ViewGroup?, width: Float, height: Float, listener: AdInteractionListener?, attach: Boolean) =
        controller.showBanner(activity, parent, width, height, listener, attach)

    /** A feed ad of [width] placed in [parent] once rendered; its height follows the ad. */
    fun showFeedAd(activity: FragmentActivity, parent: ViewGroup?, listener: FeedAdListener?, width: Float) =
        controller.showNativeAd(activity, parent, listener, "", true, false, width)
}
