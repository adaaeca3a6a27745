/*
 * Loads a splash ad through the loader with a new SplashListener wrapping onClosed, and returns
 * the ad paired with that same listener, or null when loadSplash returns null.
 */
package app.splash

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * 功能描述 : 挂起等待开屏广告加载结果，并转换为 Pair
 */
internal suspend fun loadSplashAd(
    loader: SplashAdLoader,
    activity: FragmentActivity,
    slotId: String,
    reason: Int,
    onClosed: () -> Unit
): Pair<CSJSplashAd, SplashListener>? {
    val listener = SplashListener(onClosed)
    val loadedAd = loader.loadSplash(
        activity, slotId, listener, reason = reason
    )
    return loadedAd?.let { it to listener }
}
