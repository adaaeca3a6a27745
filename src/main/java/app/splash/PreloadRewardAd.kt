/*
 * Preloads by calling the shared reward loader's loadRewardAd with the flag set.
 */
package app.splash

import androidx.fragment.app.FragmentActivity

internal suspend fun preloadRewardAd(
    manager: SplashAdLoader,
    activity: FragmentActivity
) {
    manager.rewardLoader.loadRewardAd(activity, true)
}
