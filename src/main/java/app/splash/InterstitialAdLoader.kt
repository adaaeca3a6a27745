/*
 * Loads full-screen ads from TTAdSdk and shows them in a FragmentActivity. preloadAd suspends
 * until FullScreenLoadCallback resumes it, and may park the result in a companion queue shared by
 * every loader. waitAndShow takes from that queue before loading on demand. loadWithCallbacks
 * chains waitAndShow calls through each ad's close callback.
 */
package app.splash

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The interstitial: a full-screen ad from the default slot, one kept preloaded. */
class InterstitialAdLoader {
    companion object {
        /**
         * Shared by every instance; a preload adds to it only when its peek found the queue empty.
         */
        private val adQueue = ConcurrentLinkedQueue<AdRequestHolder>()
    }

    /** Loads an interstitial; a preload ([isPreload]) keeps it for the next show, once. */
    suspend fun preloadAd(activity: FragmentActivity, isPreload: Boolean): AdRequestHolder? {
        // peek, not poll: the preloaded ad stays queued for waitAndShow.
        if (isPreload) adQueue.peek()?.let { return it }
        val requestId = UUID.randomUUID().toString()
        // Suspends until the load callback resumes cont with the ad or with null.
        val ad = suspendCoroutine<TTFullScreenVideoAd?> { cont ->
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
                AdSlotFactory.createDefaultAdSlot(), FullScreenLoadCallback(isPreload, null, requestId, cont)
            )
        }
        // A null ad gives null, and nothing is queued.
        return ad?.let { AdRequestHolder(requestId, it) }?.also { if (isPreload) adQueue.offer(it) }
    }

    /**
     * After [delayMs], shows the preloaded interstitial (or loads one): [onLoaded], [onShow] and
     * [onClick] as it goes, [onClose] when it closes or none could be shown.
     */
    fun waitAndShow(
        activity: FragmentActivity,
        delayMs: Long,
        onLoaded: () -> Unit,
        onClick: () -> Unit,
        onShow: () -> Unit,
        onClose: () -> Unit
    ) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // The delay is cancelled with the activity's lifecycle; a destroyed activity then
            // shows no ad and never calls onClose.
            delay(delayMs)
            // Uses the queued ad first; otherwise it loads one without queueing it.
            val request = adQueue.poll() ?: preloadAd(activity, false)
            val ad = request?.ad
            // A missing or not-ready ad still ends the flow through onClose, so callers waiting
            // for a close go on.
            if (ad == null || !ad.mediationManager.isReady) {
                onClose()
                return@launch
            }
            onLoaded()
            // FullScreenListenerWrapper receives the ad, its request and the activity along with
            // the listener.
            ad.setFullScreenVideoAdInteractionListener(FullScreenListenerWrapper(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() = onShow()
                override fun onAdVideoBarClick() = onClick()
                override fun onAdClose() = onClose()
                override fun onVideoComplete() {}
                override fun onSkippedVideo() {}
            }, ad, request, activity))
            ad.showFullScreenVideoAd(activity)
        }
    }

    /**
     * Shows [count] interstitials one after another, [delayMs] before each. [flag] picks which
     * callbacks run (as AdController's fallback calls them): loaded and shown for each ad, closed
     * once after the last.
     */
    fun loadWithCallbacks(
        activity: FragmentActivity,
        count: Int,
        flag: Boolean,
        delayMs: Long,
        onStart: () -> Unit,
        onShow: () -> Unit,
        onAdTimeout: () -> Unit,
        onAdError: () -> Unit,
        onAdClicked: () -> Unit,
        onAdDismissed: () -> Unit
    ) {
        // flag picks one of two callback sets. With flag true, loaded maps to onAdTimeout, shown
        // to onAdError and the final close to onAdDismissed; with false, they are onStart, onShow
        // and onAdClicked.
        val onLoaded = if (flag) onAdTimeout else onStart
        val onShown = if (flag) onAdError else onShow
        val onClosed = if (flag) onAdDismissed else onAdClicked
        // The click callback is empty here.
        waitAndShow(activity, delayMs, onLoaded, {}, onShown) {
            // Recurses on close: count 3 shows three ads in turn, each after delayMs, and onClosed
            // runs once after the third. A count of 1 or less shows one ad.
            if (count > 1) {
                loadWithCallbacks(activity, count - 1, flag, delayMs, onStart, onShow, onAdTimeout, onAdError, onAdClicked, onAdDismissed)
            } else {
                onClosed()
            }
        }
    }
}
