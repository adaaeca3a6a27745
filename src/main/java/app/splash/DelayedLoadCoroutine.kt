package app.splash

import util.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

// After five seconds, reports progress 0 unless another path has already claimed the flag.
suspend fun delayedLoadCoroutine(
    started: AtomicBoolean,
    requester: LoginRequester,
    onProgress: (Int) -> Unit
) {
    delay(5_000L)
    if (started.compareAndSet(false, true)) {
        Logger.debugWithTag(
            LoginRequester.getLogTag(requester),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        AppSdk.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        onProgress.invoke(0)
    }
}
