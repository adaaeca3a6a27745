/*
 * Loads banner express ads through TTAdSdk, renders them, and puts the rendered view into a
 * caller's container, reporting load results, bid prices and first exposures to AdReporter.
 * renderInto is the entry point: it tags the request with a UUID key, awaits loadAdAsync (which
 * suspends in loadAd until an SDK callback resumes it), then wires dislike and interaction
 * listeners and calls render. Loaded ads go into this instance's adList and are destroyed when the
 * host lifecycle ends; shownFlags and pendingAds live in the companion and are shared by every
 * loader.
 */
package app.splash

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import listener.AdInteractionListener
import core.AppContext
import app.lifecycle2.AppSetup
import app.lifecycle2.PlayerHost
import util.Logger
import util.KvStore
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.didichuxing.doraemonkit.util.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.doikki.videoplayer.util.PlayerUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The optional activity is the lifecycle owner whose destroy releases this loader's ads.
 */
class BannerAdLoader @JvmOverloads constructor(activity: androidx.fragment.app.FragmentActivity? = null) {

    private val timestamps = ConcurrentHashMap<String?, Long?>()
    /**
     * Successfully loaded ads, kept so onDestroy can destroy them. A plain ArrayList: renderInto
     * adds on the main dispatcher.
     */
    private val adList = ArrayList<TTNativeExpressAd>()

    init {
        AppSetup.registerObserver(activity, object : PlayerHost {
            override fun onDestroy() {
                // Each ad is destroyed before the list is cleared, so the SDK frees its views and
                // resources.
                for (ad in adList) {
                    ad.destroy()
                }
                adList.clear()
                timestamps.clear()

                // shownFlags belongs to the companion, so this clears the first-exposure flags of
                // every loader's ads, not only this one's.
                shownFlags.clear()
            }
        })
    }


