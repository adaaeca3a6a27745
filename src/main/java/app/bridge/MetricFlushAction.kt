/*
 * Runs as a suspend function on a coroutine scope and writes one trace row tagged with this run's
 * session id and the current time; while the store is not built it writes nothing.
 */
package app.bridge

import app.time.Clock
import kotlinx.coroutines.CoroutineScope

/** Stores one trace: [flow] as its event type, [status] as its content (AppSetup.track). */
class MetricFlushAction(
    private val flow: String,
    private val status: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MetricSink.database?.metricDao()
            ?.insert(TraceEntity(System.nanoTime(), SyncCoordinator.sessionId, status, flow, Clock.now()))
    }
}
