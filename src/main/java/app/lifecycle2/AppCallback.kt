/*
 * Eight methods must be implemented; the four about closes, results and dismissal default to doing
 * nothing. checkFlag answers through a Callback rather than a return value, so the answer may come
 * later.
 */
package app.lifecycle2

import android.app.Activity
import android.content.Context

/** The host's callback for this module: events, the web page's results and closes. */
interface AppCallback {
    fun isEnabled(): Boolean
    fun onEvent(name: String?, code: Int)
    fun onWarning(message: String?, code: Int)
    fun onActivityReady(activity: Activity?)
    fun onProgress(message: String?, progress: Int)
    fun onReset()
    fun onNotify(context: Context?, message: String?, important: Boolean?)
    fun checkFlag(key: String, callback: Callback<Boolean>)
    fun onClosed(activity: Activity?) {}
    fun onResult(result: String, code: Int) {}
    fun onEmptyResult(result: String, code: Int) {}
    fun onDismissed() {}
}
