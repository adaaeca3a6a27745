/*
 * Callback for an ad finishing its load and for mute changes; both must be implemented.
 */
package listener

interface AdStateListener {
    fun onAdLoaded()
    fun onMuteChanged(isMute: Boolean)
}
