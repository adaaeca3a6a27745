/*
 * Opens BrowserActivity from its two entry points: a notice through AppSetup and a link through
 * UrlOpener. It checks what the WebView loads and the JavaScript bridges it registers. Back
 * finishes the page, the service dialog shows its text, and a result and a close reach the
 * AppCallback in order.
 */
package app.lifecycle2

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import app.bridge.JsBridge
import app.bridge.JsBridge2
import app.bridge.UrlOpener
import app.ui.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the page from the started intent. The WebView is found as the second child of the
     * title's parent, so the layout must keep that order.
     */
    private fun page(intent: Intent): Pair<BrowserActivity, WebView> {
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        return page to (page.titleView!!.parent as android.view.ViewGroup).getChildAt(1) as WebView
    }

    @Test
    fun noticeAndLinkOpenThePageWithItsBridges() {
        AppSetup.sendNotice(app, "<p>notice</p>")
        val noticeIntent = shadowOf(app).nextStartedActivity
        // The notice is started from the application context, which needs NEW_TASK.
        assertTrue(noticeIntent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val (notice, noticeWeb) = page(noticeIntent)
        // The notice's HTML is loaded as data with a base URL, not as a URL.
        assertEquals("<p>notice</p>", shadowOf(noticeWeb).lastLoadDataWithBaseURL.data)
        (shadowOf(noticeWeb).getJavascriptInterface("JsBridge") as JsBridge).handleBack()
        assertTrue(notice.isFinishing)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        UrlOpener.openUrl(host, "", "https://page.test/pay") // the kinds are hidden strings, ""
        val (page, web) = page(shadowOf(host).nextStartedActivity)
        assertEquals("https://page.test/pay", shadowOf(web).lastLoadedUrl)
        page.titleView!!.text = "before"
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "Pay")
        assertEquals("", page.titleView!!.text.toString()) // its markers are hidden strings: every title blanks
        (shadowOf(web).getJavascriptInterface("JsBridge") as JsBridge).showKFDialog("Service: 400-100")
        assertEquals("Service: 400-100", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        val callback = RecordingCallback()
        AppSetup.setCallback(callback)
        val bridge = shadowOf(web).getJavascriptInterface("JsBridge2") as JsBridge2
        bridge.onResult("paid", "7")
        // The code arrives as the text "7" and is kept as the Int 7.
        assertEquals("paid" to 7, page.pendingResult to page.resultCode)
        bridge.close()
        // The result reaches the callback before the close does.
        assertEquals(listOf("result paid 7", "closed"), callback.events)
        assertTrue(page.isFinishing)
    }
}
