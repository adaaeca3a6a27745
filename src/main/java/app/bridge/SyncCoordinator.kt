/*
 * One scope and one id for the whole process: the id is drawn when the object is first used, and
 * under SupervisorJob a failing job leaves its sibling jobs running.
 */
package app.bridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.UUID

/** Where the metrics work runs, and this run's session (the traces' luId and the store's name). */
object SyncCoordinator {
    const val TAG = "SyncCoordinator"

    @JvmField
    val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    val sessionId: String = UUID.randomUUID().toString()
}
