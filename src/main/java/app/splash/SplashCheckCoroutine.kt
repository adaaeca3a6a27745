/*
 * Suspends until the loader's repository is ready for this activity.
 */
package app.splash

import androidx.fragment.app.FragmentActivity

/**
 * 功能描述 : 挂起等待开屏广告所需数据就绪
 */
internal suspend fun checkSplashReady(
    loader: SplashAdLoader,
    activity: FragmentActivity
) {
    loader.repository.awaitReady(activity, true)
}
