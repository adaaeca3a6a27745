package app.splash

import androidx.fragment.app.FragmentActivity

internal suspend fun splashAltConsentCoroutine(
    manager: SplashAdLoader,
    activity: FragmentActivity
) {
    manager.fullScreenLoader.requestAd(activity, true)
}
