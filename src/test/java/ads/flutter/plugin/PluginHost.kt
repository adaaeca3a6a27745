/*
 * Hosts the ad plug-in for tests without a Flutter engine. A DartMessenger records every message
 * the plug-in sends toward Dart in toDart, and Dart's calls go in through sendToPlatform.
 * Construction attaches the plug-in to the engine and to the activity, opens the event stream, and
 * then serves the shared config. Tests call methods, let the loopers run with real sleeps so
 * background threads progress, and read back events filtered by uuid.
 */
package ads.flutter.plugin

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.server.ConfigServer
import app.server.SharedServer
import com.bytedance.sdk.openadsdk.TTAdSdk
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.platform.PlatformViewRegistryImpl
import java.time.Duration
import java.util.Collections
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The host's part for the tests: the ad plug-in attached to [activity] through its start class, Dart's calls and what comes back. */
class PluginHost(val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()) {
    /**
     * Synchronized because background threads send too. Readers copy it with toList() before they
     * filter, as events() does.
     */
    val toDart: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())
    /**
     * Each outgoing message is an array of channel name and payload. Replies to the plug-in's own
     * sends are dropped.
     */
    private val messenger = DartMessenger { m, _ -> (m as Array<*>).let { toDart += it[0] as String to it[1] } }
    val registry = PlatformViewRegistryImpl()

    init {
        FlutterAdsPlugin().apply {
            onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger, registry))
            onAttachedToActivity(object : ActivityPluginBinding { override fun getActivity() = this@PluginHost.activity })
        }
        // Opens the event stream as Dart's listen call would, so the plug-in's events reach
        // toDart.
        messenger.sendToPlatform(FlutterAdsPlugin.EVENT_CHANNEL, MethodCall("listen", null)) {}
    }

    /** After the plug-in, which starts the key-value store that holds the server address. */
    val server: ConfigServer = SharedServer.serve("config-on.json")

    /** Lets the main looper and the background work run for [ms] of real time. */
    fun run(ms: Long = 300) {
        // 1000 ms gives 100 rounds, each a 10 ms sleep and 10 ms of main-looper time. Under 10 ms,
        // nothing runs.
        repeat((ms / 10).toInt()) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /** Runs as [run] until [done] (15 s at most), then a little longer for what follows at once. */
    fun runUntil(done: () -> Boolean) {
        // At most 150 rounds of 100 ms, with done checked before each round.
        for (i in 0 until 150) if (done()) break else run(100)
        run()
    }

    /** Dart's call, answered within [wait] ms: the reply's value, "none" while unanswered; `[code]` for an error, null for not implemented. */
    fun call(method: String, vararg args: Pair<String, Any?>, wait: Long = 0): Any? {
        // The reply arrives as a status and value array. Success gives the value, an error gives a
        // one-item list of its code, and a null reply (not implemented) gives null.
        var reply: Any? = "none"
        messenger.sendToPlatform(FlutterAdsPlugin.METHOD_CHANNEL, MethodCall(method, mapOf(*args))) { r ->
            reply = (r as Array<*>?)?.let { if (it[0] == "success") it[1] else listOf(it[1]) }
        }
        val end = System.currentTimeMillis() + wait
        while (reply == "none" && System.currentTimeMillis() < end) run(10)
        // Runs what the reply posted, so the caller sees its effects at once.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    /** "type.action" of each event with [uuid]. */
    fun events(uuid: String): List<String> = toDart.toList().filter { it.first == FlutterAdsPlugin.EVENT_CHANNEL }
        .map { (it.second as Array<*>)[1] as Map<*, *> }.filter { it["adUUID"] == uuid }
        .map { "${it["adType"]}.${it["action"]}" }

    /**
     * Waits until the last event for uuid is an onClose.
     */
    fun closed(uuid: String) = runUntil { events(uuid).lastOrNull()?.endsWith(".onClose") == true }

    /**
     * Starts the ad code as Dart does, for a non-member: initAd, then the agreement, with the
     * config server answering [config]; done when [ready] (by default, the ad SDK has started).
     */
    fun start(config: String = "config-on.json", ready: () -> Boolean = { TTAdSdk.isSdkReady() }): PluginHost {
        SharedServer.serve(config)
        System.setProperty("oaid", "oaid-1")
        call("setIsMember", "isMember" to "0") // the flag is process-wide
        call("initAd", "channel" to "ch_1", "version" to "1.0", "isAgreement" to false)
        call("acceptedAgreementForSplash")
        // Done once the server has a form and ready() holds.
        runUntil { server.forms.isNotEmpty() && ready() }
        return this
    }
}
