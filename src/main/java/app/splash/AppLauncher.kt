/*
 * Holds launch state in memory only: a session id created once a setting is non-empty, and the
 * last launch intent's data string.
 */
package app.splash

import android.app.Activity
import android.app.Application
import java.util.UUID

/** The launch facts the reports carry: a session per SDK start, the device token, the launch link. */
object AppLauncher {
    private var session: String? = null
    private var source: String? = null

    /** Opens a launch session once the attribution SDK has its id. */
    fun initSdkIfReady(application: Application) {
        // Creates at most one session per process; later calls keep the first id even if the
        // setting changes.
        if (session == null && SettingsAccessor.getStringK().isNotEmpty()) {
            session = UUID.randomUUID().toString()
        }
    }

    fun getLaunchSession(): String? = session

    /**
     * Null until a session exists; after that it returns the device id, not the session.
     */
    fun getLaunchToken(): String? = session?.let { AdInitializer.getDeviceId() }

    fun getLaunchSource(): String? = source

    fun onFragmentActivityResumed(activity: Activity) {
        // A resumed activity with no data leaves the previous source in place.
        activity.intent?.dataString?.let { source = it }
    }
}
