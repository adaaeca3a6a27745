// Stand-in for the attribution SDK's init config (app id, channel and options), under the
// project's name. It keeps the app id; the options change nothing here.
package app.audience

class AdRequestBuilder(val appId: String, channel: String) {
    fun setMaxRetry(value: Int) {}
    fun setCacheEnabled(value: Boolean) {}
    fun setLogEnabled(value: Boolean) {}
    fun setPreloadEnabled(value: Boolean) {}
    fun setSkipIfLoaded(value: Boolean) {}
    fun setAutoReport(value: Boolean) {}
    fun setChannelProvider(provider: () -> String) {}
    fun setErrorListener(listener: (String, Throwable?) -> Unit) {}
}
