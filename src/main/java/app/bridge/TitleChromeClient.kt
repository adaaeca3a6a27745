package app.bridge

import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.ui.BrowserActivity

/**
 * WebChromeClient that shows the page title in the activity's title view,
 * blanking empty titles and titles containing either of two markers.
 */
class TitleChromeClient(private val activity: BrowserActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, progress: Int) {
        super.onProgressChanged(view, progress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        val filtered = if (TextUtils.isEmpty(title) ||
            title.contains(SqlText.decode(byteArrayOf(), byteArrayOf())) ||
            title.contains(SqlText.decode(byteArrayOf(), byteArrayOf()))
        ) "" else title
        activity.titleView!!.text = filtered
    }
}
