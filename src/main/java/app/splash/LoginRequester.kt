/*
 * Runs the start-up steps: start lets the device-id answer and a timeout race on the process
 * lifecycle scope, and startUpdate keeps a poll task on timer. fetchConfig sends device and
 * channel details and starts the ad SDK only when the upload answers true.
 */
package app.splash

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.AdStartup
import app.ads.InitCallback
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import oaid.OaidHelper

/**
 * The start-up flow: the device id (OAID) or a 5 s timeout, then the network poll, the config
 * fetch and the ad SDK start.
 */
object LoginRequester {
    val logTag = "LoginRequester"
    var timer: Timer? = null

    fun getLogTag(requester: LoginRequester): String = requester.logTag

    fun start(application: Application, callback: InitCallback) {
        // Also handed to the timeout coroutine; this path goes on only if the flag is still false
        // when the id answer arrives.
        val started = AtomicBoolean(false)
        val onProgress = LoadResultLambda(this, application, callback)
        val scope = ProcessLifecycleOwner.get().lifecycleScope
        val timeout = scope.launch { delayedLoadCoroutine(started, this@LoginRequester, onProgress) }
        scope.launch {
            // Suspends until LoadResultCallback resumes the continuation with the id service's
            // answer.
            suspendCancellableCoroutine { cont -> OaidHelper.fetch(application, LoadResultCallback(cont, this@LoginRequester)) }
            // Only the first to set the flag proceeds, so onProgress(1) runs here at most once and
            // the pending timeout is cancelled.
            if (started.compareAndSet(false, true)) {
                timeout.cancel()
                onProgress(1)
            }
        }
    }

    fun startUpdate(requester: LoginRequester, application: Application, callback: InitCallback) {
        // Each call makes a fresh poll task and flag, run at once and then every 1000 ms on the
        // timer's own thread.
        requester.timer = Timer().apply {
            schedule(NetworkPollTask(Ref.BooleanRef(), requester, application, callback), 0L, 1000L)
        }
    }

    suspend fun fetchConfig(application: Application, callback: InitCallback) {
        val config = AdInitializer.getUserInfo()
        val params = hashMapOf<String, Any>(
            "deviceId" to AdInitializer.getDeviceId(),
            "channel" to config.channel,
            "realChannel" to config.realChannel,
            "version" to config.version,
            "userId" to config.provider.getUserId(application),
            "oaid" to OaidHelper.getId()
        )
        // null: the server answered without data
        val fetched = suspendCancellableCoroutine<Boolean?> { cont ->
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                // uploadCoroutine may resume cont with the outcome. If it returns without doing
                // so, cont is resumed with null so fetchConfig never waits forever. The isActive
                // check prevents a second resume, which would throw.
                uploadCoroutine(params, AppPoller, cont, callback)
                if (cont.isActive) cont.resume(null)
            }
        }
        // False and null both count as failure and reach onFailure.
        if (fetched == true) {
            AdInitializer.init()
            callback.onSuccess()
            AdStartup.listener?.onAdLoaded()
        } else {
            callback.onFailure()
        }
    }
}
