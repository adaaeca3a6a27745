/*
 * Tests AdController directly on an activity whose plug-in was started as Dart would start it.
 * configure rewrites the server settings for each test, and empty ad ids make loads fail to reach
 * the failure and fallback branches. Each test starts a show, lets the main looper and the IO
 * threads run until the expected callbacks arrive, and compares the recorded names in order.
 */
package app.splash

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import ads.flutter.plugin.PluginHost
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.google.gson.Gson
import listener.FeedAdListener
import java.time.Duration
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The branches of AdController that only it reaches (the plug-in's test runs the shows): splash, load failures, the skip, preloads. */
@RunWith(RobolectricTestRunner::class)
class AdControllerJobsTest {
    private lateinit var activity: FragmentActivity
    private lateinit var controller: AdController
    private lateinit var container: FrameLayout
    /**
     * Synchronized, since callbacks may run off the main thread.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Starts the SDKs and sets a non-member before the settings are replaced.
        PluginHost(activity).start()
        configure()
        // The loaders' queues are process-wide: start each job with them empty.
        listOf(RewardVideoLoader::class.java to "adCache", FullScreenAdLoader::class.java to "adQueue",
            InterstitialAdLoader::class.java to "adQueue").forEach { (owner, name) ->
            (owner.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        }
        container = FrameLayout(activity)
        activity.setContentView(container)
        controller = AdController(activity)
        // Lets the controller's startup work finish before the test records anything.
        settle()
    }

    /** Server settings: a code id for every kind of ad, one splash retry, two loads at a time. */
    private fun configure(vararg changes: Pair<String, Any>) {
        // The changes come last and win over the defaults. configure("adSplashId" to "") empties
        // only the splash id and keeps the rest.
        val param = mapOf(
            "adSplashId" to "801", "adVideoId" to "802", "adInsertId" to "803", "adFullInsertId" to "804",
            "adFeedId" to "805", "adBannerId" to "806", "insertCount" to 1, "videoReqMax" to 2, "fullInsertReqMax" to 2
        ) + changes
        // Round-trips through Gson to build the ConfigResponse the server would send.
        SettingsAccessor.saveConfig(Gson().fromJson(Gson().toJson(mapOf("adParam" to param)), ConfigResponse::class.java))
    }

    private fun record(name: String): () -> Unit = { events += name }

    /** Starts a show that goes through an ad: unlike the no-ad fallback, nothing answers at once. */
    private fun show(start: () -> Unit) {
        start()
        // Nothing is recorded at once, which tells an ad show apart from the no-ad path.
        assertEquals(emptyList<String>(), events)
    }

    private fun idle() {
        // 50 ms of looper time, then a 5 ms sleep for the IO threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }

    /** Runs the main looper (and lets the IO threads work) until [done], then a little longer. */
    private fun waitFor(done: () -> Boolean) {
        // At most 1600 steps: 80 s of looper time, and at least 8 s of real sleep.
        repeat(1600) {
            if (done()) return settle()
            idle()
        }
        fail("timed out with $events")
    }

    /**
     * 40 steps, or 2 s of looper time.
     */
    private fun settle() = repeat(40) { idle() }

    @Test
    fun splashShowsInTheContainerThenFinishes() {
        // shown reports the container's child count, so "shown:1" means the splash view was added
        // to it.
        show { controller.showSplashAd(activity, container, "", { events += "shown:" + container.childCount }, record("done")) }
        waitFor { "done" in events }
        assertEquals(listOf("shown:1", "done"), events)

        events.clear()
        show { controller.showSplashOrSkip(activity, container, record("finish"), record("error")) }
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("finish"), events)
        // The splash view is removed once it finishes.
        assertEquals(0, container.childCount)
    }

    @Test
    fun splashRetriesAFailedLoadAndAnEmptyRunEndsInError() {
        configure("adSplashId" to "")
        show { controller.showSplashAd(activity, container, "", record("shown"), record("done")) }
        // The settings go back before the posted retry runs, so the retry loads.
        shadowOf(Looper.getMainLooper()).runOneTask() // the failed answer; SplashAdCallback posts a retry
        configure()
        waitFor { "done" in events }
        assertEquals(listOf("shown", "done"), events)

        events.clear()
        // With the splash id empty for the whole run, showSplashOrSkip ends in error, not in
        // finish.
        configure("adSplashId" to "")
        show { controller.showSplashOrSkip(activity, container, record("finish"), record("error")) }
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("error"), events)
    }

    @Test
    fun splashEndsInErrorWhenTheAdSdkCannotStart() {
        configure() // no app id: the ad SDK's start fails
        try {
            AdInitializer.initSdk(activity.application, AdInitializer.getUserInfo())
            val config = TTAdSdk.getConfig()
            show { controller.showSplashOrSkip(activity, container, record("finish"), record("error")) }
            waitFor { events.isNotEmpty() }
            assertEquals(listOf("error"), events)
            // The config object is the same, so the SDK was not configured again.
            assertSame(config, TTAdSdk.getConfig()) // only the start was tried again
        } finally {
            // Restores an app id and restarts the SDK, so later tests find it ready.
            configure("pangleAppId" to "pangle-1")
            AdInitializer.initSdk(activity.application, AdInitializer.getUserInfo())
            waitFor { TTAdSdk.isSdkReady() }
        }
    }

    @Test
    fun bannerOrFeedThatCannotLoadHidesItsEmptyContainerOnTheMainThread() {
        configure("adFeedId" to "", "adBannerId" to "")
        // Each slot records whether it was hidden on the main thread.
        fun slot() = object : FrameLayout(activity) {
            override fun setVisibility(visibility: Int) {
                if (visibility == View.GONE) events += "hidden on main: " + (Looper.myLooper() == Looper.getMainLooper())
                super.setVisibility(visibility)
            }
        }.also { container.addView(it) }
        controller.showBanner(activity, slot(), 320f, 50f, null, true)
        controller.showNativeAd(activity, slot(), null, "", true, false, 320f)
        waitFor { events.size == 2 }
        assertEquals(listOf("hidden on main: true", "hidden on main: true"), events)
    }

    @Test
    fun showsGoOnWhenTheEcpmIsNoNumber() {
        (801..806).forEach { MediationBaseManager.setEcpm("$it", "pangle", "") }
        show { showReward() }
        waitFor { "closed" in events }
        controller.showLoadingThenRun(activity, record("loaded"), record("shown"), record("closed"))
        waitFor { events.count { it == "closed" } == 2 }
        val inView = object : FeedAdListener { override fun onAdShow() { events += "in view" } }
        controller.showBanner(activity, FrameLayout(activity).also { container.addView(it) }, 320f, 50f, inView, true)
        controller.showNativeAd(activity, FrameLayout(activity).also { container.addView(it) }, inView, "", true, false, 320f)
        waitFor { events.count { it == "in view" } == 2 }
        // Order: the reward, then loading and its show, then one "in view" for the banner and one
        // for the feed.
        assertEquals(listOf("shown", "rewarded", "closed", "loaded", "shown", "closed", "in view", "in view"), events)
    }

    private fun showReward() = controller.showRewardAd(
        activity, record("shown"), record("failed"), record("rewarded"), record("closed"), false, false, false
    )

    @Test
    fun rewardThatCannotLoadEndsFailedAndClosedOnce() {
        configure("adVideoId" to "")
        show { showReward() }
        waitFor { "closed" in events }
        assertEquals(listOf("failed", "closed"), events)

        // The preload also fails on the empty id, and it counts toward the load limit like a shown
        // load.
        controller.preloadAds(activity) // a load without a callback counts like any other
        settle()
        events.clear()
        configure("videoReqMax" to 0) // no load may start
        show { showReward() }
        waitFor { "closed" in events }
        assertEquals(listOf("failed", "closed"), events)
    }

    @Test
    fun interstitialThatCannotLoadOnlyCloses() {
        configure("adInsertId" to "")
        show { controller.showInterstitialOrFallback(activity, record("loaded"), record("shown"), record("closed")) }
        waitFor { "closed" in events }
        assertEquals(listOf("closed"), events)
    }

    @Test
    fun skippedUserGetsTheCallbacksWithoutAnAd() {
        // The member flag is process-wide, hence the finally.
        AdInitializer.setMember(true)
        try {
            // "-" marks callbacks outside the expected list. The fallbacks answer at once: the
            // list is checked without waiting.
            controller.showAdOrFallback(activity, 1, true, 0L, record("-"), record("-"), record("a"),
                record("b"), record("-"), record("c"))
            controller.showInterstitialOrFallback(activity, record("d"), record("e"), record("f"))
            controller.showSplashAd(activity, container, "", record("-"), record("g"))
            assertEquals(listOf("a", "b", "c", "d", "e", "f", "g"), events)
        } finally {
            AdInitializer.setMember(false)
        }
    }

    @Test
    fun preloadsFillTheCachesTheNextShowTakes() {
        // Fills the reward and interstitial caches while the ids still load.
        controller.preloadAds(activity)
        controller.showAfterLaunch(activity)
        settle()
        // A new load would fail now: the reward's load of the next ad, after the show, fails unseen.
        configure("adVideoId" to "", "adInsertId" to "", "videoPoolMax" to 1)
        show { showReward() }
        waitFor { "closed" in events }
        assertEquals(listOf("shown", "rewarded", "closed"), events)

        events.clear()
        show { controller.showInterstitialOrFallback(activity, record("loaded"), record("shown"), record("closed")) }
        waitFor { "closed" in events }
        // The interstitial also comes from the cache, since its id is empty too.
        assertEquals(listOf("loaded", "shown", "closed"), events)
    }
}
