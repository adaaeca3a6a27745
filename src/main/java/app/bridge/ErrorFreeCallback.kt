package app.bridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Invokes [onSuccess] only when the scope is active and no error was raised.
 */
internal class ErrorFreeCallback(
    private val state: CoroutineScope,
    private val onSuccess: () -> Unit
) {
    suspend fun invoke(error: Throwable?) {
        if (state.isActive && error == null) {
            onSuccess()
        }
    }
}