    /**
     * Suspends until the SDK answers. It resumes with the first ad of a successful load, or with
     * null on an error or an empty list. Each branch resumes exactly once; a second resume would
     * throw IllegalStateException.
     */
    private suspend fun loadAd(
        activity: androidx.fragment.app.FragmentActivity,
        container: ViewGroup?,
        width: Float,
        height: Float,
        key: String?,
        listener: AdInteractionListener?
    ): TTNativeExpressAd? {
        Logger.error(d("0xDD780784a528492fd8a0971a9428520c25d676de01c496de92ddf0ae42488f6812986aa353a6ce9d18b46064ec47b7de", "0x7339DBDAEEA2B0E6"))

        // suspendCoroutine is not cancellable: the caller stays suspended until one of the two SDK
        // callbacks fires.
        val ad: TTNativeExpressAd? = suspendCoroutine { continuation ->
            val adNative: TTAdNative

            // A native loader is created from the activity for each request.
            adNative = TTAdSdk.getAdManager().createAdNative(activity)


            // 加载广告的通用逻辑
            val loadBanner = {
                val adSlot = AdSlotFactory.createExpressAdSlot(activity, width, height)

                adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                    // On failure the listener is told to close, status -1 is reported with the SDK
                    // error code and a price of 0, and the coroutine resumes with null.
                    override fun onError(errorCode: Int, errorMessage: String) {
                        listener?.onAdClose()
                        AdReporter.reportAdShow(
                            key,
                            -1,
                            errorCode.toString(),
                            d(
                                "0xBA9815DE070C8267",
                                "0x07CB9EA9C47EB864"
                            ),
                            d(
                                "0x1FE3BB01BABB0358",
                                "0xCF04474D5FED12B9"
                            ),
                            0
                        )
                        continuation.resume(null)
                    }

                    // Only the first ad in the list is used.
                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        if (ads != null && !ads.isEmpty()) {
                            val ad = ads.get(0)
                            // bestEcpm is the mediation's winning bid. When present, status 1 is
                            // reported with its network name and its price parsed as a float and
                            // truncated, so "12.7" gives 12 and an unparsable or null price gives
                            // 0.
                            val bestEcpm = ad.getMediationManager().bestEcpm
                            if (bestEcpm != null) {
                                AdReporter.reportAdShow(
                                    key,
                                    1,
                                    d(
                                        "0xBA9815DE070C8267",
                                        "0x07CB9EA9C47EB864"
                                    ),
                                    bestEcpm.sdkName ?: "",
                                    d(
                                        "0x1FE3BB01BABB0358",
                                        "0xCF04474D5FED12B9"
                                    ),
                                    (bestEcpm.ecpm?.toFloatOrNull() ?: 0f).toInt()
                                )
                            }
                            // The ad is returned even when bestEcpm is null; only the status-1
                            // report is skipped.
                            continuation.resume(ad)
                        } else {
                            // A null or empty list closes the listener as an error does, but
                            // nothing is reported.
                            listener?.onAdClose()
                            continuation.resume(null)
                        }
                    }
                })
            }

            // 容器已挂载时投递到容器，否则在主线程执行
            if (container?.parent == null) {
                // With no container, or one not yet attached, the load starts on the UI thread;
                // runOnUiThread runs it at once when already on that thread.
                activity.runOnUiThread {
                    loadBanner()
                }
            } else {
                // An attached container posts the load to the main thread's queue, so it runs
                // after work already queued there.
                container.post {
                    loadBanner()
                }
            }
        }
        // Logs whether the load produced no ad.
        Logger.infoWithTag(
            TAG,
            d("0x9913C04C4D799E6F", "0x824CC6F32402A5DB") + (ad == null)
        )

        return ad
    }

    /**
     * Switches to Main for the load, then calls scheduleLoad only for a successful load, and
     * returns the ad or null. scheduleLoad takes fromCache before preload, and the call passes
     * them in that order.
     */
    suspend fun loadAdAsync(
        activity: androidx.fragment.app.FragmentActivity,
        container: ViewGroup?,
        width: Float,
        height: Float,
        key: String?,
        listener: AdInteractionListener? = null,
        preload: Boolean = false,
        fromCache: Boolean = false
    ): TTNativeExpressAd? {
        return withContext(Dispatchers.Main) {
            val ad: TTNativeExpressAd? =
                loadAd(activity, container, width, height, key, listener)

            if (ad != null) {
                // Only a successful load touches pendingAds; a failed one leaves it unchanged.
                scheduleLoad(
                    activity,
                    container,
                    width,
                    height,
                    key,
                    listener,
                    fromCache,
                    preload
                )
            }

            ad
        }
    }

    /**
     * For a fresh load (fromCache false) it drops the head of pendingAds. If preload is also set
     * and the queue is then below AdConfig.preloadLimit, it launches one more load in the
     * activity's lifecycle scope. Example: with a limit of 2 and two queued ads, the poll leaves
     * 1, which is below 2, so another load starts. With fromCache true it does nothing at all.
     */
    private fun scheduleLoad(
        activity: androidx.fragment.app.FragmentActivity,
        container: ViewGroup?,
        width: Float,
        height: Float,
        key: String?,
        listener: AdInteractionListener?,
        fromCache: Boolean,
        preload: Boolean
    ) {
        if (!fromCache) {
            // poll on an empty queue returns null and changes nothing.
            pendingAds.poll()

            if (preload) {
                if (pendingAds.size < AdConfig.preloadLimit) {
                    // lifecycleScope cancels this launch if the activity is destroyed first.
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        loadAd(activity, container, width, height, key, listener)
                    }
                }
            }
        }
    }

    /**
     * Shows one banner. All work runs in the activity's lifecycleScope on Main and stops when the
     * activity is destroyed. group may be null: the ad still loads, renders and reaches the
     * listener, but is never attached anywhere. With attachToContainer false, the caller gets the
     * view through onRenderSuccess and onAdViewShown and must place it.
     */
    fun renderInto(
        activity: androidx.fragment.app.FragmentActivity,
        group: ViewGroup?,
        width: Float,
        height: Float,
        listener: AdInteractionListener?,
        attachToContainer: Boolean
    ) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // A fresh UUID key identifies this request in every report and in shownFlags; false
            // marks it as not yet exposed.
            val uuid: UUID = UUID.randomUUID()
            val key: String = uuid.toString()
            shownFlags.put(key, false)

            // preload is false and fromCache keeps its default false, so scheduleLoad polls
            // pendingAds but starts no extra load.
            val ad: TTNativeExpressAd? =
                loadAdAsync(activity, group, width, height, key, listener, false)


            Logger.infoWithTag(
                d("0xC6DEFC6C610A904A7E4BCCF8EC32DBF0", "0xFDE8BC7A13786121"),
                d("0x393659DCA6A74119", "0x6227246BE8341483") + (ad == null)
            )

            // With no ad, an empty container is hidden so it takes no space; a container that
            // already holds a view keeps showing it.
            if (ad == null) {
                if (group != null) {
                    if (group.childCount == 0) {
                        group.visibility = View.GONE
                    }
                }
                return@launch
            } else {
                // Kept so onDestroy can destroy it.
                adList.add(ad)
            }

            // The dislike callback empties and hides the group when the user dismisses the ad.
            ad.setDislikeCallback(activity, DislikeCallback(listener, group))

            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                // Clicks go only to the listener; nothing is reported.
                override fun onAdClicked(view: View?, type: Int) {
                    Logger.debugWithTag(
                        d(
                            "0xDCCAB2F6AC9C688F9C5186764A294DE4",
                            "0xA3A94DECDB3D21B4"
                        ), d("0x9D89947EC2A7F0CFFA016D0E531061A7", "0xD24AA38A1C7ED58E")
                    )
                    if (listener != null) {
                        listener.onAdClick()
                    }
                }

                // The SDK may call onAdShow more than once for one ad. shownFlags limits the price
                // request and the status-2 report to the first exposure, and only when showEcpm is
                // available. listener.onAdShow runs on every call.
                override fun onAdShow(view: View?, type: Int) {
                    Logger.debugWithTag(
                        d(
                            "0xDCCAB2F6AC9C688F9C5186764A294DE4",
                            "0xA3A94DECDB3D21B4"
                        ), d("0x7902676A99A5F2EA9F55E7712167E9CF", "0xF175303094C11393")
                    )

                    val shown = shownFlags.get(key)

                    if (shown != true) {
                        // showEcpm is the mediation's price information for the ad being shown.
                        val ecpmInfo = ad.getMediationManager().showEcpm

                        if (ecpmInfo != null) {
                            Logger.error(d("0xDA5978BDAE70E7ED097E23A7072995ED0C167110", "0xFA562D296375B23B") + ecpmInfo)

                            // Parsed as a float and truncated: "35.9" gives 35, and a null or
                            // unparsable price gives 0.
                            val showPrice: Int = (ecpmInfo.getEcpm()?.toFloatOrNull() ?: 0f).toInt()

                            // The stored value is cast to Int; the default 0 applies when the key
                            // is missing.
                            val todayEcpm = KvStore.getValue(
                                d(
                                    "0x054EP11581A22EB9",
                                    "0x804A4D4F46B21AA4"
                                ), 0
                            ) as Int


                            // Sends the shown price and a running total, showPrice plus the stored
                            // value. Example: a show priced at 35 with 120 stored sends 35 and
                            // 155.
                            AdReporter.requestAdWithCallback(
                                key,
                                ecpmInfo.sdkName.toString(),
                                d("0x4753206D1850D564A645", "0xE25BE39086F3B956"),
                                showPrice,
                                showPrice + todayEcpm,
                                null,
                                activity
                            )

                            // Set only when showEcpm was present. An exposure without price
                            // information leaves the flag false, so a later onAdShow can still
                            // report.
                            shownFlags.put(key, true)

                            AdReporter.reportAdShow(
                                key,
                                2,
                                d(
                                    "0xBA9815DE070C8267",
                                    "0x07CB9EA9C47EB864"
                                ),
                                ecpmInfo.sdkName.toString(),
                                d(
                                    "0x1FE3BB01BABB0358",
                                    "0xCF04474D5FED12B9"
                                ),
                                showPrice
                            )
                        }
                    }

                    // The listener hears every exposure, whether it was reported or not.
                    if (listener != null) {
                        listener.onAdShow()
                    }
                }

                // Render failure tells the listener the view is hidden and hides an empty
                // container; the ad stays in adList until destroy.
                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                    Logger.errorWithTag(
                        d(
                            "0xDCCAB2F6AC9C688F9C5186764A294DE4",
                            "0xA3A94DECDB3D21B4"
                        ),
                        d("0x110FA15FC7C2E3B202BADE05210C5F1B", "0xF5478AC6EBCC7781") + msg + "," + code
                    )
                    if (listener != null) {
                        listener.onAdViewHidden(view)
                    }

                    if (group != null) {
                        if (group.childCount == 0) {
                            group.visibility = View.GONE
                        }
                    }
                }

                // Works out a usable height in dp, hands the view to the listener and, if asked,
                // swaps it into the group. If the SDK has no view, it returns early and the
                // listener hears nothing.
                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    val adView: View? =
                        ad.getExpressAdView()

                    if (adView == null) return

                    // Shadows the parameter so the fallbacks below can replace it.
                    var height = height
                    Logger.debugWithTag(
                        d(
                            "0xDCCAB2F6AC9C688F9C5186764A294DE4",
                            "0xA3A94DECDB3D21B4"
                        ), d("0x0991121B86DE6C0E14EC8290B0275578", "0xBE20734088EA4D97") + width
                    )
                    Logger.debugWithTag(
                        d(
                            "0xDCCAB2F6AC9C688F9C5186764A294DE4",
                            "0xA3A94DECDB3D21B4"
                        ), d("0x0A7354E3D9EC7748BC0505DBBAA70E9B", "0x292401C5590135C3") + height
                    )

                    // 确保测量完毕
                    adView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            ScreenUtils.getScreenWidth(),
                            View.MeasureSpec.UNSPECIFIED
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            ScreenUtils.getScreenHeight(),
                            View.MeasureSpec.UNSPECIFIED
                        )
                    )

                    d(
                        "0xAB7C9DF7341AF4F9E52858",
                        "0xAB3CC63001F01E3A"
                    )

                    StringBuilder()
                        .append(
                            d(
                                "0x52D4B45DE7DB91AE90725B",
                                "0x05D0EE0A0D33752F"
                            )
                        )
                        .append(adView.measuredHeight)

                    // A view that measured to 0 height is treated as absent for the dp conversion.
                    val finalAdView = if (adView.measuredHeight > 0) adView else null
                    if (finalAdView != null) {
                        // Display density converts pixels to dp: a 525 px view at density 3.0 is
                        // 175 dp.
                        val dm = DisplayMetrics()

                        PlayerUtils.getWindowManager(AppContext.context)
                            .getDefaultDisplay()
                            .getMetrics(dm);

                        //从测量结果换算真实渲染的高度
                        if (height <= 10f) {
                            // Only a reported height of 10 or less is replaced by the measured
                            // one; a larger reported height is kept.
                            height = (finalAdView.measuredHeight / dm.density)
                        }

                        d(
                            "0xDD79D805D60287F6E86C",
                            "0xBA049005D3179972"
                        )

                        StringBuilder()
                            .append(
                                d(
                                    "0x8AA0AAA32CDD9A725BFC78",
                                    "0xFF9C9568E9029633"
                                )
                            )
                            .append((finalAdView.measuredHeight / dm.density))
                    }

                    // 最终兜底
                    if (height <= 10f) {
                        // Last resort when both the reported and the measured heights are 10 or
                        // less, or the view measured 0. Example: reported 0 and measured 0 px
                        // gives 350.
                        height = 350f
                    }
                    // The listener receives the possibly corrected height; the view keeps the size
                    // the SDK gave it.
                    if (listener != null) {
                        listener.onRenderSuccess(adView, width, height)
                    }

                    if (listener != null) {
                        listener.onAdViewShown(adView)
                    }

                    if (attachToContainer) {
                        // Detaches the view from any earlier parent first, because addView throws
                        // IllegalStateException for a child that already has one.
                        AdViewHelper.removeFromParent(adView)

                        if (group != null) {
                            // Removes earlier banners so the group holds only this ad.
                            group.removeAllViews()
                        }

                        if (group != null) {
                            group.addView(adView)
                        }

                        if (group != null) {
                            // Reverses a GONE left by an earlier failure or dislike.
                            group.visibility = View.VISIBLE
                        }
                    }
                }
            })

            // Rendering finishes later, in onRenderSuccess or onRenderFail above.
            ad.render()
        }
    }

    /**
     * Handles the user's dislike choice: the listener hears onDislike, and the group, if any, is
     * emptied and hidden. Cancel and show need no action.
     */
    private class DislikeCallback
        (private val listener: AdInteractionListener?, private val group: ViewGroup?) :
        TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            Logger.infoWithTag(
                d("0xDCCAB2F6AC9C688F9C5186764A294DE4", "0xA3A94DECDB3D21B4"),
                d("0x54D3ACA70ED85514", "0x3EB00FD83841AD0A") + (group == null)
            )
            if (listener != null) {
                listener.onDislike()
            }

            if (group != null) {
                group.removeAllViews()
                group.visibility = View.GONE
            }
        }

        override fun onCancel() {
        }

        override fun onShow() {
        }
    }

    companion object {
        val TAG: String = d("0x761AEDD57CDE012867E731E74CA9B23F", "0x804995BD7302AA11")

        private val requestCounter = AtomicInteger(0)

        /**
         * Shared by all loaders and threads; scheduleLoad removes its head and compares its size
         * with AdConfig.preloadLimit.
         */
        val pendingAds: ConcurrentLinkedQueue<TTNativeExpressAd> =
            ConcurrentLinkedQueue<TTNativeExpressAd>()

        /**
         * Keyed by renderInto's UUID: false while an ad waits for its first reported exposure,
         * true once its price has been sent. A plain, unsynchronized HashMap, written from
         * renderInto's Main coroutine and the SDK show callback.
         */
        var shownFlags: HashMap<String?, Boolean?> = HashMap<String?, Boolean?>()
    }
}
