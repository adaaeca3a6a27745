/*
 * Ad provider callbacks across a video's life; open does nothing by default, so only providers
 * with their own screen override it.
 */
package app.lifecycle2

/** The ad provider behind the video screen; [open] shows its own screen instead of the built-in one. */
interface VideoAdProvider {
    fun onShow()
    fun onAdTimeout()
    fun onAdError()
    fun onAdClicked()
    fun onAdDismissed()
    fun open() {}
}
