/*
 * Declares no defaults, so every implementer must supply all seven actions.
 */
package app.bridge

/** The page's result and close calls, see [JsBridge2]. */
interface JsBridgeApi {
    fun showResultAndClose(result: String?, code: String)
    fun close()
    fun onResult(result: String?, code: String)
    fun closeWithMessage(msg: String?)
    fun onEmpty()
    fun onMessage(msg: String)
    fun scheduleNotifyClosed()
}
