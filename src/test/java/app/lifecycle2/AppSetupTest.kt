/*
 * Checks AppSetup's entry points under Robolectric. It covers opening a screen through a
 * registered VideoAdProvider and passing an owner's lifecycle steps to a PlayerHost. It also
 * covers the way from track() through the metric database to the report handed to the AppCallback,
 * and the service's manifest entry. seen records the callbacks in order.
 */
package app.lifecycle2

import android.content.ComponentName
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import app.bridge.MetricSink
import app.bridge.ReportCoroutine
import app.bridge.SyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSetupTest {
    private val app = RuntimeEnvironment.getApplication()
    private val seen = mutableListOf<String>()

    @Test
    fun openScreenWithoutLegacyOpensTheProvidersOwn() {
        // Only open records anything, so any other callback, or a second open, breaks the expected
        // list.
        AppSetup.setProvider(object : VideoAdProvider {
            override fun onShow() {}
            override fun onAdTimeout() {}
            override fun onAdError() {}
            override fun onAdClicked() {}
            override fun onAdDismissed() {}
            override fun open() { seen += "open" }
        })
        AppSetup.openScreen(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), false)
        assertEquals(listOf("open"), seen)
    }

    @Test
    fun hostRunsWithTheOwnersLifecycle() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        // Registered after create(), so only the later lifecycle steps can reach it.
        AppSetup.registerObserver(controller.get(), object : PlayerHost {
            override fun onStart() { seen += "start" }
            override fun onStop() { seen += "stop" }
            override fun onDestroy() { seen += "destroy" }
        })
        // A host that overrides nothing must neither throw nor add entries.
        AppSetup.registerObserver(controller.get(), object : PlayerHost {}) // every step optional
        // resume and pause record nothing, so only start, stop and destroy appear, once each.
        controller.start().resume().pause().stop().destroy()
        assertEquals(listOf("start", "stop", "destroy"), seen)
    }

    @Test
    fun tracksStoreTracesThatTheReportLoopHandsOn() {
        val callback = RecordingCallback()
        AppSetup.setCallback(callback)
        AppSetup.init(app)
        val db = MetricSink.database!!
        // Counts the TimestampRecord rows, one per recorded session.
        val sessions = { db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM TimestampRecord").use { it.moveToFirst(); it.getInt(0) } }
        waitFor { sessions() == 1 } // the loop init starts records the session first
        // Stopped after its first round (which finds nothing yet), so the round below is the only one to report
        runBlocking { SyncCoordinator.backgroundScope.coroutineContext[Job]!!.children.forEach { it.cancelAndJoin() } }
        AppSetup.track("splash", "shown")
        waitFor { runBlocking(Dispatchers.IO) { db.metricDao().traces().isNotEmpty() } }
        assertTrue(app.getDatabasePath(AppSetup.getDatabaseName()).exists())
        // Runs one report round on the IO dispatcher, cut off after 2 s in case the round keeps
        // waiting.
        runBlocking(Dispatchers.IO) { withTimeoutOrNull(2000) { ReportCoroutine()(this) } }
        assertEquals(1, callback.events.size)
        val report = callback.events.single()
        // The report goes out as event code 1 with a JSON list of the traces that holds the type
        // and content tracked above.
        assertTrue(report, report.startsWith("event 1 [") && report.contains("\"eventType\":\"splash\"") &&
            report.contains("\"traceContent\":\"shown\""))
        // The report has no luId field.
        assertFalse(report.contains("luId"))
        // Traces that were reported are deleted from the database.
        assertTrue(runBlocking(Dispatchers.IO) { db.metricDao().traces().isEmpty() })
    }

    @Test
    fun serviceIsDeclared() {
        // getServiceInfo throws when the service is not in the manifest, which fails the test.
        app.packageManager.getServiceInfo(ComponentName(app, AppSetup.getServiceClass()), 0)
    }
}
