/*
 * Handles actions coming from the page by updating the activity's result fields, notifying the
 * shared delegate when one is set, and finishing the activity. The three closing methods call
 * onClosed before finish. onResult and onEmpty only report and do not close. A scheduled close
 * notification is posted on the web view and later reaches the delegate's onDismissed.
 */
package app.bridge

import android.webkit.WebView
import android.widget.Toast
import app.ui.BrowserActivity

/**
 * Bridge between the page and [BrowserActivity]: stores results on the activity
 * ([BrowserActivity.pendingResult], [BrowserActivity.resultCode]) and forwards
 * results and close events to [ForwardingListener.delegate].
 */
class JsBridge2(
    private val activity: BrowserActivity,
    private val webView: WebView
) : JsBridgeApi {

    override fun showResultAndClose(result: String?, code: String) {
        // runOnUiThread may post this work, so onClosed and finish can run before the result is
        // stored and the toast appears.
        activity.runOnUiThread { showResult(result, code, activity) }
        ForwardingListener.delegate?.onClosed(activity)
        activity.finish()
    }

    override fun close() {
        LoggerDelegate.d(SqlText.decode(byteArrayOf(), byteArrayOf()), SqlText.decode(byteArrayOf(), byteArrayOf()))
        ForwardingListener.delegate?.onClosed(activity)
        activity.finish()
    }

    override fun onResult(result: String?, code: String) {
        LoggerDelegate.d(SqlText.decode(byteArrayOf(), byteArrayOf()), SqlText.decode(byteArrayOf(), byteArrayOf()) + result + " ")
        // An unparsable code becomes 0: "abc" gives 0 and "7" gives 7. A null result is stored as
        // an empty string on the next line.
        activity.resultCode = code.toIntOrNull() ?: 0
        activity.pendingResult = result ?: ""
        // The delegate hears only non-null results, but both activity fields are updated either
        // way.
        if (result != null) {
            ForwardingListener.delegate?.onResult(result, code.toIntOrNull() ?: 0)
        }
    }

    override fun closeWithMessage(msg: String?) {
        LoggerDelegate.d(SqlText.decode(byteArrayOf(), byteArrayOf()), SqlText.decode(byteArrayOf(), byteArrayOf()))
        // A null or empty message skips the toast, but the activity still closes.
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
        ForwardingListener.delegate?.onClosed(activity)
        activity.finish()
    }

    override fun onEmpty() {
        LoggerDelegate.d(SqlText.decode(byteArrayOf(), byteArrayOf()), SqlText.decode(byteArrayOf(), byteArrayOf()))
        ForwardingListener.delegate?.onEmptyResult("", 0)
    }

    override fun onMessage(msg: String) {
        // The message is accepted but not acted upon.
    }

    override fun scheduleNotifyClosed() {
        LoggerDelegate.d(SqlText.decode(byteArrayOf(), byteArrayOf()), SqlText.decode(byteArrayOf(), byteArrayOf()))
        // Delays the onDismissed notification by about 500 ms using the web view's message queue.
        webView.postDelayed({ notifyClosed() }, 500L)
    }

    companion object {
        fun showResult(ret: String?, code: String, activity: BrowserActivity) {
            LoggerDelegate.d(SqlText.decode(byteArrayOf(), byteArrayOf()), SqlText.decode(byteArrayOf(), byteArrayOf()) + ret + SqlText.decode(byteArrayOf(), byteArrayOf()) + code)
            activity.pendingResult = ret ?: ""
            activity.resultCode = code.toIntOrNull() ?: 0
            Toast.makeText(activity, SqlText.decode(byteArrayOf(), byteArrayOf()), Toast.LENGTH_SHORT).show()
        }

        fun notifyClosed() {
            ForwardingListener.delegate?.onDismissed()
        }
    }
}
