/*
 * Tracks the activity the user currently sees and tells each registered ActivityAware about it.
 * Started and resumed callbacks store a weak reference, unless it already points at that activity.
 * Stopped and destroyed callbacks clear the reference only when it matches. Each change cancels
 * any pending notification and schedules a new one 100 ms later, so quick transitions collapse
 * into one call per listener.
 */
package app.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so the tracker itself does not keep a finished activity in memory.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    val currentActivity: Activity?
        get() = currentActivityRef?.get()

    private val listeners = mutableSetOf<ActivityAware>()

    fun addListener(listener: ActivityAware) {
        listeners.add(listener)
    }

    private var notifyJob: Job? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The match check keeps a newer activity in place: when A opens B, B starts before A
        // stops, so A's stop leaves the reference on B.
        if (currentActivityRef?.get() == activity) {
            currentActivityRef = null
            notifyListeners()
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Start and resume of the same activity would otherwise notify twice.
        if (currentActivityRef?.get() == activity) return
        currentActivityRef = WeakReference(activity)
        notifyListeners()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        if (currentActivityRef?.get() == activity) return
        currentActivityRef = WeakReference(activity)
        notifyListeners()
    }

    override fun onActivityStopped(activity: Activity) {
        if (currentActivityRef?.get() == activity) {
            currentActivityRef = null
            notifyListeners()
        }
    }

    fun notifyListeners() {
        notifyJob?.cancel()
        // With no listeners nothing is scheduled, and a listener added later hears nothing until
        // the next change.
        if (listeners.isEmpty()) return
        notifyJob = GlobalScope.launch {
            delay(100)
            listeners.forEach {
                // The activity is read when the delayed job runs, not when it was scheduled.
                currentActivity?.let { activity ->
                    it.attach(activity)
                } ?: it.release()
            }
        }
    }
}
