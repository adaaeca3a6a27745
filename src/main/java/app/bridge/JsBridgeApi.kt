package app.bridge

/** The page's result and close calls, see [JsBridge2]. */
interface JsBridgeApi {
    fun showResultAndClose(drm: String?, drr: String)
    fun close()
    fun onResult(drm: String?, drr: String)
    fun closeWithMessage(msg: String?)
    fun onEmpty()
    fun onMessage(msg: String)
    fun scheduleNotifyClosed()
}
