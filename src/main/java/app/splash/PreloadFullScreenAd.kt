/*
 * Preloads by calling the shared full-screen loader's requestAd with the flag set.
 */
package app.splash

import androidx.fragment.app.FragmentActivity

internal suspend fun preloadFullScreenAd(
    manager: SplashAdLoader,
    activity: FragmentActivity
) {
    manager.fullScreenLoader.requestAd(activity, true)
}
