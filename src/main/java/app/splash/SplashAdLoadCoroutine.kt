/*
 * Requests a splash ad under a fresh session id and returns it, or null if none arrives; when a
 * listener is given, the loader dispatches the ad first.
 */
package app.splash

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.google.android.exoplayer2.util.Log
import java.util.UUID

internal suspend fun splashAdLoadCoroutine(
    manager: SplashAdLoader,
    activity: FragmentActivity,
    slotId: String,
    listener: SplashAdCallback?,
    logSuffix: String
): CSJSplashAd? {
    // Each call gets its own id, which the request and the dispatch share.
    val sessionId = UUID.randomUUID().toString()
    Log.d(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + logSuffix
    )
    val ad = manager.requestSplashAd(activity, slotId, sessionId, listener)
    return if (ad != null) {
        // With a null listener the ad is still returned but never dispatched.
        if (listener != null) manager.dispatchAd(ad, slotId, sessionId, listener, logSuffix, activity)
        ad
    } else {
        null
    }
}
