// The host example: plays the Flutter engine's part for the project's plug-ins under Robolectric.
// It builds a FragmentActivity, attaches each plug-in through its start class, reads a calls file
// (one JSON object a line: {"channel","method","args"}, {"view","args"}, {"tap": view type or
// activity class, "id": a view's id name} or {"wait": ms}) and prints each reply, event, call back
// to Dart, activity started and form the config server gets. The project's own activities that a
// call starts (the video screen, the web page) are created, as Android would. Not a test: it
// asserts nothing.
// Run: mvn -q test -Dtest=FlutterHost -Dcalls=example/calls.jsonl [-Dconfig=example/config-on.json]
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.FragmentActivity
import ads.flutter.plugin.FlutterAdsPlugin
import app.server.ConfigServer
import app.splash.SettingsAccessor
import app.ui.BrowserActivity
import app.videoplayer.VideoPlayerActivity
import com.allevo.util.tools_common_util.ToolsCommonUtilPlugin
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.platform.PlatformViewRegistryImpl
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlutterHost {
    /**
     * Arrays print element by element in brackets, with each element rendered in turn, and maps
     * print as JSON objects; everything else, lists included, uses toString.
     */
    private fun show(v: Any?): String = when (v) {
        is Array<*> -> v.joinToString(", ", "[", "]") { show(it) }
        is Map<*, *> -> JSONObject(v).toString()
        else -> v.toString()
    }

    /**
     * Turns parsed JSON into the values a method call carries: objects become maps keyed by field
     * name, arrays become lists, each element converted in turn; JSONObject.NULL becomes null, and
     * a missing "args" (opt gives null) stays null.
     */
    private fun plain(v: Any?): Any? = when (v) {
        is JSONObject -> v.keys().asSequence().associateWith { plain(v.get(it)) }
        is JSONArray -> (0 until v.length()).map { plain(v.get(it)) }
        JSONObject.NULL -> null
        else -> v
    }

    @Test
    fun run() {
        // setup() takes the activity through create, start and resume, so it has a window whose
        // decor view the shown views can join.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Runs before any plug-in attaches, so whatever a plug-in reads while attaching already
        // sees these device values.
        deviceFacts(activity)
        // Every message a plug-in sends toward Dart arrives as a channel and a body; a MethodCall
        // body is printed as a call back to Dart, and any other body as an event.
        val messenger = DartMessenger { message, _ ->
            val (channel, body) = message as Array<*>
            if (body is MethodCall) println("invokeMethod $channel.${body.method}: ${show(body.arguments)}")
            else println("event $channel: ${show(body)}")
        }
        val registry = PlatformViewRegistryImpl()
        // One binding for all plug-ins, so they send over the same messenger and register their
        // view factories in the registry that the view lines read.
        val engine = FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger, registry)
        val plugins = listOf<FlutterPlugin>(ToolsCommonUtilPlugin(), FlutterAdsPlugin())
        // The engine attach must come first: FlutterAdsPlugin opens its channels there and builds
        // its handler only in the activity attach that follows.
        plugins.forEach {
            it.onAttachedToEngine(engine)
            (it as? ActivityAware)?.onAttachedToActivity(object : ActivityPluginBinding {
                override fun getActivity() = activity
            })
        }
        // Without -Dconfig, server stays null and every server step below is skipped.
        val server = System.getProperty("config")?.let { ConfigServer.start(File(it)) }
        // After the ad plug-in started its store.
        server?.let { SettingsAccessor.setBaseUrl(it.url) }
        // Sends the listen call a Dart stream subscription sends, so the ad plug-in's stream
        // handler is listening before the first line runs.
        messenger.sendToPlatform(FlutterAdsPlugin.EVENT_CHANNEL, MethodCall("listen", null)) {}
        val shown = mutableMapOf<String, View>()
        val activities = mutableListOf<Activity>(activity)
        val projectActivities = listOf(VideoPlayerActivity::class.java, BrowserActivity::class.java).associateBy { it.name }
        var forms = 0
        // Set before each call and cleared by its reply, so a name still set after the looper is
        // idled means the reply has not come yet.
        var pending: String? = null
        val calls = File(System.getProperty("calls") ?: "example/calls.jsonl")
        // A line that is not a JSON object makes JSONObject throw, which ends the run.
        for (line in calls.readLines().filter { it.isNotBlank() }) {
            val o = JSONObject(line)
            val args = plain(o.opt("args"))
            when {
                // Real time too: the ad code loads on background threads.
                o.has("wait") -> repeat((o.getLong("wait") / 10).toInt()) {
                    Thread.sleep(10)
                    ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
                }
                // With an id, getField reads that name's static int from R.id and only the
                // matching child is clicked; without one, tap clicks the first clickable view,
                // depth first. An unknown key or a child not found prints "no view", and an
                // unknown id name makes getField throw.
                o.has("tap") -> shown[o.getString("tap")]?.let { v ->
                    if (!o.has("id")) tap(v)
                    else v.findViewById<View>(app.res.R.id::class.java.getField(o.getString("id")).getInt(null))?.performClick()
                } ?: println("tap ${o.getString("tap")}: no view")
                o.has("view") -> {
                    val view = registry.createView(o.getString("view"), activity, args)
                    if (view == null) println("view ${o.getString("view")}: no factory")
                    else {
                        (activity.window.decorView as ViewGroup).addView(view.view)
                        // A later view of the same type replaces this entry for taps.
                        shown[o.getString("view")] = view.view
                        println("view ${o.getString("view")}: ${view.view.javaClass.name}")
                    }
                }
                else -> {
                    val name = "${o.getString("channel")}.${o.getString("method")}"
                    pending = name
                    val sent = messenger.sendToPlatform(o.getString("channel"), MethodCall(o.getString("method"), args)) { r ->
                        pending = null
                        // A null reply prints notImplemented, a first element of "success" prints
                        // the second element as the result, and any other first element prints the
                        // rest of the array as an error.
                        val reply = r as Array<*>?
                        when (reply?.get(0)) {
                            null -> println("notImplemented $name")
                            "success" -> println("reply $name: ${show(reply[1])}")
                            else -> println("error $name: ${show(reply.drop(1).toTypedArray())}")
                        }
                    }
                    // pending is cleared here so the check after idling does not also report a
                    // missing reply.
                    if (!sent) println("no handler $name").also { pending = null }
                }
            }
            // Runs the main-looper tasks posted so far, so the replies and events a line causes
            // print with that line.
            shadowOf(Looper.getMainLooper()).idle()
            pending?.let { println("no reply yet $it") }
            // The list is copied because creating an activity below appends to it; a newly created
            // activity's own starts are read after the next line.
            for (starter in activities.toList()) {
                // nextStartedActivity removes the intent it returns, so each started activity
                // prints once.
                var started = shadowOf(starter).nextStartedActivity
                while (started != null) {
                    println("activity ${started.component?.className ?: started.action} extras ${show(started.extras?.let { b -> b.keySet().associateWith { b.get(it) } })}")
                    // Only the project's own screens are created, from the started intent so its
                    // extras reach them, and each new decor view becomes tappable under its class
                    // name.
                    projectActivities[started.component?.className]?.let { cls ->
                        val created = Robolectric.buildActivity(cls, started).setup().get()
                        activities += created
                        shown[cls.name] = created.window.decorView
                    }
                    started = shadowOf(starter).nextStartedActivity
                }
            }
            // Only the forms past the printed count are new; the count then moves to the list's
            // size.
            server?.forms?.drop(forms)?.forEach { println("server got ${show(it)}") }
            forms = server?.forms?.size ?: 0
        }
        server?.stop()
    }

    /** The user taps the first control in the view that takes taps (an ad's close control). */
    private fun tap(view: View): Boolean = if (view.hasOnClickListeners()) view.performClick()
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).any { tap(g.getChildAt(it)) } } ?: false

    /**
     * What a device has and the emulated one lacks: a maker, an Android id, a battery broadcast,
     * memory figures, an installed app, and a media source for any URL (a real device plays the file).
     */
    private fun deviceFacts(activity: FragmentActivity) {
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "5f2b8c1d9e3a4b67")
        // Every data source the media player opens reports a 15000 ms duration and no preparation
        // delay, so a video at any URL prepares.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(15_000, 0) }
        ShadowBuild.setManufacturer(System.getProperty("manufacturer") ?: "Xiaomi")
        // Sticky, so registering for ACTION_BATTERY_CHANGED with a null receiver returns this
        // intent: level 76 of scale 100 reads as 76%.
        activity.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // 3L shl 30 is 3 GiB available of 8L shl 30, 8 GiB in total.
        shadowOf(activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 3L shl 30; totalMem = 8L shl 30 })
        // -Dinstalled takes a comma list, and blank entries are dropped; each package gets a
        // <package>.Main activity with a MAIN/LAUNCHER filter, so a launcher query finds it.
        for (pkg in (System.getProperty("installed") ?: "com.example.game").split(',').filter { it.isNotBlank() }) {
            val pm = shadowOf(activity.packageManager)
            pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
            val main = android.content.ComponentName(pkg, "$pkg.Main")
            pm.addActivityIfNotPresent(main)
            pm.addIntentFilterForActivity(main,
                android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }
}
