/*
 * An AppCallback for tests that records results, events and closes as text in arrival order, e.g.
 * "result paid 7". Its other hooks do nothing. waitFor drives the main looper for tests that wait
 * on other threads.
 */
package app.lifecycle2

import android.app.Activity
import android.content.Context
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The host's callback, recording what reaches it. */
class RecordingCallback : AppCallback {
    val events = mutableListOf<String>()
    override fun isEnabled() = true
    override fun onEvent(name: String?, code: Int) { events += "event $code $name" }
    override fun onWarning(message: String?, code: Int) {}
    override fun onActivityReady(activity: Activity?) {}
    override fun onProgress(message: String?, progress: Int) {}
    override fun onReset() {}
    override fun onNotify(context: Context?, message: String?, important: Boolean?) {}
    override fun checkFlag(key: String, callback: Callback<Boolean>) {}
    override fun onClosed(activity: Activity?) { events += "closed" }
    override fun onResult(result: String, code: Int) { events += "result $result $code" }
}

/** Runs the main looper until [done] holds (work on other threads posts back to it). */
fun waitFor(done: () -> Boolean) {
    // Gives up after 8 s of real time.
    val end = System.currentTimeMillis() + 8000
    while (!done() && System.currentTimeMillis() < end) {
        // The sleep lets background threads run and post back before the looper drains.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    // Asserts again, so a timeout fails the test instead of returning quietly.
    assertTrue(done())
}
