/*
 * Callbacks a video screen makes as it shows, finishes its countdown, fails, is skipped or closes.
 */
package app.lifecycle2

/** What the video screen reports. */
interface PlayerListener {
    fun onShow()
    fun onCountdownFinish()
    fun onError()
    fun onSkip()
    fun onClose()
}
