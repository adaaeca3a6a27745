/*
 * Gives hosts static entry points that build the Room database once, start background work and
 * store host-supplied objects in shared holders. init builds the database under the name
 * SyncCoordinator.sessionId, then queues a report coroutine. track queues metric flushes on the
 * same background scope. The setters store a listener, logger, ad provider and app callback.
 * openScreen and registerObserver route screen opening and lifecycle events to those objects.
 */
package app.lifecycle2

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.room.Room
import app.bridge.ForwardingListener
import app.bridge.LoggerDelegate
import app.bridge.MetricFlushAction
import app.bridge.MetricSink
import app.bridge.OnDestroyRef
import app.bridge.OnStartRef
import app.bridge.OnStopRef
import app.bridge.ProviderHolder
import app.bridge.ReportCoroutine
import app.bridge.SqlText
import app.bridge.SyncCoordinator
import app.db.generated.AppDatabase
import app.lifecycle.LifecycleCallbacks
import app.service.BackgroundService
import app.time.Clock
import app.ui.BrowserActivity
import app.videoplayer.VideoPlayerActivity
import kotlinx.coroutines.launch

object AppSetup {

    @JvmField
    val tag = SqlText.decode(byteArrayOf(), byteArrayOf())

    @JvmStatic
    fun init(context: Context) {
        LoggerDelegate.i(SyncCoordinator.TAG, SqlText.decode(byteArrayOf(), byteArrayOf()))
        // compareAndSet lets only the first caller through, so repeated or concurrent init calls
        // build at most one database. The null check also skips the build when a database is
        // already assigned.
        if (MetricSink.initialized.compareAndSet(false, true) &&
            MetricSink.database == null
        ) {
            MetricSink.database = Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                getDatabaseName()
            ).build()
        }
        // This runs on every init call, outside the once-only guard. launch returns at once, so
        // init does not wait for the report.
        SyncCoordinator.backgroundScope.launch(block = ReportCoroutine())
        LoggerDelegate.i(SyncCoordinator.TAG, SqlText.decode(byteArrayOf(), byteArrayOf()))
    }

    @JvmStatic
    fun setListener(listener: PlayerListener?) {
        ProviderHolder.listener = listener
    }

    @JvmStatic
    fun setLogger(logger: Logger?) {
        LoggerDelegate.delegate = logger
    }

    @JvmStatic
    fun getDatabaseName(): String {
        // The database is named by the session id, so a different id opens a different database.
        return SyncCoordinator.sessionId
    }

    @JvmStatic
    fun track(flow: String, status: String) {
        // The flush runs on the background scope, and track returns before it finishes.
        SyncCoordinator.backgroundScope.launch(
            block = MetricFlushAction(flow, status)
        )
    }

    @JvmStatic
    fun sendNotice(context: Context?, message: String?) {
        BrowserActivity.launcher.show(context, message, true)
    }

    @JvmStatic
    fun currentTime(): Long = Clock.now()

    @JvmStatic
    fun getServiceClass(): Class<*> = BackgroundService::class.java

    @JvmStatic
    fun openScreen(activity: FragmentActivity, useLegacy: Boolean) {
        if (useLegacy) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            // The legacy path passes two boolean extras and an int extra of 10 to the player
            // activity.
            intent.putExtra(SqlText.decode(byteArrayOf(), byteArrayOf()), true)
            intent.putExtra(SqlText.decode(byteArrayOf(), byteArrayOf()), false)
            intent.putExtra(SqlText.decode(byteArrayOf(), byteArrayOf()), 10)
            activity.startActivity(intent)
        } else {
            // If no provider has been set, this path does nothing.
            ProviderHolder.provider?.open()
        }
    }

    @JvmStatic
    fun setProvider(provider: VideoAdProvider) {
        ProviderHolder.provider = provider
    }

    @JvmStatic
    fun setCallback(callback: AppCallback) {
        // ForwardingListener now passes every AppCallback event to this callback.
        ForwardingListener.delegate = callback
    }

    @JvmStatic
    fun registerObserver(owner: LifecycleOwner?, host: PlayerHost) {
        // A null owner registers nothing. The host is wrapped three times, once each for destroy,
        // start and stop handling.
        owner?.lifecycle?.addObserver(
            LifecycleCallbacks(OnDestroyRef(host), OnStartRef(host), OnStopRef(host))
        )
    }
}
