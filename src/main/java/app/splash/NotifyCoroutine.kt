/*
 * Wraps a callback and message as a suspend block; invoking it ignores the scope and hands the
 * message to callback.onMessage.
 */
package app.splash

import app.ads.InitCallback
import kotlinx.coroutines.CoroutineScope

private suspend fun notifyCoroutine(callback: InitCallback, message: String) {
    callback.onMessage(message)
}

class NotifyCoroutine(private val callback: InitCallback, private val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = notifyCoroutine(callback, message)
}
