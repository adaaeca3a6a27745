package app.bridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.ui.BrowserActivity

/**
 * Routes a request by [kind] either to the internal [BrowserActivity]
 * or to an external activity via an intent.
 */
object UrlOpener {
    fun openUrl(context: Context, kind: String, url: String) {
        if (kind == SqlText.decode(byteArrayOf(), byteArrayOf())) {
            BrowserActivity.launcher.launch(context, url, false)
            return
        }
        if (kind == SqlText.decode(byteArrayOf(), byteArrayOf())) {
            val scheme = SqlText.decode(byteArrayOf(), byteArrayOf())
            val finalUrl = scheme + url
            val intent = Intent(SqlText.decode(byteArrayOf(), byteArrayOf()))
            intent.data = Uri.parse(finalUrl)
            context.startActivity(intent)
        }
    }
}
