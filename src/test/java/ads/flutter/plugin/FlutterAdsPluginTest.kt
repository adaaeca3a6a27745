/*
 * Drives the Flutter ad plug-in end to end under Robolectric through a PluginHost. Each test sends
 * a Dart method call and checks what comes back: the reply value, the events posted on the event
 * channel with the call's uuid, the forms the shared config server received, the activities
 * started and the SDK settings. Tests that show ads call start() first, so the SDKs are configured
 * from the served config. State such as the member flag is process-wide, so a test that changes it
 * sets it back.
 */
package ads.flutter.plugin

import app.audience.AdManager as AudienceManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.gdt.action.GDTAction
import android.view.View
import android.view.ViewGroup
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.fragment.app.FragmentActivity
import app.core.ActivityRegistry
import app.server.SharedServer
import app.splash.AdInitializer
import app.splash.SettingsAccessor
import com.zero.flutter_gromore_ads.page.AdSplashActivity
import com.zero.flutter_gromore_ads.page.DrawVideoFullScreenActivity
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The ad plug-in as the host drives it: Dart calls through the messenger, replies and events back. */
@RunWith(RobolectricTestRunner::class)
class FlutterAdsPluginTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, message
     * record and view registry. The config server behind them is one for the whole run.
     */
    private val host = PluginHost()
    private val activity = host.activity
    private val toDart = host.toDart
    private val registry = host.registry
    private val server = host.server

    /**
     * With wait 0 the reply is whatever the plug-in answered by the time the main looper went
     * idle. A larger wait keeps running the loopers in 10 ms steps until a reply comes.
     */
    private fun call(method: String, vararg args: Pair<String, Any?>, wait: Long = 0) = host.call(method, *args, wait = wait)
    private fun events(uuid: String) = host.events(uuid)
    private fun closed(uuid: String) = host.closed(uuid)
    private fun runUntil(done: () -> Boolean) = host.runUntil(done)
    private fun start() = host.start()

    /**
     * Drains every activity started since the last drain. Each one renders as its simple class
     * name plus its sorted extras, e.g. "AdSplashActivity[adUUID=s1, progressText=wait, type=1]".
     * An intent without extras renders as "Name[]".
     */
    private fun started(): List<String> = generateSequence { shadowOf(activity).nextStartedActivity }
        .map { i -> i.component!!.shortClassName.substringAfterLast('.') + i.extras?.let { b -> b.keySet().sorted().map { "$it=${b.get(it)}" } }.orEmpty() }
        .toList()

    @Test
    fun startUpFromDart() {
        assertEquals(true, call("setAdLaunchListener"))
        // The form sent after the agreement carries this oaid, so the property must be set before
        // that call.
        System.setProperty("oaid", "oaid-1")
        // Before the agreement, initAd answers "showYinSi" and sends nothing to the server, yet it
        // already stores the channel.
        assertEquals("showYinSi", call("initAd", "channel" to "ch_1", "version" to "1.0", "isAgreement" to false))
        host.run(1000)
        assertTrue(server.forms.isEmpty()) // nothing is asked before the agreement
        assertEquals("ch_1", AdInitializer.getUserInfo().channel)
        // Null here is a success reply without a value; a call that gets no reply at all reads as
        // "none".
        assertNull(call("acceptedAgreementForSplash", wait = 15_000)) // answered once the config is in
        runUntil { TTAdSdk.isSdkReady() }
        assertEquals("vivo_7", call("getVariableChannel"))
        // The role refresh event carries the literal "adUUID" as its uuid.
        assertEquals(listOf("navitiveToFlutter.onRefreshRole"), events("adUUID"))
        // single(): the agreement sent exactly one form, carrying the channel from initAd and the
        // oaid from the property.
        val form = server.forms.single()
        assertEquals("ch_1" to "oaid-1", form["channel"] to form["oaid"])
        // The ids from the served config have reached each SDK's settings and the stored splash
        // code id.
        assertEquals("pangle-1", TTAdSdk.getConfig().appId)
        assertEquals("gdt-1", GDTAction.getUserActionSetId())
        assertEquals("ocean-1", AudienceManager.getConfig().request?.appId)
        assertEquals("splash-1", SettingsAccessor.getSplashCodeId())
    }

    @Test
    fun serverErrorAnswersStartover() {
        // With the agreement already given, initAd goes to the server at once. An error config
        // makes it answer "startover", after exactly one form.
        SharedServer.serve("config-error.json")
        assertEquals("startover", call("initAd", "channel" to "ch_1", "isAgreement" to true, wait = 10_000))
        assertEquals("ch_1", server.forms.single()["channel"])
    }

    @Test
    fun realChannelFollowsTheManufacturer() {
        // The maker is the assertion's message, so a failure names its case. Xiaomi answers 003,
        // vivo 002, and any other maker, even an empty one, 000.
        for ((maker, code) in listOf("Xiaomi" to "003", "vivo" to "002", "Samsung" to "000", "" to "000")) {
            ShadowBuild.setManufacturer(maker)
            assertEquals(maker, code, call("getRealChannel"))
        }
    }

    @Test
    fun rewardVideoSendsItsStepsWithTheCallsId() {
        start()
        // The reply comes at once, while the ad's steps come later as events. closed() waits for
        // onClose before they are read.
        assertEquals(true, call("showRewardVideoAd", "adUUID" to "r1"))
        closed("r1")
        assertEquals(listOf("rewardType.onShow", "rewardType.onReward", "rewardType.onClose"), events("r1"))
    }

    @Test
    fun interstitialsSendTheirSteps() {
        start()
        val steps = listOf("onLoaded", "onShow", "onClose")
        assertEquals(true, call("showInterstitialAd", "adUUID" to "i1"))
        closed("i1")
        assertEquals(steps.map { "interstitialType.$it" }, events("i1"))
        assertEquals(true, call("showInterstitialFullAd", "adUUID" to "f1"))
        closed("f1")
        assertEquals(steps.map { "fullType.$it" }, events("f1"))
        // A count of 2 runs two load-and-show rounds, and onClose comes only after the second.
        assertEquals(true, call("showCustomCountInterstitialAd", "adUUID" to "c2", "count" to 2))
        closed("c2")
        assertEquals(listOf("onLoaded", "onShow", "onLoaded", "onShow", "onClose").map { "interstitialType.$it" }, events("c2"))
    }

    @Test
    fun aMemberGetsNoAds() {
        start()
        // The member flag is sent as the text "1", not as a Boolean.
        assertEquals(true, call("setIsMember", "isMember" to "1"))
        // No ad: the steps come at once, one round for a count of two.
        assertEquals(true, call("showCustomCountInterstitialAd", "adUUID" to "m1", "count" to 2))
        assertEquals(listOf("onLoaded", "onShow", "onClose").map { "interstitialType.$it" }, events("m1"))
        // Set back, since later tests in the same process must see a non-member.
        call("setIsMember", "isMember" to "0")
    }

    @Test
    fun splashCallsStartThePagesWithTheirExtras() {
        // Each lambda makes one Dart call and then takes the single page it started, so every call
        // here must start exactly one activity.
        val pages = listOf<() -> Any?>({ call("showSplashAd", "adUUID" to "s1", "progressText" to "wait") },
            { call("showCustomSplashAd", "adUUID" to "s2", "count" to "3", "adScene" to "home") },
            { call("showOtherSplashAd", "adUUID" to "s3", "count" to "abc") }, { call("startNativeVideo") }
        ).map { it(); started().single() }
        // The plain splash passes type=1 and no count, while the custom splash passes type=2 with
        // its count and scene.
        assertTrue(pages[0], pages[0].startsWith("AdSplashActivity[adUUID=s1") && "progressText=wait" in pages[0] && "type=1" in pages[0] && "count=" !in pages[0])
        assertTrue(pages[1], "count=3" in pages[1] && "adScene=home" in pages[1] && "type=2" in pages[1])
        // A count that is not a number, here "abc", reaches the page as count=1.
        assertTrue(pages[2], "count=1" in pages[2] && "adUUID=s3" in pages[2])
        assertEquals(DrawVideoFullScreenActivity::class.java.simpleName + "[]", pages[3])
    }

    @Test
    fun adViewsReportRenderAndDislikeOnTheirChannel() {
        start()
        // Depth first: clicks the first view that has a click listener and reports whether any was
        // found.
        fun tap(v: View): Boolean = if (v.hasOnClickListeners()) v.performClick() else (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { tap(g.getChildAt(it)) } } ?: false
        // The banner view renders at the asked height; the feed view's height follows the ad (the stand-in's falls back to 360).
        for ((method, channel, height) in listOf(Triple("createChannelAndRegisterPlatformBannerView", "plugins.com.sq.flutter/banner_1", 50f),
                Triple("createChannelAndRegisterPlatformView", "plugins.com.sq.flutter/feed_1", 360f))) {
            assertEquals(true, call(method, "channelName" to channel))
            // These are the creation parameters Dart would send. The view is then attached under
            // the decor view so that it can render.
            val view = registry.createView(channel, activity, mapOf("adUUID" to "b1", "width" to 320, "height" to 50))!!.view
            (activity.window.decorView as ViewGroup).addView(view)
            // Only the method calls on this view's own channel, as method and arguments pairs, are
            // read, in the order sent.
            val calls = { toDart.filter { it.first == channel }.map { (it.second as MethodCall).let { c -> c.method to c.arguments } } }
            runUntil { calls().isNotEmpty() }
            // Exactly one call comes before the tap: the render report with the uuid and the
            // height.
            assertEquals(listOf("onRenderSuccess" to mapOf("adUUID" to "b1", "height" to height)), calls())
            assertTrue(channel, tap(view))
            // The tap ends in an onCancel call that carries only the uuid.
            assertEquals("onCancel" to mapOf("adUUID" to "b1"), calls().last())
        }
    }

    @Test
    fun theFiveViewTypesMakeViews() {
        // Each of the five type names under the plugins.com.sq.flutter prefix has a factory that
        // makes a view.
        for (type in listOf("feed_view", "banner_view", "draw_full_view", "drama_home_view", "drama_play_view"))
            assertNotNull(type, registry.createView("plugins.com.sq.flutter/$type", activity, mapOf("adUUID" to "v", "width" to 300, "height" to 60)))
        // An unknown type gives no view, even with null creation arguments.
        assertNull(registry.createView("plugins.com.sq.flutter/other", activity, null))
    }

    @Test
    fun shortcutsArePinnedAndRemoved() {
        // The ids of the pinned shortcuts; the pins below show they are activity class names.
        val pinned = { ShortcutManagerCompat.getShortcuts(activity, ShortcutManagerCompat.FLAG_MATCH_PINNED).map { it.id } }
        assertEquals(true, call("addShortCut2"))
        // Without a className, addShortCut2 still answers true, but it pins nothing and leaves
        // setup undone.
        assertEquals(emptyList<String>(), pinned())
        assertFalse(ActivityRegistry.isSetupDone)
        // addShortCut pins the host's own activity class. addShortCut2 pins the class it is given,
        // and that marks setup as done.
        call("addShortCut")
        call("addShortCut2", "className" to AdSplashActivity::class.java.name)
        assertEquals(setOf(FragmentActivity::class.java.name, AdSplashActivity::class.java.name), pinned().toSet())
        assertTrue(ActivityRegistry.isSetupDone)
        call("isFromShortCut", "isFromShortCut" to true)
        assertTrue(ActivityRegistry.isPending)
        // A call without the argument clears the pending flag set just before.
        call("isFromShortCut")
        assertFalse(ActivityRegistry.isPending)
        call("removeShortCut")
        assertFalse(ActivityRegistry.isSetupDone)
    }

    @Test
    fun onEventReachesTheServer() {
        start()
        // start() has already sent forms, so only the growth is counted.
        val before = server.forms.size
        assertEquals(true, call("onEvent", "action" to "open_vip"))
        // The reply comes before the form is sent, so the test waits for the server to see it.
        runUntil { server.forms.size > before }
        // Exactly one form for one event.
        assertEquals(before + 1, server.forms.size)
    }

    @Test
    fun preparesAreAnswered() {
        start()
        assertEquals(true, call("prepareVideo"))
        assertEquals(true, call("prepareInterstitial"))
    }

    @Test
    fun emptyAndUnknownCalls() {
        // requestDrama never replies, so the host's "none" comes back.
        assertEquals("none", call("requestDrama"))
        // An unknown method is answered as not implemented, which the host turns into null.
        assertNull(call("noSuchMethod"))
    }
}
