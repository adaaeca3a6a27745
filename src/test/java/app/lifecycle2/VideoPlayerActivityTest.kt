/*
 * Plays a black-listed user's reward video through VideoPlayerActivity. The plug-in is started
 * with the off config and counts as ready only once the user is black-listed. open registers the
 * media, sends showRewardVideoAd and builds the started screen itself with a countdown. play also
 * waits for onShow. The test then ends one video rewarded, one skipped, and one with no media.
 */
package app.lifecycle2

import ads.flutter.plugin.PluginHost
import android.content.Intent
import android.view.View
import app.res.R
import app.server.SharedServer
import app.splash.AdInitializer
import app.videoplayer.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A black-listed user's reward video: the video screen plays the server's own video (example/config-off.json). */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {
    /**
     * The ready check replaces the default SDK check, because this config leaves the user
     * black-listed.
     */
    private val host = PluginHost().start("config-off.json") { AdInitializer.isBlackListed() }

    /** Dart's showRewardVideoAd for [uuid]; the screen it starts, counting down [seconds]. */
    private fun open(uuid: String, seconds: Int): VideoPlayerActivity {
        // Robolectric's MediaPlayer needs info for the URL: 60 s of video with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example/ad.mp4"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        host.call("showRewardVideoAd", "adUUID" to uuid, "forceShowBlackAd" to true)
        var intent: Intent? = null
        // Captures the first activity the call started.
        host.runUntil { shadowOf(host.activity).nextStartedActivity?.also { intent = it } != null }
        assertEquals(VideoPlayerActivity::class.java.name, intent!!.component!!.className)
        intent!!.putExtra("", seconds) // the extras' keys are hidden strings, "" at run time
        // Robolectric does not launch started intents, so the screen is built here from the
        // captured one.
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
    }

    private fun play(uuid: String, seconds: Int): VideoPlayerActivity = open(uuid, seconds).also {
        host.runUntil { host.events(uuid).isNotEmpty() }
        assertEquals(listOf("rewardType.onShow"), host.events(uuid))
        // The countdown view is shown while the video counts down and goes away at its end.
        assertEquals(View.VISIBLE, it.findViewById<View>(R.id.ll).visibility)
    }

    private fun closeAndAnswer(screen: VideoPlayerActivity, button: Int) {
        // Closing opens a confirmation dialog, and the chosen button must dismiss it.
        screen.findViewById<View>(R.id.iv_close).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(button).performClick()
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun playsTheServersVideoCountsDownAndEndsRewardedSkippedOrFailed() {
        val screen = play("v1", 3) // counts down in real time: room for the steps before the close
        host.run(1000) // the cover comes a second later
        screen.findViewById<View>(R.id.iv_cover).performClick() // the server's link, as its jump type opens it
        assertEquals("https://page.example/ad", shadowOf(screen).nextStartedActivity.getStringExtra("url"))
        closeAndAnswer(screen, R.id.btn_continue) // closing before the end asks; continue resumes
        host.runUntil { screen.findViewById<View>(R.id.ll).visibility == View.GONE } // the countdown's end
        screen.findViewById<View>(R.id.iv_close).performClick() // after the end: closes, rewarded
        assertEquals(listOf("onShow", "onReward", "onClose").map { "rewardType.$it" }, host.events("v1"))
        assertTrue(screen.isFinishing)

        // Five seconds, so the close comes before the end.
        val second = play("v2", 5)
        closeAndAnswer(second, R.id.btn_cancel) // cancel skips: no reward
        // Skipping reports onInValid in place of onReward.
        assertEquals(listOf("onShow", "onInValid", "onClose").map { "rewardType.$it" }, host.events("v2"))
        assertTrue(second.isFinishing)

        SharedServer.serve("config-error.json") // no answer: no media
        open("v3", 5)
        // Without media the screen never reports onShow; it ends on its own.
        host.closed("v3")
        assertEquals(listOf("rewardType.onInValid", "rewardType.onClose"), host.events("v3"))
    }
}
