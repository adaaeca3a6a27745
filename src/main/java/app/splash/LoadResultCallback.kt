/*
 * Bridges an AsyncCallback to a suspended coroutine. On success it stores the message in
 * preferences, logs it and resumes with that message. On failure it logs the error and resumes
 * with an empty string. Both paths resume with false as the second value.
 */
package app.splash

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LoadResultCallback(
    private val continuation: CancellableContinuation<Pair<String, Boolean>>,
    private val requester: LoginRequester
) : AsyncCallback {

    override fun onSuccess(msg: String?, res: Int) {
        // Skips all work once the coroutine is cancelled or already resumed, since a second resume
        // throws.
        if (!continuation.isActive) {
            Diagnostics.Logger.debugWithTag(requester.logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }

        Diagnostics.Preferences.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), msg ?: "")
        Diagnostics.Logger.debugWithTag(requester.logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg)
        AppSdk.logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg)

        // A null message is resumed as an empty string.
        continuation.resume(Pair(msg ?: "", false))
    }

    override fun onFailure(error: Exception?) {
        if (!continuation.isActive) {
            Diagnostics.Logger.debugWithTag(requester.logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }

        AppSdk.logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error?.message)
        continuation.resume(Pair("", false))
    }
}
