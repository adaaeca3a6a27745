/*
 * Receives the current activity through attach and drops it through release.
 */
package app.splash

import android.app.Activity

/** Told by ActivityTracker of the current activity, or that there is none. */
interface ActivityAware {
    fun attach(activity: Activity)
    fun release()
}
