/*
 * Keeps a shared queue of preloaded TTAdSdk reward video ads, loads one on demand when the queue
 * is empty, and shows it with the caller's callbacks attached. A show request goes through
 * showAdWhenReady, which runs a coroutine. That coroutine takes the queue head through
 * getOrLoadAd, removes it in refillCache, attaches the listener chain and, if the cache is below
 * its limit, starts a background reload. SDK events then pass through RewardInteractionForwarder,
 * which reports eCPM on show, then ForwardingRewardListener, then the caller's callback, such as
 * RewardShowListener, which maps them to the onShown, onRewarded, onFailed and onClosed lambdas.
 * The queue, the in-flight counter and the last show time live in the companion object, so all
 * instances share them.
 */
package app.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

class RewardVideoLoader {

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Starts at AdInitializer's uptime and is overwritten with SystemClock.uptimeMillis() on
         * each showAdWhenReady call.
         */
        private var lastShowTimeMillis: Long = AdInitializer.getUptime()
        /**
         * Number of SDK loads currently suspended in loadRewardAd; a new load starts only while it
         * is below maxConcurrentLoads.
         */
        private val loadingCount   = AtomicInteger(0)
        /**
         * FIFO of loaded ads not yet shown; loadRewardAd appends to the tail and refillCache
         * removes the head just before it is shown.
         */
        private val adCache        = ConcurrentLinkedQueue<RewardAdEntry>()
    }

    /**
     * Both limits are getters, so a changed AdConfig value applies at the next check.
     */
    private val cacheLimit        get() = AdConfig.rewardCacheSize
    private val maxConcurrentLoads get() = AdConfig.maxRewardLoads
    /**
     * Posts the delayed show; it is created on first use and bound to the main looper.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Removes the queue head, which is the entry about to be shown, so a later request cannot take
     * it again. The listener is set here, before the show call, so the entry's show, reward and
     * close events reach the callback; with a null callback no listener is set.
     */
    private suspend fun refillCache(activity: FragmentActivity, entry: RewardAdEntry, callback: RewardVideoCallback?) {
        adCache.poll()
        callback?.let { setAdInteractionListener(entry, it, activity) }
        // The next ad loads in the background, without this show's callback
        if (adCache.size < cacheLimit && !AdInitializer.isOverseas()) activity.lifecycleScope.launch { loadRewardAd(activity, true) }
    }

    /**
     * Runs on Dispatchers.IO and returns the entry to show, or null when none could be loaded. A
     * queued entry is used without a new SDK request and is announced through onAdLoad; otherwise
     * a fresh load is awaited with the callback attached, so load limits and errors reach the
     * caller.
     */
    private suspend fun getOrLoadAd(activity: FragmentActivity, callback: RewardVideoCallback?): RewardAdEntry? =
        withContext(Dispatchers.IO) {
            Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adCache.size)
            val cached = adCache.peek()
            // When the load returns null, refillCache is skipped, so no listener is set and no
            // background reload starts.
            if (cached == null) loadRewardAd(activity, isReload = false, callback).also { entry -> entry?.let { refillCache(activity, it, callback) } }
            else {
            Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                refillCache(activity, cached, callback); callback?.onAdLoad(); cached }
        }

    /**
     * Returns the queue head rather than the ad this call loaded, and when the queue is non-empty
     * the SDK is not called. With maxConcurrentLoads 2 and two loads in flight, the callback gets
     * onPlayError(2) and null is returned. With one in flight, the count becomes 2,
     * onPlayProgress(2) is sent and a request starts.
     */
    suspend fun loadRewardAd(activity: FragmentActivity, isReload: Boolean, callback: RewardVideoCallback? = null): RewardAdEntry? {
        if (loadingCount.get() >= maxConcurrentLoads) { callback?.onPlayError(maxConcurrentLoads); return null }
        Diagnostics.Logger.error(if (isReload) StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AdInitializer.getUserInfo().summary() else StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (adCache.size > 0) return adCache.peek()
        // onPlayProgress carries the number of loads now in flight, not playback progress.
        loadingCount.incrementAndGet().let { callback?.onPlayProgress(it) }
        // The random id links this ad's load, show and bidding reports and is stored with the
        // entry.
        val requestId = UUID.randomUUID().toString()
        // Suspends until RewardVideoLoadCallback resumes with the loaded ad, or with null on
        // error; the request uses the slot from AdSlotFactory.createInterstitialAdSlot().
        val rewardAd  = suspendCoroutine<TTRewardVideoAd?> { cont -> TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(AdSlotFactory.createInterstitialAdSlot(), RewardVideoLoadCallback(callback, requestId, cont)) }
        Diagnostics.Logger.infoWithTag(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (rewardAd == null))
        // A failed load adds nothing, so the final peek returns null when the queue stayed empty.
        rewardAd?.let { adCache.offer(RewardAdEntry(requestId, it)) }
        // Decremented after the result is queued, on success and on failure alike.
        loadingCount.decrementAndGet()
        return adCache.peek()
    }

    /**
     * Bridges the SDK load listener to the suspended coroutine. Only onError and
     * onRewardVideoAdLoad resume the continuation; the cache callbacks just log or do nothing.
     */
    private class RewardVideoLoadCallback(private val callback: RewardVideoCallback?, private val requestId: String, private val cont: Continuation<TTRewardVideoAd?>) : TTAdNative.RewardVideoAdListener {
        /**
         * Reports the failure with status -1, the error code as text and a value of 0, then
         * resumes with null.
         */
        override fun onError(code: Int, message: String) { callback?.onError(code, message); AdReporter.reportAdShow(requestId, -1, code.toString(), StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0); cont.resume(null) }
        override fun onRewardVideoCached() {}
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
            Diagnostics.Logger.infoWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // The caller hears onAdReady before bidding data is reported and before the coroutine
            // resumes.
            callback?.onAdReady(); val bestEcpm = ad.mediationManager.bestEcpm
            // The best eCPM string is parsed as a float and truncated, so "12.7" is reported as 12
            // and a missing eCPM as 0; with no bestEcpm object nothing is reported.
            if (bestEcpm != null) { AdReporter.reportAdShow(requestId, 1, StringDecoder.decode(byteArrayOf(), byteArrayOf()), bestEcpm.sdkName ?: "", StringDecoder.decode(byteArrayOf(), byteArrayOf()), (bestEcpm.ecpm?.let { NumberParsers.NumberParser.parseFloat(it) } ?: 0f).toInt()); AdReporter.reportBidding(ad, StringDecoder.decode(byteArrayOf(), byteArrayOf()), requestId) }
            cont.resume(ad)
        }
        override fun onRewardVideoCached(ad: TTRewardVideoAd?) { Diagnostics.Logger.debugWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
    }

    /**
     * Adapts four plain lambdas to the callback interface. The two flags are shared by the
     * listener's methods: one records that a reward arrived, the other that onAdEnd already ran.
     */
    fun showRewardAd(activity: FragmentActivity, onShown: () -> Unit, onFailed: () -> Unit, onRewarded: () -> Unit, onClosed: () -> Unit, showToast: Boolean, showDebug: Boolean) {
        Diagnostics.Logger.infoWithTag(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val finished = Ref.BooleanRef(); finished.element = false
        val rewarded = Ref.BooleanRef(); rewarded.element = false
        showAdWhenReady(activity, showToast, RewardShowListener(finished, activity, onFailed, onClosed, rewarded, onRewarded, showToast, onShown, showDebug))
    }

    /**
     * Returns at once; loading and showing continue in a main-dispatcher coroutine in the
     * activity's lifecycleScope. The callback then sees the ad shown, or onAdEnd when no entry is
     * found or the entry is not ready.
     */
    fun showAdWhenReady(activity: FragmentActivity, showToastIfNotReady: Boolean, callback: RewardVideoCallback) {
        lastShowTimeMillis = SystemClock.uptimeMillis()
        Diagnostics.Logger.infoWithTag(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Checks the mediation ready state at show time, after the 200 ms delay; a not-ready entry
        // is already out of the queue and is dropped, and the callback gets onAdEnd.
        fun showAdIfReady(entry: RewardAdEntry, act: FragmentActivity, toast: Boolean, cb: RewardVideoCallback) {
            Diagnostics.Logger.infoWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + entry.rewardAd.mediationManager.isReady())
            if (entry.rewardAd.mediationManager.isReady()) entry.rewardAd.showRewardVideoAd(act)
            else { if (toast) ToastUtil.Messages.show(StringDecoder.decode(byteArrayOf(), byteArrayOf())); cb.onAdEnd() }
        }
        fun showAdOnUiThread(entry: RewardAdEntry, act: FragmentActivity, toast: Boolean, cb: RewardVideoCallback) {
            act.runOnUiThread { showAdIfReady(entry, act, toast, cb) }
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // The wrapper, not the raw callback, is passed, so load limits and starts show toasts
            // and an SDK load error becomes onAdEnd.
            val entry = getOrLoadAd(activity, ForwardingRewardListener(callback, showToastIfNotReady))
            Diagnostics.Logger.infoWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (entry == null))
            // The show runs 200 ms later on the main looper, so showAdOnUiThread's runOnUiThread
            // runs its block directly.
            if (entry != null) mainHandler.postDelayed({ showAdOnUiThread(entry, activity, showToastIfNotReady, callback) }, 200L)
            else { if (showToastIfNotReady) ToastUtil.Messages.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            callback.onAdEnd() }
        }
    }

    /**
     * Turns SDK events into the caller's lambdas: a close after a reward calls onRewarded then
     * onClosed, and the other endings call onFailed then onClosed.
     */
    private class RewardShowListener(private val finished: Ref.BooleanRef, private val activity: FragmentActivity, private val onFailed: () -> Unit, private val onClosed: () -> Unit, private val rewarded: Ref.BooleanRef, private val onRewarded: () -> Unit, private val showToastOnError: Boolean, private val onShown: () -> Unit, private val showDebug: Boolean) : RewardVideoCallback {
        override fun onRewardVideoCached() {}; override fun onRewardVideoCached(ad: TTRewardVideoAd?) { }; override fun onAdShow() { Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf())); onShown(); DebugOverlay.instance.showDebugOverlay(activity, showDebug) }
        override fun onSkippedVideo() {}
        override fun onRewardVerify(isRewardValid: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {}
        /**
         * Only sets the flag; the reward lambda runs later in onAdClose. isRewardValid is not
         * checked, so any arrival counts.
         */
        override fun onRewardArrived(isRewardValid: Boolean, errorCode: Int, bundle: Bundle?) { Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf())); rewarded.element = true }
        /**
         * The toast depends on showToastOnError; onFailed and onClosed run on the UI thread, and
         * the finished flag is left unchanged.
         */
        override fun onVideoError() { Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf())); Diagnostics.Logger.errorWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())); if (showToastOnError) ToastUtil.Messages.show(StringDecoder.decode(byteArrayOf(), byteArrayOf())); activity.runOnUiThread { onFailed(); onClosed() } }
        /**
         * The finished guard lets only the first call through. On a failed load,
         * ForwardingRewardListener.onError calls onAdEnd, then showAdWhenReady calls it again for
         * the null entry; only the first runs onFailed and onClosed.
         */
        override fun onAdEnd() { if (finished.element) return; Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf())); Diagnostics.Logger.infoWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())); activity.runOnUiThread { onFailed(); onClosed() }; finished.element = true }
        /**
         * Picks the outcome from the flag set by onRewardArrived; it neither reads nor sets
         * finished.
         */
        override fun onAdClose() { Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf())); Diagnostics.Logger.infoWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + rewarded.element); if (rewarded.element) activity.runOnUiThread { onRewarded(); onClosed() } else activity.runOnUiThread { onFailed(); onClosed() } }
        override fun onAdVideoBarClick() {}
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {}
    }

    /**
     * Wraps the callback so the show event also triggers eCPM reporting before it is forwarded.
     */
    private fun setAdInteractionListener(entry: RewardAdEntry, callback: RewardVideoCallback, activity: FragmentActivity) {
        entry.rewardAd.setRewardAdInteractionListener(RewardInteractionForwarder(callback, entry.rewardAd, entry, activity))
    }

    /**
     * Forwards every event unchanged to the wrapped callback; only onAdShow adds reporting first.
     */
    private class RewardInteractionForwarder(private val callback: RewardVideoCallback, private val ad: TTRewardVideoAd, private val entry: RewardAdEntry, private val activity: FragmentActivity) : RewardVideoCallback {
        override fun onRewardVideoCached() { callback.onRewardVideoCached() }
        override fun onRewardVideoCached(ad: TTRewardVideoAd?) { callback.onRewardVideoCached(ad) }
        /**
         * Reports the shown eCPM, truncated to an int, plus a running total: the stored preference
         * value, default 0, plus this eCPM, so a stored 30 and "12.9" give 42. The total is passed
         * on, not written back here. With a null showEcpm only callback.onAdShow runs.
         */
        override fun onAdShow() { val showEcpm = ad.mediationManager.showEcpm; if (showEcpm != null) { Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + showEcpm); val ecpm = (showEcpm.ecpm?.let { NumberParsers.NumberParser.parseFloat(it) } ?: 0f).toInt(); val oldTotal = Diagnostics.Preferences.getValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0) as Int + ecpm; AdReporter.requestAdWithCallback(entry.requestId, showEcpm.sdkName.toString(), StringDecoder.decode(byteArrayOf(), byteArrayOf()), ecpm, oldTotal, null, activity); AdReporter.reportAdShow(entry.requestId, 2, StringDecoder.decode(byteArrayOf(), byteArrayOf()), showEcpm.sdkName.toString(), StringDecoder.decode(byteArrayOf(), byteArrayOf()), ecpm); AdReporter.reportEvent(entry.requestId) }; callback.onAdShow() }
        override fun onAdClose() { callback.onAdClose() }
        override fun onError(code: Int, message: String) { callback.onError(code, message) }
        override fun onRewardVerify(isRewardValid: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) { callback.onRewardVerify(isRewardValid, rewardAmount, rewardName, errorCode, errorMsg) }
        override fun onSkippedVideo() { callback.onSkippedVideo() }
        override fun onVideoComplete() { callback.onVideoComplete() }
        override fun onVideoError() { callback.onVideoError() }
        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) { callback.onRewardArrived(isRewardValid, rewardType, extraInfo) }
        override fun onAdReady() { callback.onAdReady() }
        override fun onAdEnd() { callback.onAdEnd() }
        override fun onAdVideoBarClick() { callback.onAdVideoBarClick() }
        override fun onPlayError(stage: Int) { callback.onPlayError(stage) }
        override fun onAdLoad() { callback.onAdLoad() }
        override fun onPlayProgress(progress: Int) { callback.onPlayProgress(progress) }
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) { callback.onRewardVideoAdLoad(ad) }
    }

    /** 转发层，加载受限或出错时记录日志并提示 */
    private class ForwardingRewardListener(private val callback: RewardVideoCallback, private val showErrorToast: Boolean) : RewardVideoCallback {
        override fun onAdLoad() { callback.onAdLoad() }
        /**
         * Reached each time loadRewardAd starts an SDK request; the toast ignores showErrorToast,
         * then the in-flight count is forwarded.
         */
        override fun onPlayProgress(progress: Int) { Diagnostics.Logger.debugWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())); ToastUtil.Messages.show(StringDecoder.decode(byteArrayOf(), byteArrayOf())); callback.onPlayProgress(progress) }
        /**
         * Reached when the concurrent load limit is hit; this toast also ignores showErrorToast.
         */
        override fun onPlayError(stage: Int) { Diagnostics.Logger.infoWithTag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())); ToastUtil.Messages.show(StringDecoder.decode(byteArrayOf(), byteArrayOf())); callback.onPlayError(stage) }
        override fun onAdReady() { callback.onAdReady() }
        override fun onAdEnd() { callback.onAdEnd() }
        override fun onAdClose() { callback.onAdClose() }
        override fun onAdShow() { callback.onAdShow() }
        override fun onAdVideoBarClick() { callback.onAdVideoBarClick() }
        /**
         * The error is not forwarded as onError; the caller gets onAdEnd, so its failure path runs
         * instead.
         */
        override fun onError(code: Int, message: String) { if (showErrorToast) ToastUtil.Messages.show(StringDecoder.decode(byteArrayOf(), byteArrayOf())); callback.onAdEnd() }
        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) { callback.onRewardArrived(isRewardValid, rewardType, extraInfo) }
        override fun onRewardVerify(isRewardValid: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) { callback.onRewardVerify(isRewardValid, rewardAmount, rewardName, errorCode, errorMsg) }
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) { callback.onRewardVideoAdLoad(ad) }
        override fun onRewardVideoCached() { callback.onRewardVideoCached() }
        override fun onRewardVideoCached(ad: TTRewardVideoAd?) { callback.onRewardVideoCached(ad) }
        override fun onSkippedVideo() { callback.onSkippedVideo() }
        override fun onVideoComplete() { callback.onVideoComplete() }
        override fun onVideoError() { callback.onVideoError() }
    }
}
