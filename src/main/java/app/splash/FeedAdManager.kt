/*
 * Loads one feed ad from the ad SDK, renders it as an express view and can place it into a
 * caller's container. In showFeedAd, a fresh key is first marked as not shown in the shared
 * shownFlags map. fetchAd then suspends on the main thread while FeedLoadAction starts the SDK
 * load, and FeedLoadListener resumes it with the first ad or null. The ad then gets a dislike
 * callback and a RenderListener before render() is called. RenderListener reports the show price
 * once per key and sizes and attaches the view, and the registered destroy hook destroys every
 * tracked ad and clears the maps.
 */
package app.splash

import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import listener.FeedAdListener
import app.lifecycle2.AppSetup
import app.lifecycle2.PlayerHost
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.didichuxing.doraemonkit.util.ScreenUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * The constructor activity is used only to register the destroy observer; each fetch or show call
 * takes its own activity.
 */
class FeedAdManager(
    activity: FragmentActivity? = null,
) {

    private val timestamps = ConcurrentHashMap<String, Long>()
    /**
     * Ads handed out by showFeedAd are kept here so teardown can call destroy() on each; additions
     * happen in showFeedAd's main-dispatcher coroutine.
     */
    private val feedAds = mutableListOf<TTFeedAd>()


    init {
        // Because shownFlags lives in the companion object, this onDestroy also drops show flags
        // recorded by every other FeedAdManager instance.
        AppSetup.registerObserver(activity, object : PlayerHost {
            override fun onDestroy() {
                feedAds.forEach { it.destroy() }
                feedAds.clear()
                timestamps.clear()
                shownFlags.clear()
            }
        })
    }

    /**
     * Switches to the main dispatcher, requests one ad and, only if one arrives, runs the pool
     * step in preloadAd before returning the ad or null.
     */
    suspend fun fetchAd(
        activity: FragmentActivity,
        parent: ViewGroup?,
        expectedImageWidth: Float,
        uuid: String,
        adListener: FeedAdListener? = null,
        reuse: Boolean = false,
        isPreload: Boolean = false
    ) = withContext(Dispatchers.Main) {
        val ad = requestAd(activity, parent, expectedImageWidth, uuid, adListener)
        if (ad != null) {
            preloadAd(activity, parent, expectedImageWidth, uuid, adListener, isPreload, reuse)
        }
        ad
    }

    /**
     * Does nothing when isPreload is true. Otherwise it removes the head of adPool and, with reuse
     * set, may start one more request in activity.lifecycleScope, so fetchAd returns without
     * waiting for it.
     */
    private fun preloadAd(
        activity: FragmentActivity,
        parent: ViewGroup?,
        expectedImageWidth: Float,
        uuid: String,
        adListener: FeedAdListener?,
        isPreload: Boolean,
        reuse: Boolean
    ) {
        if (!isPreload) {
            adPool.poll()
            // Example: with a pool maximum of 3, two remaining ads after the poll start one more
            // request, while three start none; showFeedAd passes reuse=false, so from there only
            // the poll happens.
            if (reuse && adPool.size < SettingsAccessor.getFeedPoolMax()) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    requestAd(activity, parent, expectedImageWidth, uuid, adListener)
                }
            }
        }
    }

    /**
     * Bridges the SDK's callback-based load into a suspend call: suspendCoroutine hands the
     * continuation to FeedLoadAction, and each FeedLoadListener callback resumes it with the ad or
     * null.
     */
    private suspend fun requestAd(
        activity: FragmentActivity,
        parent: ViewGroup?,
        expectedImageWidth: Float,
        uuid: String,
        adListener: FeedAdListener?
    ): TTFeedAd? {
        Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val ad = suspendCoroutine<TTFeedAd?> { continuation ->
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            val action = FeedLoadAction(activity, expectedImageWidth, ttAdNative, adListener, continuation, uuid)
            // A null parent, or one not attached under another view, sends the load to the
            // activity's UI thread; otherwise it is posted to the parent's queue and runs after
            // work already pending on that view.
            if (parent?.parent == null) activity.runOnUiThread(action::invoke)
            else parent.post(action::invoke)
        }
        // The appended boolean records whether the load came back empty.
        Diagnostics.Logger.infoWithTag(
            TAG,
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + (ad == null)
        )
        return ad
    }

    /**
     * Results reach the caller only through adListener and, when isPreload is true, through the
     * rendered view being placed into parent. isPreload is handed to RenderListener as its display
     * flag, while fetchAd always gets false here.
     */
    fun showFeedAd(
        activity: FragmentActivity,
        parent: ViewGroup?,
        adWidth: Float,
        adListener: FeedAdListener?,
        isPreload: Boolean
    ) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Each call gets a random key; marking it false before the fetch lets
            // RenderListener.onAdShow report the price only on this ad's first show.
            val key = UUID.randomUUID().toString()
            shownFlags[key] = false
            val ad = fetchAd(activity, parent, adWidth, key, adListener, false, false)
            Diagnostics.Logger.infoWithTag(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + (ad == null)
            )
            if (ad == null) {
                // On failure the container is hidden only when it is empty, so an ad already in it
                // stays visible.
                if ((parent?.childCount ?: 0) == 0) parent?.visibility = View.GONE
                return@launch
            }
            feedAds.add(ad)
            // The ad's view is only added to parent later, in onRenderSuccess, after render()
            // triggers the RenderListener callbacks.
            ad.setDislikeCallback(activity, DislikeCallback(adListener, parent))
            ad.setExpressRenderListener(
                RenderListener(
                    ad,
                    key,
                    adListener,
                    parent,
                    isPreload,
                    activity
                )
            )
            ad.render()
        }
    }

    /**
     * When the user picks a dislike reason, the listener is notified and the container is emptied
     * and hidden; cancel and show events are ignored.
     */
    class DislikeCallback(
        private val callback: FeedAdListener?,
        private val parent: ViewGroup?
    ) : TTAdDislike.DislikeInteractionCallback {
        override fun onCancel() = Unit
        override fun onShow() = Unit
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            Diagnostics.Logger.infoWithTag(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + (parent == null)
            )
            callback?.onDislike()
            parent?.apply {
                removeAllViews()
                visibility = View.GONE
            }
        }
    }

    /**
     * display decides whether the rendered view is moved into parent; key ties show reporting to
     * the flag set in showFeedAd.
     */
    class RenderListener(
        private val ad: TTFeedAd,
        private val key: String,
        private val callback: FeedAdListener?,
        private val parent: ViewGroup?,
        private val display: Boolean,
        private val activity: FragmentActivity
    ) : MediationExpressRenderListener {

        override fun onAdClick() {
            Diagnostics.Logger.debugWithTag(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            callback?.onAdClick()
        }

        override fun onAdShow() {
            Diagnostics.Logger.debugWithTag(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            // A missing key, for example after the destroy hook cleared the map, counts as not
            // shown, so the price is reported again.
            if (shownFlags[key] != true) {
                ad.mediationManager.showEcpm?.let { ecpm ->
                    Diagnostics.Logger.error(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ecpm)
                    // The eCPM arrives as a string and is parsed as a float, then truncated:
                    // "12.9" becomes 12, and a null or unparsable value becomes 0.
                    val price = ecpm.ecpm?.toFloatOrNull()?.toInt() ?: 0
                    // A stored running total, default 0, is added to this price for the second
                    // amount; price 12 with a stored 30 sends 12 and 42. The as Int cast throws if
                    // the stored value is not an Int.
                    val total =
                        Diagnostics.Preferences.getValue(
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ), 0
                        ) as Int
                    AdReporter.requestAdWithCallback(
                        key,
                        ecpm.sdkName.toString(),
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                        price,
                        price + total,
                        null,
                        activity
                    )
                    // The flag is set only when showEcpm is non-null and after
                    // requestAdWithCallback returns; without an eCPM it stays false and a later
                    // onAdShow tries again.
                    shownFlags[key] = true
                    AdReporter.reportAdShow(
                        key,
                        2,
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), ecpm.sdkName.toString(), StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), price
                    )
                    AdReporter.reportEvent(key)
                }
            }
            // The listener hears about every show, whether or not a price was reported.
            callback?.onAdShow()
        }


        /**
         * Hides parent only when it holds no children, the same rule showFeedAd uses when the load
         * fails.
         */
        override fun onRenderFail(view: View, msg: String, code: Int) {
            Diagnostics.Logger.errorWithTag(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + "$msg,$code"
            )
            callback?.onAdViewHidden(view)
            if ((parent?.childCount ?: 0) == 0) parent?.visibility = View.GONE
        }

        /**
         * The SDK-reported height is ignored; the ad view is measured unconstrained and its pixel
         * height is divided by the display density to get dp.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float, param: Boolean) {
            val adView = ad.adView
            var finalHeight = 0f

            ad.adView?.let { feedView ->
                val spec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.UNSPECIFIED)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.UNSPECIFIED)
                feedView.measure(spec, heightSpec)

                // Example: 900 px at density 3.0 gives 300 dp; 120 px gives 40 dp, which the
                // fallback below raises to 360.
                val height = feedView.takeIf { it.measuredHeight > 0 }?.let {
                    val metric = DisplayMetrics()
                    PlayerUtils.getWindowManager(AppContext.getContext()).defaultDisplay.getMetrics(metric)
                    it.measuredHeight / metric.density
                } ?: 0f

                finalHeight = height
            }

            // Unmeasured or too small: fall back to a default height in dp
            if (finalHeight <= 50f) finalHeight = 360f

            // The listener gets the SDK width with the computed dp height, and onAdViewShown fires
            // even when display is false and the view is never attached here.
            callback?.onRenderSuccess(adView, width, finalHeight)
            callback?.onAdViewShown(adView)
            if (display) {
                // The view is detached first because adding a view that still has a parent throws
                // IllegalStateException; clearing the container leaves this ad as its only child.
                DisplayUtils.removeFromParent(adView)
                parent?.removeAllViews()
                parent?.addView(adView)
                parent?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Implemented as a function object so it can be passed to runOnUiThread or View.post; invoking
     * it builds an ad slot from the activity and expected width and starts a feed load answered by
     * FeedLoadListener.
     */
    class FeedLoadAction(
        private val activity: FragmentActivity,
        private val expectedImageWidth: Float,
        private val ttAdNative: TTAdNative,
        private val callback: FeedAdListener?,
        private val continuation: Continuation<TTFeedAd?>,
        private val key: String,
    ) : () -> Unit {


        fun load() {
            val adSlot = AdSlotFactory.createBannerAdSlot(activity, expectedImageWidth)
            ttAdNative.loadFeedAd(adSlot, FeedLoadListener(callback, continuation, key))
        }

        override fun invoke() {
            this.load()
        }

        /**
         * Every path resumes the continuation once, which is what lets requestAd return;
         * onAdLoaded is called only on failure paths and onFeedAdLoaded only on success.
         */
        class FeedLoadListener(
            private val callback: FeedAdListener?,
            private val continuation: Continuation<TTFeedAd?>,
            private val uuid: String
        ) : TTAdNative.FeedAdListener {
            /**
             * The error code is reported as a string with status -1 and price 0, then the
             * suspended request resumes with null.
             */
            override fun onError(code: Int, message: String) {
                callback?.onAdLoaded()
                AdReporter.reportAdShow(
                    uuid,
                    -1, code.toString(), StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), 0
                )
                continuation.resume(null)
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>) {
                // An empty result and a missing ad view are both treated as failures, resuming
                // with null before the -1 report.
                if (ads.isEmpty()) {
                    callback?.onAdLoaded()
                    continuation.resume(null)
                    AdReporter.reportAdShow(
                        uuid,
                        -1, StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), 0
                    )
                    return
                }
                // Only the first ad in the list is used.
                val ad = ads[0]
                if (ad.adView == null) {
                    callback?.onAdLoaded()
                    continuation.resume(null)
                    AdReporter.reportAdShow(
                        uuid,
                        -1, StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), 0
                    )
                    return
                }
                // The white background and full-width, wrap-height params are set here so the view
                // already has them when onRenderSuccess measures and attaches it.
                ad.adView.setBackgroundColor(Color.WHITE)
                ad.adView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                callback?.onFeedAdLoaded(ad)
                // Status 1 is reported only when mediation supplies a best eCPM, parsed the same
                // float-then-int way as in onAdShow.
                ad.mediationManager.bestEcpm?.let {
                    AdReporter.reportAdShow(
                        uuid,
                        1,
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                        it.sdkName ?: "",
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                        it.ecpm?.toFloatOrNull()?.toInt() ?: 0
                    )
                }
                AdReporter.reportBidding(
                    ad, StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), uuid
                )
                // Resuming last means requestAd sees the ad only after the listener and reports
                // have run.
                continuation.resume(ad)
            }
        }

    }

    /**
     * Shared by all instances and the nested classes: adPool is polled in preloadAd, and
     * shownFlags holds per-key show state read and written by RenderListener and cleared by any
     * instance's teardown.
     */
    companion object {
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val counter = AtomicInteger(0)
        val adPool = ConcurrentLinkedQueue<TTFeedAd>()
        var shownFlags = HashMap<String, Boolean>()
    }
}
