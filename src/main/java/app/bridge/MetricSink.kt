/*
 * Shared by the trace writers and the report loop, which read database and skip their work while
 * it is null.
 */
package app.bridge

import app.db.generated.AppDatabase
import java.util.concurrent.atomic.AtomicBoolean

/** The metrics store, built once by AppSetup.init. */
object MetricSink {
    @JvmField
    val initialized = AtomicBoolean(false)

    @Volatile
    @JvmField
    var database: AppDatabase? = null
}
