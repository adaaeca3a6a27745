/*
 * Drives SplashAdLoader through two paths: a single splash via showSplash, or a coroutine-run
 * sequence via loadSplash whose outcome is judged by growth of localSplashCache. Small Function0
 * objects below build fresh repositories, loaders and a main-thread Handler.
 */
package app.splash

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.launch

/** AdController's splash loader: one splash with retries, or a run of splashes. */
class SplashAdManager(activity: FragmentActivity) {
    private val loader = SplashAdLoader()

    fun showSplash(activity: FragmentActivity, container: ViewGroup, slotId: String, onShown: () -> Unit, onFailed: (() -> Unit)?) {
        // Resets the loader's failCount so each call starts counting from zero.
        loader.failCount = 0
        loader.showSplash(activity, container, onShown, onFailed, 1, slotId)
    }

    /** Shows up to [count] splashes in a row, then [onFinish]; [onError] instead when none showed. */
    fun loadSplash(activity: FragmentActivity, container: ViewGroup, onFinish: () -> Unit, onError: (() -> Unit)?, count: Int, slotId: String) {
        // Snapshot of the cache size, so only ads shown by this run choose the callback. For
        // example, a size of 2 before and 3 after calls onFinish.
        val shownBefore = loader.localSplashCache.size
        activity.lifecycleScope.launch {
            checkSplashReady(loader, activity)
            // The with block is needed because showSplashSequence is a member extension of the
            // loader.
            with(loader) {
                showSplashSequence(count, {}, activity, slotId, 3, container) {
                    if (loader.localSplashCache.size > shownBefore) onFinish() else onError?.invoke()
                }
            }
        }
    }
}

/**
 * Each invoke returns a new instance and never a shared one.
 */
object SplashRepositoryFactory : Function0<SplashRepository> {
    override fun invoke(): SplashRepository {
        return SplashRepository()
    }
}
object FullScreenLoaderFactory : Function0<FullScreenAdLoader> {
    override fun invoke(): FullScreenAdLoader {
        return FullScreenAdLoader()
    }
}
/**
 * The Handler is bound to the main looper, so posted work runs on the UI thread.
 */
object MainHandlerFactory : Function0<Handler> {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
object RewardLoaderFactory : Function0<RewardVideoLoader> {
    override fun invoke(): RewardVideoLoader {
        return RewardVideoLoader()
    }
}
