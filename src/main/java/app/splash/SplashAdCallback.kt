/*
 * Receives splash ad events from the CSJ SDK and, on close, render failure or load failure, asks
 * the same SplashAdLoader to show a splash again with the same activity, container, callbacks and
 * slot. The shared done flag lets only the first close trigger a re-show. Render failure passes on
 * the caller's reason, close passes 4, and load failure passes 5 after a delay posted on the
 * loader's handler. Splash.loading is cleared when an ad shows or fails to render.
 */
package app.splash

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import kotlin.jvm.internal.Ref

/**
 * 功能描述 : 自定义回调类，用于接收开屏广告的状态
 */
internal class SplashAdCallback(
    private val loader: SplashAdLoader,
    private val activity: FragmentActivity,
    private val container: ViewGroup,
    private val onShown: () -> Unit,
    private val onFailed: (() -> Unit)?,
    private val slotId: String?,
    private val done: Ref.BooleanRef,
    private val reason: Int
) : SplashAdListener {

    /**
     * The global loading flag is cleared before the caller is told an ad is on screen.
     */
    override fun onSplashAdShow(ad: CSJSplashAd) {
        Splash.loading = false
        AppStorage.Logger.error(S(byteArrayOf(), byteArrayOf()))
        onShown()  // 广告成功展示，通知外部
    }

    override fun onSplashAdClick(ad: CSJSplashAd) {}

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        AppStorage.Logger.d(S(byteArrayOf(), byteArrayOf()), S(byteArrayOf(), byteArrayOf()))
        AppStorage.Logger.error(S(byteArrayOf(), byteArrayOf()))
        // On the first close done is still false, so showSplash runs; done is then set, and later
        // close calls skip the re-show.
        if (!done.element) {
            // Views are removed only while the loader's failCount is below AdConfig.intD; at or
            // above it, showSplash runs with the old views still in the container.
            if (loader.failCount < AdConfig.intD)
                container.removeAllViews()
            loader.showSplash(
                activity = activity,
                container = container,
                onShown = onShown,
                onFailed = onFailed,
                reason = 4,
                slotId = slotId
            )
        }
        done.element = true
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError) {
        Splash.loading = false
        AppStorage.Logger.errorWithTag(S(byteArrayOf(), byteArrayOf()), S(byteArrayOf(), byteArrayOf()) + error)
        AppStorage.Logger.error(S(byteArrayOf(), byteArrayOf()))
        // Unlike close, this path never sets done, so each render failure calls showSplash again.
        if (!done.element) {
            if (loader.failCount < AdConfig.intD)
                container.removeAllViews()
            loader.showSplash(
                activity = activity,
                container = container,
                onShown = onShown,
                onFailed = onFailed,
                reason = reason,
                slotId = slotId
            )
        }
    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {}

    override fun onSplashLoadFail(csjAdError: CSJAdError?) {
        AppStorage.Logger.error(S(byteArrayOf(), byteArrayOf()) + csjAdError?.code.toString())
        AppStorage.Logger.errorWithTag(
            S(byteArrayOf(), byteArrayOf()),
            S(byteArrayOf(), byteArrayOf()) + csjAdError?.msg.toString()
        )
        // 重试延迟
        var retryDelay = 0L
        // For the four listed codes, a stored value decides the delay: if it differs from the
        // compared string, it is overwritten and the retry waits 500 ms; otherwise failCount grows
        // by one and the delay stays 0. Any other code, including a null error, waits 500 ms.
        when (csjAdError?.code) {
            20005, 40042, 840042, 40040 -> {
                if (AppStorage.KvStore.getValue(S(byteArrayOf(), byteArrayOf()), "") != S(byteArrayOf(), byteArrayOf())) {
                    AppStorage.KvStore.put(S(byteArrayOf(), byteArrayOf()), S(byteArrayOf(), byteArrayOf()))
                    retryDelay = 500L
                } else {
                    loader.failCount++
                }
            }
            else -> retryDelay = 500L
        }
        AppStorage.Logger.errorWithTag(
            S(byteArrayOf(), byteArrayOf()),
            S(byteArrayOf(), byteArrayOf()) + retryDelay + S(byteArrayOf(), byteArrayOf())
        )
        // The retry is posted in every branch, even right after failCount was raised.
        loader.handler.postDelayed({
            reloadSplash(loader, activity, container, onShown, onFailed, slotId)
        }, retryDelay)
    }
    companion object {
        // 延迟后重新加载开屏广告
        private fun reloadSplash(
            loader: SplashAdLoader,
            activity: FragmentActivity,
            container: ViewGroup,
            onShown: () -> Unit,
            onFailed: (() -> Unit)?,
            slotId: String?
        ) {
            // Reason 5 marks a retry after a load failure.
            loader.showSplash(activity, container, onShown, onFailed, 5, slotId)
        }
    }
}
