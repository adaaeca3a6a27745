/*
 * Acts as an (Int) -> Unit callback: invoke forwards each progress value to onProgress, which logs
 * and tracks it before starting the update.
 */
package app.splash

import android.app.Application
import app.ads.InitCallback
import util.Logger

class LoadResultLambda(
    private val requester: LoginRequester,
    private val application: Application,
    private val callback: InitCallback
) : Function1<Int, Unit> {
    override fun invoke(progress: Int) {
        onProgress(progress)
    }

    fun onProgress(progress: Int) {
        Logger.debugWithTag(
            LoginRequester.getLogTag(requester),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + progress
        )
        AppSdk.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + progress)
        // Runs after logging and tracking, reusing the requester, application and callback given
        // at construction.
        LoginRequester.startUpdate(requester, application, callback)
    }
}
