/*
 * A service that refuses binding: onBind returns null, so clients can only start it, never bind to
 * it.
 */
package app.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The module's background service (AppSetup.getServiceClass); the manifest declares it. */
class BackgroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
