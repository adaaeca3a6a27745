/*
 * Drives splash ads through the ad SDK. showSplash checks the stop conditions and hands the load
 * to splashAdLoadCoroutine with a SplashAdCallback. loadSplash and requestSplashAd perform one
 * load. dispatchAd attaches the listener, reports the best bid and preloads the other formats. The
 * shared loading flag marks a load under way.
 */
package app.splash

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Loads and shows splash ads; SplashAdCallback drives its retries. */
internal open class Splash {
    val repository by lazy(SplashRepositoryFactory::invoke)
    val fullScreenLoader by lazy(FullScreenLoaderFactory::invoke)
    val handler by lazy(MainHandlerFactory::invoke)
    val rewardLoader by lazy(RewardLoaderFactory::invoke)
    var failCount = 0
    val localSplashCache = mutableListOf<CSJSplashAd>()
    /**
     * The helpers below take a SplashAdLoader; this cast throws for an instance of any other
     * class.
     */
    private val self get() = this as SplashAdLoader

    /**
     * Loads a splash into [container] and shows it. Reason 4 (the splash closed) or more failed
     * loads than AdConfig.intD allows end the splash: [onFailed] runs, it is no longer pending.
     */
    fun showSplash(
        activity: FragmentActivity,
        container: ViewGroup,
        onShown: () -> Unit,
        onFailed: (() -> Unit)?,
        reason: Int,
        slotId: String?
    ) {
        // With intD 2, a failCount of 2 still loads and a failCount of 3 ends the splash.
        if (reason == 4 || failCount > AdConfig.intD) {
            loading = false
            SplashController.setSplashPending(false)
            onFailed?.invoke()
            return
        }
        activity.lifecycleScope.launch {
            // Runs first, so the load starts only after it returns; each attempt's callback gets a
            // fresh flag.
            checkSplashReady(self, activity)
            val callback = SplashAdCallback(self, activity, container, onShown, onFailed, slotId, Ref.BooleanRef(), reason)
            // A null result means no ad, and nothing is shown.
            splashAdLoadCoroutine(self, activity, slotId ?: "", callback, reason.toString())?.showSplashView(container)
        }
    }

    /** Loads one splash that [listener] follows; null when the load fails. */
    suspend fun loadSplash(activity: FragmentActivity, slotId: String, listener: SplashListener, reason: Int): CSJSplashAd? {
        // One random id per load, so this load's failure report and bid report share it.
        val sessionId = UUID.randomUUID().toString()
        return requestSplashAd(activity, slotId, sessionId, null)
            ?.also { dispatchAd(it, slotId, sessionId, listener, reason.toString(), activity) }
    }

    /** Loads a splash from the splash slot (reporting a failed load); [listener] hears the load. */
    suspend fun requestSplashAd(
        activity: FragmentActivity,
        slotId: String,
        sessionId: String,
        listener: TTAdNative.CSJSplashAdListener?
    ): CSJSplashAd? = suspendCoroutine { cont ->
        loading = true
        // The 3500 is the load timeout in ms handed to the SDK.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(AdSlotFactory.createSplashAdSlot(activity), object : TTAdNative.CSJSplashAdListener {
            // Load success only forwards, because the continuation waits for the render result;
            // callers get only a rendered ad.
            override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                listener?.onSplashLoadSuccess(ad)
            }

            override fun onSplashLoadFail(error: CSJAdError) {
                // Status -1 marks a failed load; the SDK error code travels as adType and the bid
                // as 0.
                AdReporter.reportAdShow(requestId = sessionId, status = -1, adType = error.code.toString(), adSource = "", adDataId = slotId, ecpm = 0)
                cont.resume(null)
                listener?.onSplashLoadFail(error)
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                cont.resume(ad)
            }

            override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
                cont.resume(null)
                listener?.onSplashRenderFail(ad, error)
            }
        }, 3500)
    }

    /** Hands a loaded splash to [listener], reports the load, and preloads the reward and full-screen ads. */
    fun dispatchAd(
        ad: CSJSplashAd,
        slotId: String,
        sessionId: String,
        listener: CSJSplashAd.SplashAdListener,
        logSuffix: String,
        activity: FragmentActivity
    ) {
        ad.setSplashAdListener(listener)
        // Reported only when mediation names a best bid. Its ecpm text is read as a float and cut
        // to an int, e.g. "123.7" gives 123, and text that is no number gives 0.
        ad.mediationManager.bestEcpm?.let {
            AdReporter.reportAdShow(requestId = sessionId, status = 1, adType = "", adSource = it.sdkName ?: "", adDataId = slotId, ecpm = it.ecpm?.toFloatOrNull()?.toInt() ?: 0)
        }
        // Both preloads run in one coroutine, so the full-screen preload starts only after the
        // reward preload returns.
        activity.lifecycleScope.launch {
            preloadRewardAd(self, activity)
            preloadFullScreenAd(self, activity)
        }
    }

    companion object {
        /** A splash load is under way (SplashAdCallback clears it once one shows or fails to render). */
        @Volatile var loading = false
    }
}
