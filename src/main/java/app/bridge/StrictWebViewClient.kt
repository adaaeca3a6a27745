/*
 * Returning false lets the WebView load every link itself, and cancelling the handler stops the
 * load, so a page with a certificate error never proceeds.
 */
package app.bridge

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient that keeps navigation inside the WebView and refuses
 * pages whose SSL certificate fails validation.
 */
class StrictWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }
}
