/*
 * Wraps a player's optional media and keeps one shared holder in a static field.
 */
package app.lifecycle2

/** Holds a player's media; [current] is the one the video screen plays. */
class PlayerHolder(private val media: MediaInfo?) {

    fun mediaInfo() = media

    companion object {
        @JvmStatic
        var current: PlayerHolder? = null
    }
}
