/*
 * Waits for the ad SDK by polling.
 */
package app.splash

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.TTAdSdk
import kotlinx.coroutines.delay

class SplashRepository {
    /** Suspends until the ad SDK has started (when [waitForSdk]) or the activity is finishing. */
    suspend fun awaitReady(activity: FragmentActivity, waitForSdk: Boolean) {
        // Checks every 100 ms; with waitForSdk false it returns at once.
        while (waitForSdk && !TTAdSdk.isSdkReady() && !activity.isFinishing) delay(100)
    }
}
