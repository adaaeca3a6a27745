package app.splash

import androidx.fragment.app.FragmentActivity

internal suspend fun splashConsentCoroutine(
    manager: SplashAdLoader,
    activity: FragmentActivity
) {
    manager.rewardLoader.loadRewardAd(activity, true)
}
