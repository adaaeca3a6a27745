/*
 * Wraps an integer callback so suspending code can call it.
 */
package app.bridge

internal class IntCallbackInvoker(
    private val callback: (Int) -> Unit
) {
    suspend fun invoke(value: Int) = callback(value)
}
