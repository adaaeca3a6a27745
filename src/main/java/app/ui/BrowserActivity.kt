/*
 * Hosts one WebView page whose script calls back through two JavaScript bridges. Both bridges get
 * this activity, which answers through its RequestSpec methods: back, fail, dialog and keyboard.
 * The layout is built in code. Each launch carries either an HTML message or a URL in its intent
 * extras.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.bridge.JsBridge
import app.bridge.JsBridge2
import app.bridge.RequestSpec
import app.bridge.StrictWebViewClient
import app.bridge.TitleChromeClient

/** The in-app web page: a page address ([launcher] `launch`) or a message shown as HTML (`show`). */
class BrowserActivity : AppCompatActivity(), RequestSpec {

    var titleView: TextView? = null
    var pendingResult: String = ""
    var resultCode: Int = 0
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this)
        val web = WebView(this)
        titleView = title
        webView = web
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // Height 0 with weight 1 lets the page fill everything below the title.
            addView(web, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        web.settings.javaScriptEnabled = true
        web.webViewClient = StrictWebViewClient()
        web.webChromeClient = TitleChromeClient(this)
        // Pages reach the bridges as window.JsBridge and window.JsBridge2.
        web.addJavascriptInterface(JsBridge(this), "JsBridge")
        web.addJavascriptInterface(JsBridge2(this, web), "JsBridge2")
        // A message, when present, wins over the URL.
        val message = intent.getStringExtra(EXTRA_MESSAGE)
        if (message != null) web.loadDataWithBaseURL(null, message, "text/html", "utf-8", null)
        else web.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    override fun onBack() {
        // Bridge calls arrive off the main thread, so view work is posted to it. Back walks the
        // page history before closing the activity.
        runOnUiThread { if (webView?.canGoBack() == true) webView?.goBack() else finish() }
    }

    override fun onFail() = finish()

    /** The page's customer-service dialog. */
    override fun onShowDialog(info: String) {
        runOnUiThread { AlertDialog.Builder(this).setMessage(info).setPositiveButton(android.R.string.ok, null).show() }
    }

    override fun onShowSoftInput() {
        runOnUiThread {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            webView?.requestFocus()
            // Focus comes first, so the keyboard attaches to the page.
            imm.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onDestroy() {
        // Freed before the activity's own teardown.
        webView?.destroy()
        super.onDestroy()
    }

    companion object launcher {
        private const val EXTRA_URL = "url"
        private const val EXTRA_MESSAGE = "message"

        /** Opens [url]; [newTask] for a context that is not an activity. */
        fun launch(context: Context, url: String, newTask: Boolean) =
            start(context, newTask) { putExtra(EXTRA_URL, url) }

        /** Shows [message] (HTML) as the page. */
        fun show(context: Context?, message: String?, newTask: Boolean) {
            // A null context opens nothing; a null message becomes an empty page.
            if (context != null) start(context, newTask) { putExtra(EXTRA_MESSAGE, message.orEmpty()) }
        }

        private fun start(context: Context, newTask: Boolean, extras: Intent.() -> Unit) {
            val intent = Intent(context, BrowserActivity::class.java).apply(extras)
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
