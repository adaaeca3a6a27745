/*
 * Drives ToolsCommonUtilPlugin as Dart would, under Robolectric. attach builds an activity and
 * attaches the plugin first to an engine binding on a shared DartMessenger, then to an activity
 * binding that returns that activity. call sends one MethodCall on the tools_common_util channel,
 * idles the main looper and returns whatever reply array was captured. The tests cover device
 * facts, finding and opening installed apps, argument errors, battery and memory percentages, and
 * a ping answered off the main thread.
 */
package com.allevo.util.tools_common_util

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.platform.PlatformViewRegistryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolsCommonUtilPluginTest {
    private lateinit var activity: FragmentActivity
    /**
     * One messenger serves both attach and call, so calls reach the handler the plugin registered
     * when it was attached.
     */
    private val messenger = DartMessenger { _, _ -> }

    @Before
    fun attach() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val plugin = ToolsCommonUtilPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity, messenger, PlatformViewRegistryImpl()))
        plugin.onAttachedToActivity(object : ActivityPluginBinding { override fun getActivity(): android.app.Activity = this@ToolsCommonUtilPluginTest.activity })
    }

    /** Sends a call as Dart would and gives back the reply: {"success", v}, {"error", …}, or null if none came. */
    private fun call(method: String, args: Map<String, Any?> = emptyMap()): Array<*>? {
        var reply: Array<*>? = null
        messenger.sendToPlatform("tools_common_util", MethodCall(method, args)) { reply = it as Array<*> }
        // Runs queued main-looper work so a reply posted there lands before returning; a reply
        // that comes later is missed, and null is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    @Test
    fun deviceFacts() {
        assertEquals("Android 15", call("getPlatformVersion")!![1])
        assertTrue((call("getTotalSpace")!![1] as String).toLong() >= (call("getFreeSpace")!![1] as String).toLong())
        assertEquals("robolectric", call("brand")!![1])
        // An unknown method gets no reply at all, not an error array.
        assertNull(call("unknownMethod"))
    }

    @Test
    fun installedAppsAreFoundAndOpened() {
        val pm = shadowOf(activity.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.example.game"; applicationInfo = ApplicationInfo() })
        val main = ComponentName("com.example.game", "com.example.game.Main")
        pm.addActivityIfNotPresent(main)
        // A main activity with a MAIN/LAUNCHER filter: openApp's check below expects exactly this
        // component to be started.
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals(true, call("isAppInstalled", mapOf("package_name" to "com.example.game"))!![1])
        assertEquals(false, call("isAppInstalled", mapOf("package_name" to "com.example.absent"))!![1])
        assertEquals(true, call("openApp", mapOf("package_name" to "com.example.game"))!![1])
        // The start goes through the bound activity, so its shadow records the intent.
        assertEquals(main, shadowOf(activity).nextStartedActivity.component)
        assertEquals(false, call("openApp", mapOf("package_name" to "com.example.absent"))!![1])
    }

    @Test
    fun emptyOrMissingPackageNameIsAnError() {
        assertEquals("error", call("isAppInstalled", mapOf("package_name" to ""))!![0])
        // An empty name and no name at all both give an error reply rather than false.
        assertEquals("error", call("openApp")!![0])
    }

    @Test
    fun batteryMemoryAndPing() {
        activity.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42))
        assertEquals("42", call("getQuantityPercentage")!![1])
        shadowOf(activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 1; totalMem = 4 })
        // 1 available of 4 total gives 25: the reply is the available share as a whole percent.
        assertEquals("25", call("getMemoryPercentage")!![1])
        var ping: Array<*>? = null
        messenger.sendToPlatform("tools_common_util", MethodCall("ping", mapOf("host" to "127.0.0.1"))) { ping = it as Array<*> }
        assertNull(ping) // the main thread is not held while ping runs
        // Up to 500 rounds of 10 ms, about 5 s, idling the main looper each time so the posted
        // reply is delivered.
        for (i in 0 until 500) if (ping == null) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue((ping!![1] as String).endsWith("ms"))
    }
}
