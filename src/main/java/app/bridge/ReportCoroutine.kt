/*
 * Runs as a suspend function and keeps looping until its scope is cancelled; while the store is
 * not built it returns at once and records nothing.
 */
package app.bridge

import app.time.Clock
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * The report loop (AppSetup.init): records this session's start, then every [INTERVAL_MS] hands
 * the stored traces, as JSON of their exposed fields, to the host's callback and deletes them.
 * While no enabled callback is set, traces stay stored.
 */
class ReportCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = MetricSink.database?.metricDao() ?: return
        dao.insert(TimestampRecord(SyncCoordinator.sessionId, Clock.now()))
        while (scope.isActive) {
            val traces = dao.traces()
            // Traces are deleted only after the callback took them, so a pass skipped because the
            // callback is missing or disabled leaves them for the next pass, 30 s later.
            if (traces.isNotEmpty() && ForwardingListener.delegate?.isEnabled() == true) {
                ForwardingListener.onEvent(gson.toJson(traces), traces.size)
                dao.delete(traces)
                LoggerDelegate.i(SyncCoordinator.TAG, "reported ${traces.size}")
            }
            delay(INTERVAL_MS)
        }
    }

    private companion object {
        const val INTERVAL_MS = 30_000L
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    }
}
