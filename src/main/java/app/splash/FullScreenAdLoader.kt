/*
 * Keeps a process-wide queue of preloaded full-screen video ads and hands them out to activities.
 * fetchAd takes the queue head, or loads one through requestAd when the queue is empty. refill
 * then removes that ad, attaches the caller's listener and starts a background preload if the
 * queue is below its configured minimum. requestAd suspends on the SDK load through
 * FullScreenLoadCallback and caps concurrent loads with a shared counter, while loadAndShow shows
 * a fetched ad only if mediation reports it ready.
 */
package app.splash

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 全屏视频广告加载器（预加载并补齐广告队列）
 */
class FullScreenAdLoader {
    /**
     * State lives in the companion, so every loader instance shares one queue, one in-flight
     * counter and one ad slot; the config values are read once, when the companion is first used.
     */
    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(46, 51, 58, 35, 94, 64, 36, 87, 14, 51, 112, 58, 95, 63, 90, 126, 95, 75, 12, 120, 25, 59, 21, 7, 22, 49), byteArrayOf(65, 94, 91, 86, 61, 37, 86, 83))
        private val loadingCount = AtomicInteger(0)
        /**
         * Holds loaded ads that have not been handed out yet; fetchAd returns the head, and refill
         * then removes it.
         */
        private val adQueue = ConcurrentLinkedQueue<AdRequestHolder>()
        private val minQueueSize = AdConfig.getFullInsertPoolMax()
        private val maxAttempts = AdConfig.getFullInsertReqMax()
        private val adSlot = AdSlotFactory.createPortraitAdSlot()
    }


    /** 移出队首广告并绑定回调，补齐队列 */
    private suspend fun refill(
        activity: FragmentActivity,
        request: AdRequestHolder,
        adCallback: VideoAdCallback?,
    ) {
        // The request being handed out is taken to be the head, so polling drops it and the queue
        // keeps only unused ads.
        adQueue.poll()
        if (adCallback != null) {
            val listener = AdCallbackFactory.createAdListener(adCallback)
            bindListener(request, listener, activity)
        }
        // Only one preload is launched per refill, so with a minimum of 2 and a queue just drained
        // to 0, this call adds at most one ad. The launch is not awaited and is cancelled with the
        // activity's lifecycle scope.
        if (adQueue.size < minQueueSize) {
            activity.lifecycleScope.launch {
                requestAd(
                    activity, isPreload = true, adCallback,
                )
            }
        }
    }

    suspend fun fetchAd(activity: FragmentActivity, callback: VideoAdCallback?): AdRequestHolder? {
        return withContext(Dispatchers.IO) {
            Diagnostics.Logger.error(
                StringDecoder.decode(
                    byteArrayOf(
                        19,
                        28,
                        19,
                        77,
                        66,
                        68,
                        30,
                        95,
                        93,
                        43,
                        88,
                        93,
                        90,
                        62,
                        9,
                        78,
                        95,
                        8,
                        25,
                        25
                    ), byteArrayOf(124, 107, 124, 46, 17, 55, 117, 41)
                ) + adQueue.size
            )
            val adRequest = adQueue.peek()
            if (adRequest == null) {
                val request = requestAd(activity, isPreload = false, callback)
                if (request != null) {
                    refill(activity, request, callback)
                }
                return@withContext request
            } else {
                Diagnostics.Logger.error(
                    StringDecoder.decode(
                        byteArrayOf(
                            70,
                            17,
                            29,
                            88,
                            74,
                            21,
                            18,
                            16,
                            89,
                            34,
                            60,
                            80,
                            87,
                            118,
                            5,
                            77,
                            66,
                            17,
                            25,
                            28
                        ), byteArrayOf(50, 121, 116, 61, 34, 101, 119, 100)
                    )
                )
                refill(activity, adRequest, callback)
                // onVideoStart is sent only when an already queued ad was served, not after a
                // fresh load.
                callback?.onVideoStart()
                return@withContext adRequest
            }
        }
    }

    /** 实际请求广告（挂起同步） */
    suspend fun requestAd(
        activity: FragmentActivity, isPreload: Boolean, callback: VideoAdCallback? = null,
    ): AdRequestHolder? {
        // Caps concurrent loads: with maxAttempts 3 and three loads suspended, a fourth call
        // reports onVideoPause(3) and returns null without touching the queue.
        if (loadingCount.get() >= maxAttempts) {
            callback?.onVideoPause(maxAttempts)
            return null
        }
        Diagnostics.Logger.error(
            if (isPreload) StringDecoder.decode(
                byteArrayOf(
                    72, 71, 89, 30, 19, 3, 10, 18, 71, 36, 91, 84, 89, 126, 21, 73,
                    93, 20, 64, 35, 38, 8, 67, 88, 70, 37, 13, 42
                ),
                byteArrayOf(42, 50, 54, 112, 111, 107, 103, 59)
            ) else StringDecoder.decode(
                byteArrayOf(
                    8, 8, 29, 15, 28, 86, 66, 70, 6, 35, 81, 67, 111, 111, 6, 88, 76, 100, 23,
                    75
                ), byteArrayOf(123, 105, 99, 70, 67, 35, 36, 3)
            )
        )
        //是否已有广告
        if (adQueue.size > 0) {
            // A queued ad short-circuits loading, so a new SDK load starts only while the queue is
            // empty, and a preload launched by refill adds nothing when an ad is already waiting.
            callback?.onAdDismissed()
            return adQueue.peek()
        }
        // The counter is raised before suspending so that concurrent callers count this load as in
        // flight; the new count goes to onVideoProgress.
        loadingCount.incrementAndGet().let { callback?.onVideoProgress(it) }
        // This id stays with the ad in AdRequestHolder and keys both the load report and the show
        // report.
        val requestId = UUID.randomUUID().toString()
        // Suspends until FullScreenLoadCallback resumes with the loaded ad, or with null on an
        // error or an empty load result.
        val ad = suspendCoroutine<TTFullScreenVideoAd?> { cont ->
            TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
                adSlot, FullScreenLoadCallback(isPreload, callback, requestId, cont),
            )
        }
        Diagnostics.Logger.infoWithTag(
            TAG,
            StringDecoder.decode(
                byteArrayOf(
                    32, 6, 120, 25, 77, 86, 14, 103, 20, 14, 23, 89, 42, 6, 91, 83, 14, 57, 42,
                    64, 69, 89, 7, 73, 20, 52, 66, 32
                ), byteArrayOf(107, 95, 18, 61, 56, 62, 105, 52)
            ) + (ad == null)
        )
        if (ad != null) {
            adQueue.offer(AdRequestHolder(requestId, ad))
        }
        // Returns the queue head rather than this call's own ad, so a failed load can still return
        // an ad that a concurrent load queued.
        loadingCount.decrementAndGet()
        return adQueue.peek()
    }


    /** 展示广告并绑定回调 */
    fun showWithCallbacks(
        activity: FragmentActivity,
        onAdDismissed: () -> Unit,    // 广告关闭
        onAdClicked: () -> Unit,      // 广告点击
        onAdFailed: () -> Unit        // 广告加载失败
    ) {
        Diagnostics.Logger.infoWithTag(
            TAG,
            StringDecoder.decode(
                byteArrayOf(
                    65, 11, 57, 89, 81, 40, 88, 57, 52, 79, 52, 127, 94, 71, 116,
                    21, 83, 36, 30, 100, 86, 72, 69, 91, 51
                ), byteArrayOf(52, 120, 75, 79, 30, 4, 48, 125)
            )
        )
        // The lambdas are mapped by position: clicks go to onShown, failures to onClosed and
        // dismissals to onLoaded, so each one runs on that adapter event.
        val callback = AdCallbackAdapter(onAdClicked, onAdFailed, onAdDismissed)
        this.loadAndShow(activity, callback)
    }

    fun loadAndShow(
        activity: FragmentActivity, callback: VideoAdCallback
    ) {
        // Runs on Main so the ad is shown on the UI thread; fetchAd switches to IO itself for the
        // queue and load work.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val request = fetchAd(activity, callback)
            Diagnostics.Logger.infoWithTag(
                StringDecoder.decode(
                    byteArrayOf(
                        54, 11, 16, 92, 85, 46, 53, 62, 21, 76, 26, 122, 95, 1, 5,
                        20, 71, 33, 59, 38, 83, 74, 65, 22, 31
                    ), byteArrayOf(87, 104, 120, 33, 53, 41, 75, 35)
                ),
                StringBuilder().append(StringDecoder.decode(
                    byteArrayOf(
                        77, 19, 12, 73, 74, 29, 14, 16, 79, 17, 62, 82, 42, 103, 37
                    ), byteArrayOf(36, 117, 63, 16, 30, 106, 82, 99)
                )
                ).append(request == null).toString()
            )
            val ad = request?.ad ?: return@launch
            Diagnostics.Logger.infoWithTag(
                StringDecoder.decode(
                    byteArrayOf(
                        110, 52, 58, 123, 34, 44, 105, 105, 43, 29, 103, 92, 109, 123,
                        55, 59, 34, 6, 27, 109, 21, 116, 9, 17, 21, 96, 28, 74
                    ), byteArrayOf(5, 65, 80, 26, 120, 111, 113, 71)
                ),
                StringDecoder.decode(
                    byteArrayOf(
                        86, 91, 54, 42, 1, 10, 114, 52, 108, 47, 62, 100
                    ), byteArrayOf(51, 48, 69, 110, 117, 121, 2, 81)
                ) + ad.mediationManager.isReady
            )
            // An ad that is not ready is never shown; an empty onAdMessage is sent instead, which
            // the adapter turns into a close.
            if (ad.mediationManager.isReady) {
                ad.showFullScreenVideoAd(activity)
            } else {
                callback.onAdMessage("")
            }
        }

    }

    /**
     * Wraps the caller's listener so that each show is reported under this request's id before the
     * event is forwarded.
     */
    private fun bindListener(
        request: AdRequestHolder,
        listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
        activity: FragmentActivity
    ) {
        val ad = request.ad
        ad.setFullScreenVideoAdInteractionListener(
            FullScreenListenerWrapper(listener, ad, request, activity)
        )
    }
}
