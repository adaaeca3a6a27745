// Stand-in for the attribution SDK's init config (app id, channel and options), under the
// project's name. It only keeps what it is given.
package app.audience

class AdRequestBuilder(val appId: String, val channel: String) {
    val options = HashMap<String, Any>()

    fun setMaxRetry(value: Int) { options["maxRetry"] = value }
    fun setCacheEnabled(value: Boolean) { options["cacheEnabled"] = value }
    fun setLogEnabled(value: Boolean) { options["logEnabled"] = value }
    fun setPreloadEnabled(value: Boolean) { options["preloadEnabled"] = value }
    fun setSkipIfLoaded(value: Boolean) { options["skipIfLoaded"] = value }
    fun setAutoReport(value: Boolean) { options["autoReport"] = value }
    fun setChannelProvider(provider: () -> String) { options["channelProvider"] = provider }
    fun setErrorListener(listener: (String, Throwable?) -> Unit) { options["errorListener"] = listener }
}
