package app.splash

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.didichuxing.doraemonkit.util.ScreenUtils
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import listener.AdInteractionListener
import listener.FeedAdListener
import util.Logger
import app.lifecycle2.AppSetup
import app.lifecycle2.VideoAdProvider
import app.lifecycle2.MediaInfo
import app.lifecycle2.PlayerHolder

class AdController(activity: FragmentActivity) {
    val splashLoader by lazy {
        SplashAdManager(activity)
    }
    val rewardVideoLoader by lazy {
        RewardVideoLoader()
    }
    val interstitialLoader by lazy {
        InterstitialAdLoader()
    }
    val feedAdLoader by lazy {
        FeedAdManager(activity)
    }
    val bannerLoader by lazy {
        BannerAdLoader(activity)
    }
    val fullScreenVideoLoader by lazy {
        FullScreenAdLoader()
    }
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    val retryCount = AtomicInteger(0)

    fun showAdOrFallback(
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
        if (AdInitializer.isMember() || UserRegion.isDomesticUser()) {
            Logger.infoWithTag(StringCipher.decode(byteArrayOf(), byteArrayOf()), StringCipher.decode(byteArrayOf(), byteArrayOf()))
            if (flag) {
                onAdTimeout()
                onAdError()
                onAdDismissed()
            }
            else {
                onStart()
                onShow()
                onAdClicked()
            }
        }
        else if (!AdInitializer.isBlackListed()) {
            if (!SplashController.isSplashPending) {
                interstitialLoader.loadWithCallbacks(activity, count, flag, delayMs, onStart, onShow, onAdTimeout, onAdError, onAdClicked, onAdDismissed)
            } else {
                mainHandler.postDelayed({
                    showAdOrFallback(activity, count, flag, delayMs, onStart, onShow, onAdTimeout, onAdError, onAdClicked, onAdDismissed)
                }, 1000)
            }
        }
        else {
            Logger.infoWithTag(StringCipher.decode(byteArrayOf(), byteArrayOf()), StringCipher.decode(byteArrayOf(), byteArrayOf()))
            if (flag) {
                onAdTimeout()
                onAdError()
                onAdDismissed()
            }
            else {
                onStart()
                onShow()
                onAdClicked()
            }
        }
    }

    fun showBanner(
        activity: FragmentActivity,
        parent: ViewGroup?,
        width: Float,
        height: Float,
        adInteractionListener: AdInteractionListener?,
        attachToContainer: Boolean
    ) {
        if (AdInitializer.isMember() || UserRegion.isDomesticUser() || AdInitializer.isBlackListed()) {
            return
        }
        bannerLoader.renderInto(activity, parent, width, height, adInteractionListener, attachToContainer)
    }

    fun showSplashAd(
        activity: FragmentActivity,
        container: ViewGroup,
        slotId: String,
        onAdTimeout: () -> Unit,
        onAdError: (() -> Unit)?
    ) {
        if (AdInitializer.isMember() || UserRegion.isDomesticUser()) {
            SplashController.setSplashPending(false)
            if (onAdError != null) {
                onAdError()
            }
            return
        }
        if (!AdInitializer.isBlackListed()) {
            splashLoader.showSplash(activity, container, slotId, onAdTimeout, onAdError)
        }
        else {
            SplashController.setSplashPending(false)
            if (onAdError != null) {
                onAdError()
            }
        }
    }

    fun showSplashOrSkip(
        activity: FragmentActivity,
        parent: ViewGroup,
        finishCallback: () -> Unit,
        errorCallback: (() -> Unit)?
    ) {
        if (AdInitializer.isMember() || UserRegion.isDomesticUser()) {
            errorCallback?.invoke()
            return
        }
        if (!AdInitializer.isBlackListed()) {
            if (!TTAdSdk.isSdkReady()) {
                // Retry until the ad SDK is ready; the SDK init is run again once after 20 attempts,
                // and after 50 (5 s) the splash ends with the error callback
                Logger.error(StringCipher.decode(byteArrayOf(), byteArrayOf()))
                val attempts = retryCount.getAndAdd(1)
                if (attempts == 20) {
                    AdInitializer.init()
                } else if (attempts >= 50) {
                    retryCount.set(0)
                    errorCallback?.invoke()
                    return
                }
                mainHandler.postDelayed({
                    showSplashOrSkip(activity, parent, finishCallback, errorCallback)
                }, 100L)
            }
            else {
                splashLoader.loadSplash(activity, parent, finishCallback, errorCallback, 2, StringCipher.decode(byteArrayOf(), byteArrayOf()))
            }
        }
        else {
            errorCallback?.invoke()
        }
    }

