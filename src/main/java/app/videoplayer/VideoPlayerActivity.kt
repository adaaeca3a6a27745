/*
 * Plays a video full screen and runs a seconds countdown whose progress and outcome are reported
 * to ProviderHolder.listener. onCreate reads the flags and countdown length from the intent, binds
 * the views, registers the player's state listener and starts VideoLoader on an IO coroutine. When
 * the player reports playing, the countdown bar and close button appear, and a flow lowers
 * remainingSeconds once per second on the lifecycle scope. Errors, the idle state, pause and
 * destroy cancel it, and resume restarts it from the stored remainder. The close button asks for
 * confirmation while time remains, otherwise it closes at once.
 */
package app.videoplayer

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bridge.ProviderHolder
import app.bridge.SqlText
import app.bridge.VideoLoader
import app.res.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class VideoPlayerActivity : AppCompatActivity() {

    /**
     * Full countdown length from the intent, default 10; it is also what the confirmation dialog
     * shows as its title.
     */
    private var countdownSeconds = 10
    var looping : Boolean = true
    var muted : Boolean = false

    var countdownBar: View? = null
    var ivClose: View? = null
    var videoView: VideoView? = null
    var  tvCountdown: TextView? = null
    var coverImage : ImageView? = null

    private var counting : Boolean = false
    private var countdownJob : Job? = null

    /**
     * Set on the first countdown start, so onShow fires only once and onResume restarts the
     * countdown only after playback has begun.
     */
    private var hasShown : Boolean = false
    /**
     * Seconds still left, updated on every tick so a cancelled countdown resumes where it stopped;
     * zero means the countdown has run out.
     */
    private var remainingSeconds = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called with zero animation ids so the activity opens without a transition; finish does
        // the same on close.
        overridePendingTransition(0,0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        looping = intent?.getBooleanExtra(KEY_AUTO_PLAY, true) ?: true
        muted = intent?.getBooleanExtra(KEY_FULLSCREEN,false) ?: false
        countdownSeconds = (intent?.getIntExtra(KEY_COUNTDOWN,10)?: 10)
        // Starts equal to the full length, for example 10; only the tick flow lowers it.
        remainingSeconds = countdownSeconds
        videoView = findViewById<VideoView>(R.id.video_view)

        countdownBar = findViewById<View>(R.id.ll)
        ivClose = findViewById<View>(R.id.iv_close)
        tvCountdown = findViewById<TextView>(R.id.tv_countdown)
        coverImage = findViewById<ImageView>(R.id.iv_cover)
        // Both controls stay hidden until the player first reports STATE_PLAYING.
        countdownBar?.visibility = View.GONE
        ivClose?.visibility = View.GONE

        initListeners()

        // Runs VideoLoader's load with this activity as receiver on the IO dispatcher; being in
        // lifecycleScope, it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            with(VideoLoader()) { this@VideoPlayerActivity.load() }
        }

    }

    /**
     * Builds, shows and returns a full-width confirmation dialog; each button dismisses it before
     * running its callback, while back or an outside tap dismisses it without running either.
     */
    private fun showDialog(title: String, onCancel: () -> Unit, onContinue: () -> Unit): Dialog {
        val dialog = Dialog(this, R.style.Theme_VideoPlayerDialog)
        val content: View = LayoutInflater.from(this).inflate(R.layout.dialog_close_confirm, null)
        val tvTitle: TextView = content.findViewById(R.id.tv_title)
        val btnCancel: View = content.findViewById(R.id.btn_cancel)
        val btnContinue: View = content.findViewById(R.id.btn_continue)

        tvTitle.text = SqlText.decode(byteArrayOf(), byteArrayOf()) + title + SqlText.decode(byteArrayOf(), byteArrayOf());

        btnCancel.setOnClickListener {
            onCancelClick(dialog, onCancel, it)
        }

        btnContinue.setOnClickListener {
            onContinueClick(dialog, onContinue, it)
        }

        dialog.setContentView(content)
        dialog.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT // Full width
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT // Auto height to fit content
            window.attributes = params
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    private fun startCountdown() {
        // The counting flag stops a second countdown from starting when playing is reported again
        // or onResume fires while one is running.
        if (counting) return
        counting = true
        if (!hasShown) {
            ProviderHolder.listener?.onShow()
            hasShown = true
        }
        countdownJob?.cancel()
        // Counts from the stored remainder: with 4 left it emits 4, 3, 2, 1, 0, and completion
        // follows about five seconds later, after the final delay.
        val total = remainingSeconds
        countdownJob = flow {
            // emits the remaining seconds once per second, down to zero
            for (second in total downTo 0) {
                emit(second)
                delay(1000)
            }
        }.flowOn(Dispatchers.Default)
            .onCompletion { cause ->
                if (cause == null && lifecycleScope.isActive) {
                    tvCountdown?.text = ""
                    countdownBar?.visibility = View.GONE
                    ProviderHolder.listener?.onCountdownFinish()
                }
            }
            .onEach {
                // Saved before display so a later cancel keeps the last value; once 0 is emitted
                // remainingSeconds is already 0 though completion waits one more second.
                remainingSeconds = it
                tvCountdown?.text = SqlText.decode(byteArrayOf(), byteArrayOf()) + it + SqlText.decode(byteArrayOf(), byteArrayOf())
            }
            .flowOn(Dispatchers.Main)
            .launchIn(lifecycleScope)
    }

    private fun initListeners() {

        ivClose?.setOnClickListener(onCloseClick(this))

        videoView?.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(screenScaleType: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                SqlText.decode(byteArrayOf(), byteArrayOf())
                SqlText.decode(byteArrayOf(), byteArrayOf()) + playState
                // Other states, such as paused or buffering, leave the countdown as it is.
                when (playState) {
                    BaseVideoView.STATE_ERROR -> {
                        cancelCountdown()
                        ProviderHolder.listener?.onError()
                    }
                    BaseVideoView.STATE_IDLE -> {
                        cancelCountdown()
                    }
                    BaseVideoView.STATE_PLAYING -> {
                        // Only starts while time remains, so playback after the countdown has run
                        // out does not restart it.
                        if (remainingSeconds > 0) {
                            countdownBar?.visibility = View.VISIBLE
                            ivClose?.visibility = View.VISIBLE
                            startCountdown()
                        }
                    }
                }
            }
        })

    }

    private fun cancelCountdown() {
        // Resets counting so the next startCountdown is not rejected; remainingSeconds keeps its
        // value.
        countdownJob?.cancel()
        counting = false
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // Override to prevent back press behavior
        return
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, then stops the tick job; lifecycleScope is cancelled at destroy as
        // well.
        videoView?.release()
        cancelCountdown()
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown but keeps its remainder, which onResume continues.
        videoView?.pause()
        cancelCountdown()
    }

    override fun onResume() {
        super.onResume()
        videoView?.resume()
        // hasShown keeps a resume before the first playing state from starting the countdown
        // early.
        if (remainingSeconds > 0 && hasShown) {
            startCountdown()
        }
    }

    companion object {

        init {
            SqlText.decode(byteArrayOf(), byteArrayOf())
        }

        @JvmField
        val KEY_AUTO_PLAY = SqlText.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val KEY_FULLSCREEN = SqlText.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val KEY_COUNTDOWN = SqlText.decode(byteArrayOf(), byteArrayOf())

        private fun onContinueClick(
            dialog: Dialog,
            onContinue: () -> Unit,
            it: View
        ): Unit {
            dialog.dismiss()
            onContinue()
        }

        private fun onCancelClick(
            dialog: Dialog,
            onCancel: () -> Unit,
            it: View
        ): Unit {
            dialog.dismiss()
            onCancel()
        }

        /**
         * With time left, the handler pauses the video, stops the countdown and opens the dialog:
         * cancel reports onSkip and finishes, continue restarts the countdown from the remainder
         * and resumes the video. With zero left it reports onClose and finishes at once.
         */
        private fun onCloseClick(that : VideoPlayerActivity) : (it: View) -> Unit {
            return {
                if (that.remainingSeconds > 0) {
                    that.videoView?.pause()
                    that.cancelCountdown()
                    that.showDialog(that.countdownSeconds.toString(), {
                        ProviderHolder.listener?.onSkip()
                        that.finish()
                    }, {
                        that.startCountdown()
                        that.videoView?.resume()
                    })
                } else {
                    ProviderHolder.listener?.onClose()
                    that.finish()
                }
            }
        }

    }
}
