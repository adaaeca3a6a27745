/*
 * Decides whether to show the splash activity again when the process comes back from background,
 * driven by lifecycle callbacks added in registerLifecycleObserver. A stop records a background
 * time. A start calls checkShowSplash, which skips members and returns from splash activities,
 * then checks the splash id and the elapsed time and marks a splash as pending. When a splash
 * activity class is set, the first qualifying start also schedules a launch. scheduleSplash posts
 * the launch 900 ms later once setup is done, or launches at once otherwise.
 */
package app.splash

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import com.didichuxing.doraemonkit.util.ActivityUtils
import com.didichuxing.doraemonkit.util.Utils
import app.lifecycle2.AppSetup
import app.lifecycle2.PlayerHost
import app.core.ActivityRegistry
import util.Logger

object SplashController {

    private val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val mainHandler = Handler(Looper.getMainLooper())
    
    private var splashEnabled = false
    private var splashPending = false
    /**
     * Holds elapsedRealtime at the last stop; 0 means no stop is recorded or a splash was already
     * triggered, which blocks another trigger until the next stop.
     */
    private var backgroundTimestamp = 0L
    /**
     * Counts starts that were not returns from a splash activity; reopened turns true from the
     * second such start onward.
     */
    private var resumeCount = 0
    private var reopened = false
    /**
     * Reset on every stop, so at most one launch is scheduled per background period.
     */
    private var retryCount = 0
    /**
     * While set, a stop keeps the old timestamp, and the next start is skipped and clears the
     * flag.
     */
    private var ignoreNextResume = false
    
    /**
     * The lazy value is a single Runnable instance, so removeCallbacks can cancel an earlier post
     * of it.
     */
    private val lazyRunnable: Runnable by lazy { Runnable { launchSplashActivity() } }
    
    val isSplashEnabled: Boolean get() = splashEnabled
    val isSplashPending: Boolean get() = splashPending

    fun setSplashEnabled(enabled: Boolean) {
        splashEnabled = enabled
    }

    fun setSplashPending(pending: Boolean) {
        splashPending = pending
    }

    fun onBackground() {
        retryCount = 0
        if (!ignoreNextResume) {
            backgroundTimestamp = SystemClock.elapsedRealtime()
        }
    }

    // The splash is shown again only after the app stayed in background for the configured interval.
    fun shouldShowSplash(): Boolean {
        val settings = SettingsAccessor

        if (settings.splashId.isEmpty()) {
            return false
        }
        if (backgroundTimestamp == 0L) {
            return false
        }
        // For example, a stop at 10,000 ms and a start at 40,000 ms give 30,000 ms, which passes
        // only if the interval is at most 30,000 ms.
        val elapsed = SystemClock.elapsedRealtime() - backgroundTimestamp
        if (elapsed < settings.splashIntervalMs) {
            return false
        }
        return true
    }

    fun checkShowSplash() {
        if (ignoreNextResume) {
            ignoreNextResume = false
            return
        }
        
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity != null) {
            val className = currentActivity.componentName.className
            val imageClass = AdInitializer.getUserInfo().splashActivity
            val imageClassName = imageClass?.name
            val companyClass = AdInitializer.getUserInfo().otherSplashActivity
            val companyClassName = companyClass?.name
            
            // Returning from one of the splash-related activities does not count as a resume.
            if (className != imageClassName && className != companyClassName) {
                // Members return here, before the resume counting below.
                if (AdInitializer.isMember()) {
                    return
                }
                
                if (hasBackgroundTime()) {
                    splashEnabled = true
                }
                
                if (shouldShowSplash()) {
                    // With no splash activity class, nothing is launched; the splash is only
                    // marked pending.
                    if (AdInitializer.getUserInfo().splashActivity == null) {
                        backgroundTimestamp = 0L
                        splashPending = true
                    } else {
                        retryCount++
                        if (retryCount == 1) {
                            // Clearing the timestamp consumes this background period, so
                            // shouldShowSplash stays false until the next stop.
                            backgroundTimestamp = 0L
                            splashPending = true
                            scheduleSplash()
                        }
                    }
                }
                
                if (resumeCount > 0) {
                    reopened = true
                }
                resumeCount++
            }
        }
    }

    fun scheduleSplash() {
        if (ActivityRegistry.isSetupDone) {
            Logger.debug(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Removing the earlier post first leaves at most one launch queued when this runs
            // again within 900 ms.
            mainHandler.removeCallbacks(lazyRunnable)
            mainHandler.postDelayed(lazyRunnable, 900L)
        } else {
            Logger.debug(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            launchSplashActivity()
        }
    }

    private fun launchSplashActivity() {
        // Falls back to the application context when no activity is in front.
        val currentActivity = ActivityUtils.getTopActivity() ?: Utils.getApp()
        
        val isActivity = currentActivity is Activity
        Logger.debugWithTag(logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isActivity)
        
        // If setup is done and the registry reports a pending state, that state is consumed
        // instead: both flags are cleared and no activity starts.
        if (ActivityRegistry.isSetupDone && ActivityRegistry.isPending) {
            ActivityRegistry.isPending = false
            splashPending = false
            Logger.debugWithTag(logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        
        val intent = Intent(currentActivity, AdInitializer.getUserInfo().splashActivity)
        
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        
        currentActivity.startActivity(intent)
        
        // The fade transition can only be applied when the context is an Activity.
        if (isActivity) {
            (currentActivity as Activity).overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
        }
    }

    fun registerLifecycleObserver() {
        AppSetup.registerObserver(
            ProcessLifecycleOwner.get(),
            object : PlayerHost {
                override fun onStart() {
                    checkShowSplash()
                }

                override fun onStop() {
                    onBackground()
                }
            }
        )
    }

    /**
     * True while a stop is recorded and no splash trigger has consumed it yet.
     */
    fun hasBackgroundTime(): Boolean = backgroundTimestamp > 0L
}