    fun showNativeAd(
        activity: FragmentActivity,
        parent: ViewGroup?,
        adInteractionListener: FeedAdListener?,
        index: String,
        isPreload: Boolean,
        flag: Boolean,
        width: Float
    ) {
        if (AdInitializer.isMember() || UserRegion.isDomesticUser() || AdInitializer.isBlackListed()) {
            return
        }
        var finalWidth = width
        if (parent != null) {
            parent.post {
                // A width of 100 or less falls back to the parent's inner width, then to the screen width
                if (finalWidth <= 100f) {
                    val pl = if (parent.paddingStart != 0) parent.paddingStart else parent.paddingLeft
                    val pr = if (parent.paddingEnd != 0) parent.paddingEnd else parent.paddingRight
                    finalWidth = (parent.width - pl - pr) / ScreenUtils.getScreenDensity()
                }
                if (finalWidth <= 100f) {
                    finalWidth = ScreenUtils.getScreenWidth() / ScreenUtils.getScreenDensity()
                }
                feedAdLoader.showFeedAd(activity, parent, finalWidth, adInteractionListener, isPreload)
            }
        }
    }

    fun showLoadingThenRun(
        activity: FragmentActivity,
        onStart: () -> Unit,
        onShow: () -> Unit,
        onAdTimeout: () -> Unit
    ) {
        if (AdInitializer.isMember() || UserRegion.isDomesticUser()) {
            onStart()
            onShow()
            onAdTimeout()
        } else if (!AdInitializer.isBlackListed()) {
            fullScreenVideoLoader.showWithCallbacks(activity, onStart, onShow, onAdTimeout)
        } else {
            onStart()
            onShow()
            onAdTimeout()
        }
    }

    fun showRewardAd(
        activity: FragmentActivity,
        onShown: () -> Unit,
        onFailed: () -> Unit,
        onRewarded: () -> Unit,
        onClosed: () -> Unit,
        useLegacyScreen: Boolean,
        showToast: Boolean,
        showDebug: Boolean
    ) {
        if (AdInitializer.isStarted()) {
            rewardVideoLoader.showRewardAd(activity, onShown, onFailed, onRewarded, onClosed, showToast, showDebug)
        }
        else if (AdInitializer.isBlackListed() || UserRegion.isDomesticUser()) {
            showWithCallbacks(activity, useLegacyScreen, showDebug, onShown, onFailed, onRewarded, onClosed)
        } else {
            rewardVideoLoader.showRewardAd(activity, onShown, onFailed, onRewarded, onClosed, showToast, showDebug)
        }
    }

    fun showWithCallbacks(
        activity: FragmentActivity,
        useLegacyScreen: Boolean,
        showDebug: Boolean,
        onShown: () -> Unit,
        onFailed: () -> Unit,
        onRewarded: () -> Unit,
        onClosed: () -> Unit
    ) {
        AppSetup.setProvider(object : VideoAdProvider {
            override fun onShow() {
                onShown()
                DebugOverlay.instance.showDebugOverlay(activity, showDebug)
            }

            override fun onAdTimeout() {
                onFailed()
                onClosed()
            }

            override fun onAdError() {
                onRewarded()
                onClosed()
            }

            override fun onAdClicked() {
            }

            override fun onAdDismissed() {
            }
        })
        activity.lifecycleScope.launch {
            PlayerHolder.current = AdReporter.reportService.fetchVideoAd()
                ?.let { PlayerHolder(MediaInfo(it.videoUrl, it.imgUrl, it.jumpUrl, it.jumpType)) }
            AppSetup.openScreen(activity, useLegacyScreen)
        }
    }

    fun showAfterLaunch(activity: FragmentActivity) {
        if (AdInitializer.isBlackListed() || AdInitializer.isTestMode()) {
            return
        }
        activity.lifecycleScope.launch {
            interstitialLoader.preloadAd(activity, true)
        }
    }

    fun showInterstitialOrFallback(
        activity: FragmentActivity,
        onStart: () -> Unit,
        onShow: () -> Unit,
        onAdTimeout: () -> Unit
    ) {
        if (AdInitializer.isMember() || UserRegion.isDomesticUser()) {
            Logger.infoWithTag(StringCipher.decode(byteArrayOf(), byteArrayOf()), StringCipher.decode(byteArrayOf(), byteArrayOf()))
            onStart()
            onShow()
            onAdTimeout()
        }
        else if (!AdInitializer.isBlackListed()) {
            if (!SplashController.isSplashPending) {
                interstitialLoader.waitAndShow(activity, 0L, onStart, {
                }, onShow, {
                    onAdTimeout()
                })
            }
            else {
                mainHandler.postDelayed({
                    showInterstitialOrFallback(activity, onStart, onShow, onAdTimeout)
                }, 1000)
            }
        }
        else {
            Logger.infoWithTag(StringCipher.decode(byteArrayOf(), byteArrayOf()), StringCipher.decode(byteArrayOf(), byteArrayOf()))
            onStart()
            onShow()
            onAdTimeout()
        }
    }

    fun preloadAds(activity: FragmentActivity) {
        if (AdInitializer.isBlackListed() || AdInitializer.isOverseas()) {
            return
        }
        activity.lifecycleScope.launch {
            rewardVideoLoader.loadRewardAd(activity, true)
        }
    }
}
