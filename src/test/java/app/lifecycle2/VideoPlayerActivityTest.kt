package app.lifecycle2

import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.res.R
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

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {
    private val events = mutableListOf<String>()

    /** Opens the screen through AppSetup with [media] as the current media, counting down [seconds]. */
    private fun open(media: MediaInfo?, seconds: Int): VideoPlayerActivity {
        PlayerHolder.current = media?.let { PlayerHolder(it) }
        AppSetup.setListener(object : PlayerListener {
            override fun onShow() { events += "show" }
            override fun onCountdownFinish() { events += "finish" }
            override fun onError() { events += "error" }
            override fun onSkip() { events += "skip" }
            override fun onClose() { events += "close" }
        })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppSetup.openScreen(host, true)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        intent.putExtra("", seconds) // the extras' keys are hidden strings, "" at run time
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
    }

    private fun play(url: String, seconds: Int): VideoPlayerActivity {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val screen = open(MediaInfo(url, "", "https://page.test/$seconds", ""), seconds)
        waitFor { events.contains("show") }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll).visibility)
        return screen
    }

    private fun closeAndAnswer(screen: VideoPlayerActivity, button: Int) {
        screen.findViewById<View>(R.id.iv_close).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(button).performClick()
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun playsCountsDownAndReportsCloseSkipAndError() {
        val screen = play("https://media.test/a.mp4", 3) // counts down in real time: room for the steps before the close
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the cover comes a second later
        screen.findViewById<View>(R.id.iv_cover).performClick() // opens the link (kind: title, "" here)
        assertEquals("https://page.test/3", shadowOf(screen).nextStartedActivity.getStringExtra("url"))
        closeAndAnswer(screen, R.id.btn_continue) // closing before the end asks; continue resumes
        waitFor { events.contains("finish") }
        assertEquals("", screen.findViewById<TextView>(R.id.tv_countdown).text.toString())
        screen.findViewById<View>(R.id.iv_close).performClick() // after the end: closes
        assertEquals(listOf("show", "finish", "close"), events)
        assertTrue(screen.isFinishing)

        events.clear()
        val second = play("https://media.test/b.mp4", 5)
        closeAndAnswer(second, R.id.btn_cancel) // cancel skips
        assertEquals(listOf("show", "skip"), events)
        assertTrue(second.isFinishing)

        events.clear()
        open(null, 5)
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("error"), events)
    }
}
