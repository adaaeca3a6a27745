/*
 * Runs the reward video loader and the bidding reporter inside a Robolectric activity, and checks
 * the forms that reach the server started by PluginHost. Setup saves a config naming ad video id
 * 802 with videoReqMax 2. It then clears the forms that start-up posted, so each test sees only
 * its own. waitFor steps the main looper until the expected forms arrive.
 */
package app.splash

import android.os.Build
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.server.ConfigServer
import ads.flutter.plugin.PluginHost
import com.bytedance.sdk.openadsdk.TTClientBidding
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.google.gson.Gson
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The loaders' reports reach the report server stand-in through AdReporter. */
@RunWith(RobolectricTestRunner::class)
class AdReportsTest {
    private lateinit var activity: FragmentActivity
    private lateinit var server: ConfigServer

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        server = PluginHost(activity).start().server
        SettingsAccessor.saveConfig(Gson().fromJson("""{"adParam":{"adVideoId":"802","videoReqMax":2}}""", ConfigResponse::class.java))
        server.forms.clear() // the start-up's own
    }

    /**
     * The value each form holds under the empty key, or null where it has none.
     */
    private fun values() = server.forms.map { it[""] }

    private fun waitFor(done: () -> Boolean) {
        // At most 1600 rounds. Each moves the main looper's clock on 50 ms and sleeps 5 ms so
        // other threads can run. That is about 80 s of looper time and 8 s of real time before the
        // test fails and prints the forms seen.
        repeat(1600) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        throw AssertionError("timed out with ${server.forms}")
    }

    @Test
    fun rewardLoadAndShowReportTheirEcpm() {
        // The price 1234.5 set here is expected back in the show-count form as 1234.
        MediationBaseManager.setEcpm("802", "pangle", "1234.5")
        var closed = false
        RewardVideoLoader().showRewardAd(activity, {}, {}, {}, { closed = true }, false, false)
        // Keys made of hidden strings collapse into "": each form keeps its last value.
        // Six reports: two shows, the ad request, the stats, the eCPM report after the request's answer, the event.
        waitFor { closed && server.forms.size == 6 }
        assertEquals("1234", server.forms.single { "showCount" in it }["showCount"]) // the eCPM, counted
        assertEquals(2, values().count { it == Build.FINGERPRINT }) // the show reports
        assertEquals(true, "1234" in values()) // sendAdReport's form: its last value is the eCPM
    }

    @Test
    fun biddingWithoutBidsSendsNoReportButStillWins() {
        var won: Double? = null
        AdReporter.reportBidding(object : TTClientBidding {
            override fun win(price: Double?) { won = price }
        }, "slot", "12.5")
        // win still gets the price, as 12.5 parsed from the string passed in.
        waitFor { won == 12.5 }
        assertEquals(emptyList<Map<String, String>>(), server.forms.toList()) // no reader registered: no bids
    }
}
