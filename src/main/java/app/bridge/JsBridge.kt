package app.bridge

import android.webkit.JavascriptInterface

/**
 * Native ↔ H5 bridge.
 *
 * All methods annotated with [JavascriptInterface] are callable from JavaScript.
 */
class JsBridge(
    private val listener: RequestSpec? = null
) {

    /** Generic success callback (H5 → Android) */
    @JavascriptInterface
    fun handleSuccess(data: String) {
        // Intentionally empty
    }

    /** Payment / order completed successfully */
    @JavascriptInterface
    fun handleOrderSuccess(orderId: String?, transactionId: String?) {
        listener?.onOrderSuccess(orderId, transactionId.orEmpty())
    }

    /** User initiated login */
    @JavascriptInterface
    fun login(account: String?, password: String?) {
        listener?.onLogin(account, password.orEmpty())
    }

    /** H5 triggered back navigation */
    @JavascriptInterface
    fun handleBack() {
        listener?.onBack()
    }

    /** H5 requested login with data */
    @JavascriptInterface
    fun handleBackLogin(data: String?) {
        listener?.onBackLogin(data)
    }

    /** H5 failure / error callback */
    @JavascriptInterface
    fun handleFail() {
        listener?.onFail()
    }

    /** H5 triggered customer-service dialog */
    @JavascriptInterface
    fun showKFDialog(info: String) {
        listener?.onShowDialog(info)
    }

    /** H5 requested soft keyboard to appear */
    @JavascriptInterface
    fun showSoftInput() {
        listener?.onShowSoftInput()
    }
}
