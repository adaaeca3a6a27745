/*
 * Shows up to splashCount splash ads one after another in one container, and loads the next ad on
 * the main dispatcher while the current one is on screen. Each ad that is shown is appended to the
 * inherited localSplashCache, so callers can count how many appeared. After the loop, and however
 * many ads showed, it turns test mode off, runs onFinish and calls
 * AppLauncher.onFragmentActivityResumed.
 */
package app.splash

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ads.AdSettings2
import com.bytedance.sdk.openadsdk.CSJSplashAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class SplashAdLoader : Splash() {
    /**
     * The receiver scope owns the preload jobs, so cancelling it also cancels a pending next load.
     * For example, with splashCount 3, index 0 loads inline, index 1 is preloaded during index 0's
     * display, and if that preload yields null, index 1 loads inline instead.
     */
    suspend fun CoroutineScope.showSplashSequence(
        splashCount: Int,
        onSplashClosed: () -> Unit,
        activity: FragmentActivity,
        slotId: String,
        reason: Int,
        container: ViewGroup,
        onFinish: (() -> Unit)?,
    ) {
        // Next ad, loaded in the background while the current one is shown
        var preloaded: Pair<CSJSplashAd, SplashListener>? = null
        for (index in 0 until splashCount) {
            val current: Pair<CSJSplashAd, SplashListener>?
            if (preloaded != null) {
                // A preloaded ad is used once and then cleared, so a slot can never reuse an ad
                // that was already shown.
                current = preloaded
                preloaded = null
            } else {
                if (index != 0) {
                    Diagnostics.Logger.debugWithTag(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + index)
                }

                val listener = SplashListener(onSplashClosed)
                val splashAd = loadSplash(activity, slotId, listener, reason)
                current = if (splashAd != null) splashAd to listener else null
            }
            Diagnostics.Logger.debugWithTag(
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) +
                    (if (current != null) StringCipher.decrypt(byteArrayOf(-41, 3, 19, 122), byteArrayOf())
                    else StringCipher.decrypt(byteArrayOf(-59, -50, -7, -58), byteArrayOf())) + ' ' + index
            )

            // A failed load is only logged and the loop goes on, so fewer than splashCount ads may
            // appear.
            if (current != null) {
                val (splashAd, listener) = current
                localSplashCache += splashAd
                // Only slots that have a successor start a preload, so the last ad starts none.
                val nextLoad = if (index + 1 < splashCount) {
                    this.async(Dispatchers.Main) {
                        val nextListener = SplashListener(onSplashClosed)
                        loadSplash(activity, slotId, nextListener, reason)?.let { it to nextListener }
                    }
                } else {
                    null
                }

                splashAd.showSplashView(container)
                Diagnostics.Logger.debugWithTag(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + index)
                // Suspends until the listener reports that the ad closed. Removing the views
                // afterwards clears the container before the next ad is added.
                listener.awaitClose()
                Diagnostics.Logger.debugWithTag(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + index)
                container.removeAllViews()
                Diagnostics.Logger.debugWithTag(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + index)
                // If the preload is still running, this waits for it. A null result makes the next
                // index load inline.
                preloaded = nextLoad?.await()
                Diagnostics.Logger.debugWithTag(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + index + StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            } else {
                Diagnostics.Logger.errorWithTag(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + index)
            }
        }

        AdSettings2.setTestMode(false)
        onFinish?.invoke()
        AppLauncher.onFragmentActivityResumed(activity)
    }
}
