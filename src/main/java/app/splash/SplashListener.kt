/*
 * Turns a shown splash's close into a point that a coroutine can suspend on.
 */
package app.splash

import com.bytedance.sdk.openadsdk.CSJSplashAd
import kotlinx.coroutines.CompletableDeferred

/** A shown splash's listener: runs [onClose] when the splash closes and wakes [awaitClose]. */
class SplashListener(private val onClose: () -> Unit) : CSJSplashAd.SplashAdListener {
    private val closed = CompletableDeferred<Unit>()

    override fun onSplashAdShow(ad: CSJSplashAd?) {}

    override fun onSplashAdClick(ad: CSJSplashAd?) {}

    /**
     * onClose runs on every close event. The deferred completes only once, so awaitClose returns
     * after the first close, or at once if the splash already closed.
     */
    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        onClose()
        closed.complete(Unit)
    }

    suspend fun awaitClose() = closed.await()
}
